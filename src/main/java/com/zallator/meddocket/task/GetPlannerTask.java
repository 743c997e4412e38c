package com.zallator.meddocket.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.OfflineSyncDAO;
import com.zallator.meddocket.dao.PlannerDAO;
import com.zallator.meddocket.model.Planner;
import com.zallator.meddocket.model.PlannerData;
import com.zallator.meddocket.receiver.ReminderAlarmReceiver;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Service task to get planner data from the server.
 */
public class GetPlannerTask extends BaseServiceTask implements Runnable {

	private static final Logger logger = Logger.getLogger(GetPlannerTask.class);
	
	/**Copy of the intent passed to the activity for getting the success or failure message for the sync*/
	private Intent intent;

	private PlannerDAO plannerDAO;
	
	private OfflineSyncDAO offlineSyncDAO;

	//class for setting reminder alarms.
	private ReminderAlarmReceiver reminderReceiver;
	
	/**
	 * Initializes data access objects, and passes intent which is copy of the one opened by the activity
	 * @param context Context of the calling activity.
	 * @param intent copy of intent with extras for displaying Toast message
	 */
	public GetPlannerTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		this.plannerDAO = new PlannerDAO(context, db);
		this.offlineSyncDAO = new OfflineSyncDAO(context, db);
		this.reminderReceiver = new ReminderAlarmReceiver();
	}
	
	/**
	 * Executes the web service call on a separate thread
	 */
	@Override
	public void run() {
		InitWebServices();
	}

	/**
	 * Calls the web service to get planner data
	 */
	private void InitWebServices() {
		try {
			Map<String, Object> searchParams = new HashMap<String, Object>();
			searchParams.put("UserID", this.getUserId());
			searchParams.put("ActiveUserID", this.getActiveUserId());
			searchParams.put("IMEINo", this.getAppId());
			WebService<Planner> service = new WebService<Planner>(
					searchParams,
					"https://api.health-app.example/mobile/AppService.svc/GetPlannerData/",
					Planner.class, WebService.TYPE_GET);
			service.setDebug(false);
			Planner response = service.getResponseObject();

			if (response == null || response.getErrorCode() != 0
					|| response.getPlannerData() == null) {
				if (response == null || response.getErrorCode() == 3) {
					intent.putExtra("PlannerTask", 
							context.getString(R.string.sync_failed_msg));
					intent.putExtra("SyncSuccess", false);
				} else if (response.getErrorCode() == 6) {
					intent.putExtra("PlannerTask", 
							context.getString(R.string.sync_failed_access_denied_msg));
					intent.putExtra("SyncSuccess", false);
				} else {
					intent.putExtra("PlannerTask", context.getString(R.string.sync_success_msg));
				}
			} else {
				
				// Delete already stored planner data
				plannerDAO.deleteAll();
				
				// Store each planner entry into the database
				for (PlannerData _plannerData : response.getPlannerData()) {
					plannerDAO.createOrUpdate(_plannerData);
				}
				intent.putExtra("PlannerTask", context.getString(R.string.sync_success_msg)); 
				
				//set reminder alarms.
				reminderReceiver.setReminder(context.getApplicationContext(), plannerDAO.findAll());
			}
			
			logger.info("GetPlannerTask updated successfully");
		} catch (DAOException dao) {
			logger.error(Log.getStackTraceString(dao));
			intent.putExtra("PlannerTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (JsonSyntaxException jse) {
			logger.error(Log.getStackTraceString(jse));
			intent.putExtra("PlannerTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException ise) {
			logger.error(Log.getStackTraceString(ise));
			intent.putExtra("PlannerTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException ioe) {
			logger.error(Log.getStackTraceString(ioe));
			intent.putExtra("PlannerTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

	}

}
