/*
 * Pushes vital-statistics records not yet uploaded to a remote service and leaves the sync outcome
 * on the caller's Intent. run only calls initWebServices when the DAO reports a pending count
 * above zero. initWebServices posts every pending record with the user and app ids. It then, for
 * each success result, finds the matching local record by id and userId, marks it not fresh and
 * saves it. The inherited db handle backs the DAO and is closed in the finally block afterwards.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.VitalStatsDAO;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.model.VitalStats;
import com.zallator.meddocket.model.VitalStatsData;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.log4j.Logger;

public class AddVitalStatsTask extends BaseServiceTask implements Runnable {
	private static final Logger logger = Logger
			.getLogger(AddVitalStatsTask.class);

	private VitalStatsDAO vitalStatsDAO;

	/**
	 * Written with a message keyed by this class's simple name and a "SyncSuccess" boolean.
	 */
	private Intent intent;

	public AddVitalStatsTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		// Uses the base task's db handle, which initWebServices closes when it finishes.
		vitalStatsDAO = new VitalStatsDAO(context, db);
	}

	@Override
	public void run() {
		// With a count of zero the request is skipped and releaseResource is called.
		if (vitalStatsDAO.getUnuploadedCount() > 0) {
			initWebServices();
		} else {
			releaseResource();
		}
	}

	private void initWebServices() {
		try {
			VitalStats vitalStats = new VitalStats();
			// The list returned here is reused to match results, so updates act on these same
			// objects.
			vitalStats.setVitalStatsData(vitalStatsDAO.findAllUnuploaded());
			vitalStats.setUserId(getUserId());
			vitalStats.setImeiNo(getAppId());
			WebService httpWS = new WebService<VitalStats>(
					vitalStats,
					"https://health-sync.example/mobile/MedDocketAppServiceAdd.svc/AddVitalStats",
					Result1.class, WebService.TYPE_POST);
			httpWS.setDebug(true);
			// A cast is required because WebService is raw; the response is parsed as
			// Result1.class.
			Result1 serviceResult = (Result1) httpWS
					.getResponseObject();
			if (null != serviceResult && null != serviceResult.getResultData()) {
				for (ResultData1 resultData : serviceResult
						.getResultData()) {
					if (resultData.getErrorCode1() == 0) {
						for (VitalStatsData o : vitalStats.getVitalStatsData()) {
							// Matching uses longValue so that the numeric values are compared
							// rather than Long references; id and userId must both match.
							if (resultData.getId().longValue() == o.getId().longValue()
									&& resultData.getUserId().longValue() == o.getUserId().longValue()) {
								o.setFresh(false);
								vitalStatsDAO.update(o);
							}
						}
						intent.putExtra(AddVitalStatsTask.class
								.getSimpleName(), context
								.getString(R.string.sync_success_msg));
					} else if (resultData.getErrorCode1() == 3) {
						intent.putExtra(AddVitalStatsTask.class
								.getSimpleName(), context
								.getString(R.string.sync_failed_msg));
						intent.putExtra("SyncSuccess", false);
					} else if (resultData.getErrorCode1() == 6) {
						intent.putExtra(AddVitalStatsTask.class
								.getSimpleName(), context
								.getString(R.string.sync_failed_access_denied_msg));
						intent.putExtra("SyncSuccess", false);
					} else {
						intent.putExtra(AddVitalStatsTask.class
								.getSimpleName(), context
								.getString(R.string.sync_success_msg));
						intent.putExtra("SyncSuccess", true);
					}
				}
			}
			logger.info(AddVitalStatsTask.class.getSimpleName()
					+ " added successfully");
		} catch (JsonSyntaxException e) {
			// Each handler logs the stack trace and sets the failed message with SyncSuccess
			// false. The catches for narrower types must sit before catch Exception.
			logger.error(Log.getStackTraceString(e));
			intent.putExtra(AddVitalStatsTask.class.getSimpleName(),
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra(AddVitalStatsTask.class.getSimpleName(),
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra(AddVitalStatsTask.class.getSimpleName(),
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (Exception e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra(AddVitalStatsTask.class.getSimpleName(),
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			// Closes the shared handle on success, failure or exception alike.
			if (null != db && db.isOpen()) {
				db.close();
			}
		}
	}
}
