/*
 * Sends medication records that are still marked fresh to the server in one POST and reports the
 * result through extras on the caller's Intent. run checks the DAO's pending count and either
 * uploads or hands off to the inherited releaseResource. On upload, each result entry with code 0
 * clears the fresh flag on the matching records and saves them. Codes 3 and 6 set failure
 * messages, and any other code sets a success message. Exceptions collapse into a single failure
 * report, and the shared db handle is closed at the end.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.MedicationDAO;
import com.zallator.meddocket.model.Medication;
import com.zallator.meddocket.model.MedicationData;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Task to sync Medicine to server
 */
public class AddMedicationDataTask extends BaseServiceTask implements Runnable {

	/**
	 * Caller's Intent, used here only as a holder for the result extras.
	 */
	private Intent intent;
	private static final Logger logger = Logger
			.getLogger(AddMedicationDataTask.class);
	/**
	 * Shares the inherited db handle that the finally block in initWebServices closes.
	 */
	private MedicationDAO medicationDAO;

	/**
	 * 
	 * @param context
	 *            is an instance of type Context
	 * @param intent
	 *            is an instance of type Intent
	 */
	public AddMedicationDataTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		medicationDAO = new MedicationDAO(context, db);
	}

	/**
	 * Start sync with server
	 */
	@Override
	public void run() {
		// A zero count skips the network call, and the intent keeps whatever extras it already
		// had.
		if (medicationDAO.getUnuploadedCount() > 0) {
			initWebServices();
		} else
			releaseResource();
	}

	/**
	 * Call to WebService
	 */
	private void initWebServices() {
		try {
			// Medication is type nd set the userId andrid id
			Medication medication = new Medication();
			// The payload carries the user id, the app id and the full list of pending medication
			// records. That list is reused below to find the records the server acknowledged.
			medication.setUserId(getUserId());
			medication.setImeiNo(getAppId());
			medication.setMedicationData(medicationDAO
					.findAllUnuploaded());
			WebService<Result1> ws = new WebService<Result1>(medication,
					"https://meddocket.co.in/mobile/MedDocketAppServiceAdd.svc/AddMedicationData",
					Result1.class, WebService.TYPE_POST);
			ws.setDebug(true);

			// A null reply or a null result list falls through to the log line without touching
			// the intent.
			Result1 r1 = (Result1) ws.getResponseObject();
			if (r1 != null && r1.getResultData() != null) {
				for (ResultData1 rs : r1.getResultData()) {
					if (rs.getErrorCode1() == 0) {
						for (MedicationData md : medication
								.getMedicationData()) {
							// Both ids are compared as unboxed longs. A null on either side raises
							// NullPointerException, which the generic catch turns into a failure
							// report. For example, a result with id 7 and userId 2 marks only the
							// record with id 7 and userId 2.
							if (rs.getId().longValue() == md.getId().longValue()
									&& rs.getUserId().longValue() == md.getUserId().longValue()) {
								md.setFresh(false);
								medicationDAO.update(md);
							}
						}
						// Code 0 sets only the message and leaves SyncSuccess as an earlier entry
						// or the caller left it. Later entries overwrite both keys.
						intent.putExtra("AddMedicationDataTask",
								context.getString(R.string.sync_success_msg));
					} else if (rs.getErrorCode1() == 3) {
						intent.putExtra("AddMedicationDataTask",
								context.getString(R.string.sync_failed_msg));
						intent.putExtra("SyncSuccess", false);
					} else if (rs.getErrorCode1() == 6) {
						intent.putExtra(
								"AddMedicationDataTask",
								context.getString(R.string.sync_failed_access_denied_msg));
						intent.putExtra("SyncSuccess", false);
					} else {
						// Unrecognised codes count as success for the extras but leave records
						// fresh, so they are sent again on the next run.
						intent.putExtra("AddMedicationDataTask",
								context.getString(R.string.sync_success_msg));
						intent.putExtra("SyncSuccess", true);
					}
				}
			}
			// Logged on every path that throws nothing, whatever the reply contained.
			logger.info("AddMedicationDataTast added successfully");
		} catch (JsonSyntaxException e) {
			// Each catch reports the same failure and replaces earlier extras. Updates already
			// saved by the loop are not rolled back.
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddMedicationDataTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddMedicationDataTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddMedicationDataTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (Exception e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddMedicationDataTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			// Closes the shared handle after both success and failure. The null and isOpen checks
			// make this a no-op when there is nothing to close.
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

}
