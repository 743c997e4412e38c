/*
 * Refreshes the signed-in user's profile rows from the web service and reports the outcome to the
 * caller through extras on the supplied Intent. The local user found by the original user id
 * supplies the user name and mobile number, and the offline-sync record supplies the last created
 * and modified dates. A zero error code with a non-empty list replaces the whole user table,
 * normalises each blood group and saves the server's dates as the new sync point. Other error
 * codes map to success or failure messages, and two of them set the authenticated flag on the
 * existing local row. The shared db is closed in the finally block.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.OfflineSyncDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.OfflineSync;
import com.zallator.meddocket.model.User;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetUserDetailsTask extends BaseServiceTask implements Runnable {

	private final static Logger logger = Logger.getLogger(GetUserDetailsTask.class);
	private UserDetailsDAO userDetailsDAO;
	private OfflineSyncDAO offlineSyncDAO;
	/**
	 * Filled in with a "UserDetailsTask" message and, on failure, "SyncSuccess" set to false; this
	 * class never sets it to true.
	 */
	private Intent intent;
	
	public GetUserDetailsTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		userDetailsDAO = new UserDetailsDAO(context, db);
		offlineSyncDAO = new OfflineSyncDAO(context, db);
	}

	@Override
	public void run() {
		InitWebServices();
	}
	
	private void InitWebServices() {
		try {
			
			OfflineSync offlineSync = offlineSyncDAO.findFirstByField("table_name", userDetailsDAO.getTableName());
			
			// The local user row must exist: if it is null, reading the user name throws, and the
			// generic catch reports a failed sync.
			UserData userData = userDetailsDAO.findByUserId(getApp().getSettings().getOriginalUserId());
			
			Map<String, Object> serviceParams = new HashMap<String, Object>();
			serviceParams.put("UserName", userData.getUserName());
			serviceParams.put("MobileNo", userData.getPhoneNoMobile());
			serviceParams.put("IMEINo", getAppId());
			// A missing or empty stored date is sent as null, which is the state before the first
			// successful sync.
			serviceParams.put("ModifiedDate", offlineSync != null && offlineSync.getModifiedDate() != null && !TextUtils.isEmpty(offlineSync.getModifiedDate()) ? offlineSync.getModifiedDate() : null);
			serviceParams.put("CreatedDate", offlineSync != null && offlineSync.getCreatedDate() != null && !TextUtils.isEmpty(offlineSync.getCreatedDate()) ? offlineSync.getCreatedDate() : null);
			serviceParams.put("TimeZone", getTimeZone());

			WebService<User> webService = new WebService<User>(serviceParams, "https://health-sync.example/mobile/AppService.svc/GetUserDetails/", User.class, WebService.TYPE_GET);
			webService.setDebug(false);
			User user = webService.getResponseObject();
			if (user != null && user.getErrorCode() == 0 && user.getUserData() != null) {
				
				// With error code zero and an empty list, nothing is written and no message extra
				// is set.
				if (user.getUserData().size() > 0) {
					// Every existing row is removed first, so the table holds only the users from
					// this response.
					userDetailsDAO.deleteAll();
					for (UserData obj : user.getUserData()) {
						// The Rh factor comes from the suffix: "B +ve" gives 1, "O -ve" gives 0,
						// and a null group or one with neither suffix gives -1.
						obj.setRhFactor(obj.getBloodGroup() != null && obj.getBloodGroup().endsWith("-ve") ? 0 : 
							obj.getBloodGroup() != null && obj.getBloodGroup().endsWith("+ve") ? 1 : -1);
						if (obj.getBloodGroup() != null) {
							// Only the text before the first space is kept, so "B +ve" becomes
							// "B", while "AB+ve" stays "AB+ve"; a value made only of spaces splits
							// to nothing and becomes null.
							String[] s = obj.getBloodGroup().split(" ");
							obj.setBloodGroup(s.length > 0 ? s[0] : null);
						}
						// Every row from the server is stored as unauthenticated and pro.
						obj.setAuthenticated(0);
						obj.setPro(true);
						userDetailsDAO.createOrUpdate(obj);
					}
					if (offlineSync == null) offlineSync = new OfflineSync();
					offlineSync.setTableName(userDetailsDAO.getTableName());
					// Unlike the request, which used the stored dates, the new sync point takes
					// its dates straight from the response.
					offlineSync.setCreatedDate(user.getCreatedDate());
					offlineSync.setModifiedDate(user.getModifiedDate());
					offlineSync.setRow(user.getRow());
					offlineSyncDAO.createOrUpdate(offlineSync);
					intent.putExtra("UserDetailsTask", context.getString(R.string.sync_success_msg));
				}
			} else if (user.getErrorCode() == 1) {
				// Code 1 counts as success and changes nothing locally.
				intent.putExtra("UserDetailsTask", context.getString(R.string.sync_success_msg));
			} else if (user != null && user.getErrorCode() == 2 && userData != null) {
				// Code 2 clears the authenticated flag on the existing local row; if that update
				// fails, it is only logged and no message extra is set.
				userData.setAuthenticated(0);
				try {
					userDetailsDAO.update(userData);
					intent.putExtra("UserDetailsTask", context.getString(R.string.sync_success_msg));
				} catch (DAOException e) {
					logger.error(Log.getStackTraceString(e));
				}
			} else if (user.getErrorCode() == 3) {
				// Code 3 is reported as a failed sync.
				intent.putExtra("UserDetailsTask", context.getString(R.string.sync_failed_msg));
				intent.putExtra("SyncSuccess", false);
			} else if (user != null && user.getErrorCode() == 5 && userData != null) {
				// Code 5 sets the authenticated flag on the local row, and a failed update is
				// handled as for code 2.
				userData.setAuthenticated(1);
				try {
					userDetailsDAO.update(userData);
					intent.putExtra("UserDetailsTask", context.getString(R.string.sync_success_msg));
				} catch (DAOException e) {
					logger.error(Log.getStackTraceString(e));
				}
			} else if (user.getErrorCode() == 6) {
				// Code 6 gets the access-denied message instead of the generic failure text.
				intent.putExtra("UserDetailsTask", context.getString(R.string.sync_failed_access_denied_msg));
				intent.putExtra("SyncSuccess", false);
			}
			logger.info("GetUserDetailsTask updated successfully");
		} catch (DAOException e) {
			// Each caught exception type produces the same failure message and "SyncSuccess"
			// false.
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("UserDetailsTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (JsonSyntaxException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("UserDetailsTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("UserDetailsTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("UserDetailsTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (Exception e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("UserDetailsTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			// Closing here ends the use of the db shared by both DAOs, on success and on failure
			// alike.
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
}
