/*
 * Downloads panel-investigation rows from the web service and applies each one to the local table
 * through PanelTestMasterDAO. The constructor builds the DAO on the inherited db handle, run()
 * makes one sync pass, and that pass closes db when it ends, whether it succeeded or not. The
 * request carries the newest modified and created dates already stored locally. Each returned
 * row's flag picks insert, update-or-insert or delete, with rows matched on panel, investigation,
 * gender and age range together. Failures are only logged, so the caller gets no result or error
 * back.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.util.Log;

import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.PanelTestMasterDAO;
import com.zallator.meddocket.model.PanelTestMaster;
import com.zallator.meddocket.model.PanelTestMasterData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetPanelInvestigationMasterTask extends BaseServiceTask implements
		Runnable {

	private static final Logger logger = Logger
			.getLogger(GetPanelInvestigationMasterTask.class);

	/**
	 * Built on the same db handle that the finally block closes, so every read and write of the
	 * pass goes through it.
	 */
	private PanelTestMasterDAO panelTestMasterDAO;

	public GetPanelInvestigationMasterTask(Context context) {
		super(context);
		panelTestMasterDAO = new PanelTestMasterDAO(context, db);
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
			// Both values are read from the local table before the request is built, so the
			// request reflects what this device already holds.
			params.put("ModifiedDate", panelTestMasterDAO.getMaxModifiedDate());
			params.put("CreatedDate", panelTestMasterDAO.getMaxCreatedDate());

			String url = "https://app-service.example/mobile/MedDocketAppService.svc/GetPanelInvestigationtest/";
			WebService<PanelTestMaster> webService = new WebService<PanelTestMaster>(
					params, url, PanelTestMaster.class, WebService.TYPE_GET);
			webService.setDebug(true);

			// A missing or empty list skips all writes but still reaches the success log below.
			PanelTestMaster panelTestMaster = webService.getResponseObject();
			if (panelTestMaster != null
					&& panelTestMaster.getPanelTestMasterData() != null
					&& panelTestMaster.getPanelTestMasterData().size() > 0) {

				// I = insert, U = update or insert, D = delete if present
				for (PanelTestMasterData data : panelTestMaster
						.getPanelTestMasterData()) {
					// A flag other than I, U or D matches no branch, and the row is ignored.
					if (data.getFlag().equals("I")) {
						panelTestMasterDAO.create(data);
					} else if (data.getFlag().equals("U")) {
						// Each null key part is passed as an empty string, so the lookup always
						// gets five non-null strings; for example, a row with gender null and
						// fromAge 18 is searched with "" and "18".
						if (panelTestMasterDAO
								.findByFields(
										data.getPanelId() == null ? "" : String
												.valueOf(data.getPanelId()),
										data.getInvestigationId() == null ? ""
												: String.valueOf(data
														.getInvestigationId()),
										data.getGender() == null ? ""
												: data.getGender(),
										data.getFromAge() == null ? ""
												: String.valueOf(data
														.getFromAge()),
										data.getToAge() == null ? ""
												: String.valueOf(data.getToAge())) != null) {

							// The same lookup runs again to fetch the local id, and setting it on
							// the incoming row ties the update to the existing record.
							data.setId(panelTestMasterDAO
									.findByFields(
											data.getPanelId() == null ? ""
													: String.valueOf(data
															.getPanelId()),
											data.getInvestigationId() == null ? ""
													: String.valueOf(data
															.getInvestigationId()),
											data.getGender() == null ? ""
													: data.getGender(),
											data.getFromAge() == null ? ""
													: String.valueOf(data
															.getFromAge()),
											data.getToAge() == null ? ""
													: String.valueOf(data
															.getToAge()))
									.getId());
							panelTestMasterDAO.update(data);
						} else {
							// No local match, so U falls back to an insert.
							panelTestMasterDAO.create(data);
						}
					} else if (data.getFlag().equals("D")) {
						// When nothing matches, D does nothing.
						if (panelTestMasterDAO
								.findByFields(
										data.getPanelId() == null ? "" : String
												.valueOf(data.getPanelId()),
										data.getInvestigationId() == null ? ""
												: String.valueOf(data
														.getInvestigationId()),
										data.getGender() == null ? ""
												: data.getGender(),
										data.getFromAge() == null ? ""
												: String.valueOf(data
														.getFromAge()),
										data.getToAge() == null ? ""
												: String.valueOf(data.getToAge())) != null) {
							// The delete is keyed by the local id of the matched row, not by the
							// server's fields.
							panelTestMasterDAO
									.delete(panelTestMasterDAO
											.findByFields(
													data.getPanelId() == null ? ""
															: String
																	.valueOf(data
																			.getPanelId()),
													data.getInvestigationId() == null ? ""
															: String.valueOf(data
																	.getInvestigationId()),
													data.getGender() == null ? ""
															: data.getGender(),
													data.getFromAge() == null ? ""
															: String.valueOf(data
																	.getFromAge()),
													data.getToAge() == null ? ""
															: String.valueOf(data
																	.getToAge()))
											.getId());
						}
					}
				}

			}

			logger.info("GetPanelInvestigationMasterTask updated successfully");
		} catch (JsonSyntaxException e) {
			// No extras or return value carry the failure, and the success log above is skipped.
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
			// The DAO shares this handle, so after the close the task cannot run another pass
			// without a new instance.
			if ((db != null) && (db.isOpen())) {
				db.close();
			}
		}
	}

}
