/*
 * Downloads the user's vision records and replaces the local vision table with them. The request
 * is built from the newest created and modified dates among the rows already stored, plus a fixed
 * first page of 10 and the time zone. The outcome is written into the caller's Intent under
 * "EyeVisionTask", with SyncSuccess false on failure. The database handle is closed when the run
 * ends.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.VisionDataDAO;
import com.zallator.meddocket.model.Vision;
import com.zallator.meddocket.model.VisionData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetEyeVisionTask extends BaseServiceTask implements Runnable {

	private static final Logger logger = Logger.getLogger(GetEyeVisionTask.class);

	private Intent intent;
	private VisionDataDAO visionDataDAO;

	public GetEyeVisionTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		// The DAO uses the inherited db handle that the finally block closes, so an instance
		// supports one run.
		visionDataDAO = new VisionDataDAO(context, db);
	}

	@Override
	public void run() {
		initWebServices();
	}

	/**
	 * The request always asks for page 0 with 10 entries, and each run makes exactly one request.
	 */
	private static final int PAGE_NO = 0, PAGE_SIZE = 10;

	private void initWebServices() {
		try {

			Map<String, Object> mappings = new HashMap<String, Object>();
			mappings.put("UserID", getUserId());
			mappings.put("ActiveUserID", getActiveUserId());
			mappings.put("IMEINo", getAppId());
			mappings.put("Page", PAGE_NO);
			mappings.put("Size", PAGE_SIZE);
			// These dates are read from the stored rows before they are cleared. The next run
			// therefore sends dates taken from whatever this run stores.
			mappings.put("ModifiedDate", visionDataDAO.getMaxModifiedDate());
			mappings.put("CreatedDate", visionDataDAO.getMaxCreatedDate());
			mappings.put("TimeZone", getTimeZone());

			WebService<?> ws = new WebService<>(mappings,
					"https://mobile-service.example/mobile/MedDocketAppService.svc/GetRefractiveErrorList/",
					Vision.class, WebService.TYPE_GET);
			ws.setDebug(false);
			Vision response = (Vision) ws.getResponseObject();

			if (response != null && response.getErrorCode() == 0 && response.getVisionData() != null) {
				// Clearing comes before the inserts, so after success the table holds only the
				// rows returned by this response.
				visionDataDAO.deleteAll();
				for (VisionData data : response.getVisionData()) {
					visionDataDAO.createOrUpdate(data);
				}

				this.intent.putExtra("EyeVisionTask", context.getString(R.string.sync_success_msg));

			} else {
				// A null response or code 3 reports failure, and code 6 reports access denied. Any
				// other nonzero code, or code 0 without a data list, reports success and leaves
				// the table untouched.
				if (response == null || response.getErrorCode() == 3) {
					this.intent.putExtra("EyeVisionTask", context.getString(R.string.sync_failed_msg));
					this.intent.putExtra("SyncSuccess", false);
				} else if (response.getErrorCode() == 6) {
					this.intent.putExtra("EyeVisionTask", context.getString(R.string.sync_failed_access_denied_msg));
					this.intent.putExtra("SyncSuccess", false);
				} else {
					this.intent.putExtra("EyeVisionTask", context.getString(R.string.sync_success_msg));
				}
			}

			logger.info("GetEyeVisionTask updated successfully");

		} catch (DAOException daoe) {
			// A DAO failure in the insert loop leaves the table cleared and only partly refilled.
			// Runtime exceptions other than IllegalStateException are not caught and leave run
			// after the finally block.
			logger.error(Log.getStackTraceString(daoe));
			this.intent.putExtra("EyeVisionTask", context.getString(R.string.sync_failed_msg));
			this.intent.putExtra("SyncSuccess", false);

		} catch (JsonSyntaxException jsoe) {
			logger.error(Log.getStackTraceString(jsoe));
			this.intent.putExtra("EyeVisionTask", context.getString(R.string.sync_failed_msg));
			this.intent.putExtra("SyncSuccess", false);

		} catch (IllegalStateException ise) {
			logger.error(Log.getStackTraceString(ise));
			this.intent.putExtra("EyeVisionTask", context.getString(R.string.sync_failed_msg));
			this.intent.putExtra("SyncSuccess", false);

		} catch (IOException ioe) {
			logger.error(Log.getStackTraceString(ioe));
			this.intent.putExtra("EyeVisionTask", context.getString(R.string.sync_failed_msg));
			this.intent.putExtra("SyncSuccess", false);

		} finally {
			// The handle is closed on every path, including after an exception.
			if (db != null) {
				if (db.isOpen()) {
					db.close();
				}
			}
		}
	}

}
