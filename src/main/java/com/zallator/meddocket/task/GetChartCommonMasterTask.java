/*
 * Pulls the chart common master list from the web service and mirrors it into the table behind
 * ChartCommonMasterDataDAO. The DAO is bound in the constructor to the db handle from
 * BaseServiceTask. initWebServices sends the user id, the app id and the newest stored modified
 * and created dates, then applies each returned row by flag: "I" inserts, "U" updates or inserts,
 * and "D" deletes. A stored row counts as the same record only when type, data_source, gender and
 * range all match. Every failure is logged through log4j, and the database is closed in finally.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.util.Log;

import com.zallator.meddocket.dao.ChartCommonMasterDataDAO;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.model.ChartCommonMaster;
import com.zallator.meddocket.model.ChartCommonMasterData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetChartCommonMasterTask extends BaseServiceTask implements Runnable {
	private ChartCommonMasterDataDAO chartCommonMasterDAO;
	
	private static final Logger logger = Logger.getLogger(GetChartCommonMasterTask.class);

	public GetChartCommonMasterTask(Context context) {
		super(context);
		chartCommonMasterDAO = new ChartCommonMasterDataDAO(context, db);
	}

	@Override
	public void run() {
		initWebServices();
	}

	private void initWebServices() {
		WebService<ChartCommonMaster> webService = null;
		ChartCommonMaster chartCommonMaster = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("UserID", getUserId());
			params.put("IMEINo", getAppId());
			params.put("ModifiedDate",
					chartCommonMasterDAO.getMaxModifiedDate());
			// Both dates come from the local table before this response is applied, so they
			// describe the state left by the previous run.
			params.put("CreatedDate", chartCommonMasterDAO.getMaxCreatedDate());
			webService = new WebService<ChartCommonMaster>(params,
					"https://records-service.example/mobile/MedDocketAppService.svc/GetChartCommonMasterList/",
					ChartCommonMaster.class, WebService.TYPE_GET);
			webService.setDebug(true);
			chartCommonMaster = webService.getResponseObject();
			if (chartCommonMaster != null
					&& chartCommonMaster.getChartCommonMasterData() != null
					&& chartCommonMaster.getChartCommonMasterData().size() > 0) {
				for (ChartCommonMasterData chartCommonMasterData : chartCommonMaster
						.getChartCommonMasterData()) {
					// Flags are compared with equals on getFlag(), so a null flag throws and the
					// catch-all stops the loop. Any other flag value is skipped.
					if (chartCommonMasterData.getFlag().equals("I")) {
						chartCommonMasterDAO.create(chartCommonMasterData);
					} else if (chartCommonMasterData.getFlag().equals("U")) {
						// All four keys must match. An update whose type, data_source, gender and
						// range equal a stored row's takes that row's id, so update overwrites it;
						// if any one key differs, the incoming row is inserted as new.
						ChartCommonMasterData chartCommonMasterDataExsits = chartCommonMasterDAO
								.findFirstByFields(
										"type",
										chartCommonMasterData.getType(),
										"data_source",
										chartCommonMasterData.getDataSource(),
										"gender",
										chartCommonMasterData.getGender(),
										"range",
										chartCommonMasterData.getRange());
						if (chartCommonMasterDataExsits != null) {
							chartCommonMasterData
									.setId(chartCommonMasterDataExsits.getId());
							chartCommonMasterDAO.update(chartCommonMasterData);
						} else {
							chartCommonMasterDAO.create(chartCommonMasterData);
						}
					} else if (chartCommonMasterData.getFlag().equals("D")) {
						ChartCommonMasterData chartCommonMasterDataExsits = chartCommonMasterDAO
								.findFirstByFields(
										"type",
										chartCommonMasterData.getType(),
										"data_source",
										chartCommonMasterData.getDataSource(),
										"gender",
										chartCommonMasterData.getGender(),
										"range",
										chartCommonMasterData.getRange());
						if (chartCommonMasterDataExsits != null) {
							// The four-key lookup runs again and the id of its first match is
							// deleted; other rows with the same keys stay.
							chartCommonMasterDAO
									.delete(chartCommonMasterDAO
											.findFirstByFields(
													"type",
													chartCommonMasterData
															.getType(),
													"data_source",
													chartCommonMasterData
															.getDataSource(),
													"gender",
													chartCommonMasterData
															.getGender(),
													"range",
													chartCommonMasterData
															.getRange())
											.getId());
						}
					}
				}
			}
			// Reached only when every row was applied. An exception jumps straight to the catch
			// blocks, and rows written before it are not undone here.
			logger.info("GetChartCommonMasterTask updated successfully");
		}

		catch (JsonSyntaxException ex) {
			logger.error(Log.getStackTraceString(ex));
		} catch (IllegalStateException ex) {
			logger.error(Log.getStackTraceString(ex));
		} catch (IOException ex) {
			logger.error(Log.getStackTraceString(ex));
		} catch (DAOException ex) {
			logger.error(Log.getStackTraceString(ex));
		} catch (Exception ex) {
			// This catch-all covers runtime failures as well, so run() ends normally after
			// logging.
			logger.error(Log.getStackTraceString(ex));
		} finally {
			// Closes the db handle that the DAO was built on, after success or failure alike.
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
}
