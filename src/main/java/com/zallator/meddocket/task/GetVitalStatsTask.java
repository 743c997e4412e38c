/*
 * Replaces the local vital stats table with the server's reply and reports the outcome as extras
 * on the caller's Intent. initWebServices sends the user, active user and app ids, page 0 of size
 * 10, the newest local modified and created dates and the time zone as a GET through WebService
 * and reads back a VitalStats. Error code 0 with a data list deletes every local row and stores
 * each entry. Code 3 is reported as failed and code 6 as access denied, both with SyncSuccess
 * false, and any other reply as a success. Each caught exception is logged and reported as failed,
 * and the shared db handle is closed at the end.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.VitalStatsDAO;
import com.zallator.meddocket.model.VitalStats;
import com.zallator.meddocket.model.VitalStatsData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/*
 * GetVitalStatsTask queries Vital Stats and get the results from RESTful services
 * and updates to database for local data.
 * 
 */
public class GetVitalStatsTask extends BaseServiceTask implements Runnable{

	private static final Logger logger = Logger.getLogger(GetVitalStatsTask.class);
	private VitalStatsDAO vitalStatsDAO;
	/**
	 * With PAGE_NO this asks for page 0 with size 10 only, and the code makes no request for
	 * further pages.
	 */
	private static final int PAGE_SIZE = 10;
	private static final int PAGE_NO = 0;
	/**
	 * Extras set on this caller-owned Intent are the only way the result leaves the task.
	 */
	private Intent intent;
	public GetVitalStatsTask(Context context, Intent intent) {
		super(context);
		this.intent=intent;
		vitalStatsDAO = new VitalStatsDAO(context, db);
	}

	@Override
	public void run() {
		initWebServices();

	}

	private void initWebServices() {
		try {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("UserID", getUserId());
			params.put("ActiveUserID", getActiveUserId());
			params.put("IMEINo", getAppId());
			params.put("Page", PAGE_NO);
			params.put("Size", PAGE_SIZE);
			// These maximum dates come from the same table that is cleared further down when the
			// reply succeeds.
			params.put("ModifiedDate", vitalStatsDAO.getMaxModifiedDate());
			params.put("CreatedDate", vitalStatsDAO.getMaxCreatedDate());
			params.put("TimeZone", getTimeZone());

			@SuppressWarnings({ "unchecked", "rawtypes" })
			WebService ws = new WebService(params,
					"https://app.example/mobile/AppService.svc/GetVitalStats/", VitalStats.class,WebService.TYPE_GET);
			ws.setDebug(false);

			VitalStats vitalStatsObj = (VitalStats) ws.getResponseObject();
			if (vitalStatsObj != null && vitalStatsObj.getErrorCode() !=null 
					&& vitalStatsObj.getErrorCode()==0 && vitalStatsObj.getVitalStatsData() != null) {
				// Clearing before the loop means rows missing from this reply are removed; with a
				// reply of 3 entries the table ends with exactly those 3 rows.
				vitalStatsDAO.deleteAll();
				for (VitalStatsData vs : vitalStatsObj.getVitalStatsData()) {
					vitalStatsDAO.createOrUpdate(vs);
					// The success message is set inside the loop, so an empty list clears the
					// table but leaves "VitalStatsTask" unset.
					intent.putExtra("VitalStatsTask",context.getString(R.string.sync_success_msg));
				}
			}
            else if (vitalStatsObj.getErrorCode()==3 && vitalStatsObj.getErrorCode() != null)
            {
                intent.putExtra("VitalStatsTask",context.getString(R.string.sync_failed_msg));
                intent.putExtra("SyncSuccess", false);
            }
            else if (vitalStatsObj.getErrorCode()==6)
            {
                // Code 6 gets its own access-denied message, whereas code 3 gets the generic
                // failure message.
                intent.putExtra("VitalStatsTask", context.getString(R.string.sync_failed_access_denied_msg));
                intent.putExtra("SyncSuccess", false);
            }
			else{
				// Code 0 with a null list lands here and is reported as success with the table
				// unchanged.
				intent.putExtra("VitalStatsTask",context.getString(R.string.sync_success_msg));
				}
			// Logged on every path that leaves the branches without an exception, including codes
			// 3 and 6.
			logger.info("GetVitalStatsTask updated successfully");

		}  catch (DAOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("VitalStatsTask",context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
		}  catch (JsonSyntaxException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("VitalStatsTask",context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("VitalStatsTask",context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("VitalStatsTask",context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
		} catch (Exception e) {
			// Any exception not matched above still yields the failed message and SyncSuccess
			// false.
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("VitalStatsTask",context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
		} finally{
			// Closing here ends the DAO's access too, because it was built over this same handle.
			if (db != null && db.isOpen())
				db.close();
		} 
	}

}
