/*
 * Uploads every immunization record the DAO reports as not yet uploaded, then records the outcome
 * as extras on the intent passed in. run checks the unuploaded count first and builds a request
 * only when it is above zero; otherwise it calls releaseResource. initWebServices wraps the
 * records in an Immunization, posts it, and walks the returned ResultData1 entries. Error code 0
 * marks the matching local rows as no longer fresh and writes them back through the DAO; every
 * code also puts a message string, and usually a SyncSuccess flag, into the intent. The inherited
 * db is closed in the finally block.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.ImmunizationDAO;
import com.zallator.meddocket.model.Immunization;
import com.zallator.meddocket.model.ImmunizationData;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.log4j.Logger;

public class AddChildhoodImmunizationTask extends BaseServiceTask implements Runnable {
	private static final Logger logger = Logger
			.getLogger(AddChildhoodImmunizationTask.class);

	private Intent intent;
	private ImmunizationDAO immunizationDAO;

	public AddChildhoodImmunizationTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		// The DAO is given the inherited db, the same handle initWebServices closes in its finally
		// block.
		immunizationDAO = new ImmunizationDAO(context, db);
	}

	@Override
	public void run() {
		// With nothing pending, no request is built and no intent extras are set.
		if( immunizationDAO.getUnuploadedCount() > 0){
			initWebServices();
		}else{
			releaseResource();
		}
		
	}

	private void initWebServices() {
		
		try {
				Immunization note = new Immunization();
				note.setUserId(getUserId());
				note.setImeiNo(getAppId());
				note.setImmunizationData(immunizationDAO.findAllUnuploaded());
				WebService<Result1> ws = new WebService<Result1>(
						note, "https://api.example/mobile/MedDocketAppServiceAdd.svc/AddImmunization",
						Result1.class, WebService.TYPE_POST);
				ws.setDebug(true);
				Result1 locationResultSet = ws
						.getResponseObject();
				// A null response or a null result list skips all row updates and sets no extras;
				// only the success log line follows.
				if (locationResultSet != null
						&& locationResultSet.getResultData() != null) {
					for (ResultData1 result : locationResultSet
							.getResultData()) {
						if (result.getErrorCode1() == 0) {
							// A sent row is marked only when both its id and its userId equal the
							// entry's. For example, entry id 7 with userId 3 leaves untouched a
							// row with id 7 and userId 4.
							for (ImmunizationData fromDB : note.getImmunizationData()) {
								if (result.getId().longValue() == fromDB
										.getId().longValue() && result.getUserId().longValue() == fromDB.getUserId().longValue()) {
									fromDB.setFresh(false);
									immunizationDAO.update(fromDB);
								}
							}
							// Extras overwrite by key, so the last entry decides the message.
							// Results [0, 3] end with the failed message and SyncSuccess false.
							// Results [3, 0] end with the success message, yet SyncSuccess stays
							// false because code 0 never sets that flag.
							intent.putExtra("AddChildhoodImmunizationTask",
									context.getString(R.string.sync_success_msg));
						} else if (result.getErrorCode1() == 3) {
							intent.putExtra("AddChildhoodImmunizationTask",
									context.getString(R.string.sync_failed_msg));
							intent.putExtra("SyncSuccess", false);
	
						} else if (result.getErrorCode1() == 6) {
							intent.putExtra("AddChildhoodImmunizationTask",
									context.getString(R.string.sync_failed_access_denied_msg));
							intent.putExtra("SyncSuccess", false);	
						} else {
							intent.putExtra("AddChildhoodImmunizationTask",
									context.getString(R.string.sync_success_msg));
							intent.putExtra("SyncSuccess", true);
						}
					}
				}
		
				logger.info(
						"AddChildhoodImmunizationTask added successfully");
				
		} catch (JsonSyntaxException e) {
			// Every exception branch leaves the same failed message and SyncSuccess false, so the
			// intent cannot tell parse, I/O and other failures apart.
			logger.error(android.util.Log.getStackTraceString(e));
			intent.putExtra("AddChildhoodImmunizationTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(android.util.Log.getStackTraceString(e));
			intent.putExtra("AddChildhoodImmunizationTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(android.util.Log.getStackTraceString(e));
			intent.putExtra("AddChildhoodImmunizationTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (Exception e) {
			logger.error(android.util.Log.getStackTraceString(e));
			intent.putExtra("AddChildhoodImmunizationTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			if (db != null && db.isOpen())
				db.close();
		}
	}
}
