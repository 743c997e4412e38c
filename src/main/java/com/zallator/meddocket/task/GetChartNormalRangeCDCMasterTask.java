/*
 * Pulls the CDC chart normal-range list from the web service and mirrors it into the table behind
 * ChartNormalRangeCDCDataDAO. The constructor binds the DAO to the inherited db handle.
 * initWebServices sends the user id, the app id and the newest stored modified and created dates,
 * then applies each returned row by flag: "I" inserts, "U" updates or inserts, and "D" deletes.
 * Stored rows are matched on chart_id and xvalue, both passed to the DAO as strings. Failures are
 * logged and the database is closed in finally.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.util.Log;

import com.zallator.meddocket.dao.ChartNormalRangeCDCDataDAO;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.model.ChartNormalRange;
import com.zallator.meddocket.model.ChartNormalRangeData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetChartNormalRangeCDCMasterTask extends BaseServiceTask implements Runnable {
	private ChartNormalRangeCDCDataDAO chartNormalRangeDAO;
	private static final Logger logger = Logger.getLogger(GetChartNormalRangeCDCMasterTask.class);
	public GetChartNormalRangeCDCMasterTask(Context context) {
		super(context);
		chartNormalRangeDAO = new ChartNormalRangeCDCDataDAO(context, db);
	}
	
	@Override
	public void run() {
		initWebServices();
	}
	
	private void initWebServices() {
		WebService<ChartNormalRange> webService = null;
		ChartNormalRange chartNormalRange = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("UserID", getUserId());
			params.put("IMEINo", getAppId());
			// The stored maxima are read before any returned row is written, so a single response
			// cannot move them mid-request.
			params.put("ModifiedDate", chartNormalRangeDAO.getMaxModifiedDate());
			params.put("CreatedDate", chartNormalRangeDAO.getMaxCreatedDate());
			webService = new WebService<ChartNormalRange>(params, "https://records-service.example/mobile/MedDocketAppService.svc/GetChartNormalRangeMasterList_CDC/",
					ChartNormalRange.class, WebService.TYPE_GET);
			webService.setDebug(true);
			chartNormalRange = webService.getResponseObject();
			if(chartNormalRange != null && chartNormalRange.getChartNormalRangeData() != null && chartNormalRange.getChartNormalRangeData().size() > 0){
				for(ChartNormalRangeData chartNormalRangeData: chartNormalRange.getChartNormalRangeData()){
					// A null flag makes equals throw, so the loop stops and the catch-all logs it.
					// Other flag values leave the table untouched.
					if(chartNormalRangeData.getFlag().equals("I")){
						chartNormalRangeDAO.create(chartNormalRangeData);
					}else if(chartNormalRangeData.getFlag().equals("U")){
						// The match on chart_id and xvalue passes both through String.valueOf, so
						// the DAO compares them as text.
						ChartNormalRangeData chartNormalRangeDataExists = chartNormalRangeDAO.findFirstByFields("chart_id", String.valueOf(chartNormalRangeData.getChartId()),
								"xvalue",String.valueOf(chartNormalRangeData.getXvalue()));
						// Besides the text match, the found row's xvalue must equal the incoming
						// one by equals(). Only then is its id copied so update overwrites it;
						// otherwise the incoming row is inserted as new.
						if(chartNormalRangeDataExists != null && chartNormalRangeDataExists.getXvalue().equals(chartNormalRangeData.getXvalue())){
							chartNormalRangeData.setId(chartNormalRangeDataExists.getId());
							chartNormalRangeDAO.update(chartNormalRangeData);
						}else{
							chartNormalRangeDAO.create(chartNormalRangeData);
						}
					}else if(chartNormalRangeData.getFlag().equals("D")){
						ChartNormalRangeData chartNormalRangeDataExists = chartNormalRangeDAO.findFirstByFields("chart_id", String.valueOf(chartNormalRangeData.getChartId()),
								"xvalue",String.valueOf(chartNormalRangeData.getXvalue()));
						if(chartNormalRangeDataExists != null){
							// The same two-key lookup is repeated, and only its first match is
							// deleted by id.
							chartNormalRangeDAO.delete(chartNormalRangeDAO.findFirstByFields("chart_id", String.valueOf(chartNormalRangeData.getChartId()),
									"xvalue",String.valueOf(chartNormalRangeData.getXvalue())).getId());
						}
					}
				}
			}
			// Logged only after every row is applied; an exception skips it, and rows already
			// written remain.
			logger.info("GetChartNormalRangeCDCMasterTask updated successfully");
		} catch (JsonSyntaxException ex) {
			logger.error(Log.getStackTraceString(ex));
		} catch (IllegalStateException ex) {
			logger.error(Log.getStackTraceString(ex));
		} catch (IOException ex) {
			logger.error(Log.getStackTraceString(ex));
		} catch (DAOException ex) {
			logger.error(Log.getStackTraceString(ex));
		} catch (Exception ex) {
			// This catch-all takes runtime failures too, so no Exception escapes run().
			logger.error(Log.getStackTraceString(ex));
		}finally{
			// Runs after success or failure and closes the handle the DAO depends on.
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
}
