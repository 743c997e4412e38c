/*
 * Uploads pending single-test pathology records to a remote service and writes the outcome onto a
 * caller-supplied Intent. run checks the local pending count first, and initWebServices only runs
 * when that count is above zero. initWebServices sends every unuploaded record together with the
 * user and app ids. It then matches each acknowledged result back to its local record by id and
 * userId, marks that record as no longer fresh and saves it through the DAO. The DAO and the
 * inherited db handle are shared, and the handle is closed in the finally block after an upload
 * attempt.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.PathologyDAO;
import com.zallator.meddocket.model.Pathology;
import com.zallator.meddocket.model.PathologyData;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class AddSingleTestReportsTask extends BaseServiceTask implements Runnable {
	private static final Logger logger = Logger
			.getLogger(AddSingleTestReportsTask.class);

	private PathologyDAO pathologyDAO;

	/**
	 * Caller's Intent; the outcome goes into it as a message extra keyed by this class's simple
	 * name plus a boolean "SyncSuccess" extra.
	 */
	private Intent intent;

	public AddSingleTestReportsTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		// Built on the db handle inherited from BaseServiceTask, the same handle that
		// initWebServices closes when it finishes.
		pathologyDAO = new PathologyDAO(context, db);
	}

	@Override
	public void run() {
		// With nothing pending, no request is made and releaseResource is called instead, so the
		// intent gets no extras.
		if (pathologyDAO.getUnuploadedSingleTestCount() > 0) {
			initWebServices();
		} else {
			releaseResource();
		}
	}

	private void initWebServices() {
		try {
			Pathology pathology = new Pathology();
			pathology.setUserId(getUserId());
			pathology.setImeiNo(getAppId());

			List<PathologyData> list = pathologyDAO
					.findAllUnuploadedSingleTest();
			// Clears the result on each in-memory record before the list is attached to the
			// request.
			for (PathologyData o : list) {
				o.setResult(null);
			}
			pathology.setPathologyData(list);
			WebService httpWS = new WebService<Pathology>(
					pathology,
					"https://health-sync.example/mobile/MedDocketAppServiceAdd.svc/AddSingleTest",
					Result1.class, WebService.TYPE_POST);
			httpWS.setDebug(true);
			// The raw WebService type makes getResponseObject need this cast; Result1.class is the
			// type the response is read into.
			Result1 serviceResult = (Result1) httpWS
					.getResponseObject();
			if (null != serviceResult && null != serviceResult.getResultData()) {
				// Every entry writes to the same two extra keys, so later entries overwrite
				// earlier ones: for codes 0 then 3, the intent ends with the failed message and
				// SyncSuccess false.
				for (ResultData1 resultData : serviceResult
						.getResultData()) {
					if (resultData.getErrorCode1() == 0) {
						for (PathologyData o : pathology.getPathologyData()) {
							// longValue compares the numbers, since == on two Long objects
							// compares references. A record counts as acknowledged only when both
							// its id and userId match.
							if (resultData.getId().longValue() == o.getId().longValue()
									&& resultData.getUserId().longValue() == o.getUserId().longValue()) {
								o.setFresh(false);
								pathologyDAO.update(o);
							}
						}
						intent.putExtra(AddSingleTestReportsTask.class
								.getSimpleName(), context
								.getString(R.string.sync_success_msg));
					} else if (resultData.getErrorCode1() == 3) {
						intent.putExtra(AddSingleTestReportsTask.class
								.getSimpleName(), context
								.getString(R.string.sync_failed_msg));
						intent.putExtra("SyncSuccess", false);
					} else if (resultData.getErrorCode1() == 6) {
						intent.putExtra(AddSingleTestReportsTask.class
								.getSimpleName(), context
								.getString(R.string.sync_failed_access_denied_msg));
						intent.putExtra("SyncSuccess", false);
					} else {
						intent.putExtra(AddSingleTestReportsTask.class
								.getSimpleName(), context
								.getString(R.string.sync_success_msg));
						intent.putExtra("SyncSuccess", true);
					}
				}
			}
			// Logged once the response has been handled, whatever codes it carried, including a
			// null result.
			logger.info(AddSingleTestReportsTask.class.getSimpleName()
					+ " added successfully");
		} catch (JsonSyntaxException e) {
			// This catch and the ones below all log the stack trace and set the failed message
			// with SyncSuccess false. The specific types must come before catch Exception or the
			// code does not compile.
			logger.error(Log.getStackTraceString(e));
			intent.putExtra(AddSingleTestReportsTask.class.getSimpleName(),
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra(AddSingleTestReportsTask.class.getSimpleName(),
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra(AddSingleTestReportsTask.class.getSimpleName(),
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (Exception e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra(AddSingleTestReportsTask.class.getSimpleName(),
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			// Runs on every path, including when no result came back, so the shared handle is
			// closed after any upload attempt.
			if (null != db && db.isOpen()) {
				db.close();
			}
		}
	}
}
