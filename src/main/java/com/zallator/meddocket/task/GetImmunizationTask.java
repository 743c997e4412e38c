/*
 * Downloads the user's immunization list and, on error code 0, replaces the local immunization
 * table with it. It also stores the reply's created date, modified date and row value in the
 * OfflineSync entry keyed by that table's name. InitWebServices makes one GET and writes the
 * result into the caller's Intent as "ImmunizationTask" text, plus SyncSuccess=false on failure.
 * Both DAOs share the inherited db handle, which is closed in finally.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.ImmunizationDAO;
import com.zallator.meddocket.dao.OfflineSyncDAO;
import com.zallator.meddocket.model.Immunization;
import com.zallator.meddocket.model.ImmunizationData;
import com.zallator.meddocket.model.OfflineSync;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetImmunizationTask extends BaseServiceTask implements Runnable {

	private static final Logger logger = Logger
			.getLogger(GetImmunizationTask.class);
	private ImmunizationDAO immunizationDAO;
	private OfflineSyncDAO offlineSyncDAO;
	private Intent intent;

	public GetImmunizationTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		immunizationDAO = new ImmunizationDAO(context, db);
		// Both DAOs get the same db, so the immunization rows and their OfflineSync entry go
		// through one handle.
		offlineSyncDAO = new OfflineSyncDAO(context, db);
	}

	@Override
	public void run() {
		// init web services
		InitWebServices();
	}

	@SuppressWarnings("unchecked")
	private void InitWebServices() {
		try {
			// The sync entry is looked up before the request, keyed by the immunization table
			// name, and is null when this table has no entry yet.
			OfflineSync ofsync = offlineSyncDAO.findFirstByField("table_name",
					immunizationDAO.getTableName());
			Map<String, Object> urlParam = new HashMap<String, Object>();
			urlParam.put("UserID", getUserId());
			urlParam.put("ActiveUserID", getActiveUserId());
			urlParam.put("IMEINo", getAppId());
			WebService ws = new WebService(urlParam,
					"https://sync-api.example/mobile/MedDocketAppService.svc/GetImmunization/",
					Immunization.class, WebService.TYPE_GET);
			ws.setDebug(false);
			Immunization objImmunization = (Immunization) ws.getResponseObject();
			// The null check comes first because getErrorCode is unboxed for the == 0 comparison.
			// A null code would otherwise throw a NullPointerException that none of the catches
			// handle.
			if (objImmunization != null && objImmunization.getErrorCode() != null
					&& objImmunization.getErrorCode() == 0) {

				// The table is cleared before the data list is null-checked, so code 0 with no
				// data leaves the table empty yet still updates the sync entry and reports
				// success.
				immunizationDAO.deleteAll();

				if (objImmunization.getImmunizationData() != null)
				for (ImmunizationData objImmuniz : objImmunization
						.getImmunizationData()) {

					immunizationDAO.createOrUpdate(objImmuniz);
					intent.putExtra(
							"ImmunizationTask",
							context.getString(R.string.sync_success_msg));
				}
				// The first sync for this table creates a fresh OfflineSync, and later syncs
				// overwrite the fields of the one found above.
				if (ofsync == null) {
					ofsync = new OfflineSync();
				}
				ofsync.setTableName(immunizationDAO.getTableName());
				ofsync.setCreatedDate(objImmunization.getCreatedDate());
				ofsync.setModifiedDate(objImmunization.getModifiedDate());
				ofsync.setRow(objImmunization.getRow());
				offlineSyncDAO.createOrUpdate(ofsync);
				intent.putExtra(
						"ImmunizationTask",
						context.getString(R.string.sync_success_msg));
			} else {
				// A missing reply, a missing code or code 3 reports the generic failure, and code
				// 6 has its own message. Any other code is reported as success without touching
				// local data.
				if (objImmunization == null || objImmunization.getErrorCode() == null
						|| objImmunization.getErrorCode() == 3) {
					intent.putExtra("ImmunizationTask",
							context.getString(R.string.sync_failed_msg));
					intent.putExtra("SyncSuccess", false);
				} else if (objImmunization.getErrorCode() == 6) {
					intent.putExtra(
							"ImmunizationTask",
							context.getString(R.string.sync_failed_access_denied_msg));
					intent.putExtra("SyncSuccess", false);
				}else{
					intent.putExtra(
							"ImmunizationTask",
							context.getString(R.string.sync_success_msg));
				}
			}

			logger.info("GetImmunizationTask updated successfully");
		} catch (DAOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra(
					"ImmunizationTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (JsonSyntaxException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra(
					"ImmunizationTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra(
					"ImmunizationTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra(
					"ImmunizationTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			// Closing here ends both DAOs' use of the shared handle, whatever the outcome.
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
}
