/*
 * Runs the sync from the settings screen and checks the error log it leaves, once with the backend
 * answering and once after it has been stopped. setUp logs in, adds one IOP record not yet
 * uploaded, opens Settings from the hub, taps sync and waits for the service to be started, so
 * every test begins with the sync ready to run. errorLog turns the log activity's table into
 * "module: result" strings for the assertions.
 */
package com.zallator.meddocket.service;

import static com.zallator.meddocket.settings.SettingsDriver.ok;
import static com.zallator.meddocket.settings.SettingsDriver.preference;
import static com.zallator.meddocket.settings.SettingsDriver.runSync;
import static com.zallator.meddocket.settings.SettingsDriver.start;
import static com.zallator.meddocket.settings.SettingsDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.IOPDAO;
import com.zallator.meddocket.model.IOPData;
import com.zallator.meddocket.settings.SettingsActivity;
import com.zallator.meddocket.ui.ErrorLogActivity;
import com.zallator.meddocket.ui.MainActivity;
import com.zallator.meddocket.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The settings' sync and the error log it leaves, with the backend answering and stopped. */
@RunWith(RobolectricTestRunner.class)
public class SyncLogJobsTest {

	private HttpServer server;
	private Context context;
	/**
	 * The settings activity each test runs the sync from and opens the error log with.
	 */
	private SettingsActivity settings;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = AppDriver.startBackend();
		// The backend is started and given the account before the login needs it.
		AppDriver.registerOnBackend(server, "devi", "9876500003");
		MainActivity hub = AppDriver.logIn("devi", "9876500003");
		// The one upload the log should show: an IOP record for the logged-in user, marked fresh.
		IOPData iop = new IOPData();
		iop.setUserId(AppDriver.app().getSettings().getOriginalUserId());
		iop.setActiveUserId(iop.getUserId());
		iop.setDateOfExamination("2026-11-20 10:00:00.000");
		iop.setIopR("14");
		iop.setIopL("15");
		iop.setFresh(true);
		new IOPDAO(context, new DatabaseHelper(context).getWritableDatabase()).create(iop);
		// open clicks the hub's settings button and builds the activity that click asks for.
		settings = AppDriver.open(hub, R.id.btnSettings);
		tap(settings, "sync");
		ok();
		// the sync starts once the backend has taken the login date
		for (int i = 0; i < 30 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() == null; i++) {
			// peekNextStartedService leaves the intent in place for runSync to take; after 30
			// one-second idles the loop simply ends and setUp goes on.
			AppDriver.idle(1);
		}
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void settingsSyncListsEachModuleResultInTheErrorLog() {
		runSync(settings);
		// the login date the backend took is the one Settings shows from then on
		String lastLogin = AppDriver.app().getSettings().getLastLoginDate();
		// The date the backend returns starts with today's date in year-month-day form.
		assertTrue(String.valueOf(lastLogin), lastLogin.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		// A newly built SettingsActivity reads the stored date again, so its summary shows what
		// was saved, not what the open screen held.
		assertEquals(context.getString(R.string.last_login_date, lastLogin), preference(
				Robolectric.buildActivity(SettingsActivity.class).setup().get(), "lastLogin").getSummary().toString());

		tap(settings, "showErrorLog");
		List<String> rows = errorLog(start(settings, ErrorLogActivity.class));
		// Row 0 heads the uploads and "Get module: Result" heads the downloads; an index of 2
		// means exactly one upload row, the IOP one at index 1.
		int downloads = rows.indexOf("Get module: Result");
		assertEquals(rows.toString(), "IOPTask: Synced successfully", rows.get(1));
		assertEquals(rows.toString(), 2, downloads);
		assertTrue(rows.toString(), rows.contains("UserDetailsTask: Synced successfully"));
		// More than ten download rows follow the header, and each one must report success.
		assertTrue(rows.toString(), rows.size() - downloads > 10);
		for (String row : rows.subList(downloads + 1, rows.size())) {
			assertTrue(row, row.endsWith(": Synced successfully"));
		}
	}

	@Test
	public void syncWithTheBackendStoppedLogsTheFailureAndSaysSo() {
		// With the server stopped every call fails to connect, so each module reports a failure.
		server.stop(0);
		Intent result = runSync(settings);

		// Defaulting to true makes only an explicit false pass.
		assertFalse(result.getBooleanExtra("SyncSuccess", true));
		assertEquals(context.getString(R.string.pref_sync_fail_msg),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		tap(settings, "showErrorLog");
		List<String> rows = errorLog(start(settings, ErrorLogActivity.class));
		assertEquals(rows.toString(), "IOPTask: Sync failed", rows.get(1));
		assertTrue(rows.toString(), rows.contains("MedicationsTask: Sync failed"));
		assertTrue(rows.toString(), rows.contains("UserDetailsTask: Sync failed"));
	}

	/** The error log's rows as "module: result". */
	private static List<String> errorLog(ErrorLogActivity log) {
		// Header rows are included as well, which is why the upload and download headers turn up
		// among the rows.
		TableLayout table = log.findViewById(R.id.log_table);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < table.getChildCount(); i++) {
			TableRow row = (TableRow) table.getChildAt(i);
			// Each row is read as its first two TextViews, joined with a colon and a space.
			rows.add(((TextView) row.getChildAt(0)).getText() + ": " + ((TextView) row.getChildAt(1)).getText());
		}
		return rows;
	}
}
