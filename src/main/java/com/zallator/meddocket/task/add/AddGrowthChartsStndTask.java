/*
 * Sends the growth chart standard held in the app settings to a remote POST service when a
 * settings flag says it has changed. It reports the outcome as extras on the caller's Intent. run
 * reads the flag, then either uploads through initWebServices or calls releaseResource. A code 0
 * reply clears the flag, so later runs skip the upload until the flag is set again.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.GrowthChartStndData;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.log4j.Logger;

public class AddGrowthChartsStndTask extends BaseServiceTask implements
		Runnable {
	private static final Logger logger = Logger
			.getLogger(AddGrowthChartsStndTask.class);
	/**
	 * Supplied by the caller; this task only writes the "AddGrowthChartsStndTask" and
	 * "SyncSuccess" extras into it.
	 */
	private Intent intent;

	public AddGrowthChartsStndTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
	}

	@Override
	public void run() {
		// No DAO is involved here; the modified flag alone decides whether a request is made.
		if (this.getApp().getSettings().isGCModified()) {
			initWebServices();
		} else {
			releaseResource();
		}
	}

	private void initWebServices() {
		try {
			GrowthChartStndData growthChart = new GrowthChartStndData();
			growthChart.setGcStandard(this.getApp().getSettings()
					.getGrowthChartsStnd());
			growthChart.setUserId(this.getUserId());
			growthChart.setImeiNo(this.getAppId());

			WebService<Result1> webService = new WebService<Result1>(
					growthChart,
					"https://records-sync.example/mobile/AppServiceAdd.svc/AddGrowthChartStd",
					Result1.class, WebService.TYPE_POST);
			webService.setDebug(true);

			Result1 obj = (Result1) webService.getResponseObject();
			if (obj != null && obj.getResultData() != null) {
				// Each entry overwrites the same extras, so the last one wins; if the first entry
				// is code 0 and the second code 6, the flag is already cleared, yet the access
				// denied message and SyncSuccess false are reported.
				for (ResultData1 resultData : obj.getResultData()) {
					if (resultData.getErrorCode1() == 0) {
						// Clearing the flag is the only local change, so a failure code leaves it
						// set and the standard is sent again on the next run.
						this.getApp().getSettings().setGCModified(false);
						intent.putExtra("AddGrowthChartsStndTask",
								context.getString(R.string.sync_success_msg));
					} else if (resultData.getErrorCode1() == 3) {
						intent.putExtra("AddGrowthChartsStndTask",
								context.getString(R.string.sync_failed_msg));
						intent.putExtra("SyncSuccess", false);
					} else if (resultData.getErrorCode1() == 6) {
						intent.putExtra(
								"AddGrowthChartsStndTask",
								context.getString(R.string.sync_failed_access_denied_msg));
						intent.putExtra("SyncSuccess", false);
					} else {
						intent.putExtra("AddGrowthChartsStndTask",
								context.getString(R.string.sync_success_msg));
						intent.putExtra("SyncSuccess", true);
					}
				}
			}
			logger.info("AddGrowthChartsStndTask added successfully");
		} catch (JsonSyntaxException e) {
			logger.error(Log.getStackTraceString(e));

			intent.putExtra("AddGrowthChartsStndTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));

			intent.putExtra("AddGrowthChartsStndTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));

			intent.putExtra("AddGrowthChartsStndTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (Exception e) {
			logger.error(Log.getStackTraceString(e));

			intent.putExtra("AddGrowthChartsStndTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			// Closes the inherited handle on success and after any caught exception, even though
			// no code in this class queries it.
			if (db != null && db.isOpen())
				db.close();
		}
	}
}
