/*
 * Uploads locally stored diagnosis records that are not yet marked as uploaded, and records the
 * outcome as extras on the Intent the caller passed in. run asks the DAO for the pending count and
 * either calls initWebServices or hands off to the inherited releaseResource. initWebServices
 * posts one payload holding the user id, app id and every pending record. It then marks the
 * records the server accepted with code 0 as no longer fresh, and writes a message extra and a
 * SyncSuccess extra. The DAO and the finally block share the inherited db handle, which the upload
 * path closes when it ends.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DiagnosisDAO;
import com.zallator.meddocket.model.Diagnosis;
import com.zallator.meddocket.model.DiagnosisData;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Task to sync Diagnosis data with server
 */
public class AddMedicalConditionTask extends BaseServiceTask implements Runnable {

	/**
	 * Intent owned by the caller; this task only writes extras into it and never sends it.
	 */
	private Intent intent;
	private static final Logger logger = Logger
			.getLogger(AddMedicalConditionTask.class);
	/**
	 * Reads and updates records through the inherited db handle, which initWebServices closes in
	 * its finally block.
	 */
	private DiagnosisDAO diagnosisDAO;

	/**
	 * 
	 * @param context
	 *            is an instance of Context
	 * @param intent
	 *            is an instance of Intent
	 */
	public AddMedicalConditionTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		diagnosisDAO = new DiagnosisDAO(context, db);
	}

	/**
	 * Start sync with server
	 */
	@Override
	public void run() {
		// With nothing pending, no request is made and the intent gets no extras. The upload path
		// closes db itself instead of going through releaseResource.
		if (diagnosisDAO.getUnuploadedCount() > 0) {
			initWebServices();
		} else {
			releaseResource();
		}
	}

	/**
	 * Call WebService to sync with server
	 */
	private void initWebServices() {
		try {
			// Diagnosis type object nd assign appId,userId and diagnosis data
			// to this object
			Diagnosis diagnosis = new Diagnosis();
			// The records placed in the payload are the same objects that are updated below, so
			// their fresh flag is changed in memory before each update is saved.
			diagnosis.setUserId(getUserId());
			diagnosis.setImeiNo(getAppId());
			diagnosis.setDiagnosisData(diagnosisDAO.findAllUnuploaded());
			WebService<Result1> ws = new WebService<Result1>(diagnosis,
					"https://meddocket.co.in/mobile/MedDocketAppServiceAdd.svc/AddMedicalCondition",
					Result1.class, WebService.TYPE_POST);
			ws.setDebug(true);

			// getResponseObject sends the POST and parses the reply, and any failure there
			// surfaces as one of the exceptions caught below. A null reply or a null result list
			// leaves the intent without extras.
			Result1 r1 = (Result1) ws.getResponseObject();
			// if r1 is not null and r1.getResultData is not null
			if (r1 != null && r1.getResultData() != null) {
				// traverse all the elements of ResultData and check for error code
				for (ResultData1 rs : r1.getResultData()) {
					// error code 0: mark the matching records as uploaded
					if (rs.getErrorCode1() == 0) {
						// A success entry is matched to pending records by both id and userId,
						// each unboxed with longValue. A null id on either side throws
						// NullPointerException, which the last catch reports as a failure. Records
						// saved with fresh false drop out of later pending counts.
						for (DiagnosisData d : diagnosis.getDiagnosisData()) {
							if (rs.getId().longValue() == d.getId().longValue()
									&& rs.getUserId().longValue() == d.getUserId().longValue()) {
								d.setFresh(false);
								diagnosisDAO.update(d);
							}
						}
						// Putting the same key again replaces the earlier value, so when there are
						// several result entries the last one decides the message. Code 0 never
						// sets SyncSuccess: for entries [3, 0] the message ends as success while
						// SyncSuccess stays false.
						intent.putExtra("AddMedicalConditionTask",
								context.getString(R.string.sync_success_msg));
					} else if (rs.getErrorCode1() == 3) {
						intent.putExtra("AddMedicalConditionTask",
								context.getString(R.string.sync_failed_msg));
						intent.putExtra("SyncSuccess", false);
					} else if (rs.getErrorCode1() == 6) {
						intent.putExtra(
								"AddMedicalConditionTask",
								context.getString(R.string.sync_failed_access_denied_msg));
						intent.putExtra("SyncSuccess", false);
					} else {
						// Any code other than 0, 3 or 6 is reported as success with SyncSuccess
						// true, but no records are marked as uploaded.
						intent.putExtra("AddMedicalConditionTask",
								context.getString(R.string.sync_success_msg));
						intent.putExtra("SyncSuccess", true);
					}
				}
			}
			// Logged whenever no exception escapes, including when the reply was null or reported
			// errors.
			logger.info("AddMedicalConditionTask added successfully");
		} catch (JsonSyntaxException e) {
			// Every catch writes the same failure message and SyncSuccess false, replacing what
			// the loop had set. Records updated before the exception stay marked as uploaded.
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddMedicalConditionTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddMedicalConditionTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddMedicalConditionTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (Exception e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddMedicalConditionTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			// Runs after success and after every caught exception, and skips the close when the
			// handle is absent or already closed.
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

}
