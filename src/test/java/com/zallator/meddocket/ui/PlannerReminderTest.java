/*
 * Tests planner reminders while the run's clock moves. A reminder set in the form becomes an alarm
 * aimed at the reminder receiver. Firing it starts the reminder service, whose notification opens
 * the planner. A weekly sync uploads the entries and sets the reminder alarm again. setUp lines up
 * the system clock and has Robolectric fire alarms as the main looper's clock passes them, so
 * passTime stands for waiting on a device. Reminder alarms are told apart from others by the
 * component their pending intent targets.
 */
package com.zallator.meddocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.PlannerDAO;
import com.zallator.meddocket.receiver.ReminderAlarmReceiver;
import com.zallator.meddocket.service.AutoSyncService;
import com.zallator.meddocket.service.ReminderService;
import com.zallator.meddocket.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The planner's reminder alarm and its sync, with alarms going off as the run's clock passes them. */
@RunWith(RobolectricTestRunner.class)
public class PlannerReminderTest {

	private HttpServer server;
	private MainActivity hub;

	@Before
	public void setUp() throws Exception {
		// Alarms go off on the run's clock, which starts at the wall-clock time the app sets them by.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// With auto-schedule on, each alarm the app sets is queued on the main looper, so idling
		// past its time fires it.
		ShadowAlarmManager.setAutoSchedule(true);
		server = AppDriver.startBackend();
		AppDriver.registerOnBackend(server, "asha", "9812345670");
		hub = AppDriver.logIn("asha", "9812345670");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void reminderFromTheFormFiresAndItsNotificationOpensThePlanner() {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		addWithReminder("Dentist", day);
		ScheduledAlarm alarm = reminderAlarms().get(0);
		// The alarm must fire at 09:30 on the chosen day, with seconds and milliseconds zero, as
		// addWithReminder picked.
		day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 9, 30, 0);
		day.set(Calendar.MILLISECOND, 0);
		assertEquals(day.getTimeInMillis(), alarm.getTriggerAtMs());

		// The wait is the trigger time less the current elapsedRealtime, plus one minute, which
		// ends just past the alarm.
		passTime(alarm.getTriggerAtMs() + 60000 - SystemClock.elapsedRealtime());
		// The receiver starts ReminderService. Started services do not run by themselves here, so
		// it is built and given its start command by hand.
		Intent started = shadowOf(AppDriver.app()).getNextStartedService();
		assertEquals(ReminderService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(ReminderService.class, started).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification reminder = null;
		// Up to 50 idle rounds. Each time, all posted notifications are searched for the one
		// titled with the subject.
		for (int i = 0; i < 50 && reminder == null; i++) {
			AppDriver.idle(1);
			for (Notification n : shadowOf(manager).getAllNotifications()) {
				if ("Dentist".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
					reminder = n;
				}
			}
		}
		// From API 26 a notification shows only on a channel the app has created.
		assertNotNull(manager.getNotificationChannel(reminder.getChannelId()));
		// Tapping the notification opens the planner.
		assertEquals(PlannerActivity.class.getName(),
				shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void syncRoundTripKeepsTheEntriesAndReArmsTheReminder() throws Exception {
		Calendar day = Calendar.getInstance();
		// Eight days ahead, so the 09:30 reminder is still in the future after syncAfterAWeek
		// moves the clock seven days and a minute.
		day.add(Calendar.DAY_OF_MONTH, 8);
		addWithReminder("Dentist", day);
		// This second entry has no reminder, so only one reminder alarm exists before the sync.
		PlannerAddActivity form = AppDriver.open(hub, R.id.btnAddPlanner);
		PlannerJobsTest.fillEvent(form, "Eye check", day, 16, 5);
		form.findViewById(R.id.btnAdd).performClick();
		assertEquals(1, reminderAlarms().size());

		Intent result = syncAfterAWeek(hub);
		// The sync reports its result as a broadcast whose PlannerTask extra holds the success
		// message.
		assertEquals(AppDriver.app().getString(R.string.sync_success_msg), result.getStringExtra("PlannerTask"));

		PlannerDAO dao = new PlannerDAO(AppDriver.app(), new DatabaseHelper(AppDriver.app()).getReadableDatabase());
		// Nothing is left waiting for upload after the sync.
		assertEquals(0, dao.getUnuploadedCount());
		PlannerActivity planner = AppDriver.open(hub, R.id.btnPlanner);
		ListView list = planner.findViewById(R.id.listPlanner);
		assertEquals(2, list.getAdapter().getCount());
		List<ScheduledAlarm> reminders = reminderAlarms();
		assertEquals(2, reminders.size());
		// Both reminder alarms have the same trigger: the reminder was set again for the same
		// 09:30 after the sync.
		assertEquals(reminders.get(0).getTriggerAtMs(), reminders.get(1).getTriggerAtMs());
	}

	/** Makes an appointment at 10:30 on the day with a reminder at 09:30 that day. */
	private void addWithReminder(String subject, Calendar day) {
		PlannerAddActivity form = AppDriver.open(hub, R.id.btnAddPlanner);
		PlannerJobsTest.fillEvent(form, subject, day, 10, 30);
		((CheckBox) form.findViewById(R.id.chkReminder)).setChecked(true);
		PlannerJobsTest.pickDate(form, R.id.imgRemDatePicker, day);
		PlannerJobsTest.pickTime(form, R.id.imgRemTimePicker, 9, 30);
		form.findViewById(R.id.btnAdd).performClick();
		assertEquals(form.getString(R.string.data_save_success_msg), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	private static List<ScheduledAlarm> reminderAlarms() {
		AlarmManager alarmManager = (AlarmManager) AppDriver.app().getSystemService(Context.ALARM_SERVICE);
		List<ScheduledAlarm> found = new ArrayList<>();
		// Keeps only the alarms whose pending intent targets ReminderAlarmReceiver, so the weekly
		// sync alarm is left out.
		for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (ReminderAlarmReceiver.class.getName().equals(intent.getComponent().getClassName())) {
				found.add(alarm);
			}
		}
		return found;
	}

	/** Moves the run's clock past the weekly sync alarm and runs the sync it starts; returns its result. */
	static Intent syncAfterAWeek(MainActivity hub) {
		final List<Intent> results = new ArrayList<>();
		// The receiver is registered before the clock moves, so the broadcast the sync sends at
		// its end is caught.
		AppDriver.app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				results.add(intent);
			}
		}, new IntentFilter(AutoSyncService.NOTIFICATION));
		// Seven days plus a minute, so the weekly sync alarm falls due.
		passTime(Duration.ofDays(7).toMillis() + 60000);
		// Up to 60 rounds of running the started services and idling. results.get(0) throws if no
		// result arrived.
		for (int i = 0; i < 60 && results.isEmpty(); i++) {
			AppDriver.runStartedServices(hub);
			AppDriver.idle(1);
		}
		return results.get(0);
	}

	/** Moves the run's clock on; the alarms falling due go off as they would on a device. */
	private static void passTime(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
