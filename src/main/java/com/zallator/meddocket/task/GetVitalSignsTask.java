/*
 * Replaces the local vital signs table with what the server returns and records the outcome as
 * extras on an Intent supplied by the caller. The request carries user, active user and app ids,
 * page 0 of size 10, the DAO's maximum modified and created dates, and the time zone. On error
 * code 0 with a data list, every local row is deleted and each entry is stored. Code 3 is reported
 * as a failed sync and code 6 as access denied, both with SyncSuccess set to false. Every other
 * reply is reported as a success. Each caught exception is logged and reported as a failure. The
 * task only adds extras and does not send the Intent.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.VitalSignsDAO;
import com.zallator.meddocket.model.VitalSigns;
import com.zallator.meddocket.model.VitalSignsData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/*
 * GetVitalSignsTask queries Vital Signs and get the results from RESTful services
 * and updates to database for local data.
 * 
 */
public class GetVitalSignsTask extends BaseServiceTask implements Runnable {

	private static final Logger logger = Logger.getLogger(GetVitalSignsTask.class);
	private VitalSignsDAO vitalSignsDAO;
	/**
	 * Together with PAGE_NO this requests only page 0 of size 10, and no later page is fetched.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * The caller reads the outcome from the "VitalSignsTask" and "SyncSuccess" extras written on
	 * this Intent.
	 */
	private Intent intent;
	private static final int PAGE_NO = 0;
	public GetVitalSignsTask(Context context, Intent intent) {
		super(context);
		this.intent=intent;
		vitalSignsDAO = new VitalSignsDAO(context, db);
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
			params.put("ModifiedDate", vitalSignsDAO.getMaxModifiedDate());
			params.put("CreatedDate", vitalSignsDAO.getMaxCreatedDate());
			params.put("TimeZone", getTimeZone());

			@SuppressWarnings({ "unchecked", "rawtypes" })
			WebService ws = new WebService(params,
					"https://app.example/mobile/AppService.svc/GetVitalSign/", VitalSigns.class,
					WebService.TYPE_GET);
			ws.setDebug(false);

			VitalSigns vitalSignsObj = (VitalSigns) ws.getResponseObject();
			if (vitalSignsObj != null && vitalSignsObj.getErrorCode() != null && vitalSignsObj.getErrorCode()==0 && vitalSignsObj.getVitalSignsData() != null) {
				// The table is cleared first so it holds only this reply's entries; for example,
				// an empty list empties the table and adds no "VitalSignsTask" extra, because the
				// loop never runs.
				vitalSignsDAO.deleteAll();
				for (VitalSignsData vs : vitalSignsObj.getVitalSignsData()) {
					vitalSignsDAO.createOrUpdate(vs);
					// The same success message is written once per entry, so it is present only
					// when at least one entry was stored.
					intent.putExtra("VitalSignsTask",context.getString(R.string.sync_success_msg));
				}
			}
            else if (vitalSignsObj.getErrorCode()==3 && vitalSignsObj.getErrorCode() != null)
            {
                intent.putExtra("VitalSignsTask",context.getString(R.string.sync_failed_msg));
                intent.putExtra("SyncSuccess", false);
            }
            else if (vitalSignsObj.getErrorCode()==6)
            {
                intent.putExtra("VitalSignsTask", context.getString(R.string.sync_failed_access_denied_msg));
                intent.putExtra("SyncSuccess", false);
            }
			else{
				// Reached for any other code, such as 1, and for code 0 with a null list; the
				// message is success and the table is left untouched.
				intent.putExtra("VitalSignsTask",context.getString(R.string.sync_success_msg));
				}
			logger.info("GetVitalSignsTask updated successfully");
		} catch (DAOException e) {
			// Each catch block does the same three things: log the trace, set the failed message
			// and set SyncSuccess to false.
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("VitalSignsTask",context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
		} catch (JsonSyntaxException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("VitalSignsTask",context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("VitalSignsTask",context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("VitalSignsTask",context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
		} catch (Exception e) {
			// The final catch turns any other exception into the same failure report, so run never
			// throws from here.
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("VitalSignsTask",context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
		} finally{
			// The db handle shared with the DAO is closed whichever branch ran.
			if (db != null && db.isOpen())
				db.close();
		} 
	}
}
