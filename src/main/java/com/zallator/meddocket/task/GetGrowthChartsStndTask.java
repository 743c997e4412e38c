/*
 * Fetches the growth-chart standard for the current user from a web service, saves it in the app
 * settings, and reports the result through extras on the Intent given to the constructor. run
 * calls initWebServices, which sends a GET request with the user id and app id and reads the typed
 * response. It stores the server's standard when one is present, and otherwise one chosen by
 * getDefaultGCStnd from the stored date of birth. Every path writes a message under the key
 * "GrowthChartsStndTask". Failure paths also set "SyncSuccess" to false, while success paths leave
 * it unset.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.model.GrowthChartStnd;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.joda.time.LocalDate;
import org.joda.time.Years;

public class GetGrowthChartsStndTask extends BaseServiceTask implements Runnable {
	
	private static final Logger logger = Logger.getLogger(GetGrowthChartsStndTask.class);
	
	/**
	 * The caller's Intent, which this task fills with status extras. The code shown only writes to
	 * it and never sends it.
	 */
	private Intent intent;
	private final static int SECOND_REQUEST_CODE = 111;
	
	public GetGrowthChartsStndTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
	}
	
	@Override
	public void run() {
		initWebServices();
	}
	
	private void initWebServices() {
		try {
			
			Map<String, Object> getGrowthChartsStndParams = new HashMap<String, Object>();
			getGrowthChartsStndParams.put("UserID", getUserId());
			getGrowthChartsStndParams.put("IMEINo", getAppId());
			
			WebService getGrowthChartsWebService = new WebService<GrowthChartStnd>(
					getGrowthChartsStndParams,
					"https://service.example/mobile/AppService.svc/GetGrowthChartStandard",
					GrowthChartStnd.class, WebService.TYPE_GET);
			
			getGrowthChartsWebService.setDebug(true);
			final GrowthChartStnd getGrowthChartsStndResponseObject = (GrowthChartStnd) getGrowthChartsWebService
					.getResponseObject();
			
			// Success needs a response, error code 0 and a data payload. Even then, an empty
			// standard string falls back to the age-based default, so an empty value is never
			// stored.
			if (getGrowthChartsStndResponseObject != null && getGrowthChartsStndResponseObject.getErrorCode() == 0 && getGrowthChartsStndResponseObject.getGrowthChartStndData() != null) {
				
				if (!TextUtils.isEmpty(getGrowthChartsStndResponseObject.getGrowthChartStndData().getGcStandard())) {
					getApp().getSettings().setGrowthChartsStnd(getGrowthChartsStndResponseObject.getGrowthChartStndData().getGcStandard());
				} else {
					getApp().getSettings().setGrowthChartsStnd(getDefaultGCStnd());
				}
				
				intent.putExtra("GrowthChartsStndTask", context.getString(R.string.sync_success_msg));
				
			} else if (getGrowthChartsStndResponseObject.getErrorCode() == 3) {
				// Error code 3 is reported as a plain sync failure, and the stored standard is
				// left as it was.
				intent.putExtra("GrowthChartsStndTask", context.getString(R.string.sync_failed_msg));
				intent.putExtra("SyncSuccess", false);
				
			} else if (getGrowthChartsStndResponseObject.getErrorCode() == 6) {
				// Error code 6 gets the access-denied message instead, and again no setting is
				// written.
				intent.putExtra("GrowthChartsStndTask", context.getString(R.string.sync_failed_access_denied_msg));
				intent.putExtra("SyncSuccess", false);
			} else {
				// Any other result, such as code 0 with no data or an error code not listed above,
				// stores the age-based default and still reports success.
				getApp().getSettings().setGrowthChartsStnd(getDefaultGCStnd());
				intent.putExtra("GrowthChartsStndTask", context.getString(R.string.sync_success_msg));
			}
			
			logger.info("GetGrowthChartsStndTask updated successfully");

		} catch (JsonSyntaxException e) {
			// Each catch block below does the same three things: it logs the trace, reports the
			// generic failure message and sets SyncSuccess to false.
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("GrowthChartsStndTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("GrowthChartsStndTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (DAOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("GrowthChartsStndTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("GrowthChartsStndTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (Exception e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("GrowthChartsStndTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			// Closes the inherited database handle whatever the outcome, including after an
			// exception.
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		
	}
	
	/**
	 * Returns "KHA" unless the user row with primary key 1 has a date of birth that gives an age
	 * under five. If loading that row throws, the failure extras are written to the Intent and
	 * "KHA" is returned.
	 */
	public String getDefaultGCStnd() {
		String stnd = "KHA";
		
		Date userDob = null;
		UserData userData = null;
		
		try {
			userData = userDetailsDAO.findByPrimaryKey((long) 1);
		} catch (DAOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("GrowthChartsStndTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		
		if (userData != null) {
			// Stored dates of birth must be in day-month-year form, for example "10-03-2020".
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			try {
				userDob = sdf.parse(userData.getDob());
			} catch (ParseException e) {
				logger.error(Log.getStackTraceString(e));
				intent.putExtra("GrowthChartsStndTask", context.getString(R.string.sync_failed_msg));
				intent.putExtra("SyncSuccess", false);
			}
			
			Calendar c1 = Calendar.getInstance();
			c1.setTime(userDob);
			// Calendar.MONTH counts from zero, hence the +1 to fit Joda's 1 to 12 months. Dropping
			// the time of day means only calendar dates are compared.
			LocalDate birthdate = new LocalDate (c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1, c1.get(Calendar.DAY_OF_MONTH));
			Calendar c = Calendar.getInstance();
			LocalDate now = new LocalDate (c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
			// Counts whole years completed. For a birth date of 10-03-2020, the result is 4 on
			// 09-03-2025 and 5 on 10-03-2025, which switches the choice below from WHO to KHA.
			int years = Years.yearsBetween(birthdate, now).getYears();
			
			// users younger than five years get the WHO standard
			if (years < 5) {
				stnd = "WHO";
			} else {
				stnd = "KHA";
			}
		}
		
		return stnd;
	}
}
