/*
 * Synchronises the local diagnosis table with the server. It uses a per-table sync marker held in
 * the offline sync table. The marker's stored created and modified dates are sent with a fixed
 * page request and the time zone. On a successful response, all diagnosis rows are replaced and
 * the marker is overwritten with the dates and row value the server returned. The outcome is
 * written into the caller's Intent under "DiagnosisTask", with SyncSuccess false on failure.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.DiagnosisDAO;
import com.zallator.meddocket.dao.OfflineSyncDAO;
import com.zallator.meddocket.model.Diagnosis;
import com.zallator.meddocket.model.DiagnosisData;
import com.zallator.meddocket.model.OfflineSync;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetDiagnosisTask extends BaseServiceTask implements Runnable {

	private static final Logger logger = Logger.getLogger(GetDiagnosisTask.class);

	private Intent intent;
	private DiagnosisDAO diagnosisDAO;
	private OfflineSyncDAO offlineSyncDAO;

	public GetDiagnosisTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		diagnosisDAO = new DiagnosisDAO(context, db);
		offlineSyncDAO = new OfflineSyncDAO(context, db);
	}

	@Override
	public void run() {
		initWebServices();
	}

	/**
	 * Only page 0 with 10 entries is ever requested, and each run makes exactly one request.
	 */
	private static final int PAGE_NO = 0, PAGE_SIZE = 10;

	private void initWebServices() {
		try {

			// The marker is keyed by the diagnosis table name, so each synchronised table has its
			// own row. It may be null on the first run.
			OfflineSync sync = offlineSyncDAO.findFirstByField("table_name", diagnosisDAO.getTableName());

			Map<String, Object> mappings = new HashMap<String, Object>();
			mappings.put("UserID", getUserId());
			mappings.put("ActiveUserID", getActiveUserId());
			mappings.put("IMEINo", getAppId());
			mappings.put("Page", PAGE_NO);
			mappings.put("Size", PAGE_SIZE);
			// A missing or empty stored date is sent as null rather than as an empty string.
			mappings.put("ModifiedDate",
					sync != null && sync.getModifiedDate() != null && !TextUtils.isEmpty(sync.getModifiedDate())
							? sync.getModifiedDate()
							: null);
			mappings.put("CreatedDate",
					sync != null && sync.getCreatedDate() != null && !TextUtils.isEmpty(sync.getCreatedDate())
							? sync.getCreatedDate()
							: null);
			mappings.put("TimeZone", getTimeZone());

			WebService<?> ws = new WebService<>(mappings,
					"https://mobile-service.example/mobile/MedDocketAppService.svc/GetDiagnosisData/",
					Diagnosis.class, WebService.TYPE_GET);
			ws.setDebug(false);
			Diagnosis response = (Diagnosis) ws.getResponseObject();

			if (response != null && response.getErrorCode() == 0 && response.getDiagnosisData() != null) {
				// The table is cleared before the response rows are written, so after a successful
				// run it holds only this response's rows.
				diagnosisDAO.deleteAll();
				for (DiagnosisData data : response.getDiagnosisData()) {
					diagnosisDAO.createOrUpdate(data);
				}

				// On the first successful run no marker exists yet, so a new one is created and
				// named after the table.
				if (sync == null) {
					sync = new OfflineSync();
				}
				sync.setTableName(diagnosisDAO.getTableName());
				// The dates come from the response, not from local rows, so the next request sends
				// back exactly what the server returned now.
				sync.setCreatedDate(response.getCreatedDate());
				sync.setModifiedDate(response.getModifiedDate());
				sync.setRow(response.getRow());
				// The marker is saved only after every row is written. A DAO failure in the loop
				// therefore keeps the old dates for the next attempt.
				offlineSyncDAO.createOrUpdate(sync);

				this.intent.putExtra("DiagnosisTask", context.getString(R.string.sync_success_msg));

			} else {
				// A null response or code 3 reports failure, and code 6 reports access denied. Any
				// other case, including code 0 with no data list, reports success without writing
				// anything.
				if (response == null || response.getErrorCode() == 3) {
					this.intent.putExtra("DiagnosisTask", context.getString(R.string.sync_failed_msg));
					this.intent.putExtra("SyncSuccess", false);
				} else if (response.getErrorCode() == 6) {
					this.intent.putExtra("DiagnosisTask", context.getString(R.string.sync_failed_access_denied_msg));
					this.intent.putExtra("SyncSuccess", false);
				} else {
					this.intent.putExtra("DiagnosisTask", context.getString(R.string.sync_success_msg));
				}
			}

			logger.info("GetDiagnosisTask updated successfully");

		} catch (DAOException daoe) {
			// A DAO failure can happen after the table was cleared, which leaves it partly filled.
			// Runtime exceptions other than IllegalStateException are not caught here and leave
			// run after the finally block.
			logger.error(Log.getStackTraceString(daoe));
			this.intent.putExtra("DiagnosisTask", context.getString(R.string.sync_failed_msg));
			this.intent.putExtra("SyncSuccess", false);

		} catch (JsonSyntaxException jsoe) {
			logger.error(Log.getStackTraceString(jsoe));
			this.intent.putExtra("DiagnosisTask", context.getString(R.string.sync_failed_msg));
			this.intent.putExtra("SyncSuccess", false);

		} catch (IllegalStateException ise) {
			logger.error(Log.getStackTraceString(ise));
			this.intent.putExtra("DiagnosisTask", context.getString(R.string.sync_failed_msg));
			this.intent.putExtra("SyncSuccess", false);

		} catch (IOException ioe) {
			logger.error(Log.getStackTraceString(ioe));
			this.intent.putExtra("DiagnosisTask", context.getString(R.string.sync_failed_msg));
			this.intent.putExtra("SyncSuccess", false);

		} finally {
			// The shared handle is closed on every path, so the DAOs built in the constructor
			// cannot be used again.
			if (db != null) {
				if (db.isOpen()) {
					db.close();
				}
			}
		}
	}

}
