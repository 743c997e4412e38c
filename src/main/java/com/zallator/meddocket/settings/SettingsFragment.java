/*
 * Builds the app's settings screen from a preference resource and attaches a listener to each
 * entry: account actions, sync, sync frequency, growth chart standard, password change, log
 * sending, error log, version check and about. Network actions first pass isvalidationSuccess,
 * then start an asynchronous web service call. The reply comes back through onCallComplete, which
 * tells requests apart by an integer id. The shared progressDialog field is both the wait
 * indicator and a gate: replies are acted on only while it is showing. A sync runs in this order:
 * callLastLoginWs, the last-login reply, startSync launching AutoSyncService, and finally a
 * broadcast to syncCompleteAlertReceiver that closes the dialog and stores the per-module results.
 * onCreate registers that receiver and opens the database; onDestroy undoes both.
 */
package com.zallator.meddocket.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zallator.meddocket.MedDocketApplication;
import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.LogsDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.logs.ConfigureLog4J;
import com.zallator.meddocket.model.AppVersion;
import com.zallator.meddocket.model.Base;
import com.zallator.meddocket.model.LoginData;
import com.zallator.meddocket.model.Logs;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.receiver.SyncAlarmReceiver;
import com.zallator.meddocket.service.AutoSyncService;
import com.zallator.meddocket.ui.ChangePasswordActivity;
import com.zallator.meddocket.ui.ErrorLogActivity;
import com.zallator.meddocket.ui.SubscriptionActivity;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.util.NetworkConnection;
import com.zallator.meddocket.ws.AsyncWebServiceAdapter;
import com.zallator.meddocket.ws.WebService;
import com.zallator.meddocket.ws.WebServiceCallCompleteListener;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.joda.time.LocalDate;
import org.joda.time.Years;

/**
 * Implements the web service listener to receive call results, and Runnable so that it can post
 * itself to a Handler to delete the log file after sending it.
 */
public class SettingsFragment extends PreferenceFragment
		implements WebServiceCallCompleteListener, Runnable {

	private final static String TAG = "SettingsFragment";

	/**
	 * Request ids passed to AsyncWebServiceAdapter and handed back to onCallComplete to pick the
	 * matching branch.
	 */
	private final static int DELINK_DEVICE_RESPONSE = 1000;
	private static final int GET_APP_VERSION_RESPONSE = 2000;
	private final static int ADD_LAST_LOGIN_RESPONSE = 1005;

	/**
	 * Intents with this action reach syncCompleteAlertReceiver, registered in onCreate.
	 */
	private static final String BROADCAST_ACTION = "com.zallator.meddocket.service.receiver";

	private static final Logger logger = Logger.getLogger(SettingsFragment.class);

	/**
	 * The same literal path is used directly in deleteLogFile.
	 */
	public static final String sharePath = "/sdcard/MEDDOCKET_LOGS/logs/meddocketlog4J.txt";


	/**
	 * Loaded in onCreate and re-read at the start of every handled web service reply;
	 * isUpdateAvailable is the only caller that allows it to be null.
	 */
	private UserData user;

	/**
	 * Used to reschedule the sync alarm when the sync frequency changes.
	 */
	private SyncAlarmReceiver receiver;

	/**
	 * Display labels and stored values for the growth chart list, kept parallel by index;
	 * setGrowthChartsDialogValues fills both before onCreate hands them to the preference.
	 */
	private String[] gcStnd;
	private String[] gcStndValue;

	/**
	 * Opened once in onCreate, shared by both DAOs, and closed in onDestroy.
	 */
	private SQLiteDatabase db;
	private UserDetailsDAO userDetailsDAO;
	private LogsDAO logsDAO;
	/**
	 * Set by showProgressDialog and nulled by closeProgressDialog; onCallComplete ignores replies
	 * while it is not showing.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Extras of the most recent sync-complete broadcast.
	 */
	private Bundle args;

	/**
	 * Standard chosen by setGrowthChartsDialogValues; onResume writes it into the growth chart
	 * list each time the screen returns.
	 */
	private String defaultGCValue;

	private File attachment;

	/**
	 * Set to true only by the master sync dialog, read when the last-login reply arrives, and
	 * reset to false in every branch of that reply.
	 */
	private boolean syncMaster;

	/**
	 * Timestamp sent with the last-login call; it is saved to settings only when the server
	 * answers with code 0.
	 */
	private String lastLoginDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_ACTION);
		// Paired with the unregisterReceiver call in onDestroy.
		getActivity().registerReceiver(syncCompleteAlertReceiver, filter);

		SQLiteOpenHelper dbHelper = new DatabaseHelper(getActivity());
		db = dbHelper.getWritableDatabase();
		userDetailsDAO = new UserDetailsDAO(getActivity(), db);
		logsDAO = new LogsDAO(getActivity(), db);
		try {
			// On a DAOException the user stays null and the screen still loads.
			user = userDetailsDAO.findByUserId(getApp().getSettings().getOriginalUserId());
		} catch (DAOException e) {
			e.printStackTrace();
		}

		setGrowthChartsDialogValues();

		receiver = new SyncAlarmReceiver();

		// Adds the settings preference list layout from the xml preference file
		addPreferencesFromResource(R.xml.preferences);

		// Checks for an app update
		Preference myPref = (Preference) findPreference("update");
		// Checks the server for a newer version only when validation passes; the answer arrives as
		// GET_APP_VERSION_RESPONSE.
		myPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {

				if(isvalidationSuccess()) {
					isUpdateAvailable();
				}

				return true;
			}
		});

		// Delinks this device
		Preference delinkDevicePref = (Preference) findPreference("delink_device");
		delinkDevicePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {

				if(isvalidationSuccess()) {
					showDelinkDialog();
				}
				return true;
			}

		});

		// Starts a sync
		Preference syncPref = (Preference) findPreference("sync");
		// Only opens a confirmation dialog; the sync itself starts after the last-login reply.
		syncPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				showSyncDialog();
				return true;
			}
		});

		// Starts a master sync
		Preference syncMasterPref = (Preference) findPreference("sync_master");
		syncMasterPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				showSyncMasterDialog();
				return false;
			}
		});


		// In android.preference the list dialog opens before this listener runs, so for non-pro
		// users it is dismissed here and the go-pro prompt shown instead. Pro users get false,
		// which leaves the dialog up.
		final ListPreference syncFreqPref = (ListPreference) findPreference("sync_freq");
		syncFreqPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				if(!getApp().getSettings().isPro()) {
					showGoProDialog(getString(R.string.function_unavailable_));
					syncFreqPref.getDialog().dismiss();
					return true;
				} else {
					return false;
				}
			}
		});
		// The chosen entry value is parsed as a long and passed to setAlarm for pro users.
		// Returning true stores the new value in both cases, including the non-pro case.
		syncFreqPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if(getApp().getSettings().isPro()) {
					receiver.setAlarm(getActivity().getApplicationContext(),
							Long.parseLong((String) newValue), false);
				} else {
					showGoProDialog(getString(R.string.function_unavailable_));
				}

				return true;
			}
		});

		// Growth chart standard
		final ListPreference gcStndPref = (ListPreference) findPreference("gc_stnd");
		gcStndPref.setEntries(gcStnd);
		gcStndPref.setEntryValues(gcStndValue);
		// Saves the chosen standard in app settings and raises the modified flag so the change can
		// be noticed elsewhere.
		gcStndPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				getApp().getSettings().setGrowthChartsStnd(String.valueOf(newValue));
				getApp().getSettings().setGCModified(true);
				return true;
			}
		});
		// Opens the change password screen
		Preference changePwdPref = (Preference) findPreference("changePwd");
		changePwdPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				if(getApp().getSettings().isPro()) {
					Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
					startActivity(intent);
				} else {
					showGoProDialog(getString(R.string.function_unavailable_));
				}


				return true;
			}
		});

		// Shows the last login date
		Preference displayLastLogin = (Preference) findPreference("lastLogin");
		// The summary is set only when a last-login date has been stored; it is saved after a
		// successful sync handshake.
		if(!TextUtils.isEmpty(getApp().getSettings().getLastLoginDate())) {
			displayLastLogin.setSummary(String.format(getString(R.string.last_login_date),
					getApp().getSettings().getLastLoginDate()));
		}

		//Send log file for diagnostic
		Preference logFileSend = (Preference) findPreference("logFileSend");
		logFileSend.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				showLogFileDialog();
				return true;
			}
		});

		//Show the error log
		Preference showErrorLog = (Preference) findPreference("showErrorLog");
		showErrorLog.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				try {
					Intent intent = new Intent(getActivity(), ErrorLogActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					Log.e(TAG,"onPreferenceClick ShowErrorLog" + e.getMessage());
				}
				return true;
			}
		});


		// Shows the about dialog
		Preference myAboutPref = (Preference) findPreference("aboutUs");
		// getAppVersionName returns an empty string when package info cannot be read, so the
		// summary then shows no version.
		myAboutPref.setSummary(String.format(getString(R.string.med_docket_power_version_name),getAppVersionName()));
		myAboutPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				showAboutUsDialog();
				return true;
			}
		});
	}

	/**
	 * Returns true only when READ_PHONE_STATE is already granted. Otherwise it either shows an
	 * explanatory snackbar or requests the permission directly, depending on whether Android asks
	 * for a rationale, and returns false. The outcome arrives in onRequestPermissionsResult.
	 */
	public boolean isPermsGranted(View view) {
		int permsGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);
		if (permsGranted != PackageManager.PERMISSION_GRANTED) {
			if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
				showSnackbar(view);
			} else {
				Snackbar.make(view, R.string.req_phone_state_perms_msg, Snackbar.LENGTH_SHORT);
				requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE }, PERMS_REQ_READ_PHONE_STATE);
			}
			return false;
		}

		return true;
	}

	/**
	 * The snackbar stays until dismissed; its OK action repeats the permission request.
	 */
	private void showSnackbar(View view) {
		Snackbar.make(view, R.string.get_app_id_perms_msg, Snackbar.LENGTH_INDEFINITE)
				.setAction(R.string.lbl_ok, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE }, PERMS_REQ_READ_PHONE_STATE);
					}
				}).show();
	}

	/**
	 * Refusing the permission closes the host activity. The toast appears only when no rationale
	 * is due any more, which after a denial means the user chose not to be asked again.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case PERMS_REQ_READ_PHONE_STATE: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				} else {
					getActivity().finish();
					if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
						longToast(getString(R.string.get_app_id_perms_msg));
					}
				}
			}
		}
	}

	/**
	 * On confirmation the validation runs again at click time, then the last-login call is made;
	 * syncMaster keeps its current value, normally false.
	 */
	public void showSyncDialog() {
		try {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setTitle(R.string.pref_dialog_title);
			alertDialogBuilder
					.setMessage(R.string.pref_dialog_start_sync_desc)
					.setPositiveButton(R.string.lbl_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if(isvalidationSuccess()) {
								callLastLoginWs();
							}
						}
					})
					.setNegativeButton(R.string.lbl_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});

			AlertDialog alertUpgrdDialog = alertDialogBuilder.create();
			alertUpgrdDialog.show();
		} catch (Exception e) {
			Log.e(TAG,"showSyncDialog" + e.getMessage());
		}
	}


	/**
	 * Sets syncMaster before the last-login call so that the later startSync call receives true.
	 */
	public void showSyncMasterDialog() {
		try {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setTitle(R.string.pref_dialog_title);
			alertDialogBuilder
					.setMessage(R.string.pref_dialog_start_sync_desc)
					.setPositiveButton(R.string.lbl_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if(isvalidationSuccess()) {
								syncMaster = true;
								callLastLoginWs();
							}
						}
					})
					.setNegativeButton(R.string.lbl_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});

			AlertDialog alertUpgrdDialog = alertDialogBuilder.create();
			alertUpgrdDialog.show();
		} catch (Exception e) {
			Log.e(TAG,"showSyncMasterDialog" + e.getMessage());
		}
	}

	/**
	 * Confirms before calling the delink service; the reply is handled as DELINK_DEVICE_RESPONSE.
	 */
	public void showDelinkDialog() {
		try {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setTitle(R.string.pref_dialog_title);
			alertDialogBuilder
					.setMessage(R.string.pref_dialog_delink_device_desc)
					.setPositiveButton(R.string.lbl_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if(isvalidationSuccess()) {
								delinkDevice();
							}
						}
					})
					.setNegativeButton(R.string.lbl_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});

			AlertDialog alertUpgrdDialog = alertDialogBuilder.create();
			alertUpgrdDialog.show();
		} catch (Exception e) {
			Log.e(TAG,"showDelinkDialog :- " + e.getMessage());
		}
	}

	/**
	 * Called from run() after the log has been mailed. File.delete returns false rather than
	 * throwing when the file is missing, so that case is only logged.
	 */
	public void deleteLogFile(){
		try{
			File file = new File("/sdcard/MEDDOCKET_LOGS/logs/meddocketlog4J.txt");
			boolean deleted = file.delete();
			if(deleted){
				logger.info("File has deleted successfully");
			}
			else{
				logger.info("File has not deleted");
			}
		} catch (Exception e) {
			Log.e(TAG,"deleteLogFile:- " + e.getMessage());
		}

	}

	/**
	 * Picks the growth chart options from the user's age in whole years. Under five, the child
	 * arrays are used with WHO as the default, unless a stored standard other than KHA exists.
	 * Example: age 3 with no stored standard gives the child list and WHO; age 3 with KHA stored
	 * is also switched to the child list and WHO; age 7 gives the full list and keeps the stored
	 * standard, or KHA when none is stored.
	 */
	private void setGrowthChartsDialogValues() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		Date date = null;

		try {
			if (user != null && !TextUtils.isEmpty(user.getDob())) {
				date = sdf.parse(user.getDob());
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// A missing or unparseable birth date leaves this at today, so the age comes out as 0 and
		// the child list is chosen.
		Calendar cDob = Calendar.getInstance();
		if (date != null) {
			cDob.setTime(date);
		}
		// Calendar months count from 0 and joda LocalDate months from 1, hence the +1.
		LocalDate dateOfBirth = new LocalDate(cDob.get(Calendar.YEAR), cDob.get(Calendar.MONTH) + 1,
				cDob.get(Calendar.DAY_OF_MONTH));

		Calendar cNow = Calendar.getInstance();
		LocalDate dateTimeNow = new LocalDate(cNow.get(Calendar.YEAR), cNow.get(Calendar.MONTH) + 1,
				cNow.get(Calendar.DAY_OF_MONTH));
		// Counts only completed years: someone one day short of their fifth birthday is 4.
		Years years = Years.yearsBetween(dateOfBirth, dateTimeNow);

		if(TextUtils.isEmpty(getApp().getSettings().getGrowthChartsStnd())) {
			if(years.getYears() < 5) {
				gcStnd = getResources().getStringArray(R.array.gc_stnd_child);
				gcStndValue = getResources().getStringArray(R.array.gc_stnd_value_child);
				defaultGCValue = "WHO";
			} else {
				gcStnd = getResources().getStringArray(R.array.gc_stnd);
				gcStndValue = getResources().getStringArray(R.array.gc_stnd_value);
				defaultGCValue = "KHA";
			}
		} else {
			if(years.getYears() < 5 && getApp().getSettings().getGrowthChartsStnd().equals("KHA")) {
				gcStnd = getResources().getStringArray(R.array.gc_stnd_child);
				gcStndValue = getResources().getStringArray(R.array.gc_stnd_value_child);
				defaultGCValue = "WHO";
			} else {
				gcStnd = getResources().getStringArray(R.array.gc_stnd);
				gcStndValue = getResources().getStringArray(R.array.gc_stnd_value);
				defaultGCValue = getApp().getSettings().getGrowthChartsStnd();
			}
		}
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reapplies the computed default every time the screen resumes, overriding the list's
		// stored value.
		ListPreference gcStndPref = (ListPreference) findPreference("gc_stnd");
		gcStndPref.setValue(defaultGCValue);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Must match the registration in onCreate, or the activity leaks the receiver.
		getActivity().unregisterReceiver(syncCompleteAlertReceiver);

		if (db != null && db.isOpen()) {
			db.close();
		}

	}

	/**
	 * Handles the broadcast sent at the end of a sync. It refreshes the growth chart value, since
	 * a sync may change it, and closes the progress dialog. For a normal sync it rebuilds the logs
	 * table from the extras. A missing sync_master extra counts as true, so those logs are
	 * skipped.
	 */
	private BroadcastReceiver syncCompleteAlertReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			ListPreference gcStndPref = (ListPreference) findPreference("gc_stnd");
			gcStndPref.setValue(getApp().getSettings().getGrowthChartsStnd());

			closeProgressDialog();

			args = intent.getExtras();
			Logs logs;
			if(args != null) {
				if (!args.getBoolean("sync_master", true)) {
					// Every extra key becomes one Logs row through setLogs, including the
					// sync_master flag itself.
					List<Logs> logsList = new ArrayList<>();

					Iterator iterator = args.keySet().iterator();
					String key;
					while (iterator.hasNext()) {
						key = (String) iterator.next();
						logs = setLogs(key, String.valueOf(args.get(key)));
						logsList.add(logs);
					}

					try {
						// Clearing first leaves only the latest sync's results in the table.
						logsDAO.deleteAll();

						for (Logs logs1 : logsList) {
							logsDAO.create(logs1);
						}

						// Removes the rows made from the SyncSuccess and sync_master extras, which
						// are flags rather than module results.
						logsDAO.deleteByField("module_name", "SyncSuccess");
						logsDAO.deleteByField("module_name", "sync_master");

					} catch (DAOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						Log.e(TAG,"onReceive:- " + e.getMessage() );
					}
				}
			}

		}
	};

	/**
	 * Sends the user id, device id and current timestamp to the last-login endpoint as a POST. The
	 * timestamp is kept in lastLoginDate for when the reply succeeds. The progress dialog opened
	 * last is what lets onCallComplete accept the ADD_LAST_LOGIN_RESPONSE reply.
	 */
	private void callLastLoginWs() {

		LoginData loginData = new LoginData();
		loginData.setUserId(user.getUserId());
		loginData.setImeiNo(getAppId());
		loginData.setLastLoginDate(getCurrentDate());
		lastLoginDate = loginData.getLastLoginDate();

		String urlStr = "https://api.example/mobile/MedDocketAppServiceAdd.svc/AddLastLoginDate";
		WebService ws = new WebService<LoginData>(loginData, urlStr, ResultData1.class,
				WebService.TYPE_POST);

		ws.setDebug(true);

		AsyncWebServiceAdapter adapter = new AsyncWebServiceAdapter<Object>();
		adapter.getResponseObject(ws, this, ADD_LAST_LOGIN_RESPONSE);

		showProgressDialog();
	}

	/**
	 * Local time with milliseconds, in the pattern year-month-day hour:minute:second.millis.
	 */
	protected String getCurrentDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		Date now = new Date(System.currentTimeMillis());
		String strDate = sdf.format(now);
		return strDate;
	}


	/**
	 * Sends the user id and device id as GET parameters to the delink endpoint; the reply is a
	 * Base carrying an error code and message.
	 */
	protected void delinkDevice() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("UserID", user.getUserId());
		map.put("IMEINo", getAppId());

		String urlStr = "https://api.example/mobile/MedDocketAppService.svc/DelinkImeiNo/";
		WebService ws = new WebService(map, urlStr, Base.class,
				WebService.TYPE_GET);

		ws.setDebug(true);

		AsyncWebServiceAdapter adapter = new AsyncWebServiceAdapter<Object>();
		adapter.getResponseObject(ws, this, DELINK_DEVICE_RESPONSE);

		showProgressDialog();
	}

	/**
	 * Makes sure the log4j file exists under the app's external files directory by constructing
	 * ConfigureLog4J when it is absent. It then starts AutoSyncService with the master flag and
	 * shows a progress dialog. The dialog is closed by syncCompleteAlertReceiver, not by this
	 * method.
	 */
	public void startSync(boolean syncMaster) {

		boolean exists = (new File(getActivity().getExternalFilesDir(null) + File.separator + "MEDDOCKET_LOGS" + File.separator
				+ "logs" + File.separator + "meddocketlog4J.txt")).exists();
		if (exists) {
			logger.info("File already exists");
		} else {
			new ConfigureLog4J(getActivity());
			logger.info("File created");
		}


		Intent alarmIntent = new Intent(getActivity(), AutoSyncService.class);
		alarmIntent.putExtra("sync_master", syncMaster);
		getActivity().startService(alarmIntent);
		showProgressDialog(getString(R.string.sync_prog_desc));
	}

	/**
	 * The ANDROID_ID secure setting, sent to the server in the IMEINo field.
	 */
	protected String getAppId() {
		return android.provider.Settings.Secure.getString(getActivity()
				.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}

	protected MedDocketApplication getApp() {
		return ((MedDocketApplication) getActivity().getApplication());
	}

	/**
	 * Keys beginning with Add become type ADD with the prefix removed, so AddX becomes module X;
	 * any other key becomes type GET with the key unchanged. The value is stored as its string
	 * form.
	 */
	public Logs setLogs(String key, String value) {
		Logs logs = new Logs();
		if (key.startsWith("Add")) {
			logs.setType("ADD");
			logs.setModuleName(key.substring(3));
		} else {
			logs.setType("GET");
			logs.setModuleName(key);
		}
		logs.setResult(value);
		return logs;
	}

	/**
	 * The show call passes cancelable true, but the next two lines make the dialog impossible to
	 * dismiss by the user, so only closeProgressDialog ends it.
	 */
	protected void showProgressDialog() {
		progressDialog = ProgressDialog.show(getActivity(),
				getString(R.string.title_pls_wait), "", true, true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
	}

	protected void showProgressDialog(String progressMsg) {
		progressDialog = ProgressDialog.show(getActivity(),
				getString(R.string.title_pls_wait), progressMsg, true, true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
	}

	/**
	 * Nulling the field also marks that no web service reply is expected any more.
	 */
	protected void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onCallComplete(Object responseObj, int id) {
		int versionCode;

		if (progressDialog != null && progressDialog.isShowing()) {
			// the row may have changed since onCreate read it (change password): read it again before writing it back
			try {
				user = userDetailsDAO.findByUserId(getApp().getSettings().getOriginalUserId());
			} catch (DAOException e) {
				e.printStackTrace();
			}
			if (id == DELINK_DEVICE_RESPONSE) {

				closeProgressDialog();
				if (responseObj == null) {

				} else {
					Base result = (Base) responseObj;
					if (String.valueOf(result.getErrorCode()).equals("1")) {
						user.setAuthenticated(1);

						try {
							userDetailsDAO.update(user);

						} catch (DAOException e) {
							e.printStackTrace();
						}

						shortToast(result.getErrorMsg());

					} else {
						shortToast(result.getErrorMsg());
					}
				}

			} else if (id == GET_APP_VERSION_RESPONSE) {
				closeProgressDialog();
				if (responseObj == null) {
				} else {
					AppVersion result = (AppVersion) responseObj;
					versionCode = getAppVersionCode();
					int serverVersionCode = 0;
					try {
						// An unparseable server code stays 0, which the comparison below reports
						// as up to date.
						serverVersionCode = Integer.parseInt(result.getAppVersionCode());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					// Example: a local code of 12 against a server code of 13 shows the update
					// dialog, and 13 against 13 shows the up-to-date toast. A local code of 0
					// means package info could not be read.
					if (versionCode == 0) {
						shortToast(getString(R.string.app_version_unavailable));
					} else if (versionCode < serverVersionCode) {
						showAppUpdateDialog();
					} else {
						shortToast(getString(R.string.app_up_to_date));
					}
				}
			} else if(id == ADD_LAST_LOGIN_RESPONSE) {
				closeProgressDialog();
				if (responseObj == null) {
				} else {
					ResultData1 result = (ResultData1) responseObj;

					if(result.getErrorCode1() == 0) {
						getApp().getSettings().setLastLoginDate(lastLoginDate);
						user.setAuthenticated(0);

						try {
							userDetailsDAO.update(user);
						} catch (DAOException e) {
							e.printStackTrace();
						}
						// startSync is called before the reset so that it gets the flag set by the
						// master dialog.
						startSync(syncMaster);
						syncMaster = false;

					} else if(result.getErrorCode1() == 5) {
						user.setAuthenticated(1);

						try {
							userDetailsDAO.update(user);
						} catch (DAOException e) {
							e.printStackTrace();
						}

						shortToast(result.getErrorMsg());
						syncMaster = false;
					} else {
						startSync(syncMaster);
						syncMaster = false;
					}
				}
			}
		}
	}

	@Override
	public void onError(String error) {
	}


	protected void shortToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	protected void longToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Checks run in a fixed order and the first failure shows its own message: network, then
	 * deactivation, then pro status, then the phone state permission. The result is true only when
	 * all pass. Because the permission check comes last, a permission request appears only for
	 * connected, active pro users.
	 */
	public boolean isvalidationSuccess() {
		if (!NetworkConnection.isNetworkAvailable(getActivity())) {
			shortToast(getString(R.string.network_unavailable_error_msg));
		} else if (user.getAuthenticated() == 1) {
			shortToast(getString(R.string.err_msg_app_deactivated));
		} else if(!getApp().getSettings().isPro()) {
			showGoProDialog(getString(R.string.function_unavailable_));
		} else if(isPermsGranted(getView())) {
			return true;
		}

		return false;
	}

	/**
	 * Offers the subscription screen; the dialog can also be cancelled with back.
	 */
	protected void showGoProDialog(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(getString(R.string.lbl_go_pro_today));
		alertDialogBuilder
				.setMessage(msg)
				.setPositiveButton(getString(R.string.lbl_go_pro_now),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
								startActivity(intent);
							}
						})
				.setNegativeButton(getString(R.string.lbl_go_pro_later), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.show();
	}

	/**
	 * Queues a download of the APK into the public Downloads folder as meddocket.apk, with a
	 * notification that stays after completion. Installing it is left to the user.
	 */
	protected void updateWithDownloadManager() {
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(Settings.serverUrl("https://api.example/powerapp/meddocket.apk")));
		request.setDescription("Meddocket Power Take charge of your Health");
		request.setTitle("MedDocket Power");

		if (Build.VERSION.SDK_INT >= 11) {
			request.allowScanningByMediaScanner();
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		}
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "meddocket.apk");

		DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(request);

	}

	/**
	 * Sends the local version code with the user and device ids; a null user sends a null id
	 * instead of failing. The reply is handled as GET_APP_VERSION_RESPONSE.
	 */
	protected void isUpdateAvailable() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("UserID", user != null ? user.getUserId() : null);
		map.put("IMEINo", getAppId());
		map.put("AppVersionCode", getAppVersionCode());

		String urlStr = "https://api.example/mobile/MedDocketAppService.svc/GetAppVersion";
		WebService ws = new WebService(map, urlStr, AppVersion.class,
				WebService.TYPE_GET);

		ws.setDebug(true);

		AsyncWebServiceAdapter adapter = new AsyncWebServiceAdapter<Object>();
		adapter.getResponseObject(ws, this, GET_APP_VERSION_RESPONSE);

		showProgressDialog();
	}


	/**
	 * Builds an email intent with the log4j file from the app's external files directory attached.
	 * attachment is assigned only when that directory is writable; otherwise it keeps any earlier
	 * value. Request code 1 equals MY_REQUEST_CODE, so the chooser's result reaches
	 * onActivityResult.
	 */
	public void showLogFileDialog() {

		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(R.string.pref_dialog_title);
		alertDialogBuilder
				.setMessage(R.string.pref_dialog_send_logFile)
				.setPositiveButton(R.string.lbl_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							//Send the log file for diagnostic
							File externalFilesDir = getActivity().getExternalFilesDir(null);

							String[] recipientListInternal = {"diagnostics@mail.example", ""};

							if (externalFilesDir.canWrite()) {
								attachment = new File(externalFilesDir, "MEDDOCKET_LOGS/logs/meddocketlog4J.txt");
							}

							Intent emailIntent1 = new Intent(Intent.ACTION_SEND);
							emailIntent1.setType("message/rfc822");
							emailIntent1.putExtra(Intent.EXTRA_EMAIL, recipientListInternal);
							emailIntent1.putExtra(Intent.EXTRA_SUBJECT, "Diagnostic Logs");

							Uri URI = Uri.fromFile(attachment);
							emailIntent1.putExtra(Intent.EXTRA_STREAM, URI);



							try {
								startActivityForResult(Intent.createChooser(emailIntent1, "Sending mail..."), 1);
							} catch (Exception e) {
								Toast.makeText(getActivity(), getString(R.string.send_mail_failed), Toast.LENGTH_SHORT).show();
							}
						}catch (Exception e){
							Log.e(TAG,"onClick" + e.getMessage());
						}

					}
				})
				.setNegativeButton(R.string.btn_later, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}


	/**
	 * onActivityResult compares the result code against this field.
	 */
	public static final int RESULT_OK = 0;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				final Handler handler1 = new Handler();
				// Deletes the log file after a short delay
				handler1.postDelayed(this, SPLASH_DURATION);
				return;
			}else {
				Toast.makeText(getActivity(), getString(R.string.send_mail_failed), Toast.LENGTH_LONG).show();
			}
		}
	}

	private static final int MY_REQUEST_CODE = 1;
	private static final int SPLASH_DURATION = 2000;

	/**
	 * Shows a static about layout; the dialog has no buttons.
	 */
	public void showAboutUsDialog() {

		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setIcon(R.drawable.ic_launcher);
		alertDialogBuilder.setTitle(R.string.about_us);
		alertDialogBuilder.setView(layoutInflater.inflate(R.layout.about_us_dialog_layout, null));

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Returns 0 when package info cannot be read; onCallComplete treats 0 as "version
	 * unavailable".
	 */
	protected int getAppVersionCode() {
		int versionCode = 0;
		PackageInfo packageInfo = null;
		try {
			packageInfo = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			versionCode = packageInfo.versionCode;
		}

		return versionCode;
	}

	/**
	 * Returns an empty string when package info cannot be read.
	 */
	protected String getAppVersionName() {
		String appVersionName = "";
		PackageInfo packageInfo = null;
		try {
			packageInfo = getActivity().getPackageManager()
					.getPackageInfo(
							getActivity().getPackageName(),
							0
					);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			appVersionName = packageInfo.versionName;
		}

		return appVersionName;
	}

	/**
	 * Validation runs again when the user taps update, because conditions may have changed since
	 * the check.
	 */
	public void showAppUpdateDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialogBuilder.setTitle(R.string.pref_dialog_title);
		alertDialogBuilder
				.setMessage(R.string.pref_dialog_update_available_desc)
				.setPositiveButton(R.string.update_chk, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if(isvalidationSuccess()) {
							updateWithDownloadManager();
						}
					}
				})
				.setNegativeButton(R.string.btn_later, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		AlertDialog alertUpgrdDialog = alertDialogBuilder.create();
		alertUpgrdDialog.show();
	}

	/**
	 * Request code shared by requestPermissions calls and matched in onRequestPermissionsResult.
	 */
	public static final int PERMS_REQ_READ_PHONE_STATE = 1;

	@Override
	public void run() {
		deleteLogFile();
	}
}
