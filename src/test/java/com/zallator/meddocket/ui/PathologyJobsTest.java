/*
 * Exercises the pathology screens reached from the hub: adding single and panel tests, the add
 * form's checks, the free user's limit, and a sync from the settings screen followed by the
 * Reports list. Each test logs a registered user in against a fresh local backend. The static
 * helpers drive widgets the way a person would: a calendar button, then the picker dialog; typing,
 * then a tapped suggestion; spinners. Between steps they idle the main looper so the screen's
 * reactions run before the next step. Saved rows are read straight from the database with
 * PathologyDAO.
 */
package com.zallator.meddocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.PathologyDAO;
import com.zallator.meddocket.model.PathologyData;
import com.zallator.meddocket.service.AutoSyncService;
import com.zallator.meddocket.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PathologyJobsTest {

	private HttpServer server;
	private MainActivity hub;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
		AppDriver.registerOnBackend(server, "meera", "9876543210");
		hub = AppDriver.logIn("meera", "9876543210");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Taps the calendar beside a date field and sets the day in the picker (month from 0). */
	static void pickDate(Activity screen, int calendarId, int year, int month, int day) {
		screen.findViewById(calendarId).performClick();
		// The picker is the latest dialog shown, so it must be read right after the click that
		// opened it.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		// The positive button hands the date to the screen's listener. Idling the main looper then
		// lets that listener fill the date field before the caller reads it.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into a suggestion field, as a person does, and taps the suggestion at position. */
	static void pick(AutoCompleteTextView field, String typed, int position) {
		field.requestFocus();
		field.setText(typed);
		// One idle round lets the filter run, so the adapter holds its matches before the
		// drop-down shows them.
		AppDriver.idle(1);
		// The suggestions show once filtered; Robolectric's window never has focus, so show them.
		field.showDropDown();
		// mPopup is the text view's own popup, so performItemClick goes through its item listener
		// as a tap would. In the first test that fills the unit and the ranges too.
		ListPopupWindow suggestions = ReflectionHelpers.getField(field, "mPopup");
		suggestions.performItemClick(position);
	}

	/** Saves a single test on the add screen: date, a test picked from the suggestions, result. */
	static void addSingleTest(Activity add, int year, int month, int day, String typed, String result) {
		pickDate(add, R.id.imgDatePic, year, month, day);
		pick(add.findViewById(R.id.autoTxtTestName), typed, 0);
		((EditText) add.findViewById(R.id.txtResult)).setText(result);
		add.findViewById(R.id.btnSubmit).performClick();
	}

	/** Saves one test of a panel on the add screen, both chosen from their lists. */
	static void addPanelTest(Activity add, int year, int month, int day, int panel, int test, String result) {
		((RadioButton) add.findViewById(R.id.rbPanelTest)).performClick();
		pickDate(add, R.id.imgDatePic, year, month, day);
		((Spinner) add.findViewById(R.id.spnPanel)).setSelection(panel);
		// The panel's tests follow the panel choice, so an idle round must pass before the test
		// spinner is set, and another before the result is typed.
		AppDriver.idle(1);
		((Spinner) add.findViewById(R.id.spnPanelTest)).setSelection(test);
		AppDriver.idle(1);
		((EditText) add.findViewById(R.id.txtResult)).setText(result);
		add.findViewById(R.id.btnSubmit).performClick();
	}

	/** Starts a sync from the settings screen, as a person does, and lets it run to the end. */
	static void syncFromSettings(MainActivity hub) {
		Activity settings = AppDriver.open(hub, R.id.btnSettings);
		PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
		Preference sync = fragment.findPreference("sync");
		// The listener is called directly, as a preference is not a tappable view here. It asks
		// for confirmation, which the next line accepts.
		sync.getOnPreferenceClickListener().onPreferenceClick(sync);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The broadcasts counted so far are the baseline, so an earlier sync in the same test
		// cannot end the wait early.
		int done = syncsDone();
		// Started services do not run by themselves under Robolectric, so each of up to 60 rounds
		// idles the looper and then runs them. The assertion below fails if no new sync-end
		// broadcast came.
		for (int i = 0; i < 60 && syncsDone() == done; i++) {
			AppDriver.idle(1);
			AppDriver.runStartedServices(settings);
		}
		assertTrue("the sync ended", syncsDone() > done);
	}

	/** How many syncs have told their end, by the broadcast the sync service sends last. */
	private static int syncsDone() {
		int count = 0;
		// Counts every broadcast the app has sent since the test began, so the total only grows.
		// Callers compare it with an earlier count.
		for (Intent sent : shadowOf(AppDriver.app()).getBroadcastIntents()) {
			count += AutoSyncService.NOTIFICATION.equals(sent.getAction()) ? 1 : 0;
		}
		return count;
	}

	static void goOffline() {
		ConnectivityManager connectivity = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app sees itself offline for the rest of the test.
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	private static List<PathologyData> saved(Activity screen) {
		// A new DatabaseHelper opens the same database the screens wrote to, so rows saved from
		// any screen are found.
		return new PathologyDAO(screen, new DatabaseHelper(screen).getReadableDatabase()).findAll();
	}

	/** The reports the Reports tab lists, once its list has loaded. */
	private static String listed(MainActivity hub) {
		PathologyReportsActivity reports = AppDriver.open(hub, R.id.btnPathologyReports);
		ListView list = reports.findViewById(R.id.listPathologyReports);
		// Waits up to 20 idle rounds for the two rows both callers expect. If they never come, the
		// rows present are returned as they are and the caller's comparison fails.
		for (int i = 0; i < 20 && list.getAdapter().getCount() != 2; i++) {
			AppDriver.idle(1);
		}
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			PathologyData row = (PathologyData) list.getAdapter().getItem(i);
			// Each row becomes, for example, "05-01-2025 Haemoglobin 14.2 g/dL".
			rows.add(row.getInvestigationDate() + " " + row.getInvestigationName() + " " + row.getResult() + " " + row.getUom());
		}
		// Sorted, so the result does not depend on the order in which rows reach the list.
		Collections.sort(rows);
		return rows.toString();
	}

	@Test
	public void addsASingleTestAndAPanelTest() {
		Activity add = AppDriver.open(hub, R.id.btnAddPathologyReport);
		// The month counts from 0, so this is 5 January 2025, which is listed later as 05-01-2025.
		pickDate(add, R.id.imgDatePic, 2025, 0, 5);
		pick(add.findViewById(R.id.autoTxtTestName), "Haem", 0);
		// the master offers the unit and the range for a man of his age
		assertEquals("Haemoglobin", ((EditText) add.findViewById(R.id.autoTxtTestName)).getText().toString());
		assertEquals("g/dL", ((EditText) add.findViewById(R.id.txtUom)).getText().toString());
		assertEquals("13", ((EditText) add.findViewById(R.id.txtLowRange)).getText().toString());
		assertEquals("17", ((EditText) add.findViewById(R.id.txtHighRange)).getText().toString());
		((EditText) add.findViewById(R.id.txtResult)).setText("14.2");
		add.findViewById(R.id.btnSubmit).performClick();
		// The form stays open after a save, so the panel test below is entered on the same screen.
		// Panel 0 with its test at position 1 is HDL cholesterol.
		assertEquals(add.getString(R.string.data_save_success_msg), ShadowToast.getTextOfLatestToast());

		((RadioButton) add.findViewById(R.id.rbPanelTest)).performClick();
		((Spinner) add.findViewById(R.id.spnPanel)).setSelection(0);
		AppDriver.idle(1);
		((Spinner) add.findViewById(R.id.spnPanelTest)).setSelection(1);
		AppDriver.idle(1);
		// Choosing the panel test fills its range from the master: low 40 here, and high 60, which
		// is checked after saving.
		assertEquals("40", ((EditText) add.findViewById(R.id.txtLowRange)).getText().toString());
		EditText result = add.findViewById(R.id.txtResult);
		// A lone dot is refused as a number, and nothing is stored until the result is fixed.
		result.setText(".");
		add.findViewById(R.id.btnSubmit).performClick();
		assertEquals(add.getString(R.string.number_invalid_err_msg), result.getError().toString());
		result.setText("52");
		add.findViewById(R.id.btnSubmit).performClick();

		List<PathologyData> rows = saved(add);
		assertEquals(2, rows.size());
		// The database order is not relied on: the row carrying a panel id is the panel test.
		PathologyData panelTest = rows.get(rows.get(0).getPanelId() != null ? 0 : 1);
		assertEquals("HDL cholesterol", panelTest.getInvestigationName());
		assertEquals(Long.valueOf(1), panelTest.getPanelId());
		assertEquals("52", panelTest.getResult());
		assertEquals("60", panelTest.getHighRange());
		// A fresh row is one not yet uploaded. The sync test checks that this clears.
		assertTrue("waits for the sync", panelTest.isFresh());
	}

	@Test
	public void reportsListAfterASyncRoundTrip() {
		Activity add = AppDriver.open(hub, R.id.btnAddPathologyReport);
		addSingleTest(add, 2025, 0, 5, "Haem", "14.2");
		// Panel 0, test 1 on 6 January 2025: HDL cholesterol, result 52.
		addPanelTest(add, 2025, 0, 6, 0, 1, "52");
		syncFromSettings(hub);

		List<PathologyData> local = saved(add);
		assertEquals(2, local.size());
		// After the sync, neither stored row is still marked fresh.
		assertFalse("uploaded", local.get(0).isFresh() || local.get(1).isFresh());
		// the list shows the reports the sync brought back; online it asks the server for more
		String expected = "[05-01-2025 Haemoglobin 14.2 g/dL, 06-01-2025 HDL cholesterol 52 mg/dL]";
		assertEquals(expected, listed(hub));
		// Offline, the screen has only what is stored, so an equal list shows that both reports
		// came back into the local database.
		goOffline();
		assertEquals(expected, listed(hub));
	}

	@Test
	public void addFormRefusesMissingFieldsAndAFreeUserPastTheLimit() {
		Activity add = AppDriver.open(hub, R.id.btnAddPathologyReport);
		EditText date = add.findViewById(R.id.txtDate);
		EditText name = add.findViewById(R.id.autoTxtTestName);
		EditText result = add.findViewById(R.id.txtResult);
		// Each tap flags only the first missing field, in the order date, test name, result, then
		// a bad range value.
		add.findViewById(R.id.btnSubmit).performClick();
		assertEquals(add.getString(R.string.date_of_test_req_err_msg), date.getError().toString());
		pickDate(add, R.id.imgDatePic, 2025, 0, 5);
		add.findViewById(R.id.btnSubmit).performClick();
		assertEquals(add.getString(R.string.test_name_req_err_msg), name.getError().toString());
		pick(add.findViewById(R.id.autoTxtTestName), "TSH", 0);
		add.findViewById(R.id.btnSubmit).performClick();
		assertEquals(add.getString(R.string.result_req_err_msg), result.getError().toString());
		EditText lowRange = add.findViewById(R.id.txtLowRange);
		// A lone minus sign in the low range is refused as a number even though the result is
		// valid.
		lowRange.setText("-");
		result.setText("2.1");
		add.findViewById(R.id.btnSubmit).performClick();
		assertEquals(add.getString(R.string.number_invalid_err_msg), lowRange.getError().toString());
		assertEquals(0, saved(add).size());

		// With pro turned off the user is free. Four saves of TSH are tried.
		AppDriver.app().getSettings().setPro(false);
		for (String value : new String[] { "2.1", "3.5", "1.8", "2.6" }) {
			addSingleTest(add, 2025, 0, 5, "TSH", value);
		}
		// Only three are stored. The fourth save meets the free limit and shows the go-pro dialog
		// instead.
		assertEquals(3, saved(add).size());
		AlertDialog goPro = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(goPro.isShowing());
		assertEquals(add.getString(R.string.max_limit_reached), shadowOf(goPro).getMessage().toString());
	}
}
