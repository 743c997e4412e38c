/*
 * Checks whether a newer build of the app is published and, if so, posts a notification that opens
 * the settings screen. run() calls InitWebServices, which sends the user id, the app id and the
 * installed version code as GET parameters and reads the response into an AppVersion. It then
 * compares the response's version code with getAppVersion(), and only a strictly larger remote
 * code calls sendUpdateAvailableNotification. Each listed failure is logged, and the database
 * handle inherited from BaseServiceTask is closed in finally.
 */
package com.zallator.meddocket.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.model.AppVersion;
import com.zallator.meddocket.settings.SettingsActivity;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetAppVersionTask extends BaseServiceTask implements Runnable {
	private Intent intent;
	private static final int NOTIFICATION_ID = 1;
	private static final Logger logger = Logger.getLogger(GetAppVersionTask.class);
	/**
	 * The intent argument is only stored; context and db come from BaseServiceTask.
	 */
	public GetAppVersionTask(Context context, Intent i) {
		super(context);
		this.intent = i;
	}
	@Override
	public void run() {
		InitWebServices();
	}
	
	
	/**
	 * Reads versionCode for this package from PackageManager. If the lookup throws, pInfo stays
	 * null and 0 is returned, so a failed lookup reads as the lowest version.
	 */
	protected int getAppVersion() {
		int versionCode = 0;
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (pInfo != null) {
			versionCode = pInfo.versionCode;
		}

		return versionCode;
	}
	private void InitWebServices() {
		WebService<AppVersion> webService = null;
		AppVersion appVersion = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("UserID", getUserId());
			params.put("IMEINo", getAppId());
			params.put("AppVersionCode", getAppVersion());
			webService = new WebService<AppVersion>(params, "https://records-service.example/mobile/MedDocketAppService.svc/GetAppVersion",
					AppVersion.class, WebService.TYPE_GET);
			webService.setDebug(true);
			appVersion = webService.getResponseObject();
			int currentVersion = getAppVersion();
			// Defaults to 0, so a null response or an unparsable code never triggers the
			// notification while the installed code is 0 or more.
			int newVerison = 0;
			// The parse failure is caught here so a bad code only skips the comparison; the
			// success log below still runs.
			try{
			newVerison = appVersion != null ? Integer.parseInt(appVersion.getAppVersionCode()) : 0;
			}
			catch(NumberFormatException ex){
				logger.error(Log.getStackTraceString(ex));
			}
			// Strictly less: installed 12 against remote "13" notifies, while 13 against "13" or
			// "12" does nothing.
			if(currentVersion < newVerison){
				// sendNotification
				sendUpdateAvailableNotification();
			}
			logger.info("GetAppVersionTask updated successfully");
		} catch (JsonSyntaxException ex) {
			logger.error(Log.getStackTraceString(ex));
		} catch (IllegalStateException ex) {
			logger.error(Log.getStackTraceString(ex));
		} catch (DAOException ex) {
			logger.error(Log.getStackTraceString(ex));
		} catch (IOException ex) {
			logger.error(Log.getStackTraceString(ex));
		}finally{
			// Runs after success and after every caught failure, so the shared database is closed
			// once the check ends.
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
	
	private void sendUpdateAvailableNotification() {
		// Prepare update notification.

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(R.drawable.yellow)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(
						context.getString(R.string.app_update_available_msg));
		Intent settingsIntent = new Intent(context, SettingsActivity.class);
		settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With request code 0 and FLAG_UPDATE_CURRENT, a repeat call reuses the same pending
		// intent and replaces its extras with this intent's.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pendingIntent);
		// Issue the update notification.
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification;

		long when = System.currentTimeMillis();
		notification = mBuilder.build();

		notification.when = when;
		// AUTO_CANCEL removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// The fixed id 1 makes a later update notice replace the earlier one instead of adding a
		// second.
		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}

}
