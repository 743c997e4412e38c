/*
 * Runs the immunization jobs of key medical info from login to the screens that show them, with a
 * local backend started and a member registered and logged in before each test. The static helpers
 * act as a person would, and most idle the main looper after acting, so dialogs, toasts and
 * fragments are in place before the next step; ImmunizationRulesTest imports them. Records are
 * entered on KeyMedicalInfoAddActivity, then read back on KeyMedicalInfoActivity, from the alarm
 * manager's scheduled reminders, through a sync with AutoSyncService, or from the database through
 * the DAOs. Alarm auto-scheduling is turned off in tearDown because one test turns it on.
 */
package com.zallator.meddocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.AnimalBitesDAO;
import com.zallator.meddocket.dao.ImmunizationDAO;
import com.zallator.meddocket.dao.TetanusToxoidDAO;
import com.zallator.meddocket.dao.VaccinationDAO;
import com.zallator.meddocket.receiver.VaccinationDueAlarmReceiver;
import com.zallator.meddocket.service.AutoSyncService;
import com.zallator.meddocket.service.VaccinationDueReminderService;
import com.zallator.meddocket.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The immunization jobs of key medical info, each from the launcher through login and the hub.
 */
@RunWith(RobolectricTestRunner.class)
public class ImmunizationJobsTest {

	/**
	 * Position of the immunization entry in the key medical info drawer, passed to pick on both
	 * the add and the view screens.
	 */
	static final int IMMUNIZATION = 5;

	private HttpServer server;
	private MainActivity hub;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
		// Registers the member on the backend before logging in, so the login is answered by that
		// account.
		AppDriver.registerOnBackend(server, "meera", "9876543210");
		hub = AppDriver.logIn("meera", "9876543210");
	}

	@After
	public void tearDown() {
		// Resets the shadow's global flag that the reminder-firing test sets, so other tests find
		// alarms recorded rather than run.
		ShadowAlarmManager.setAutoSchedule(false);
		server.stop(0);
	}

	// ---- what a person does on these screens

	@SuppressWarnings("unchecked")
	static <T extends Fragment> T pick(FragmentActivity screen, int position) {
		// Clicks the drawer row with the adapter's view for that position, so the activity's item
		// listener swaps the shown fragment as a user's tap would.
		ListView drawer = screen.findViewById(R.id.listKMI);
		drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
		settle();
		// The cast is unchecked; the caller chooses the fragment type, and a wrong one fails only
		// where it is used.
		return (T) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	static void settle() {
		// Runs every task queued on the main looper, so posted work such as fragment transactions
		// and dialogs completes before the test continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	static void tap(View root, int id) {
		// Settled after each tap because submits, dialogs and toasts are posted to the main
		// looper.
		root.findViewById(id).performClick();
		settle();
	}

	/** Taps the calendar icon and picks the date in the dialog it opens. */
	static void pickDate(View root, int iconId, LocalDate date) {
		tap(root, iconId);
		// The calendar icon is expected to open a DatePickerDialog; any other latest dialog fails
		// the cast.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0 and LocalDate ones from 1, hence the minus one: June is
		// passed as 5.
		dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		// Pressing OK runs the form's date listener, which may accept the date or reject it with a
		// toast.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	static void choose(View root, int spinnerId, String item) {
		Spinner spinner = root.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			// Items are compared by equals against the adapter's objects, so this works only for
			// spinners whose items are the shown strings.
			if (item.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
				settle();
				return;
			}
		}
		// Failing here means the spinner does not offer the item at all, which tells a missing
		// option apart from a wrong result.
		throw new AssertionError(item + " is not offered");
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String str(int id) {
		return AppDriver.app().getString(id);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String error(View root, int id) {
		// String.valueOf turns a missing error into the text "null", so an absent error fails the
		// comparison instead of throwing.
		return String.valueOf(((TextView) root.findViewById(id)).getError());
	}

	/** The wall-clock time of 09:02 on the day, when the app's vaccination reminders go off. */
	static long nineOTwo(LocalDate day) {
		// Uses the JVM's default time zone, so the epoch milliseconds match reminder times set for
		// that local 09:02.
		return day.atTime(9, 2).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	static String ddMMyyyy(LocalDate day) {
		// The day-month-year pattern the forms and lists show, e.g. 3 January 1990 becomes
		// 03-01-1990.
		return day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
	}

	/** The texts of a list's rows in the given view, once the list has loaded its pages. */
	static List<String> rows(ListView list, int textId) {
		ListAdapter adapter = list.getAdapter();
		// A null last item is taken as a page still loading; asking for that row's view and idling
		// gives the list the chance to fetch more, for up to 100 rounds; an empty list skips the
		// loop.
		for (int i = 0; i < 100 && adapter.getCount() > 0 && adapter.getItem(adapter.getCount() - 1) == null; i++) {
			adapter.getView(adapter.getCount() - 1, null, list);
			AppDriver.idle(1);
		}
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows without the given text view are left out, so the result may be shorter than the
			// adapter.
			TextView text = list.getAdapter().getView(i, null, list).findViewById(textId);
			if (text != null) {
				texts.add(text.getText().toString());
			}
		}
		return texts;
	}

	/** The childhood schedule's row for a vaccine: its name and dose texts. */
	private static List<String> scheduleRow(View shown, String vaccine) {
		TableLayout table = shown.findViewById(R.id.tlContainer);
		// Starts at 1, skipping the table's first row, taken as the heading.
		for (int i = 1; i < table.getChildCount(); i++) {
			View row = table.getChildAt(i);
			if (vaccine.equals(text(row, R.id.lblName))) {
				List<String> doses = new ArrayList<>();
				// Always five texts, one per dose column, whatever the vaccine's number of doses.
				for (int id : new int[] { R.id.lblDose1, R.id.lblDose2, R.id.lblDose3, R.id.lblDose4, R.id.lblDose5 }) {
					doses.add(text(row, id));
				}
				return doses;
			}
		}
		throw new AssertionError(vaccine + " is not in the schedule");
	}

	/** Taps an entry of the view screen's other immunizations and returns the list it opens. */
	private static ListView others(KeyMedicalInfoActivity view, String kind) {
		View shown = view.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		ListView list = shown.findViewById(R.id.listOtherImmunes);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Compares the adapter's item objects with the shown name, as choose does for
			// spinners.
			if (kind.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				// Robolectric records a started activity without launching it, so the intent is
				// taken and the activity built and set up by hand.
				Intent intent = shadowOf(view).getNextStartedActivity();
				KMIImmunizationOthersActivity screen = Robolectric
						.buildActivity(KMIImmunizationOthersActivity.class, intent).setup().get();
				settle();
				return screen.findViewById(R.id.listImmunization);
			}
		}
		throw new AssertionError(kind + " is not offered");
	}

	// ---- the jobs

	@Test
	public void childhoodScheduleRecordsVaccinesTakenAndShowsThem() {
		KeyMedicalInfoAddActivity add = AppDriver.open(hub, R.id.btnAddKeyMedicalInfo);
		View form = pick(add, IMMUNIZATION).getView();
		tap(form, R.id.lblChldImmunization);
		choose(form, R.id.spnChildImmunization, "BCG");
		// Before a date is picked, the first dose shows its scheduled date.
		assertEquals("01-01-1990", text(form, R.id.txtFirstDose));
		pickDate(form, R.id.imgFirstDoseDate, LocalDate.of(1990, 1, 3));
		tap(form, R.id.btnCISubmit);
		assertEquals(str(R.string.childhood_immunization_data_insert_success_msg), toast());

		choose(form, R.id.spnChildImmunization, "DPT");
		assertEquals("09-04-1990", text(form, R.id.txtThirdDose));
		// A date before the birth date is refused with a toast, and the field keeps its previous
		// date.
		pickDate(form, R.id.imgThirdDoseDate, LocalDate.of(1989, 12, 30));
		assertEquals(str(R.string.birthdate_greater_than_exam_date_err_msg), toast());
		assertEquals("09-04-1990", text(form, R.id.txtThirdDose));
		pickDate(form, R.id.imgThirdDoseDate, LocalDate.of(1990, 4, 20));
		tap(form, R.id.btnCISubmit);
		assertEquals(str(R.string.childhood_immunization_data_insert_success_msg), toast());
		choose(form, R.id.spnChildImmunization, "BCG");
		// Once BCG is recorded its date icon is hidden, so a recorded dose cannot be picked again.
		assertEquals(View.GONE, form.findViewById(R.id.imgFirstDoseDate).getVisibility());

		KeyMedicalInfoActivity view = AppDriver.open(hub, R.id.btnKeyMedicalInfo);
		View shown = pick(view, IMMUNIZATION).getView();
		assertEquals("03-01-1990", scheduleRow(shown, str(R.string.header_bcg)).get(0));
		// The first two DPT doses keep their scheduled dates, the third the one picked, and the
		// last two their later scheduled dates.
		assertEquals(Arrays.asList("12-02-1990", "12-03-1990", "20-04-1990", "01-05-1991", "01-06-1994"),
				scheduleRow(shown, str(R.string.header_dpt)));
	}

	@Test
	public void otherImmunizationsOfEachKindAreAddedAndListed() {
		KeyMedicalInfoAddActivity add = AppDriver.open(hub, R.id.btnAddKeyMedicalInfo);
		View form = pick(add, IMMUNIZATION).getView();
		tap(form, R.id.lblOtherImmune);
		choose(form, R.id.spnOtherImmunization, "Rabies Vaccine");
		choose(form, R.id.spnRVName, "Zagreb (2-1-1)");
		choose(form, R.id.spnRVRoute, "Intramuscular");
		// The dose quantity is typed as text; the form takes it with the name and route chosen
		// above.
		type(form, R.id.txtRVDoseQnty, "4");
		pickDate(form, R.id.imgRVDate, LocalDate.of(2024, 6, 1));
		tap(form, R.id.btnRVSubmit);
		assertEquals(str(R.string.rabies_vaccine_insert_success_msg), toast());
		choose(form, R.id.spnOtherImmunization, "Tetanus Toxoid");
		pickDate(form, R.id.imgTTDate, LocalDate.of(2023, 9, 15));
		tap(form, R.id.btnTTSubmit);
		assertEquals(str(R.string.tetanus_toxoid_insert_success_msg), toast());
		choose(form, R.id.spnOtherImmunization, "Tuberculin Test");
		pickDate(form, R.id.imgTuberculinDate, LocalDate.of(2022, 2, 10));
		((RadioGroup) form.findViewById(R.id.rgTuberTestResult)).getChildAt(1).performClick();
		// Child 1 of the result group, picked just above, is the answer the view later shows as
		// Negative.
		tap(form, R.id.btnTuberculinSubmit);
		assertEquals(str(R.string.tuberculin_test_insert_success_msg), toast());
		choose(form, R.id.spnOtherImmunization, "Other Immunization");
		type(form, R.id.txtGenericName, "Hepatitis A booster");
		pickDate(form, R.id.imgOIDate, LocalDate.of(2021, 11, 5));
		tap(form, R.id.btnOISubmit);
		// Without a dose the form sets an error on that field and saves nothing, so the second
		// submit is the one that adds the record.
		assertEquals(str(R.string.other_immune_dose_req_err_msg), error(form, R.id.txtDose));
		type(form, R.id.txtDose, "0.5 ml");
		tap(form, R.id.btnOISubmit);
		assertEquals(str(R.string.other_immune_insert_success_msg), toast());

		KeyMedicalInfoActivity view = AppDriver.open(hub, R.id.btnKeyMedicalInfo);
		tap(pick(view, IMMUNIZATION).getView(), R.id.lblOtherImmune);
		ListView rabies = others(view, "Rabies Vaccine");
		// The rabies list reuses other rows' ids: the vaccine's name appears in lblDateOfReaction
		// and the route in lblTradeName.
		assertEquals(Arrays.asList("Zagreb (2-1-1)"), rows(rabies, R.id.lblDateOfReaction));
		assertEquals(Arrays.asList("Intramuscular"), rows(rabies, R.id.lblTradeName));
		// The tetanus list shows the date with a two-digit year.
		assertEquals(Arrays.asList("15-09-23"), rows(others(view, "Tetanus Toxoid"), R.id.lblDate));
		assertEquals(Arrays.asList("Negative"), rows(others(view, "Tuberculin Test"), R.id.lblCondition));
		ListView other = others(view, "Other Immunization");
		assertEquals(Arrays.asList("Hepatitis A booster"), rows(other, R.id.lblDateOfReaction));
		assertEquals(Arrays.asList("0.5 ml"), rows(other, R.id.lblAllergen));
	}

	@Test
	public void vaccinationDueIsAddedWithItsReminder() {
		KeyMedicalInfoAddActivity add = AppDriver.open(hub, R.id.btnAddKeyMedicalInfo);
		View form = pick(add, IMMUNIZATION).getView();
		tap(form, R.id.lblVaccineDue);
		// Ten days ahead, so the reminder two days before the due date still lies in the future.
		LocalDate due = LocalDate.now().plusDays(10);
		pickDate(form, R.id.imgVCDatePic, due);
		tap(form, R.id.btnVCSubmit);
		// A submit without the vaccine name sets an error on that field; the picked date stays for
		// the retry.
		assertEquals(str(R.string.vaccine_details_req_err_msg), error(form, R.id.txtVCVaccine));
		type(form, R.id.txtVCVaccine, "Typhoid booster");
		tap(form, R.id.btnVCSubmit);
		assertEquals(str(R.string.vaccine_due_add_success_msg), toast());
		// The second vaccination reuses the form, with a new name and a date 30 days after the
		// first.
		type(form, R.id.txtVCVaccine, "Influenza");
		pickDate(form, R.id.imgVCDatePic, due.plusDays(30));
		tap(form, R.id.btnVCSubmit);
		assertEquals(str(R.string.vaccine_due_add_success_msg), toast());

		List<Long> times = new ArrayList<>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : reminderAlarms()) {
			times.add(alarm.getTriggerAtMs());
		}
		// Sorted because the alarm manager's order need not be the order of entry.
		Collections.sort(times);
		// Each reminder is set for 09:02 two days before its due date: due - 2 and (due + 30) - 2
		// = due + 28.
		assertEquals(Arrays.asList(nineOTwo(due.minusDays(2)), nineOTwo(due.plusDays(28))), times);

		KeyMedicalInfoActivity view = AppDriver.open(hub, R.id.btnKeyMedicalInfo);
		View shown = pick(view, IMMUNIZATION).getView();
		tap(shown, R.id.lblVaccineDue);
		ListView list = shown.findViewById(R.id.listVaccineDue);
		// The list shows the vaccinations in the order they were added.
		assertEquals(Arrays.asList("Typhoid booster", "Influenza"), rows(list, R.id.lblVaccine));
		assertEquals(Arrays.asList(ddMMyyyy(due), ddMMyyyy(due.plusDays(30))), rows(list, R.id.lblDate));
	}

	@Test
	public void vaccinationDueReminderFiresAndItsNotificationOpensKeyMedicalInfo() {
		// With auto-scheduling on, the shadow alarm manager runs each alarm when the clock reaches
		// it, so passing time fires it as on a device.
		ShadowAlarmManager.setAutoSchedule(true);
		// Called before the reminder is armed, so the alarm's broadcast has a receiver to reach.
		deliverToManifestReceiver();
		KeyMedicalInfoAddActivity add = AppDriver.open(hub, R.id.btnAddKeyMedicalInfo);
		View form = pick(add, IMMUNIZATION).getView();
		tap(form, R.id.lblVaccineDue);
		// Five days ahead puts the reminder three days from now at 09:02.
		LocalDate due = LocalDate.now().plusDays(5);
		type(form, R.id.txtVCVaccine, "Typhoid booster");
		pickDate(form, R.id.imgVCDatePic, due);
		tap(form, R.id.btnVCSubmit);

		long fireAt = nineOTwo(due.minusDays(2));
		// One minute before the alarm no service has started, which shows it does not fire early.
		passTimeUntil(fireAt - 60_000);
		assertNull(shadowOf(AppDriver.app()).peekNextStartedService());
		passTimeUntil(fireAt);
		// On the alarm the receiver starts the reminder service; the test takes that start from
		// the queue.
		Intent started = shadowOf(AppDriver.app()).getNextStartedService();
		assertEquals(VaccinationDueReminderService.class.getName(), started.getComponent().getClassName());

		// Started services are only recorded, so the service is built with the same intent and its
		// command run by hand.
		Robolectric.buildService(VaccinationDueReminderService.class, started).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification reminder = null;
		// The notification may be posted after more main looper work, so up to 50 rounds of idling
		// are allowed before giving up.
		for (int i = 0; i < 50 && reminder == null; i++) {
			AppDriver.idle(1);
			for (Notification n : shadowOf(manager).getAllNotifications()) {
				if ("Typhoid booster".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
					reminder = n;
				}
			}
		}
		assertNotNull("the reminder is posted", reminder);
		assertEquals("Vaccine Due for Typhoid booster", String.valueOf(reminder.extras.getCharSequence(Notification.EXTRA_TEXT)));
		// From Android 8 on, a notification whose channel does not exist is not shown, so the app
		// must have created the channel.
		assertNotNull("its channel exists, or Android does not show it", manager.getNotificationChannel(reminder.getChannelId()));
		// The notification's tap opens KeyMedicalInfoActivity, read from the intent saved in its
		// PendingIntent.
		assertEquals(KeyMedicalInfoActivity.class.getName(),
				shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void syncRoundTripKeepsTheImmunizationRecords() throws Exception {
		KeyMedicalInfoAddActivity add = AppDriver.open(hub, R.id.btnAddKeyMedicalInfo);
		View form = pick(add, IMMUNIZATION).getView();
		tap(form, R.id.lblChldImmunization);
		choose(form, R.id.spnChildImmunization, "BCG");
		pickDate(form, R.id.imgFirstDoseDate, LocalDate.of(1990, 1, 3));
		tap(form, R.id.btnCISubmit);
		tap(form, R.id.lblOtherImmune);
		choose(form, R.id.spnOtherImmunization, "Tetanus Toxoid");
		pickDate(form, R.id.imgTTDate, LocalDate.of(2023, 9, 15));
		tap(form, R.id.btnTTSubmit);
		tap(form, R.id.lblVaccineDue);
		type(form, R.id.txtVCVaccine, "Influenza");
		LocalDate due = LocalDate.now().plusDays(20);
		pickDate(form, R.id.imgVCDatePic, due);
		tap(form, R.id.btnVCSubmit);
		// an animal bite recorded for the account elsewhere reaches the device by the download
		post("AddOtherImmunization", "{\"UserID\":" + AppDriver.app().getSettings().getOriginalUserId()
				+ ",\"AnimalBites\":[{\"UserID\":" + AppDriver.app().getSettings().getOriginalUserId()
				+ ",\"AnimalBitesTreatment\":\"Dog bite, wound washed\",\"DateOfEntry\":\"12-05-24\"}]}");

		// One sync uploads the three local records and downloads the posted animal bite.
		Intent result = sync();
		// Each of these extras in the finishing broadcast names a sync task and must hold the
		// success message.
		for (String task : new String[] { "AddChildhoodImmunizationTask", "AddOtherImmunizationsTask",
				"AddVaccinationDueTask", "ImmunizationTask", "OtherImmunizationTask", "VaccinationDueTask" }) {
			assertEquals(task, str(R.string.sync_success_msg), result.getStringExtra(task));
		}
		SQLiteDatabase db = new DatabaseHelper(AppDriver.app()).getWritableDatabase();
		// After the upload no record of the three kinds is left counted as not uploaded.
		assertEquals(0, new ImmunizationDAO(AppDriver.app(), db).getUnuploadedCount()
				+ new TetanusToxoidDAO(AppDriver.app(), db).getUnuploadedCount()
				+ new VaccinationDAO(AppDriver.app(), db).getUnuploadedCount());
		// Clearing the local tables makes the next sync's download the only source of what the
		// view shows.
		new ImmunizationDAO(AppDriver.app(), db).deleteAll();
		new TetanusToxoidDAO(AppDriver.app(), db).deleteAll();
		new VaccinationDAO(AppDriver.app(), db).deleteAll();
		new AnimalBitesDAO(AppDriver.app(), db).deleteAll();
		// Counts the reminders at the due's time before the download; the second sync must leave
		// the same count rather than add one.
		long armed = reminderAlarms().stream().filter(a -> a.getTriggerAtMs() == nineOTwo(due.minusDays(2))).count();
		sync();
		assertEquals("the download arms the due's reminder in place of the earlier one", armed,
				reminderAlarms().stream().filter(a -> a.getTriggerAtMs() == nineOTwo(due.minusDays(2))).count());

		KeyMedicalInfoActivity view = AppDriver.open(hub, R.id.btnKeyMedicalInfo);
		View shown = pick(view, IMMUNIZATION).getView();
		assertEquals("03-01-1990", scheduleRow(shown, str(R.string.header_bcg)).get(0));
		tap(shown, R.id.lblVaccineDue);
		assertTrue(rows(shown.findViewById(R.id.listVaccineDue), R.id.lblVaccine).contains("Influenza"));
		tap(shown, R.id.lblOtherImmune);
		assertTrue(rows(others(view, "Tetanus Toxoid"), R.id.lblDate).contains("15-09-23"));
		// The animal bite sent by the other client appears after the download.
		assertTrue(rows(others(view, "Animal Bites"), R.id.lblCondition).contains("Dog bite, wound washed"));
	}

	/**
	 * Keeps the scheduled alarms whose PendingIntent targets VaccinationDueAlarmReceiver, leaving
	 * out any others the app sets.
	 */
	static List<ShadowAlarmManager.ScheduledAlarm> reminderAlarms() {
		AlarmManager alarmManager = (AlarmManager) AppDriver.app().getSystemService(Context.ALARM_SERVICE);
		List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (VaccinationDueAlarmReceiver.class.getName().equals(intent.getComponent().getClassName())) {
				found.add(alarm);
			}
		}
		return found;
	}

	/**
	 * Moves the run's clock on to the wall-clock time given; the alarms falling due go off as on
	 * a device (the scheduler counts their times from the clock's start).
	 */
	static void passTimeUntil(long wallClockMillis) {
		// The duration is the target less the clock's present reading, so a second call with the
		// same target idles for no extra time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wallClockMillis - SystemClock.elapsedRealtime()));
	}

	/**
	 * Android delivers the alarm's explicit broadcast to the receiver the manifest declares; the
	 * run registers that receiver itself when its configuration did not.
	 */
	static void deliverToManifestReceiver() {
		// Returns at once if a VaccinationDueAlarmReceiver is already registered, so repeated
		// calls leave at most one registered by this method.
		for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(AppDriver.app()).getRegisteredReceivers()) {
			if (w.broadcastReceiver instanceof VaccinationDueAlarmReceiver) {
				return;
			}
		}
		// Registered as not exported, since the run needs it only for the app's own alarm
		// broadcast.
		ContextCompat.registerReceiver(AppDriver.app(), new VaccinationDueAlarmReceiver(), new IntentFilter(),
				ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	/** Posts a request to the backend replacement as another of the account's clients does. */
	private void post(String operation, String json) throws Exception {
		// The add service's path ends with the operation name, such as AddOtherImmunization.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort()
				+ "/mobile/MedDocketAppServiceAdd.svc/" + operation).openConnection();
		// The request has a body, so output must be enabled before the stream is opened.
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the response makes sure the request was sent and answered; HttpURLConnection
		// throws here on an error status, which fails the test.
		c.getInputStream().close();
	}

	/** Runs a sync as Settings starts it (uploads, then downloads) and returns what it broadcasts. */
	private static Intent sync() {
		// Broadcasts from earlier syncs stay recorded, so their count is kept to tell when this
		// sync's result arrives.
		int before = syncResults().size();
		// sync_master false starts the sync as Settings does.
		Intent start = new Intent(AppDriver.app(), AutoSyncService.class).putExtra("sync_master", false);
		Robolectric.buildService(AutoSyncService.class, start).create().startCommand(0, 1);
		// Up to 60 rounds of idling; the loop stops as soon as a new result broadcast appears.
		for (int i = 0; i < 60 && syncResults().size() == before; i++) {
			AppDriver.idle(1);
		}
		List<Intent> done = syncResults();
		// Fails if no new broadcast arrived within the rounds allowed.
		assertTrue("the sync finishes", done.size() > before);
		// The latest broadcast is this sync's result.
		return done.get(done.size() - 1);
	}

	private static List<Intent> syncResults() {
		List<Intent> found = new ArrayList<>();
		// Every broadcast sent so far in the run, in order; only AutoSyncService's result action
		// is kept.
		for (Intent i : shadowOf(AppDriver.app()).getBroadcastIntents()) {
			if (AutoSyncService.NOTIFICATION.equals(i.getAction())) {
				found.add(i);
			}
		}
		return found;
	}
}
