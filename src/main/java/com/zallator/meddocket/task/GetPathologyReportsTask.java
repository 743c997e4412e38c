/*
 * Fetches pathology reports for the user and active user, replaces the local table with them, and
 * reports the outcome through extras on the caller's Intent. run() makes one pass. It reads the
 * stored max dates, requests page 0 with size 30, writes on error code 0, and closes the shared db
 * handle in finally. The caller reads "PathologyReportsTask" for the message. "SyncSuccess" is
 * only ever set to false, on failure, and is never set to true here.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.PathologyDAO;
import com.zallator.meddocket.model.Pathology;
import com.zallator.meddocket.model.PathologyData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetPathologyReportsTask extends BaseServiceTask implements
		Runnable {

	/**
	 * Supplied by the caller and filled in place, so its extras are only complete once run() has
	 * returned.
	 */
	private Intent intent;

	private PathologyDAO pathologyDAO;

	private static final Logger logger = Logger
			.getLogger(GetPathologyReportsTask.class);

	/**
	 * Only page 0 is ever requested, with the page size fixed at 30 below.
	 */
	private static final int PAGE_NO = 0;

	public GetPathologyReportsTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		this.pathologyDAO = new PathologyDAO(context, db);
	}

	@Override
	public void run() {
		initWebServices();
	}

	private void initWebServices() {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("UserID", getUserId());
			params.put("ActiveUserID", getActiveUserId());
			params.put("IMEINo", getAppId());
			params.put("Page", PAGE_NO);
			params.put("Size", 30);
			// The newest stored modified and created dates go to the server alongside the page
			// request.
			params.put("ModifiedDate", pathologyDAO.getMaxModifiedDate());
			params.put("CreatedDate", pathologyDAO.getMaxCreatedDate());
			params.put("TimeZone", getTimeZone());

			String url = "https://app-service.example/mobile/MedDocketAppService.svc/GetPathologyData/";
			WebService<Pathology> webService = new WebService<Pathology>(
					params, url, Pathology.class, WebService.TYPE_GET);
			webService.setDebug(false);

			Pathology pathology = webService.getResponseObject();
			// Success needs error code 0 and a non-null list. An empty list still clears every
			// stored report, because deleteAll runs before the loop.
			if (pathology != null && pathology.getErrorCode() == 0
					&& pathology.getPathologyData() != null) {
				// replace all local reports with the server's list
				pathologyDAO.deleteAll();
				for (PathologyData data : pathology.getPathologyData()) {
					pathologyDAO.createOrUpdate(data);
				}
				this.intent.putExtra("PathologyReportsTask",
						context.getString(R.string.sync_success_msg));

			} else if (pathology.getErrorCode() == 3) {
				intent.putExtra("PathologyReportsTask",
						context.getString(R.string.sync_failed_msg));
				intent.putExtra("SyncSuccess", false);
			} else if (pathology.getErrorCode() == 6) {
				intent.putExtra("PathologyReportsTask",
						context.getString(R.string.sync_failed_access_denied_msg));
				intent.putExtra("SyncSuccess", false);
			} else {
				// Any other code reaches here, for example 2, or 0 with a null list. It gets the
				// success message with no SyncSuccess extra and no local writes.
				this.intent.putExtra("PathologyReportsTask",
						context.getString(R.string.sync_success_msg));
			}

			logger.info("GetPathologyReportsTask updated successfully");
		} catch (JsonSyntaxException e) {
			// Every catch writes the same failure extras as code 3, so the caller cannot tell a
			// network error from a parse or database error.
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("PathologyReportsTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("PathologyReportsTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("PathologyReportsTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (DAOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("PathologyReportsTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (Exception e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("PathologyReportsTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			// The handle is closed on every path, so a task instance serves a single run().
			if ((db != null) && (db.isOpen())) {
				db.close();
			}
		}
	}

}
