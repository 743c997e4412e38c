/*
 * Downloads the vaccinations due for the user and active user, replaces the local vaccination
 * table with them, and schedules a local alarm before each due date. The request carries the
 * created and modified dates from the offline-sync record, and a successful response writes the
 * server's dates back as the next sync point. The result reaches the caller as extras on the
 * supplied Intent, a message per outcome and "SyncSuccess" false on failure. setReminder turns
 * each entry's "dd-MM-yyyy" date into an AlarmManager wakeup aimed at VaccinationDueAlarmReceiver.
 * The shared db is closed once the sync finishes or fails.
 */
package com.zallator.meddocket.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.OfflineSyncDAO;
import com.zallator.meddocket.dao.VaccinationDAO;
import com.zallator.meddocket.model.OfflineSync;
import com.zallator.meddocket.model.Vaccine;
import com.zallator.meddocket.model.VaccineData;
import com.zallator.meddocket.receiver.VaccinationDueAlarmReceiver;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.Days;

public class GetVaccinationDueTask extends BaseServiceTask implements Runnable {

	/**
	 * Each run asks only for page 0 with a size of 10; no later pages are requested here.
	 */
	private static final int PAGE_NO = 0;
	private static final int PAGE_SIZE = 10;

	private final static Logger logger = Logger.getLogger(GetVaccinationDueTask.class);
	private VaccinationDAO vaccinationDAO;
	private OfflineSyncDAO offlineSyncDAO;
	private Intent intent;

	public GetVaccinationDueTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		vaccinationDAO = new VaccinationDAO(context, db);
		offlineSyncDAO = new OfflineSyncDAO(context, db);
	}

	@Override
	public void run() {
		InitWebServices();
	}

	private void InitWebServices() {
		try {

			OfflineSync offlineSync = offlineSyncDAO.findFirstByField("table_name", vaccinationDAO.getTableName());

			Map<String, Object> serviceParams = new HashMap<String, Object>();
			serviceParams.put("UserID", getUserId());
			serviceParams.put("ActiveUserID", getActiveUserId());
			serviceParams.put("IMEINo", getAppId());
			serviceParams.put("Page", PAGE_NO);
			serviceParams.put("Size", PAGE_SIZE);
			// A missing or empty stored date is sent as null, so the server treats the request as
			// a first sync.
			serviceParams.put("ModifiedDate", offlineSync != null
					&& offlineSync.getModifiedDate() != null && !TextUtils.isEmpty(offlineSync.getModifiedDate()) 
					? offlineSync.getModifiedDate() : null);
			serviceParams.put("CreatedDate", offlineSync != null
					&& offlineSync.getCreatedDate() != null && !TextUtils.isEmpty(offlineSync.getCreatedDate()) 
					? offlineSync.getCreatedDate() : null);
			serviceParams.put("TimeZone", getTimeZone());

			WebService<Vaccine> webService = new WebService<Vaccine>(serviceParams, "https://health-sync.example/mobile/AppService.svc/GetVaccinationDue/", Vaccine.class, WebService.TYPE_GET);
			webService.setDebug(false);
			Vaccine vaccination = webService.getResponseObject();
			if (vaccination != null && vaccination.getErrorCode() == 0
					&& vaccination.getVaccineDue() != null) {

				// The table is cleared before inserting, so entries the server no longer returns
				// disappear locally.
				vaccinationDAO.deleteAll();
				for (VaccineData obj : vaccination.getVaccineDue()) {
					vaccinationDAO.createOrUpdate(obj);
				}

				// Alarms are scheduled for every returned entry on each successful sync; an
				// entry's earlier alarm with the same vaccine and date is replaced.
				setReminder(context, vaccination.getVaccineDue());

				if (offlineSync == null) {
					offlineSync = new OfflineSync();
				}
				offlineSync.setTableName(vaccinationDAO.getTableName());
				offlineSync.setCreatedDate(vaccination.getCreatedDate());
				offlineSync.setModifiedDate(vaccination.getModifiedDate());
				offlineSync.setRow(vaccination.getRow());
				offlineSyncDAO.createOrUpdate(offlineSync);
				intent.putExtra("VaccinationDueTask", context.getString(R.string.sync_success_msg));
			} else if (vaccination == null || vaccination.getErrorCode() == 3) {
				intent.putExtra("VaccinationDueTask", context.getString(R.string.sync_failed_msg));
				intent.putExtra("SyncSuccess", false);
			} else if (vaccination.getErrorCode() == 6) {
				// Code 6 marks the sync as unsuccessful and gives the access-denied message.
				intent.putExtra("DiagnosisTask", context.getString(R.string.sync_failed_access_denied_msg));
				intent.putExtra("SyncSuccess", false);
			} else {
				// Any other error code, including zero with a null list, is reported as success
				// without touching local data.
				intent.putExtra("VaccinationDueTask", context.getString(R.string.sync_success_msg));
			}
			logger.info("GetVaccinationDueTask updated successfully");
		} catch (DAOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("VaccinationDueTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (JsonSyntaxException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("VaccinationDueTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("VaccinationDueTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException e) {
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("VaccinationDueTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	// Schedules an alarm at 09:02 two days before each vaccine's due date
	public void setReminder(Context context, List<VaccineData> vaccineData) {
		// SimpleDateFormat is lenient by default, so an out-of-range day or month rolls over into
		// the next month or year instead of failing to parse.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		// One Calendar is reused across entries; setTime resets it from each parsed date before
		// any field is changed.
		Calendar calendar = Calendar.getInstance();
		for (VaccineData vaccine : vaccineData) {
			try {
				// Dates must be "dd-MM-yyyy"; a malformed date skips only that entry. An entry
				// without a date is skipped as well.
				if (vaccine.getDate() == null) {
					continue;
				}
				Date date = sdf.parse(vaccine.getDate().trim());
				DateTime dueDate = new DateTime(date);
				DateTime currentdate = new DateTime(Calendar.getInstance().getTime());
				// daysBetween counts whole days from now to midnight of the due day: at 15:00 on
				// day 10, a due day of 12 is 33 hours away, which gives 1, while day 13 is 57
				// hours away, which gives 2.
				org.joda.time.Days d = Days.daysBetween(currentdate, dueDate);
				int days = d.getDays();
				// At least two whole days means due midnight is 48 or more hours away, so 09:02
				// two days earlier (39 hours before it) is still later than now.
				if (days >= 2) {
					calendar.setTime(date);
					// Worked through: a due day of 13 gives an alarm at 09:02:00 on day 11;
					// milliseconds are already zero because the date was parsed without them.
					calendar.add(Calendar.DAY_OF_MONTH, -2);
					calendar.set(Calendar.HOUR_OF_DAY, 9);
					calendar.set(Calendar.MINUTE, 2);
					calendar.set(Calendar.SECOND, 0);
					long startTime = calendar.getTimeInMillis();
					AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

					// A new Random per entry supplies the "id" extra; with FLAG_UPDATE_CURRENT, a
					// reschedule replaces the earlier random id with a new one.
					Random rand = new Random();

					Intent intent = new Intent(context, VaccinationDueAlarmReceiver.class);
					// The request code is derived from the vaccine and its date, so a later sync
					// updates the same PendingIntent through FLAG_UPDATE_CURRENT. Collisions are
					// possible.
					intent.putExtra("id", String.valueOf(rand.nextInt()));
					intent.putExtra("subject", vaccine.getVaccine());
					intent.putExtra("description", "Vaccine Due for " + vaccine.getVaccine());

					// The request code hashes the vaccine name plus the trimmed date string; a
					// null vaccine name still hashes, as the text "null".
					PendingIntent alarmIntent = PendingIntent.getBroadcast(context, (vaccine.getVaccine() + vaccine.getDate().trim()).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

					// set replaces any alarm already registered for an equal PendingIntent, so a
					// repeat sync moves that alarm instead of adding another.
					alarmMgr.set(AlarmManager.RTC_WAKEUP, startTime,
							alarmIntent);
				}
			} catch (ParseException e) {
				// Only this entry is lost; the loop carries on with the rest of the list.
				logger.error(Log.getStackTraceString(e));
			}
		}
	}
}
