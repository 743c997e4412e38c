/*
 * Base for background sync tasks: the constructor opens one writable database that subclasses hand
 * to their DAOs, and the helpers supply the device id, the stored user ids and the zone name that
 * go to the backend. releaseResource closes that database, after which the instance's DAOs cannot
 * be used again.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import com.zallator.meddocket.MedDocketApplication;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.util.DatabaseHelper;

import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;

public class BaseServiceTask {

	protected Context context;
	protected SQLiteDatabase db;
	protected UserDetailsDAO userDetailsDAO;

	public BaseServiceTask(Context context) {
		this.context = context;
		this.db = new DatabaseHelper(context).getWritableDatabase();
		this.userDetailsDAO = new UserDetailsDAO(context, db);
	}

	public Context getContext() {
		return this.context;
	}

	protected MedDocketApplication getApp() {
		return (MedDocketApplication) this.context.getApplicationContext();
	}

	protected String getAppId() {
		return Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	protected Long getUserId() throws DAOException {
		// Looks up the original user id from Settings in the user table and returns 0 when no row
		// matches, which includes the unset default of 0.
		UserData user = userDetailsDAO.findByUserId(getApp().getSettings().getOriginalUserId());
		return (user != null) ? user.getUserId() : Long.valueOf(0L);
	}

	protected Long getActiveUserId() throws DAOException {
		UserData userData = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId());
		return (userData != null) ? userData.getUserId() : Long.valueOf(0L);
	}

	protected String getTimeZone() {
		DateTimeZone dtz = DateTimeZone.getDefault();
		// The short name depends on the instant, so the same zone can yield its standard or its
		// daylight name.
		String shortname = dtz.getShortName(DateTimeUtils.currentTimeMillis());
		return shortname;
	}

	/**
	 * Release database resources
	 */
	protected void releaseResource() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

}
