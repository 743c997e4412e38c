/*
 * Pulls symptom master-list changes from the web service and applies them to the local symptoms
 * table, then records the sync point in the offline-sync table. The request carries the newest
 * created and modified dates already held locally, so only later changes are expected back. Each
 * returned row carries an I, U or D flag that picks create, update-or-create, or delete. Both DAOs
 * share the base task's db, which is closed when the run ends, whether or not it failed. Failures
 * are only logged, and the caller is given no status.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.util.Log;

import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.OfflineSyncDAO;
import com.zallator.meddocket.dao.SymptomsDAO;
import com.zallator.meddocket.model.OfflineSync;
import com.zallator.meddocket.model.Symptoms;
import com.zallator.meddocket.model.SymptomsData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetSymptomsMasterListTask extends BaseServiceTask implements
		Runnable {
	
	private final static Logger logger = Logger.getLogger(GetSymptomsMasterListTask.class);
	
	private OfflineSyncDAO offlineSyncDAO;
	private SymptomsDAO symptomsDAO;

	public GetSymptomsMasterListTask(Context context) {
		super(context);
		// Both DAOs wrap the same db handle, and initWebServices closes it in its finally block.
		symptomsDAO = new SymptomsDAO(context, db);
		offlineSyncDAO = new OfflineSyncDAO(context, db);
	}

	@Override
	public void run() {
		initWebServices();
	}
	
	private void initWebServices() {
		try {
			OfflineSync offlineSync = offlineSyncDAO.findFirstByField("table_name", symptomsDAO.getTableName());
			
			Map<String, Object> serviceParams = new HashMap<String, Object>();
			serviceParams.put("UserID", getUserId());
			serviceParams.put("IMEINo", getAppId());
			// These dates are the maxima of the local symptoms table, not the values stored in the
			// offline-sync record read above.
			serviceParams.put("ModifiedDate", symptomsDAO.getMaxModifiedDate());
			serviceParams.put("CreatedDate", symptomsDAO.getMaxCreatedDate());

			WebService<Symptoms> webService = new WebService<Symptoms>(serviceParams, "https://health-sync.example/mobile/AppService.svc/GetSymptomMasterList/", Symptoms.class, WebService.TYPE_GET);
			webService.setDebug(false);
			Symptoms symptoms = webService.getResponseObject();
			if (symptoms != null && symptoms.getSymptomsData() != null
					&& symptoms.getSymptomsData().size() > 0) {
				
				// Flag "I" inserts, "U" updates (or inserts if missing), "D" deletes
				for (SymptomsData data : symptoms.getSymptomsData()) {
					// An unknown flag is skipped; a null flag throws here, and the generic catch
					// logs it, which ends the batch before the sync record is written.
					if (data.getFlag().equals("I")) {
						symptomsDAO.create(data);
					} else if (data.getFlag().equals("U")) {
						if (symptomsDAO.findFirstByField("symptom_id", String.valueOf(data.getSymptomId())) != null) {
							// The local primary key is copied onto the incoming row so that update
							// overwrites the matching row instead of adding a second one.
							data.setId(symptomsDAO.findFirstByField("symptom_id", String.valueOf(data.getSymptomId())).getId());
							symptomsDAO.update(data);
						} else {
							symptomsDAO.create(data);
						}
					} else if (data.getFlag().equals("D")) {
						// Deletion is keyed by symptom_id, and only runs when a matching row
						// exists.
						if (symptomsDAO.findFirstByField("symptom_id", String.valueOf(data.getSymptomId())) != null) {
							symptomsDAO.deleteByField("symptom_id", String.valueOf(data.getSymptomId()));
						}
					}
				}
				
				// The sync record is written only for a non-empty batch, and its dates are read
				// again after the changes are applied, so they reflect the new table contents.
				if (offlineSync == null) offlineSync = new OfflineSync();
				offlineSync.setTableName(symptomsDAO.getTableName());
				offlineSync.setCreatedDate(symptomsDAO.getMaxCreatedDate());
				offlineSync.setModifiedDate(symptomsDAO.getMaxModifiedDate());
				offlineSync.setRow(symptoms.getRow());
				offlineSyncDAO.createOrUpdate(offlineSync);
			}
			
			// This is logged even when the service returned nothing to apply.
			logger.info("GetSymptomsMasterListTask updated successfully");
		} catch (JsonSyntaxException e) {
			logger.error(Log.getStackTraceString(e));
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));
		} catch (DAOException e) {
			logger.error(Log.getStackTraceString(e));
		} catch (Exception e) {
			logger.error(Log.getStackTraceString(e));
		} finally {
			// Closing here leaves the shared handle shut for both DAOs after a single run.
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
}
