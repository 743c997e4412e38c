/*
 * Applies incremental changes to the single-investigation master table. The request sends the
 * newest locally stored created and modified dates. Each returned record is inserted, updated or
 * deleted according to its I, U or D flag, matched to a local row by investigation_id. Failures
 * are logged and swallowed, and the db handle is closed at the end.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.util.Log;

import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.SingleTestMasterDAO;
import com.zallator.meddocket.model.SingleMaster;
import com.zallator.meddocket.model.SingleMasterData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetSingleMasterTask extends BaseServiceTask implements Runnable {

	private SingleTestMasterDAO singleMasterDAO;

	private static final Logger logger = Logger
			.getLogger(GetSingleMasterTask.class);

	public GetSingleMasterTask(Context context) {
		super(context);
		// The DAO shares the base-class db handle, which initWebServices closes in its finally
		// block.
		singleMasterDAO = new SingleTestMasterDAO(context, db);
	}

	@Override
	public void run() {

		initWebServices();
	}

	private void initWebServices() {
		try {
			Map<String, Object> requestParams = new HashMap<String, Object>();
			requestParams.put("UserID", getUserId());
			requestParams.put("IMEINo", getAppId());
			// Local maxima limit the response to rows changed since the last sync.
			requestParams.put("ModifiedDate",
					singleMasterDAO.getMaxModifiedDate());
			requestParams.put("CreatedDate", singleMasterDAO.getMaxCreatedDate());

			String webMethod = "GetSingleInvestigationMasterList/";

			WebService<SingleMaster> webServiceCommon = new WebService<SingleMaster>(
					requestParams,
					"https://sync.example/mobile/AppService.svc/" + webMethod,
					SingleMaster.class, WebService.TYPE_GET);
			webServiceCommon.setDebug(true);

			SingleMaster singleMaster = webServiceCommon.getResponseObject();

			if (singleMaster != null) {
				if (singleMaster.getSingleMasterData() != null
						&& singleMaster.getSingleMasterData().size() > 0) {
					for (SingleMasterData singleMaster1 : singleMaster
							.getSingleMasterData()) {
						// A null flag throws and ends the pass, keeping the records already
						// written. Flags other than I, U or D are ignored.
						if (singleMaster1.getFlag().equals("I")) {
							singleMasterDAO.create(singleMaster1);
						} else if (singleMaster1.getFlag().equals("U")) {
							// The investigation id is passed as a string. For example, id 42 is
							// looked up as "42", and the first matching row's id is copied so that
							// update replaces it; with no match, the record is inserted.
							if (singleMasterDAO.findFirstByField(
									"investigation_id",String.valueOf(singleMaster1.getInvestigationId())) != null) {
								singleMaster1.setId(singleMasterDAO
										.findFirstByField(
												"investigation_id",String.valueOf(singleMaster1.getInvestigationId()))
										.getId());
								singleMasterDAO.update(singleMaster1);
							} else {
								singleMasterDAO.create(singleMaster1);
							}
						} else if (singleMaster1.getFlag().equals("D")) {
							// Deleting an id that has no local row leaves the table unchanged.
							if (singleMasterDAO.findFirstByField(
									"investigation_id", String.valueOf(singleMaster1.getInvestigationId())) != null)
								singleMasterDAO.delete(singleMasterDAO
										.findFirstByField("investigation_id",String.valueOf(singleMaster1.getInvestigationId()))
										.getId());
						}
					}
				}
			}
			// Logged whenever no exception occurred, even if the response was null or empty.
			logger.info("GetSingleMasterTask updated successfully");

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
			// Runs after both success and failure, so this task cannot use the handle again.
			if (db != null && db.isOpen())
				db.close();
		}
	}
}
