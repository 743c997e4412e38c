/*
 * Fetches radiology investigation master records from the web service and applies them one by one
 * to the local investigation table. The request carries the newest modified and created dates
 * already stored, and each returned record's flag picks insert, update-or-insert, or delete. The
 * DAO works on the base task's db handle, which the finally block closes when the run ends.
 * Failures are only logged; no result is reported to the caller.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.util.Log;

import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.InvestigationMasterDAO;
import com.zallator.meddocket.model.Investigation;
import com.zallator.meddocket.model.InvestigationData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Service Task to get Radiology Investigation master data from the server.
 * Successful response is copied to a database.
 */
public class GetRadiologyInvestigationMasterTask extends BaseServiceTask
		implements Runnable {

	private static final Logger logger = Logger
			.getLogger(GetRadiologyInvestigationMasterTask.class);

	private InvestigationMasterDAO investigationMasterDAO;

	/**
	 * Initializes data access objects and context of the calling activity.
	 * 
	 * @param context
	 *            Context of the calling activity.
	 */
	public GetRadiologyInvestigationMasterTask(Context context) {
		super(context);
		// The DAO is built after super(context) so that it receives the db handle the base task
		// holds.
		this.investigationMasterDAO = new InvestigationMasterDAO(context, db);
	}

	/** Runs initWebServices in a separate thread */
	@Override
	public void run() {
		initWebServices();
	}

	/** Initialize the service call */
	private void initWebServices() {
		try {
			Map<String, Object> searchParams = new HashMap<String, Object>();
			searchParams.put("UserID", this.getUserId());
			searchParams.put("IMEINo", this.getAppId());
			// Both dates come from the local table, so the request depends on what earlier runs
			// stored.
			searchParams.put("ModifiedDate",
					this.investigationMasterDAO.getMaxModifiedDate());
			searchParams.put("CreatedDate",
					this.investigationMasterDAO.getMaxCreatedDate());

			WebService<Investigation> service = new WebService<Investigation>(
					searchParams,
					"https://api.health-app.example/mobile/AppService.svc/GetRadiologyInvestigationtest/",
					Investigation.class, WebService.TYPE_GET);
			service.setDebug(true);
			Investigation response = service.getResponseObject();

			// A null response, null list or empty list writes nothing, yet the success line below
			// is still logged.
			if (response != null && response.getInvestigationData() != null
					&& response.getInvestigationData().size() > 0) {
				// Apply each record according to its flag: I = insert, U = update, D = delete
				for (InvestigationData _itrInvestigation : response
						.getInvestigationData()) {
					// A record whose flag is null throws here, and the generic catch stops the
					// loop; records handled before it stay applied. Flags other than I, U or D are
					// skipped.
					if (_itrInvestigation.getFlag().equals("I")) {
						this.investigationMasterDAO.create(_itrInvestigation);
					} else if (_itrInvestigation.getFlag().equals("U")) {
						// A "U" record with no row whose _id matches its id is inserted instead.
						if (this.investigationMasterDAO
								.findFirstByField("_id", String
										.valueOf(_itrInvestigation.getId())) != null) {
							this.investigationMasterDAO
									.update(_itrInvestigation);
						} else {
							this.investigationMasterDAO
									.create(_itrInvestigation);
						}
					} else if (_itrInvestigation.getFlag().equals("D")) {
						if (this.investigationMasterDAO
								.findFirstByField("_id", String
										.valueOf(_itrInvestigation.getId())) != null) {
							// The row is looked up again and removed by that row's own id.
							this.investigationMasterDAO.delete(this.investigationMasterDAO
									.findFirstByField(
											"_id",
											String.valueOf(_itrInvestigation
													.getId())).getId());
						}
					}
				}
			}
			
			logger.info("GetSingleMasterTask updated successfully");
		} catch (JsonSyntaxException jse) {
			logger.error(Log.getStackTraceString(jse));
		} catch (IllegalStateException ise) {
			logger.error(Log.getStackTraceString(ise));
		} catch (IOException ioe) {
			logger.error(Log.getStackTraceString(ioe));
		} catch (DAOException dao) {
			logger.error(Log.getStackTraceString(dao));
		}catch(Exception ex){
			logger.error(Log.getStackTraceString(ex));
		} finally {
			// Runs on every path.
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

	}

}
