/*
 * Syncs the panel master list from the web service into the local table through PanelMasterDAO,
 * keyed only by panel_id. run() makes one pass: it sends the newest local modified and created
 * dates, applies each row by its I, U or D flag, and closes the shared db handle in finally.
 * Errors are only logged.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.util.Log;

import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.PanelMasterDAO;
import com.zallator.meddocket.model.PanelMaster;
import com.zallator.meddocket.model.PanelMasterData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetPanelMasterTask extends BaseServiceTask implements Runnable {

	/**
	 * Created on the inherited db handle in the constructor, and closed through that handle at the
	 * end of the pass.
	 */
	private PanelMasterDAO panelMasterDAO;

	private static final Logger logger = Logger
			.getLogger(GetPanelMasterTask.class);

	public GetPanelMasterTask(Context context) {
		super(context);
		panelMasterDAO = new PanelMasterDAO(context, db);
	}

	@Override
	public void run() {
		InitWebServices();
	}

	private void InitWebServices() {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("UserID", getUserId());
			params.put("IMEINo", getAppId());
			params.put("ModifiedDate", panelMasterDAO.getMaxModifiedDate());
			params.put("CreatedDate", panelMasterDAO.getMaxCreatedDate());

			String url = "https://app-service.example/mobile/MedDocketAppService.svc/GetPanelInvestigationMasterList/";
			WebService<PanelMaster> webService = new WebService<PanelMaster>(
					params, url, PanelMaster.class, WebService.TYPE_GET);
			webService.setDebug(true);

			PanelMaster panelMaster = webService.getResponseObject();
			if (panelMaster != null && panelMaster.getPanelMasterData() != null
					&& panelMaster.getPanelMasterData().size() > 0) {

				// I = insert, U = update or insert, D = delete if present
				for (PanelMasterData data : panelMaster.getPanelMasterData()) {
					// Flags other than I, U and D are ignored.
					if (data.getFlag().equals("I")) {
						panelMasterDAO.create(data);
					} else if (data.getFlag().equals("U")) {
						// Matching uses panel_id alone, so one server row updates or deletes the
						// first local row with that panel id.
						if (panelMasterDAO.findFirstByField("panel_id",
								String.valueOf(data.getPanelId())) != null) {
							// The lookup is repeated to copy the local id onto the incoming row
							// before update.
							data.setId(panelMasterDAO.findFirstByField(
									"panel_id",
									String.valueOf(data.getPanelId())).getId());
							panelMasterDAO.update(data);
						} else {
							// An unknown panel under U is inserted instead.
							panelMasterDAO.create(data);
						}
					} else if (data.getFlag().equals("D")) {
						// D for a panel not stored locally does nothing.
						if (panelMasterDAO.findFirstByField("panel_id",
								String.valueOf(data.getPanelId())) != null) {
							panelMasterDAO
									.delete(panelMasterDAO
											.findFirstByField(
													"panel_id",
													String.valueOf(data
															.getPanelId()))
											.getId());
						}
					}
				}

			}

			logger.info("GetPanelMasterTask updated successfully");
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
			// This runs even after an exception, so the DAO's connection is always released here.
			if ((db != null) && (db.isOpen())) {
				db.close();
			}
		}
	}

}
