/*
 * Fetches the static pathology trends and stores the whole response as the only local record, then
 * reports the outcome through extras on the caller's Intent. run() makes one pass with fixed query
 * values. There is no date filter and no trend names, and SingleUser is false. The shared db
 * handle is closed in finally. The caller reads "PathologyStaticTrendsTask" for the message, and
 * "SyncSuccess" is set to false on failure only.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.PathologyStaticTrendsDAO;
import com.zallator.meddocket.model.PathologyStaticTrends;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetPathologyStaticTrendsTask extends BaseServiceTask implements
		Runnable {

	/**
	 * Supplied by the caller and filled in place; the extras are final once run() returns.
	 */
	private Intent intent;

	/**
	 * Created on the inherited db handle, which the pass closes at its end.
	 */
	private PathologyStaticTrendsDAO pathologyStaticTrendsDAO;

	private static final Logger logger = Logger
			.getLogger(GetPathologyStaticTrendsTask.class);

	public GetPathologyStaticTrendsTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		this.pathologyStaticTrendsDAO = new PathologyStaticTrendsDAO(context,
				db);
	}

	@Override
	public void run() {
		InitWebServices();
	}

	private void InitWebServices() {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("UserID", getUserId());
			params.put("ActiveUserID", getActiveUserId());
			params.put("IMEINo", getAppId());
			// Every call sends these same values, so no range or trend selection is applied. The
			// null entries are still put as keys in the map.
			params.put("SingleUser", false);
			params.put("DateTo", null);
			params.put("TrendsNameFor", null);
			params.put("TrendsNameWith", null);
			params.put("DateFrom", null);

			String url = "https://app-service.example/mobile/MedDocketAppService.svc/GetPathologyTrendsStatic/";
			WebService<PathologyStaticTrends> webService = new WebService<PathologyStaticTrends>(
					params, url, PathologyStaticTrends.class, WebService.TYPE_GET);
			webService.setDebug(false);

			PathologyStaticTrends pathologyStaticTrends = webService
					.getResponseObject();
			// The error code is a boxed value, so the null check must come before the comparison
			// with 0 to avoid an unboxing exception on that test.
			if (pathologyStaticTrends != null
					&& pathologyStaticTrends.getErrorCode() != null
					&& pathologyStaticTrends.getErrorCode() == 0) {
				// replace the stored trends with the server's copy
				pathologyStaticTrendsDAO.deleteAll();
				// The response object itself is stored as one record after deleteAll, so the table
				// holds only the latest download.
				pathologyStaticTrendsDAO.create(pathologyStaticTrends);
				this.intent.putExtra("PathologyStaticTrendsTask",
						context.getString(R.string.sync_success_msg));
			} else if (pathologyStaticTrends.getErrorCode() == 3) {
				intent.putExtra("PathologyStaticTrendsTask",
						context.getString(R.string.sync_failed_msg));
				intent.putExtra("SyncSuccess", false);
			} else if (pathologyStaticTrends.getErrorCode() == 6) {
				intent.putExtra("PathologyStaticTrendsTask",
						context.getString(R.string.sync_failed_access_denied_msg));
				intent.putExtra("SyncSuccess", false);
			} else {
				// Any other code, for example 1, gets the success message even though nothing was
				// written.
				this.intent.putExtra("PathologyStaticTrendsTask",
						context.getString(R.string.sync_success_msg));
			}

			logger.info("GetPathologyStaticTrendsTask updated successfully");
		} catch (JsonSyntaxException e) {
			// All exception types produce the same failure extras as code 3, and the stack trace
			// is logged.
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("PathologyStaticTrendsTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("PathologyStaticTrendsTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("PathologyStaticTrendsTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (DAOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("PathologyStaticTrendsTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (Exception e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("PathologyStaticTrendsTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			// The handle is closed whatever the outcome, so the DAO cannot be used again from this
			// instance.
			if ((db != null) && (db.isOpen())) {
				db.close();
			}
		}
	}

}
