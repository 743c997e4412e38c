/*
 * Pulls radiology data from the web service and replaces the local radiology table with whatever
 * the response holds. The last created and modified markers for that table live in an offline-sync
 * row keyed by the table name; they are sent with the request and overwritten after a successful
 * save. The result is reported through the caller's intent: a message under "RadiologyTask", plus
 * "SyncSuccess" set to false on failure. All of this runs on the calling thread, and the shared db
 * handle is closed before run returns.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.OfflineSyncDAO;
import com.zallator.meddocket.dao.RadiologyDAO;
import com.zallator.meddocket.model.OfflineSync;
import com.zallator.meddocket.model.Radiology;
import com.zallator.meddocket.model.RadiologyData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetRadiologyTask extends BaseServiceTask implements Runnable {

	/**
	 * Sent as Page and Size. Each run makes a single request, so these two values fix which slice
	 * of rows the server returns.
	 */
	private static final int PAGE_NO = 0;

	private static final int PAGE_SIZE = 10;

	private RadiologyDAO radiologyDAO;

	private OfflineSyncDAO offlineSyncDAO;

	/**
	 * Owned by the caller; run only adds extras to it, so the caller reads the outcome from it
	 * after run returns.
	 */
	private Intent intent;

	private static final Logger logger = Logger
			.getLogger(GetRadiologyTask.class);

	/**
	 * Both DAOs are built on the same db handle from the base class, which the finally block in
	 * InitWebServices closes.
	 */
	public GetRadiologyTask(Context context, Intent intent) {
		super(context);

		this.intent = intent;
		radiologyDAO = new RadiologyDAO(context, db);
		offlineSyncDAO = new OfflineSyncDAO(context, db);

	}

	@Override
	public void run() {

		InitWebServices();

	}

	private void InitWebServices() {
		try {

			// Returns null before the first successful sync, and the else branch below then sends
			// empty markers.
			OfflineSync offlineSync = offlineSyncDAO.findFirstByField(
					"table_name", radiologyDAO.getTableName());

			Map<String, Object> requestParams = new HashMap<String, Object>();
			requestParams.put("UserID", getUserId());
			requestParams.put("ActiveUserID", getActiveUserId());
			requestParams.put("IMEINo", getAppId());
			requestParams.put("Page", PAGE_NO);
			requestParams.put("Size", PAGE_SIZE);


			if (offlineSync != null) {

				// A null or empty stored marker is sent as an explicit null, so a stored "" is
				// treated like no prior sync.
				requestParams
						.put("ModifiedDate", offlineSync.getModifiedDate() != null
								&& !TextUtils.isEmpty(offlineSync
								.getModifiedDate()) ? offlineSync
								.getModifiedDate() : null);
				requestParams
						.put("CreatedDate", offlineSync.getCreatedDate() != null
								&& !TextUtils.isEmpty(offlineSync
								.getCreatedDate()) ? offlineSync
								.getCreatedDate() : null);

			} else {
                requestParams.put("ModifiedDate", null);
                requestParams.put("CreatedDate", null);

			}

			requestParams.put("TimeZone", getTimeZone());

			String webMethod = "GetRadiologyData/";

			WebService<Radiology> webServiceRadiology = new WebService<Radiology>(
					requestParams,
					"https://sync.example/mobile/AppService.svc/" + webMethod,
					Radiology.class, WebService.TYPE_GET);
			webServiceRadiology.setDebug(false);

			Radiology radiology = webServiceRadiology.getResponseObject();

			// Success needs a response, error code 0 and a non-null data list. An empty list still
			// passes, which clears the table and saves the new markers.
			if (radiology != null
					&& radiology.getErrorCode().longValue() == 0L
					&& radiology.getRadiologyData() != null) {

				// Clearing first makes the table hold exactly the returned rows. If a
				// createOrUpdate throws, control jumps to a catch and the sync marker below is not
				// saved.
				radiologyDAO.deleteAll();

				for (RadiologyData radiologyData : radiology.getRadiologyData()) {

					radiologyDAO.createOrUpdate(radiologyData);
				}

				// Reusing the found row makes createOrUpdate change the existing entry for this
				// table rather than add a second one.
				if (offlineSync == null)
					offlineSync = new OfflineSync();

				offlineSync.setTableName(radiologyDAO.getTableName());
				// The markers come from the response itself, so the next request sends back what
				// the server last reported.
				offlineSync.setCreatedDate(radiology.getCreatedDate());
				offlineSync.setModifiedDate(radiology.getModifiedDate());
				offlineSync.setRow(radiology.getRow());

				offlineSyncDAO.createOrUpdate(offlineSync);

				intent.putExtra("RadiologyTask",
						context.getString(R.string.sync_success_msg));

			}
			// Synchronisation Failed Msg
			else if (radiology.getErrorCode().longValue() == 3L) {
				// Error codes 3 and 6 map to the failed and access-denied messages. Any other
				// outcome reaching the final else gets the success message and no SyncSuccess
				// extra.
				intent.putExtra("RadiologyTask",
						context.getString(R.string.sync_failed_msg));
				intent.putExtra("SyncSuccess", false);
			} else if (radiology.getErrorCode().longValue() == 6L) {
				intent.putExtra(
						"RadiologyTask",
						context.getString(R.string.sync_failed_access_denied_msg));
				intent.putExtra("SyncSuccess", false);
			} else {
				intent.putExtra("RadiologyTask",
						context.getString(R.string.sync_success_msg));

			}

			logger.info("GetRadiologyTask updated successfully");

		} catch (JsonSyntaxException e) {
			// Every catch writes the same failure extras and logs the stack trace, so the caller
			// cannot tell the failure causes apart.
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("RadiologyTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("RadiologyTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("RadiologyTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (DAOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("RadiologyTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (Exception e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("RadiologyTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			// Runs on success and on failure; after this, the DAOs created in the constructor are
			// left with a closed handle.
			if (db != null && db.isOpen())
				db.close();
		}
	}
}
