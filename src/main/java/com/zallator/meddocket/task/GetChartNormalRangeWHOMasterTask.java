/*
 * Fetches WHO chart normal range changes from a web service and applies them one by one to the
 * local chart normal range table. The request carries the newest created and modified dates
 * already stored locally. Each returned record is inserted, updated or deleted according to its
 * flag. No status is reported to a caller: failures are only logged, and the database handle is
 * closed when the run ends.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.util.Log;

import com.zallator.meddocket.dao.ChartNormalRangeWHODataDAO;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.model.ChartNormalRange;
import com.zallator.meddocket.model.ChartNormalRangeData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetChartNormalRangeWHOMasterTask extends BaseServiceTask
		implements Runnable {

	private static final Logger logger = Logger
			.getLogger(GetChartNormalRangeWHOMasterTask.class);

	private ChartNormalRangeWHODataDAO chartNormalRangeDAO;

	public GetChartNormalRangeWHOMasterTask(Context context) {
		super(context);
		// The DAO shares the inherited db handle, which the finally block closes, so each instance
		// is meant for a single run.
		chartNormalRangeDAO = new ChartNormalRangeWHODataDAO(context, db);
	}

	@Override
	public void run() {
		initWebServices();
	}

	private void initWebServices() {
		try {

			Map<String, Object> mappings = new HashMap<String, Object>();
			mappings.put("UserID", getUserId());
			mappings.put("IMEINo", getAppId());
			// Both dates come from the rows already stored, so the request only identifies how far
			// the local copy reaches.
			mappings.put("ModifiedDate",
					chartNormalRangeDAO.getMaxModifiedDate());
			mappings.put("CreatedDate", chartNormalRangeDAO.getMaxCreatedDate());

			WebService<?> ws = new WebService<>(
					mappings,
					"https://mobile-service.example/mobile/MedDocketAppService.svc/GetChartNormalRangeMasterList_WHO/",
					ChartNormalRange.class, WebService.TYPE_GET);
			ws.setDebug(true);
			ChartNormalRange response = (ChartNormalRange) ws.getResponseObject();

			// A missing or empty list skips all writes, but the success line below is still
			// logged.
			if (response != null && response.getChartNormalRangeData() != null
					&& response.getChartNormalRangeData().size() > 0) {

				// Flag: I = insert, U = update (or insert if missing), D = delete
				for (ChartNormalRangeData data : response.getChartNormalRangeData()) {
					// A record whose flag is not I, U or D is skipped. A null flag throws here and
					// ends the loop through the general catch, leaving earlier records applied.
					if (data.getFlag().equals("I")) {
						chartNormalRangeDAO.create(data);
					} else if (data.getFlag().equals("U")) {

						// The lookup matches on chart id and x value, both passed as strings; for
						// example, chart 5 at x 12 is looked up as "5" and "12".
						ChartNormalRangeData chartNormalRange = chartNormalRangeDAO.findFirstByFields("chart_id", String.valueOf(data.getChartId()),"xvalue",
								String.valueOf(data.getXvalue()));
						if (chartNormalRange != null && chartNormalRange.getXvalue().equals(data.getXvalue())) {
							// Copying the stored row's id makes update overwrite that row instead
							// of adding a second one with the same chart and x value.
							data.setId(chartNormalRange.getId());
							chartNormalRangeDAO.update(data);
						} else {
							chartNormalRangeDAO.create(data);
						}

					} else if (data.getFlag().equals("D")) {

						ChartNormalRangeData chartNormalRange = chartNormalRangeDAO.findFirstByFields("chart_id", String.valueOf(data.getChartId()),"xvalue",
								String.valueOf(data.getXvalue()));

						if (chartNormalRange != null) {
							// A delete for a row that is not stored locally does nothing.
							chartNormalRangeDAO.delete(chartNormalRange.getId());
						}
					}
				}
			}

			logger.info("GetChartNormalRangeWHOMasterTask updated successfully");

		} catch (JsonSyntaxException jsoe) {
			logger.error(Log.getStackTraceString(jsoe));
		} catch (IllegalStateException ise) {
			logger.error(Log.getStackTraceString(ise));
		} catch (IOException ioe) {
			logger.error(Log.getStackTraceString(ioe));
		} catch (DAOException daoe) {
			logger.error(Log.getStackTraceString(daoe));
		} catch (Exception e) {
			logger.error(Log.getStackTraceString(e));
		} finally {
			if (db != null) {
				if (db.isOpen()) {
					db.close();
				}
			}
		}
	}
}
