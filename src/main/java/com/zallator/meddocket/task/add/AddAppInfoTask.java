/*
 * Collects a snapshot of the device and app into an AppData and posts it once to the AddAppInfo
 * endpoint. The snapshot holds the user id, the value from getAppId, the Android release, a
 * display name for the device, the app version code and an operator name. run delegates to
 * initWebServices, which calls the protected getters in turn, sends the request and logs the
 * outcome. Any exception is logged rather than rethrown, and the inherited db is closed in the
 * finally block on every path.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.model.AppData;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.log4j.Logger;

public class AddAppInfoTask extends BaseServiceTask implements Runnable {
	private static final Logger logger = Logger
			.getLogger(AddAppInfoTask.class);

	private Intent intent;
	

	public AddAppInfoTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
	}

	@Override
	public void run() {
		initWebServices();
		
	}

	private void initWebServices() {
		
		try {
				AppData appInfo = new AppData();
				appInfo.setUserId(getUserId());
				appInfo.setImeiNo(getAppId());
				
				appInfo.setAndroidVersion(getAndroidVersion());
				appInfo.setModelName(getDeviceName());
				appInfo.setAppVersion(getAppVersion());
				appInfo.setOperatorName(getNetworkOperator());
				
				WebService<Result1> ws = new WebService<Result1>(
						appInfo, "https://api.example/mobile/MedDocketAppServiceAdd.svc/AddAppInfo",
						Result1.class, WebService.TYPE_POST);
				
				ws.setDebug(true);
				// The POST is made when getResponseObject is called, but the returned Result1 is
				// never read, so reaching the success log means only that no exception was thrown.
				Result1 locationResultSet = ws
						.getResponseObject();
				logger.info(
						"AddAppInfoTask updated successfully");
				
		} catch (JsonSyntaxException e) {
			logger.error(android.util.Log.getStackTraceString(e));
		} catch (DAOException e) {
			logger.error(android.util.Log.getStackTraceString(e));
		} catch (IllegalStateException e) {
			logger.error(android.util.Log.getStackTraceString(e));
		} catch (IOException e) {
			logger.error(android.util.Log.getStackTraceString(e));
		} catch (Exception e) {
			logger.error(android.util.Log.getStackTraceString(e));
		} finally {
			if (db != null && db.isOpen())
				db.close();
		}
	}
	
	protected int getAppVersion() {

		PackageInfo pinfo = null;
		try {
			pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup fails, pinfo stays null and the reported version falls back to 0
		// instead of propagating the exception.
		return pinfo != null ? pinfo.versionCode : 0;
	}
	protected String getAndroidVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	protected String getDeviceName() {
		
		String manufacturer = Build.MANUFACTURER;
	    String model = Build.MODEL;
	    // The comparison is case-sensitive: manufacturer "acme" with model "X1" gives "Acme X1",
	    // and "Acme" with "Acme X1" gives "Acme X1". But "acme" with "Acme X1" gives "Acme Acme
	    // X1".
	    if (model.startsWith(manufacturer)) {
	        return capitalize(model);
	    } else {
	        return capitalize(manufacturer) + " " + model;
	    }

	}
	protected String capitalize(String s) {
	    // Null or empty input returns "", so charAt(0) below is never reached on an empty string.
	    if (TextUtils.isEmpty(s)) {
	        return "";
	    }
	    char first = s.charAt(0);
	    if (Character.isUpperCase(first)) {
	        return s;
	    } else {
	        // Only the first character changes, so "acme" becomes "Acme" and the rest of the
	        // string is kept as is.
	        return Character.toUpperCase(first) + s.substring(1);
	    }
	} 

	protected String getNetworkOperator() {
		TelephonyManager telephonyManager = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE));
		// The SIM operator name is preferred; when it is empty, for example with no SIM present,
		// the registered network operator name is reported instead.
		if (TextUtils.isEmpty(telephonyManager.getSimOperatorName())) {
			return telephonyManager.getNetworkOperatorName();
		} else {
			return telephonyManager.getSimOperatorName();
		}
	}
	
}
