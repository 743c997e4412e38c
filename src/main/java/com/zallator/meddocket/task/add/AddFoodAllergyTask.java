/*
 * Uploads food allergy rows that the DAO reports as not yet uploaded to a remote POST service. It
 * marks each row the server confirms as no longer fresh and reports the outcome as extras on the
 * caller's Intent. run checks the pending count, then either uploads through initWebServices or
 * calls releaseResource. The DAO shares the inherited db handle, which the upload path closes when
 * done.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.FoodAllergyDAO;
import com.zallator.meddocket.model.Allergy;
import com.zallator.meddocket.model.AllergyData;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.log4j.Logger;

public class AddFoodAllergyTask extends BaseServiceTask implements Runnable {
	private static final Logger logger = Logger
			.getLogger(AddFoodAllergyTask.class);
	private Intent intent;
	private FoodAllergyDAO foodAllergyDAO;

	public AddFoodAllergyTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		foodAllergyDAO = new FoodAllergyDAO(context, db);
	}

	@Override
	public void run() {
		if (foodAllergyDAO.getUnuploadedCount() > 0) {
			initWebServices();
		} else {
			releaseResource();
		}
	}

	private void initWebServices() {

		try {
			Allergy foodAllergy = new Allergy();
			foodAllergy.setUserId(this.getUserId());
			foodAllergy.setImeiNo(this.getAppId());
			// The list sent in the request is the same one later matched against the response, so
			// updates apply to those same row objects.
			foodAllergy.setFoodAllergyData(foodAllergyDAO.findAllUnuploaded());

			WebService<Result1> webService = new WebService<Result1>(
					foodAllergy,
					"https://records-sync.example/mobile/AppServiceAdd.svc/AddFoodAllergy",
					Result1.class, WebService.TYPE_POST);
			webService.setDebug(true);

			// Every result entry writes the same extras, so the last entry decides what is
			// reported; e.g. entries [code 0 for id 5, code 3] leave row 5 marked uploaded but the
			// Intent holding the failed message and SyncSuccess false.
			Result1 obj = (Result1) webService.getResponseObject();
			if (obj != null && obj.getResultData() != null) {
				for (ResultData1 resultData : obj.getResultData()) {
					// Code 0 sets only the message and leaves SyncSuccess untouched; codes 3 and 6
					// report failure, and any other code reports success with SyncSuccess true.
					if (resultData.getErrorCode1() == 0) {
						for (AllergyData fa : foodAllergy
								.getFoodAllergyData()) {
							// A row counts as confirmed only when both its id and its user id
							// match the entry; longValue compares the numbers rather than boxed
							// object identity.
							if (resultData.getId().longValue() == fa.getId().longValue()
									&& resultData.getUserId().longValue() == fa
											.getUserId().longValue()) {
								fa.setFresh(false);
								foodAllergyDAO
										.update(fa);
							}
						}
						intent.putExtra("AddFoodAllergyTask",
								context.getString(R.string.sync_success_msg));
					} else if(resultData.getErrorCode1() == 3) {
						intent.putExtra("AddFoodAllergyTask",
								context.getString(R.string.sync_failed_msg));
						intent.putExtra("SyncSuccess", false);
					}else if(resultData.getErrorCode1() == 6) {
						intent.putExtra("AddFoodAllergyTask",
								context.getString(R.string.sync_failed_access_denied_msg));
						intent.putExtra("SyncSuccess", false);
					} else {
						intent.putExtra("AddFoodAllergyTask",
								context.getString(R.string.sync_success_msg));
						intent.putExtra("SyncSuccess", true);
					}
				}
			}
			logger.info("AddFoodAllergyTask added successfully");
		} catch (JsonSyntaxException e) {
			// Every handler below logs the trace and reports the same failure message with
			// SyncSuccess false.
			logger.error(Log.getStackTraceString(e));

			intent.putExtra("AddFoodAllergyTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));

			intent.putExtra("AddFoodAllergyTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));

			intent.putExtra("AddFoodAllergyTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (Exception e) {
			logger.error(Log.getStackTraceString(e));

			intent.putExtra("AddFoodAllergyTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			// Runs on success and after any caught exception, closing the handle the DAO uses.
			if (db != null && db.isOpen())
				db.close();
		}
	}

}
