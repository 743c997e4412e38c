/*
 * Downloads IOP records from the sync service. When the reply has error code 0 and a data list, it
 * replaces the whole local IOP table with them. run builds the query from the user and device ids,
 * paging, the table's latest dates and the time zone, then makes one GET. It records the outcome
 * as extras on the caller's Intent, which the task fills but never sends, and closes the database
 * handle at the end of every run.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.IOPDAO;
import com.zallator.meddocket.model.IOP;
import com.zallator.meddocket.model.IOPData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetIOPTask extends BaseServiceTask implements Runnable {
	private static final Logger logger = Logger.getLogger(GetIOPTask.class);
	private IOPDAO iopDAO;
	private Intent intent;
	/**
	 * Only page 0 with size 10 is requested, and the method makes a single call with no loop over
	 * further pages.
	 */
	private static final int PAGE_SIZE = 10, PAGE_NO = 0;

	public GetIOPTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		// The DAO is given the db handle inherited from BaseServiceTask, which is the same handle
		// initWebServices closes in finally.
		iopDAO = new IOPDAO(context, db);
	}

	@Override
	public void run() {
		// init web services
		initWebServices();
	}

	@SuppressWarnings("unchecked")
	private void initWebServices() {
		try {
			// Creating the parameter for WebServices
			Map<String, Object> urlParam = new HashMap<String, Object>();
			urlParam.put("UserID", getUserId());
			urlParam.put("ActiveUserID", getActiveUserId());
			urlParam.put("IMEINo", getAppId());
			urlParam.put("Page", PAGE_NO);
			urlParam.put("Size", PAGE_SIZE);
			// These dates are read from the local table as it stands before the table is cleared
			// below.
			urlParam.put("ModifiedDate", iopDAO.getMaxModifiedDate());
			urlParam.put("CreatedDate", iopDAO.getMaxCreatedDate());
			urlParam.put("TimeZone", getTimeZone());
			// Initializing web service
			WebService ws = new WebService(
					urlParam,
					"https://sync-api.example/mobile/MedDocketAppService.svc/GetIop/", IOP.class, WebService.TYPE_GET);
			ws.setDebug(false);

			IOP obj = (IOP) ws.getResponseObject();
			if (obj != null && obj.getErrorCode() == 0
					&& obj.getIopData() != null) {
				// The table is emptied before inserting, so the reply is treated as the full set
				// of IOP records.
				iopDAO.deleteAll();
				for (IOPData iop : obj.getIopData()) {
					iopDAO.createOrUpdate(iop);
				}
				intent.putExtra("IOPTask",
						context.getString(R.string.sync_success_msg));
			} else if (obj == null) {
				intent.putExtra("IOPTask",
						context.getString(R.string.sync_failed_msg));
				// Success paths never set SyncSuccess and only failures put false, so on success
				// the key is simply absent.
				intent.putExtra("SyncSuccess", false);
			} else if (obj.getErrorCode() == 3) {
				intent.putExtra("IOPTask",
						context.getString(R.string.sync_failed_msg));
				intent.putExtra("SyncSuccess", false);
			} else if (obj.getErrorCode() == 6) {
				intent.putExtra("IOPTask",
						context.getString(R.string.sync_failed_access_denied_msg));
				intent.putExtra("SyncSuccess", false);
			} else {
				intent.putExtra("IOPTask",
						context.getString(R.string.sync_success_msg));
			}
			logger.info("GetIOPTask updated successfully");
		} catch (DAOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("IOPTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (JsonSyntaxException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("IOPTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("IOPTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("IOPTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
}
