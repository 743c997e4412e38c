/*
 * Uploads last-accessed-by rows that the DAO reports as not yet uploaded to a remote POST service.
 * It marks each row the server confirms as no longer fresh and reports the outcome as extras on
 * the caller's Intent. run checks the pending count, then either uploads through initWebServices
 * or calls releaseResource. Matching uses each row's active user id, and reply code 1 counts as
 * success without any row update or SyncSuccess change.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.LastAccessDAO;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.model.User;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.log4j.Logger;

public class AddLastAccessedByTask extends BaseServiceTask implements Runnable {
	private static final Logger logger = Logger
			.getLogger(AddLastAccessedByTask.class);
	private Intent intent;
	/**
	 * Shares the inherited db handle, which initWebServices closes in its finally block on every
	 * path.
	 */
	private LastAccessDAO lastAccessDAO;

	public AddLastAccessedByTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		lastAccessDAO = new LastAccessDAO(context, db);
	}

	@Override
	public void run() {
		if (lastAccessDAO.getUnuploadedCount() > 0) {
			initWebServices();
		} else {
			releaseResource();
		}
	}

	private void initWebServices() {
		User user = new User();
		try {
			user.setUserId(this.getUserId());
			user.setImeiNo(this.getAppId());
			// The fetched list is both sent and later walked to apply confirmations, so updates go
			// through the same objects.
			user.setUserData(lastAccessDAO.findAllUnuploaded());

			WebService<Result1> webService = new WebService<Result1>(
					user,
					"https://records-sync.example/mobile/AppServiceAdd.svc/AddLastAccessedBy",
					Result1.class, WebService.TYPE_POST);
			webService.setDebug(true);

			Result1 obj = (Result1) webService.getResponseObject();
			if (obj != null && obj.getResultData() != null) {
				// The last entry's code decides the reported extras; with entries [code 0 for id
				// 9, code 1], row 9 is marked uploaded and both entries write the success message,
				// while SyncSuccess keeps whatever value it had.
				for (ResultData1 resultData : obj.getResultData()) {
					if (resultData.getErrorCode1() == 0) {
						for (UserData la : user.getUserData()) {
							// The entry's user id is compared with the row's active user id, and
							// both ids must match before the row is marked and updated.
							if ((resultData.getId().longValue() == la.getId().longValue())
									&& (resultData.getUserId().longValue() == la
											.getActiveUserId().longValue())) {
								la.setFresh(false);
								lastAccessDAO.update(la);
							}
						}
						intent.putExtra("AddLastAccessedByTask",
								context.getString(R.string.sync_success_msg));
					} else if (resultData.getErrorCode1() == 1) {
						// Code 1 reports the success message but updates no rows and sets no
						// SyncSuccess value.
						intent.putExtra("AddLastAccessedByTask",
								context.getString(R.string.sync_success_msg));
					} else if(resultData.getErrorCode1() == 3) {
						intent.putExtra("AddLastAccessedByTask",
								context.getString(R.string.sync_failed_msg));
						intent.putExtra("SyncSuccess", false);
					}else if(resultData.getErrorCode1() == 6) {
						intent.putExtra("AddLastAccessedByTask",
								context.getString(R.string.sync_failed_access_denied_msg));
						intent.putExtra("SyncSuccess", false);
					} else {
						intent.putExtra("AddLastAccessedByTask",
								context.getString(R.string.sync_success_msg));
						intent.putExtra("SyncSuccess", true);
					}
				}
			}
			// Logged whenever no exception escaped, whatever codes the reply carried.
			logger.info("AddLastAccessedByTask added successfully");
		} catch (DAOException e) {
			// A DAOException from the fetch or an update stops processing of the remaining entries
			// and is reported like the other failures.
			logger.error(Log.getStackTraceString(e));

			intent.putExtra("AddLastAccessedByTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (JsonSyntaxException e) {
			logger.error(Log.getStackTraceString(e));

			intent.putExtra("AddLastAccessedByTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));

			intent.putExtra("AddLastAccessedByTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));

			intent.putExtra("AddLastAccessedByTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (Exception e) {
			logger.error(Log.getStackTraceString(e));

			intent.putExtra("AddLastAccessedByTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			if (db != null && db.isOpen())
				db.close();
		}
	}
}
