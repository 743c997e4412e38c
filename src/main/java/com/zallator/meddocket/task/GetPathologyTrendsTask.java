package com.zallator.meddocket.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.PathologyTrendsDAO;
import com.zallator.meddocket.dao.TrendsDAO;
import com.zallator.meddocket.model.PathologyTrends;
import com.zallator.meddocket.model.PathologyTrendsData;
import com.zallator.meddocket.model.TrendsData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Service Task to get pathology trends from the server. Successful response is
 * copied to a database.
 */
public class GetPathologyTrendsTask extends BaseServiceTask implements
		Runnable {

	private static final Logger logger = Logger
			.getLogger(GetPathologyTrendsTask.class);

	/**Copy of the intent passed to the activity for getting the success or failure message for the sync*/
	private Intent intent;
	
	// PathologyTrends DAO to update pathology trends data
	private PathologyTrendsDAO pathologyTrendsDAO;

	// Trends DAO
	private TrendsDAO trendsDAO;
	
	/**
	 * Initializes data access objects, and passes intent which is copy of the one opened by the activity
	 * @param context Context of the calling activity.
	 * @param intent copy of intent with extras for displaying Toast message
	 */
	public GetPathologyTrendsTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		this.pathologyTrendsDAO = new PathologyTrendsDAO(context, db);
		this.trendsDAO = new TrendsDAO(context, db);
	}

	/** Executes initiated task on a separate thread
	 */
	@Override
	public void run() {
		InitWebServices();
	}

	/**
	 * Initializes web service to call Get Pathology Trends
	 */
	private void InitWebServices() {
		try {
			// Build the request parameters
			Map<String, Object> searchParams = new HashMap<String, Object>();
			searchParams.put("UserID", this.getUserId());
			searchParams.put("ActiveUserID", this.getActiveUserId());
			searchParams.put("IMEINo", this.getAppId());
			searchParams.put("SingleUser", false);
			searchParams.put("DateTo", null);
			searchParams.put("TrendsNameFor", null);
			searchParams.put("TrendsNameWith", null);
			searchParams.put("DateFrom", null);

			WebService<PathologyTrends> service = new WebService<PathologyTrends>(
					searchParams,
					"https://api.health-app.example/mobile/AppService.svc/GetPathologyTrends/",
					PathologyTrends.class, WebService.TYPE_GET);
			service.setDebug(false);
			PathologyTrends trends = service.getResponseObject();

			if (trends == null || trends.getErrorCode() != 0
					|| trends.getPathologytrendsdata() == null) {
				
				if (trends.getErrorCode() == 3) {
					intent.putExtra("PathologyTrendsTask", 
							context.getString(R.string.sync_failed_msg));
					intent.putExtra("SyncSuccess", false);
				} else if (trends.getErrorCode() == 6) {
					intent.putExtra("PathologyTrendsTask", 
							context.getString(R.string.sync_failed_access_denied_msg));
					intent.putExtra("SyncSuccess", false);
				} else {
					intent.putExtra("PathologyTrendsTask", context.getString(R.string.sync_success_msg));
				}
				
			} else {
				if (trends.getPathologytrendsdata().size() > 0) {
					// Delete already stored pathology trends data
					pathologyTrendsDAO.deleteAll();
					
					// Store each pathology trend value into the database if there are trends
					for (PathologyTrendsData _pathologyTrendsData : trends.getPathologytrendsdata()) {
						pathologyTrendsDAO.createOrUpdate(_pathologyTrendsData);
					}
					
					// Set success message
					intent.putExtra("PathologyTrendsTask", context.getString(R.string.sync_success_msg));
				}
			}
			
			if (trends == null || trends.getErrorCode() != 0
					|| trends.getTrendsData() == null) {
				
				if (trends.getErrorCode() == 3) {
					intent.putExtra("PathologyTrendsTask", 
							context.getString(R.string.sync_failed_msg));
					intent.putExtra("SyncSuccess", false);
				} else if (trends.getErrorCode() == 6) {
					intent.putExtra("PathologyTrendsTask", 
							context.getString(R.string.sync_failed_access_denied_msg));
					intent.putExtra("SyncSuccess", false);
				} else {
					intent.putExtra("PathologyTrendsTask", context.getString(R.string.sync_success_msg));
				}
				
			} else {
				if (trends.getTrendsData().size() > 0) {
					// Delete already stored trends data
					trendsDAO.deleteAll();
					
					// Store each trend value into the database if there are trends
					for (TrendsData _trendsData : trends.getTrendsData()) {
						trendsDAO.createOrUpdate(_trendsData);
					}
					
					// Set success message
					intent.putExtra("PathologyTrendsTask", context.getString(R.string.sync_success_msg));
				}
			}
			
			logger.info("GetPathologyTrendsTask updated successfully");
		} catch (JsonSyntaxException jse) {
			logger.error(Log.getStackTraceString(jse));
			intent.putExtra("PathologyTrendsTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException ise) {
			logger.error(Log.getStackTraceString(ise));
			intent.putExtra("PathologyTrendsTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException ioe) {
			logger.error(Log.getStackTraceString(ioe));
			intent.putExtra("PathologyTrendsTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (DAOException dao) {
			logger.error(Log.getStackTraceString(dao));
			intent.putExtra("PathologyTrendsTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}catch(Exception ex){
			logger.error(Log.getStackTraceString(ex));
			intent.putExtra("PathologyTrendsTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			if(db != null && db.isOpen()){
				db.close();
			}
		}

	}

}
