/*
 * Uploads IOP rows that the DAO reports as not yet uploaded to a remote POST service. It marks
 * each row the server confirms as no longer fresh and reports the outcome as extras on the
 * caller's Intent. run checks the pending count first, then either uploads through initWebServices
 * or calls releaseResource. The DAO works over the inherited db handle, which the upload path
 * closes in its finally block.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.IOPDAO;
import com.zallator.meddocket.model.IOP;
import com.zallator.meddocket.model.IOPData;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.log4j.Logger;

public class AddIOPTask extends BaseServiceTask implements Runnable {
	private static final Logger logger = Logger
			.getLogger(AddIOPTask.class);
	private Intent intent;
	/**
	 * Created over the inherited db handle, so the count, the fetch and the updates all use one
	 * connection.
	 */
	private IOPDAO iopDAO;

	public AddIOPTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		iopDAO = new IOPDAO(context, db);
	}

	@Override
	public void run() {
		if (iopDAO.getUnuploadedCount() > 0) {
			initWebServices();
		} else {
			releaseResource();
		}
	}

	private void initWebServices() {

		try {
			IOP iop = new IOP();
			// These row objects are sent and then matched against the response, so a confirmed row
			// is updated through the same object that was uploaded.
			iop.setIopData(iopDAO.findAllUnuploaded());
			iop.setUserId(this.getUserId());
			iop.setImeiNo(this.getAppId());

			WebService<Result1> webService = new WebService<Result1>(
					iop,
					"https://records-sync.example/mobile/AppServiceAdd.svc/AddIOP",
					Result1.class, WebService.TYPE_POST);
			webService.setDebug(true);

			Result1 obj = (Result1) webService.getResponseObject();
			if (obj != null && obj.getResultData() != null) {
				// Later entries overwrite earlier extras; e.g. a lone code 7 entry reports success
				// with SyncSuccess true, while a lone code 0 entry sets only the success message
				// and leaves SyncSuccess as the caller had it.
				for (ResultData1 resultData : obj.getResultData()) {
					if (resultData.getErrorCode1() == 0) {
						for (IOPData iopData : iop.getIopData()) {
							// Both id and user id must match; a confirmed id that carries another
							// user id leaves the row fresh and not updated.
							if (resultData.getId().longValue() == iopData.getId().longValue()
									&& resultData.getUserId().longValue() == iopData
											.getUserId().longValue()) {
								iopData.setFresh(false);
								iopDAO.update(iopData);
							}
						}
						intent.putExtra("AddIOPTask",
								context.getString(R.string.sync_success_msg));
					} else if(resultData.getErrorCode1() == 3) {
						intent.putExtra("AddIOPTask",
								context.getString(R.string.sync_failed_msg));
						intent.putExtra("SyncSuccess", false);
					}else if(resultData.getErrorCode1() == 6) {
						intent.putExtra("AddIOPTask",
								context.getString(R.string.sync_failed_access_denied_msg));
						intent.putExtra("SyncSuccess", false);
					} else {
						intent.putExtra("AddIOPTask",
								context.getString(R.string.sync_success_msg));
						intent.putExtra("SyncSuccess", true);
					}
				}
			}
			logger.info("AddIOPTask added successfully");
		} catch (JsonSyntaxException e) {
			logger.error(Log.getStackTraceString(e));

			intent.putExtra("AddIOPTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));

			intent.putExtra("AddIOPTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));

			intent.putExtra("AddIOPTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (Exception e) {
			logger.error(Log.getStackTraceString(e));

			intent.putExtra("AddIOPTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			if (db != null && db.isOpen())
				db.close();
		}
	}

}
