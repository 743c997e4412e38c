/*
 * Sends locally stored vaccination-due entries that are not yet uploaded to a remote service and
 * reports the outcome through the caller's Intent. run queries the pending count, and
 * initWebServices is called only when the count is positive. initWebServices posts the whole
 * pending list with the user and app ids. It then uses the per-record results to mark matching
 * entries as no longer fresh in the local store. The DAO uses the inherited db handle, which the
 * finally block closes once the attempt ends.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.VaccinationDAO;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.model.Vaccine;
import com.zallator.meddocket.model.VaccineData;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.log4j.Logger;

public class AddVaccinationDueTask extends BaseServiceTask implements Runnable {
	private static final Logger logger = Logger
			.getLogger(AddVaccinationDueTask.class);

	private VaccinationDAO vaccinationDAO;

	/**
	 * Receives the result message under this class's simple name and a "SyncSuccess" flag.
	 */
	private Intent intent;

	public AddVaccinationDueTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		// Shares the inherited db handle, so the DAO's reads and updates happen before that handle
		// is closed in initWebServices.
		vaccinationDAO = new VaccinationDAO(context, db);
	}

	@Override
	public void run() {
		// A zero count skips the network call entirely and hands off to releaseResource.
		if (vaccinationDAO.getUnuploadedCount() > 0) {
			initWebServices();
		} else {
			releaseResource();
		}
	}

	private void initWebServices() {
		try {
			Vaccine vaccineDue = new Vaccine();
			// The list is sent as the DAO returns it; the same objects are walked later to match
			// acknowledgements.
			vaccineDue.setVaccineDue(vaccinationDAO.findAllUnuploaded());
			vaccineDue.setUserId(getUserId());
			vaccineDue.setImeiNo(getAppId());

			WebService httpWS = new WebService<Vaccine>(
					vaccineDue,
					"https://health-sync.example/mobile/MedDocketAppServiceAdd.svc/AddVaccinationDue",
					Result1.class, WebService.TYPE_POST);
			httpWS.setDebug(true);
			// The cast is needed because WebService is used as a raw type; Result1.class selects
			// the response type.
			Result1 serviceResult = (Result1) httpWS
					.getResponseObject();
			if (null != serviceResult && null != serviceResult.getResultData()) {
				for (ResultData1 resultData : serviceResult
						.getResultData()) {
					if (resultData.getErrorCode1() == 0) {
						for (VaccineData o : vaccineDue.getVaccineDue()) {
							// Both id and userId must match by value before an entry is updated;
							// comparing the Long objects with == would test identity instead.
							if (resultData.getId().longValue() == o.getId().longValue()
									&& resultData.getUserId().longValue() == o.getUserId().longValue()) {
								// Flags the entry as uploaded in memory, and update persists that
								// change.
								o.setFresh(false);
								vaccinationDAO.update(o);
							}
						}
						intent.putExtra(AddVaccinationDueTask.class
								.getSimpleName(), context
								.getString(R.string.sync_success_msg));
					} else if (resultData.getErrorCode1() == 3) {
						intent.putExtra(AddVaccinationDueTask.class
								.getSimpleName(), context
								.getString(R.string.sync_failed_msg));
						intent.putExtra("SyncSuccess", false);
					} else if (resultData.getErrorCode1() == 6) {
						intent.putExtra(AddVaccinationDueTask.class
								.getSimpleName(), context
								.getString(R.string.sync_failed_access_denied_msg));
						intent.putExtra("SyncSuccess", false);
					} else {
						intent.putExtra(AddVaccinationDueTask.class
								.getSimpleName(), context
								.getString(R.string.sync_success_msg));
						intent.putExtra("SyncSuccess", true);
					}
				}
			}
			logger.info(AddVaccinationDueTask.class.getSimpleName()
					+ " added successfully");
		} catch (JsonSyntaxException e) {
			// Each handler logs the trace and records the failed message with SyncSuccess false.
			// Narrower exception types are listed before Exception, as Java requires.
			logger.error(Log.getStackTraceString(e));
			intent.putExtra(AddVaccinationDueTask.class.getSimpleName(),
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra(AddVaccinationDueTask.class.getSimpleName(),
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra(AddVaccinationDueTask.class.getSimpleName(),
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (Exception e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra(AddVaccinationDueTask.class.getSimpleName(),
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			// Closes the handle whether the upload succeeded, failed or threw.
			if (null != db && db.isOpen()) {
				db.close();
			}
		}
	}
}
