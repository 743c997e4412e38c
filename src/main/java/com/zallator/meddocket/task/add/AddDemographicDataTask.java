/*
 * Uploads every user-details record the inherited userDetailsDAO reports as not yet uploaded, then
 * records the outcome as extras on the intent passed in. run checks the unuploaded count and
 * builds a request only when it is above zero; otherwise it calls releaseResource. initWebServices
 * clears each record's thalassemia field, wraps the list in a User and posts it. It then processes
 * each returned ResultData1: code 0 marks rows not fresh and updates them, and each code sets a
 * message and usually SyncSuccess in the intent. The inherited db is closed in the finally block.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.model.User;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class AddDemographicDataTask extends BaseServiceTask implements Runnable {
	private static final Logger logger = Logger
			.getLogger(AddDemographicDataTask.class);

	private Intent intent;

	public AddDemographicDataTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
	}

	@Override
	public void run() {
		// userDetailsDAO is inherited from BaseServiceTask rather than created here, unlike the
		// DAO in the immunization task.
		if(userDetailsDAO.getUnuploadedCount() > 0){
			initWebServices();
		}else{
			releaseResource();
		}
		
	}

	private void initWebServices() {
		
		try {
				User note = new User();
				note.setUserId(getUserId());
				note.setImeiNo(getAppId());
				
				List<UserData> data = userDetailsDAO.findAllUnuploaded();
				for(UserData user : data){
					// Thalassemia is set to null on each row before serialization, so it is sent
					// as null. The same objects, still holding null, are the ones later passed to
					// update.
					user.setThalassemia(null);
					
				}
				note.setUserData(data);
				WebService<Result1> ws = new WebService<Result1>(
						note, "https://api.example/mobile/MedDocketAppServiceAdd.svc/AddDemographicData",
						Result1.class, WebService.TYPE_POST);
				ws.setDebug(true);
				Result1 locationResultSet = ws
						.getResponseObject();
				if (locationResultSet != null
						&& locationResultSet.getResultData() != null) {
					for (ResultData1 result : locationResultSet
							.getResultData()) {
						if (result.getErrorCode1() == 0) {
							// Each sent row whose id equals the entry's id is marked not fresh and
							// written back through the DAO.
							for (UserData fromDB : data) {
								if (result.getId().longValue() == fromDB
										.getId().longValue() && result.getUserId().longValue() == result.getUserId().longValue()) {
									fromDB.setFresh(false);
									userDetailsDAO.update(fromDB);
								}
							}
							// Code 0 sets only the message and not SyncSuccess, so with several
							// entries the last one processed decides the message. A SyncSuccess
							// false left by an earlier code 3 or 6 entry remains.
							intent.putExtra("AddDemographicDataTask",
									context.getString(R.string.sync_success_msg));
						} else if (result.getErrorCode1() == 3) {
							intent.putExtra("AddDemographicDataTask",
									context.getString(R.string.sync_failed_msg));
							intent.putExtra("SyncSuccess", false);
	
						} else if (result.getErrorCode1() == 6) {
							intent.putExtra("AddDemographicDataTask",
									context.getString(R.string.sync_failed_access_denied_msg));
							intent.putExtra("SyncSuccess", false);	
						} else {
							// Unrecognised codes are reported as success with SyncSuccess true,
							// but no rows are marked on this path.
							intent.putExtra("AddDemographicDataTask",
									context.getString(R.string.sync_success_msg));
							intent.putExtra("SyncSuccess", true);
						}
					}
				}
		
				logger.info(
						"AddDemographicDataTask added successfully");
				
		} catch (JsonSyntaxException e) {
			// All four exception branches write the same failed message and SyncSuccess false.
			logger.error(android.util.Log.getStackTraceString(e));
			intent.putExtra("AddDemographicDataTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(android.util.Log.getStackTraceString(e));
			intent.putExtra("AddDemographicDataTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}catch (IOException e) {
			logger.error(android.util.Log.getStackTraceString(e));
			intent.putExtra("AddDemographicDataTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (Exception e) {
			logger.error(android.util.Log.getStackTraceString(e));
			intent.putExtra("AddDemographicDataTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			if (db != null && db.isOpen())
				db.close();
		}
	}
	
	
}
