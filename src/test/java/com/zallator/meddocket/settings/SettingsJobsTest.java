/*
 * Each test drives the settings screen through SettingsDriver's taps and dialog answers, against a
 * backend replacement started fresh per test. The tests then check the stored settings, the
 * scheduled alarms, database rows, toasts and started intents. setUp leaves every test with a
 * logged-in account and the settings screen opened from the hub's button. tearDown puts the
 * backend's advertised version back and stops the server, so no test sees another's backend state.
 */
package com.zallator.meddocket.settings;

import static com.zallator.meddocket.settings.SettingsDriver.fireSyncAlarm;
import static com.zallator.meddocket.settings.SettingsDriver.ok;
import static com.zallator.meddocket.settings.SettingsDriver.preference;
import static com.zallator.meddocket.settings.SettingsDriver.runSync;
import static com.zallator.meddocket.settings.SettingsDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.GenericDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.ui.MainActivity;
import com.zallator.meddocket.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** The settings screen, opened from the hub: each preference doing what its code says. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * Started anew in setUp and stopped in tearDown; its port is part of the download URL that the
	 * update test expects.
	 */
	private HttpServer server;
	private Context context;
	private MainActivity hub;
	private SettingsActivity settings;

	/**
	 * The order matters: the account is put on the backend before the log-in that uses it, and
	 * settings are opened from the hub that the log-in returns.
	 */
	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = AppDriver.startBackend();
		AppDriver.registerOnBackend(server, "asha", "9876500001");
		hub = AppDriver.logIn("asha", "9876500001");
		settings = AppDriver.open(hub, R.id.btnSettings);
	}

	@After
	public void tearDown() {
		// The update test raises the latest version to 2 through a static setter, so it is reset
		// here or the next test would start with an update on offer.
		BackendServer.setLatestVersion(0);
		server.stop(0);
	}

	@Test
	public void syncFrequencyAndChartStandardAreChangedAndKept() {
		tap(settings, "sync_freq");
		// Item index 1 of the frequency list is stored as the value "1", which the asserts below
		// read back as a one-day interval of 86,400,000 ms on the regular sync alarm.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Daily
		AppDriver.idle(1);
		tap(settings, "gc_stnd");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // CDC
		AppDriver.idle(1);

		assertEquals("1", AppDriver.app().getSettings().getSyncFrequency());
		assertEquals(TimeUnit.DAYS.toMillis(1), syncAlarm().interval);
		assertEquals("CDC", AppDriver.app().getSettings().getGrowthChartsStnd());
		assertTrue(AppDriver.app().getSettings().isGCModified());
		// A second, freshly built settings activity shows that both choices were persisted and not
		// merely held by the first instance's preferences.
		SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("1", ((ListPreference) preference(reopened, "sync_freq")).getValue());
		assertEquals("CDC", ((ListPreference) preference(reopened, "gc_stnd")).getValue());
	}

	@Test
	public void syncMastersFetchesTheReferenceListsAgain() throws Exception {
		// Emptying the reference table first means the count checked at the end can only come from
		// the masters sync.
		GenericDAO generics = new GenericDAO(context, new DatabaseHelper(context).getWritableDatabase());
		generics.deleteAll();
		tap(settings, "sync_master");
		ok();
		// runSync starts the queued service and returns the first result broadcast sent after the
		// tap, so older broadcasts cannot satisfy it.
		Intent result = runSync(settings);

		assertTrue(result.getBooleanExtra("sync_master", false));
		// Five rows are back in the table that was emptied before the tap.
		assertEquals(5, generics.findAll().size());
	}

	@Test
	public void updateCheckOffersTheNewerVersionFromTheBackend() {
		// At this point the backend's latest version is the reset value 0, so the check answers
		// with the up-to-date toast; idle(2) gives the backend call time to return.
		tap(settings, "update");
		AppDriver.idle(2);
		assertEquals(context.getString(R.string.app_up_to_date), ShadowToast.getTextOfLatestToast());

		// With version 2 advertised, the same tap now shows the update dialog, and confirming it
		// queues a download from this server's port.
		BackendServer.setLatestVersion(2);
		tap(settings, "update");
		AppDriver.idle(2);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.pref_dialog_update_available_desc), shadowOf(offer).getMessage().toString());
		ok();
		DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/powerapp/meddocket.apk",
				shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
	}

	@Test
	public void delinkedDeviceNoLongerSyncs() throws Exception {
		// Delinking shows a toast and sets the local user row's authenticated value to 1, which
		// the later sync attempts are refused by.
		tap(settings, "delink_device");
		ok();
		AppDriver.idle(2);
		assertEquals("This device is no longer linked to the account", ShadowToast.getTextOfLatestToast());
		long user = AppDriver.app().getSettings().getOriginalUserId();
		assertEquals(Integer.valueOf(1), new UserDetailsDAO(context, new DatabaseHelper(context).getWritableDatabase()).findByUserId(user).getAuthenticated());

		tap(settings, "sync");
		ok();
		assertEquals(context.getString(R.string.err_msg_app_deactivated), ShadowToast.getTextOfLatestToast());
		// The regular alarm is delivered by hand; no service start shows that the receiver also
		// refuses the sync after delinking.
		fireSyncAlarm(false);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void logFileAndAboutPreferences() {
		tap(settings, "logFileSend");
		ok();
		// The log-file preference opens a chooser; the send intent it wraps carries the mail
		// recipient and the log file as its stream.
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("diagnostics@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("MEDDOCKET_LOGS/logs/meddocketlog4J.txt"));

		assertEquals("MedDocket Power version 1.0", preference(settings, "aboutUs").getSummary());
		tap(settings, "aboutUs");
		assertEquals(context.getString(R.string.about_us), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/**
	 * getBooleanExtra defaults to true here, so an alarm without the extra counts as the masters'
	 * one, and only an explicit false is taken as the regular alarm.
	 */
	private ShadowAlarmManager.ScheduledAlarm syncAlarm() {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			if (!shadowOf(alarm.operation).getSavedIntent().getBooleanExtra("sync_master", true)) {
				return alarm;
			}
		}
		throw new AssertionError("no sync alarm");
	}
}
