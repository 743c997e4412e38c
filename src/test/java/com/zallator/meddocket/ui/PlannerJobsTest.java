/*
 * Tests the planner from the hub under Robolectric against a fresh local backend: saving
 * appointments with the add form, the form's checks, the free user's cap, and the planner list.
 * Dates and times are entered only through the form's picker dialogs. The date is always tomorrow,
 * so each event lies ahead of the run's clock. The static helpers are also used by the reminder
 * tests, and stored entries are counted in the database with PlannerDAO.
 */
package com.zallator.meddocket.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.PlannerDAO;
import com.zallator.meddocket.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The planner's jobs from the hub: the add form and its checks, and the planner list. */
@RunWith(RobolectricTestRunner.class)
public class PlannerJobsTest {

	private HttpServer server;
	private MainActivity hub;
	private Calendar tomorrow;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
		AppDriver.registerOnBackend(server, "asha", "9812345670");
		hub = AppDriver.logIn("asha", "9812345670");
		// Taken once per test, so every event and reminder set from it falls on the same day.
		tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void twoAppointmentsMadeInTheFormListInThePlanner() {
		PlannerAddActivity form = AppDriver.open(hub, R.id.btnAddPlanner);
		fillEvent(form, "Dentist", tomorrow, 10, 30);
		form.findViewById(R.id.btnAdd).performClick();
		assertEquals(form.getString(R.string.data_save_success_msg), ShadowToast.getTextOfLatestToast());
		fillEvent(form, "Eye check", tomorrow, 16, 5);
		form.findViewById(R.id.btnAdd).performClick();

		PlannerActivity planner = AppDriver.open(hub, R.id.btnPlanner);
		ListView list = planner.findViewById(R.id.listPlanner);
		assertEquals(2, list.getAdapter().getCount());
		// Rows give the day as two-digit day and month with a four-digit year, and the time on a
		// 12-hour clock, so 16:05 shows as 04:05 PM.
		String day = String.format("%02d-%02d-%d", tomorrow.get(Calendar.DAY_OF_MONTH), tomorrow.get(Calendar.MONTH) + 1,
				tomorrow.get(Calendar.YEAR));
		// Both events fall on the same day. Row 1 holds the one entered second and later in the
		// day.
		assertEquals("Eye check " + day + " 04:05 PM", row(list, 1));
	}

	@Test
	public void formRefusesAMissingFieldOrAReminderAfterTheEvent() {
		PlannerAddActivity form = AppDriver.open(hub, R.id.btnAddPlanner);
		// An empty subject is the only missing field here, so its error is the one shown.
		fillEvent(form, "", tomorrow, 10, 30);
		form.findViewById(R.id.btnAdd).performClick();
		assertEquals(form.getString(R.string.subject_of_event_req_err_msg), text(form, R.id.txtSubject).getError().toString());

		text(form, R.id.txtSubject).setText("Dentist");
		((CheckBox) form.findViewById(R.id.chkReminder)).setChecked(true);
		form.findViewById(R.id.btnAdd).performClick();
		assertEquals(form.getString(R.string.date_of_reminder_req_err_msg), text(form, R.id.txtRemDate).getError().toString());

		pickDate(form, R.id.imgRemDatePicker, tomorrow);
		// 11:00 lies after the 10:30 event, so the time is refused with a toast and its field left
		// empty. The next save then fails on the missing time.
		pickTime(form, R.id.imgRemTimePicker, 11, 0);
		assertEquals(form.getString(R.string.rem_time_invalid_err_msg), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(form, R.id.txtRemTime).getText().toString());
		form.findViewById(R.id.btnAdd).performClick();
		assertEquals(form.getString(R.string.time_of_reminder_req_err_msg), text(form, R.id.txtRemTime).getError().toString());
		assertEquals(0, plannerCount());
	}

	@Test
	public void freeUserAtTheLimitGetsTheGoProPrompt() {
		AppDriver.app().getSettings().setPro(false);
		PlannerAddActivity form = AppDriver.open(hub, R.id.btnAddPlanner);
		// Ten saves fill the free user's cap. The last of them toasts the go-pro message instead
		// of the usual success.
		for (int i = 1; i <= 10; i++) {
			fillEvent(form, "Visit " + i, tomorrow, 9, i);
			form.findViewById(R.id.btnAdd).performClick();
		}
		assertEquals(form.getString(R.string.go_pro_msg), ShadowToast.getTextOfLatestToast());

		fillEvent(form, "Visit 11", tomorrow, 9, 11);
		// The eleventh save is refused with a dialog, and the count below stays at ten.
		form.findViewById(R.id.btnAdd).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(form.getString(R.string.lbl_go_pro_today), shadowOf(prompt).getTitle().toString());
		assertEquals(form.getString(R.string.max_limit_reached), shadowOf(prompt).getMessage().toString());
		assertEquals(10, plannerCount());
	}

	/** Picks the event's date and time with the form's pickers and types the subject. */
	static void fillEvent(PlannerAddActivity form, String subject, Calendar day, int hour, int minute) {
		// The date is set before the time, each through its own picker dialog.
		pickDate(form, R.id.imgEventDatePick, day);
		pickTime(form, R.id.imgEventTimePick, hour, minute);
		text(form, R.id.txtSubject).setText(subject);
	}

	static void pickDate(PlannerAddActivity form, int pickerId, Calendar day) {
		form.findViewById(pickerId).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the picker's listener write the chosen date into the form's field before the
		// next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void pickTime(PlannerAddActivity form, int pickerId, int hour, int minute) {
		form.findViewById(pickerId).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The hour is on the 24-hour clock, so 16 means 4 PM.
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static EditText text(PlannerAddActivity form, int id) {
		return form.findViewById(id);
	}

	static String row(ListView list, int position) {
		// Passing a null recycled view makes the adapter build a fresh row, so it can be read
		// without the list being laid out.
		android.view.View view = list.getAdapter().getView(position, null, list);
		return ((android.widget.TextView) view.findViewById(R.id.lblSubject)).getText() + " "
				+ ((android.widget.TextView) view.findViewById(R.id.lblDate)).getText();
	}

	static int plannerCount() {
		// A new DatabaseHelper reads the database the form wrote to.
		return new PlannerDAO(AppDriver.app(), new DatabaseHelper(AppDriver.app()).getReadableDatabase()).findAll().size();
	}
}
