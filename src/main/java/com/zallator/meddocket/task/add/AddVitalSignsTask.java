/*
 * Uploads vital-signs records still waiting locally and reports the sync result on an Intent
 * supplied by the caller. run gates the work on a positive pending count. initWebServices packs
 * the pending records with the user and app ids, posts them, and walks the returned result list.
 * For each success entry it finds the local record with the same id and userId, clears its fresh
 * flag and writes it back. The DAO and the finally block share the db handle inherited from the
 * base task.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.VitalSignsDAO;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.model.VitalSigns;
import com.zallator.meddocket.model.VitalSignsData;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.log4j.Logger;

public class AddVitalSignsTask extends BaseServiceTask implements Runnable {
	private static final Logger logger = Logger
			.getLogger(AddVitalSignsTask.class);

	private VitalSignsDAO vitalSignsDAO;

	/**
	 * Outcome carrier: a message extra under this class's simple name and a "SyncSuccess" boolean.
	 */
	private Intent intent;

	public AddVitalSignsTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		// The DAO gets the base task's db handle, which is closed at the end of initWebServices.
		vitalSignsDAO = new VitalSignsDAO(context, db);
	}

	@Override
	public void run() {
		// Without pending records, no request is built and releaseResource runs instead.
		if (vitalSignsDAO.getUnuploadedCount() > 0) {
			initWebServices();
		} else {
			releaseResource();
		}
	}

	private void initWebServices() {
		try {
			VitalSigns vitalSigns = new VitalSigns();
			// These are the same record objects the success branch later matches and updates.
			vitalSigns.setVitalSignsData(vitalSignsDAO.findAllUnuploaded());
			vitalSigns.setUserId(getUserId());
			vitalSigns.setImeiNo(getAppId());
			WebService httpWS = new WebService<VitalSigns>(
					vitalSigns,
					"https://health-sync.example/mobile/MedDocketAppServiceAdd.svc/AddVitalSigns",
					Result1.class, WebService.TYPE_POST);
			httpWS.setDebug(true);
			// getResponseObject returns an untyped value from the raw WebService, read as Result1
			// per the class passed in.
			Result1 serviceResult = (Result1) httpWS
					.getResponseObject();
			if (null != serviceResult && null != serviceResult.getResultData()) {
				for (ResultData1 resultData : serviceResult
						.getResultData()) {
					if (resultData.getErrorCode1() == 0) {
						for (VitalSignsData o : vitalSigns.getVitalSignsData()) {
							// Compares the primitive values of id and userId; both must agree
							// before the record is changed.
							if (resultData.getId().longValue() == o.getId().longValue()
									&& resultData.getUserId().longValue() == o.getUserId().longValue()) {
								o.setFresh(false);
								vitalSignsDAO.update(o);
							}
						}
						intent.putExtra(AddVitalSignsTask.class
								.getSimpleName(), context
								.getString(R.string.sync_success_msg));
					} else if (resultData.getErrorCode1() == 3) {
						intent.putExtra(AddVitalSignsTask.class
								.getSimpleName(), context
								.getString(R.string.sync_failed_msg));
						intent.putExtra("SyncSuccess", false);
					} else if (resultData.getErrorCode1() == 6) {
						intent.putExtra(AddVitalSignsTask.class
								.getSimpleName(), context
								.getString(R.string.sync_failed_access_denied_msg));
						intent.putExtra("SyncSuccess", false);
					} else {
						intent.putExtra(AddVitalSignsTask.class
								.getSimpleName(), context
								.getString(R.string.sync_success_msg));
						intent.putExtra("SyncSuccess", true);
					}
				}
			}
			logger.info(AddVitalSignsTask.class.getSimpleName()
					+ " added successfully");
		} catch (JsonSyntaxException e) {
			// All four handlers log the stack trace and report the failed message with SyncSuccess
			// false. The specific types must precede catch Exception to compile.
			logger.error(Log.getStackTraceString(e));
			intent.putExtra(AddVitalSignsTask.class.getSimpleName(),
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra(AddVitalSignsTask.class.getSimpleName(),
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra(AddVitalSignsTask.class.getSimpleName(),
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (Exception e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra(AddVitalSignsTask.class.getSimpleName(),
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			// Executes on every exit path, closing the shared handle after the attempt.
			if (null != db && db.isOpen()) {
				db.close();
			}
		}
	}
}
