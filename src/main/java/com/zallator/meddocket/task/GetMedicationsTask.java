/*
 * Fetches medication records from the remote service and replaces the local medication table with
 * them, then stores the service's created and modified dates for the next sync. run calls
 * InitWebServices, which first reads the OfflineSync row for the medication table. It sends that
 * row's dates along with user, app, paging and time zone parameters. The result is reported only
 * through extras put on the intent given to the constructor, and the shared db is closed in
 * finally whatever the outcome.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.MedicationDAO;
import com.zallator.meddocket.dao.OfflineSyncDAO;
import com.zallator.meddocket.model.Medication;
import com.zallator.meddocket.model.MedicationData;
import com.zallator.meddocket.model.OfflineSync;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetMedicationsTask extends BaseServiceTask implements Runnable {

	private static final Logger logger = Logger
			.getLogger(GetMedicationsTask.class);
	/**
	 * The request always asks for page PAGE_NO (0) with this size, and no later pages are fetched
	 * here.
	 */
	private static final int PAGE_SIZE = 10;
	private static final int PAGE_NO = 0;

	private MedicationDAO medicationDAO = null;
	private OfflineSyncDAO offlineSyncDAO = null;
	/**
	 * Receives the "MedicationsTask" message and, on failure, a false "SyncSuccess" extra; the
	 * caller reads it after run returns.
	 */
	private Intent intent = null;

	/**
	 * Both DAOs use the same db, which InitWebServices closes when it finishes.
	 */
	public GetMedicationsTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		medicationDAO = new MedicationDAO(context, db);
		offlineSyncDAO = new OfflineSyncDAO(context, db);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		InitWebServices();
	}

	private void InitWebServices() {
		try {
			// On a first sync no row exists, so offlineSync is null and both dates below are sent
			// as null.
			OfflineSync offlineSync = offlineSyncDAO.findFirstByField(
					"table_name", medicationDAO.getTableName());
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("UserID", getUserId());
			parameters.put("ActiveUserID", getActiveUserId());
			parameters.put("IMEINo", getAppId());
			parameters.put("Page", PAGE_NO);
			parameters.put("Size", PAGE_SIZE);
			parameters.put("TimeZone", getTimeZone());
			// Null or empty stored dates are both sent as null, so the service never receives an
			// empty string.
			parameters
					.put("ModifiedDate",
							offlineSync != null
									&& offlineSync.getModifiedDate() != null
									&& !TextUtils.isEmpty(offlineSync
											.getModifiedDate()) ? offlineSync
									.getModifiedDate() : null);
			parameters
					.put("CreatedDate",
							offlineSync != null
									&& offlineSync.getCreatedDate() != null
									&& !TextUtils.isEmpty(offlineSync
											.getCreatedDate()) ? offlineSync
									.getCreatedDate() : null);

			WebService<Medication> ws = new WebService<Medication>(parameters,
					"https://service.example/mobile/AppService.svc/GetMedication/",
					Medication.class, WebService.TYPE_GET);
			ws.setDebug(false);
			Medication medication = (Medication) ws.getResponseObject();
			if (medication != null
					&& medication.getErrorCode().longValue() == 0L
					&& medication.getMedicationData() != null) {
				// delete rows before updating table with fresh data
				medicationDAO.deleteAll();
				for (MedicationData medicationData : medication
						.getMedicationData()) {
					medicationDAO.createOrUpdate(medicationData);
				}

				// A first sync creates the marker row so the next run can send these dates.
				if (offlineSync == null) {
					offlineSync = new OfflineSync();
				}

				// Storing the service's own dates makes the next request return only what changed
				// since this one.
				offlineSync.setTableName(medicationDAO.getTableName());
				offlineSync.setCreatedDate(medication.getCreatedDate());
				offlineSync.setModifiedDate(medication.getModifiedDate());
				offlineSync.setRow(medication.getRow());
				offlineSyncDAO.createOrUpdate(offlineSync);
				intent.putExtra("MedicationsTask",
						context.getString(R.string.sync_success_msg));
			} else if (medication.getErrorCode().longValue() == 3L) {
				intent.putExtra("MedicationsTask",
						context.getString(R.string.sync_failed_msg));
				intent.putExtra("SyncSuccess", false);
			} else if (medication.getErrorCode().longValue() == 6L) {
				intent.putExtra("MedicationsTask",
						context.getString(R.string.sync_failed_access_denied_msg));
				intent.putExtra("SyncSuccess", false);
			} else {
				intent.putExtra("MedicationsTask",
						context.getString(R.string.sync_success_msg));
			}

			// Logged on every path that does not throw, including the failure codes above.
			logger.info("GetMedicationsTask updated successfully");
		} catch (IOException e) {
			// Every catch block reports the same failure message and SyncSuccess false, differing
			// only in the exception type caught.
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("MedicationsTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("MedicationsTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (JsonSyntaxException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("MedicationsTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (DAOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("MedicationsTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (Exception e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("MedicationsTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			// Runs after success or failure, so the DAOs must not be used once this method
			// returns.
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
}
