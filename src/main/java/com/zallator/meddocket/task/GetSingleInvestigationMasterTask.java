/*
 * Applies incremental changes to single-investigation unit and range rows, starting from the
 * newest created and modified dates held locally. Each returned record is matched to a local row
 * by investigation id, gender, from-age and to-age, all passed as strings. Its I, U or D flag then
 * decides between insert, update-by-matched-id or delete. Failures are logged with log4j and
 * swallowed, and the db handle is closed when run ends.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.util.Log;

import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.SingleTestUOMMasterDAO;
import com.zallator.meddocket.model.SingleInvestigationMaster;
import com.zallator.meddocket.model.SingleInvestigationMasterData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetSingleInvestigationMasterTask extends BaseServiceTask
		implements Runnable {

	private SingleTestUOMMasterDAO singleTestDAO;

	private static final Logger logger = Logger
			.getLogger(GetSingleInvestigationMasterTask.class);

	public GetSingleInvestigationMasterTask(Context context) {
		super(context);
		// The DAO shares the base-class db handle, which is closed after the single sync pass.
		singleTestDAO = new SingleTestUOMMasterDAO(context, db);
	}

	@Override
	public void run() {

		InitWebServices();
	}

	private void InitWebServices() {
		try {
			Map<String, Object> requestParams = new HashMap<String, Object>();
			requestParams.put("UserID", getUserId());
			requestParams.put("IMEINo", getAppId());
			// Local maxima let the server return only the rows changed since the last stored
			// change.
			requestParams.put("ModifiedDate",
					singleTestDAO.getMaxModifiedDate());
			requestParams.put("CreatedDate", singleTestDAO.getMaxCreatedDate());

			String webMethod = "GetSingleInvestigationtest/";

			WebService<SingleInvestigationMaster> webServiceCommon = new WebService<SingleInvestigationMaster>(
					requestParams,
					"https://sync.example/mobile/AppService.svc/" + webMethod,
					SingleInvestigationMaster.class, WebService.TYPE_GET);
			webServiceCommon.setDebug(true);

			SingleInvestigationMaster singleInvestigationMaster = webServiceCommon
					.getResponseObject();

			if (singleInvestigationMaster != null) {
				// Without a non-empty list, the loop is skipped and no rows are touched.
				if (singleInvestigationMaster.getSingleMasterData() != null
						&& singleInvestigationMaster.getSingleMasterData()
								.size() > 0) {
					for (SingleInvestigationMasterData singleMaster : singleInvestigationMaster
							.getSingleMasterData()) {
						// A null flag throws and stops the pass; changes made earlier in the loop
						// are not undone.
						if (singleMaster.getFlag().equals("I")) {
							singleTestDAO.create(singleMaster);
						} else if (singleMaster.getFlag().equals("U")) {
							// All four fields must match. For example, investigation 7, gender
							// "M", ages 0 to 12 becomes findByFields("7", "M", "0", "12"). The
							// matched row's id is copied so that update overwrites that row.
							if (singleTestDAO.findByFields(String
									.valueOf(singleMaster.getInvestigationId()),
									singleMaster.getGender(),
									String.valueOf(singleMaster.getFromAge()),
									String.valueOf(singleMaster.getToAge())) != null) {
								singleMaster
										.setId(singleTestDAO
												.findByFields(
														String.valueOf(singleMaster
																.getInvestigationId()),
														singleMaster.getGender(),
														String.valueOf(singleMaster
																.getFromAge()),
														String.valueOf(singleMaster
																.getToAge()))
												.getId());
								singleTestDAO.update(singleMaster);
							} else {
								singleTestDAO.create(singleMaster);
							}
						} else if (singleMaster.getFlag().equals("D")) {
							// A delete whose four-field key matches no local row does nothing.
							if (singleTestDAO.findByFields(String
									.valueOf(singleMaster.getInvestigationId()),
									singleMaster.getGender(),
									String.valueOf(singleMaster.getFromAge()),
									String.valueOf(singleMaster.getToAge())) != null)
								singleTestDAO
										.delete(singleTestDAO
												.findByFields(
														String.valueOf(singleMaster
																.getInvestigationId()),
														singleMaster.getGender(),
														String.valueOf(singleMaster
																.getFromAge()),
														String.valueOf(singleMaster
																.getToAge()))
												.getId());
						}
					}
				}
			}
			// Reached whenever no exception was thrown, including when the response was null or
			// had no rows.
			logger.info("GetSingleInvestigationMasterTask updated successfully");

		} catch (JsonSyntaxException e) {
			// Each catch only logs the trace, so callers get no failure signal from run.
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
			if (db != null && db.isOpen())
				db.close();
		}
	}
}
