/*
 * Wraps the app's default SharedPreferences in typed getters and setters, one key constant per
 * stored value, and each setter commits its single change at once. The constructor also stores the
 * preferences in a static field, so the static serverUrl can rewrite backend URLs without a
 * Context. Until a Settings has been built, serverUrl returns URLs unchanged.
 */
package com.zallator.meddocket.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

/**
 * Settings and preferences
 * 
 */

public class Settings {

	/**
	 * Instance handle that every getter and setter reads or edits; it comes from the Context given
	 * to the constructor.
	 */
	private SharedPreferences preferences;

	// SHARED PREFERENCE ENTRIES

	static final String IS_FIRST_LAUNCH = "is_first_launch";

	static final String SYNC_FREQ = "sync_freq";

	static final String DB_VERSION = "db_version";

	static final String IS_PRO = "is_pro";

	static final String VC_COUNT = "vc_count";

	static final String GC_STND = "gc_stnd";

	static final String GC_STND_MODIFIED = "gc_stnd_modified";

	static final String USER_ID = "user_id";

	static final String USER_NAME = "user_name";

	static final String ORIGINAL_USER_ID = "original_user_id";

	static final String REG_ID = "reg_id";

	static final String LAST_LOGIN_DATE = "last_login_date";
	
	static final String FIREBASE_REG_ID = "firebase_reg_id";

	static final String SERVER_ADDRESS = "server_address";

	/**
	 * The same preferences, kept for serverUrl, which is called where no Context is at hand.
	 */
	private static SharedPreferences shared;

	/**
	 * Each construction overwrites the static shared field, so serverUrl reads the preferences of
	 * whichever instance was built last.
	 */
	public Settings(Context context) {
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		shared = preferences;
	}

	public boolean isFirstLaunch() {
		// Defaults to true, so a fresh install reports a first launch until setFirstLaunch(false)
		// has been stored.
		return preferences.getBoolean(IS_FIRST_LAUNCH, true);
	}

	public int getDBVersion() {
		return preferences.getInt(DB_VERSION, 0);
	}

	public boolean isPro() {
		return preferences.getBoolean(IS_PRO, false);
	}

	public boolean isGCModified() {
		return preferences.getBoolean(GC_STND_MODIFIED, false);
	}

	public void setDBVersion(int dbVersion) {
		Editor editor = preferences.edit();
		editor.putInt(DB_VERSION, dbVersion);
		// commit writes synchronously before returning; its boolean result is not checked by these
		// setters.
		editor.commit();
	}

	public void setPro(boolean isPro) {
		Editor editor = preferences.edit();
		editor.putBoolean(IS_PRO, isPro);
		editor.commit();
	}

	public void setGrowthChartsStnd(String gcStnd) {
		Editor editor = preferences.edit();
		editor.putString(GC_STND, gcStnd);
		editor.commit();
	}

	public void setGCModified(boolean gcModified) {
		Editor editor = preferences.edit();
		editor.putBoolean(GC_STND_MODIFIED, gcModified);
		editor.commit();
	}

	public int getVaccineDueCount() {
		return preferences.getInt(VC_COUNT, 0);
	}

	public void setVaccineDueCount(int vcCount) {
		Editor editor = preferences.edit();
		editor.putInt(VC_COUNT, vcCount);
		editor.commit();
	}

	public String getSyncFrequency() {
		return preferences.getString(SYNC_FREQ, "7");
	}

	public String getGrowthChartsStnd() {
		return preferences.getString(GC_STND, "KHA");
	}

	public void setFirstLaunch(boolean isFirstLaunch) {
		Editor editor = preferences.edit();
		editor.putBoolean(IS_FIRST_LAUNCH, isFirstLaunch);
		editor.commit();
	}

	public void setActiveUserId(Long id) {
		Editor editor = preferences.edit();
		// putLong takes a primitive, so id is unboxed here and must not be null.
		editor.putLong(USER_ID, id);
		editor.commit();
	}

	public void setActiveUserName(String name) {
		Editor editor = preferences.edit();
		editor.putString(USER_NAME, name);
		editor.commit();
	}

	public Long getActiveUserId() {
		// Returns 0 when no user has been stored; BaseServiceTask looks this id up and also falls
		// back to 0 when no row matches.
		return preferences.getLong(USER_ID, 0L);
	}

	public String getActiveUserName() {
		return preferences.getString(USER_NAME, "");
	}

	public void setOriginalUserId(Long id) {
		Editor editor = preferences.edit();
		editor.putLong(ORIGINAL_USER_ID, id);
		editor.commit();
	}

	public Long getOriginalUserId() {
		return preferences.getLong(ORIGINAL_USER_ID, 0L);
	}

	public String getRegistrationId() {
		// Returns null, not an empty string, when nothing was stored, so callers must null-check
		// the result.
		return preferences.getString(REG_ID, null);
	}

	public void setRegistrationId(String regId) {
		Editor editor = preferences.edit();
		editor.putString(REG_ID, regId);
		editor.commit();
	}

	public String getLastLoginDate() {
		return preferences.getString(LAST_LOGIN_DATE, null);
	}

	public void setLastLoginDate(String loginDate) {
		Editor editor = preferences.edit();
		editor.putString(LAST_LOGIN_DATE, loginDate);
		editor.commit();
	}
	
	public String getFirebaseRegId() {
		return preferences.getString(FIREBASE_REG_ID, null);
	}

	public void setFirebaseRegId(String regId) {
		Editor editor = preferences.edit();
		editor.putString(FIREBASE_REG_ID, regId);
		editor.commit();
	}

	/**
	 * Scheme, host and port of the backend, such as "http://127.0.0.1:8099". Empty by default, which
	 * leaves every URL as the code writes it.
	 */
	public String getServerAddress() {
		return preferences.getString(SERVER_ADDRESS, "");
	}

	public void setServerAddress(String address) {
		Editor editor = preferences.edit();
		editor.putString(SERVER_ADDRESS, address);
		editor.commit();
	}

	/**
	 * Sends a backend URL to the server address when one is set, keeping the URL's own path and
	 * query: "https://records.example/mobile/Op/?a=1" becomes "http://127.0.0.1:8099/mobile/Op/?a=1".
	 */
	public static String serverUrl(String url) {
		// shared is null until the first Settings is constructed, and an empty address also turns
		// the rewrite off.
		String address = shared != null ? shared.getString(SERVER_ADDRESS, "") : "";
		return address.isEmpty() ? url : address + url.replaceFirst("^\\w+://[^/]*", "");
	}
}
