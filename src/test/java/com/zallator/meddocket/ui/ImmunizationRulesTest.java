/*
 * Checks the rules under the immunization forms on a member written straight into the local
 * database and set as the active, free user, with no backend or login. formFor stores that member
 * with the given birth date and gender, points the settings at it and opens the add screen on the
 * immunization form. The tests then act on it with the helpers of ImmunizationJobsTest and check
 * toasts, field errors, the go-pro dialog, the DAOs' rows and the reminder alarms. One test calls
 * the alarm receiver directly to count the reminder services it starts for a free user.
 */
package com.zallator.meddocket.ui;

import static com.zallator.meddocket.ui.ImmunizationJobsTest.IMMUNIZATION;
import static com.zallator.meddocket.ui.ImmunizationJobsTest.choose;
import static com.zallator.meddocket.ui.ImmunizationJobsTest.ddMMyyyy;
import static com.zallator.meddocket.ui.ImmunizationJobsTest.error;
import static com.zallator.meddocket.ui.ImmunizationJobsTest.nineOTwo;
import static com.zallator.meddocket.ui.ImmunizationJobsTest.pick;
import static com.zallator.meddocket.ui.ImmunizationJobsTest.pickDate;
import static com.zallator.meddocket.ui.ImmunizationJobsTest.reminderAlarms;
import static com.zallator.meddocket.ui.ImmunizationJobsTest.str;
import static com.zallator.meddocket.ui.ImmunizationJobsTest.tap;
import static com.zallator.meddocket.ui.ImmunizationJobsTest.text;
import static com.zallator.meddocket.ui.ImmunizationJobsTest.toast;
import static com.zallator.meddocket.ui.ImmunizationJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Spinner;

import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.OtherImmunizationDAO;
import com.zallator.meddocket.dao.RabiesVaccinationDAO;
import com.zallator.meddocket.dao.TetanusToxoidDAO;
import com.zallator.meddocket.dao.TuberculinTestDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.dao.VaccinationDAO;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.model.VaccineData;
import com.zallator.meddocket.receiver.VaccinationDueAlarmReceiver;
import com.zallator.meddocket.service.VaccinationDueReminderService;
import com.zallator.meddocket.util.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules the immunization jobs rest on, on the add screen of a member kept on the device: the
 * forms' required fields and dates, the free version's limits and the childhood schedule drawn
 * from the birth date.
 */
@RunWith(RobolectricTestRunner.class)
public class ImmunizationRulesTest {

	/**
	 * Fixed id used for the stored user and for the settings' original and active user ids, so
	 * lookups by user id find this member.
	 */
	private static final long MEMBER = 41L;

	/** Keeps a member on the device as the active user and opens its immunization form. */
	private static View formFor(String dob, String gender) throws Exception {
		UserData user = new UserData();
		user.setUserId(MEMBER);
		user.setUserName("ria");
		user.setFirstName("Ria");
		user.setDob(dob);
		user.setGender(gender);
		// Written directly with the DAO, so the member exists only on the device.
		new UserDetailsDAO(AppDriver.app(), db()).create(user);
		AppDriver.app().getSettings().setOriginalUserId(MEMBER);
		AppDriver.app().getSettings().setActiveUserId(MEMBER);
		AppDriver.app().getSettings().setActiveUserName("Ria");
		// Free version, the one the limits below apply to.
		AppDriver.app().getSettings().setPro(false);
		// Built directly rather than opened from a hub, as no login takes place.
		KeyMedicalInfoAddActivity add = Robolectric.buildActivity(KeyMedicalInfoAddActivity.class).setup().get();
		return pick(add, IMMUNIZATION).getView();
	}

	private static SQLiteDatabase db() {
		// Each call opens the helper again; the tests use each result for one DAO.
		return new DatabaseHelper(AppDriver.app()).getWritableDatabase();
	}

	private static void assertGoProPrompt() {
		AlertDialog goPro = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(goPro.isShowing());
		// The dialog must carry the limit message, not just be open.
		assertEquals(str(R.string.max_limit_reached), shadowOf(goPro).getMessage().toString());
		// Dismissed so that a later assertGoProPrompt checks a new dialog rather than this one
		// still showing.
		goPro.dismiss();
	}

	@Test
	public void freeUserKeepsAtMostTwoRecordsOfEachKind() throws Exception {
		View form = formFor("01-01-1990", "Male");
		tap(form, R.id.lblOtherImmune);
		choose(form, R.id.spnOtherImmunization, "Tetanus Toxoid");
		// Three tetanus records dated the 15th of January, February and March 2023.
		for (int month = 1; month <= 3; month++) {
			pickDate(form, R.id.imgTTDate, LocalDate.of(2023, month, 15));
			tap(form, R.id.btnTTSubmit);
			// The second record is still saved, with the go-pro notice shown as its toast instead
			// of the success one.
			if (month == 2) {
				assertEquals(str(R.string.go_pro_msg), toast());
			}
		}
		// The third is refused with the go-pro dialog.
		assertGoProPrompt();
		assertEquals(2, new TetanusToxoidDAO(AppDriver.app(), db()).findAll().size());

		tap(form, R.id.lblVaccineDue);
		// Three vaccinations due 10, 20 and 30 days ahead; only the first two are kept.
		for (int days = 10; days <= 30; days += 10) {
			type(form, R.id.txtVCVaccine, "Booster " + days);
			pickDate(form, R.id.imgVCDatePic, LocalDate.now().plusDays(days));
			tap(form, R.id.btnVCSubmit);
		}
		assertGoProPrompt();
		assertEquals(2, new VaccinationDAO(AppDriver.app(), db()).findAll().size());
		// One reminder for each kept vaccination, none for the refused one.
		assertEquals(2, reminderAlarms().size());
	}

	@Test
	public void freeUserGetsTwoVaccinationRemindersTheSecondWithTheLimitNotice() {
		AppDriver.app().getSettings().setPro(false);
		// The receiver is called directly with hand-built intents, so no alarm manager or backend
		// is involved.
		VaccinationDueAlarmReceiver receiver = new VaccinationDueAlarmReceiver();
		List<List<String>> startedPerAlarm = new ArrayList<>();
		for (int alarm = 1; alarm <= 3; alarm++) {
			receiver.onReceive(AppDriver.app(), new Intent(AppDriver.app(), VaccinationDueAlarmReceiver.class)
					.putExtra("id", String.valueOf(alarm)).putExtra("subject", "Dose " + alarm)
					.putExtra("description", "Vaccine Due for Dose " + alarm));
			List<String> started = new ArrayList<>();
			Intent service;
			// Drains the shadow's queue of started services after each alarm, so each list holds
			// only what that alarm started.
			while ((service = shadowOf(AppDriver.app()).getNextStartedService()) != null) {
				assertEquals(VaccinationDueReminderService.class.getName(), service.getComponent().getClassName());
				started.add(service.getStringExtra("subject") + ": " + service.getStringExtra("description"));
			}
			startedPerAlarm.add(started);
		}
		assertEquals(List.of("Dose 1: Vaccine Due for Dose 1"), startedPerAlarm.get(0));
		// The second reminder starts the reminder service twice: its own notice, then the limit
		// notice built from the app's strings.
		assertEquals(List.of("Dose 2: Vaccine Due for Dose 2",
				str(R.string.kmi_immun_vaccine_due) + ": " + str(R.string.max_limit_reached_for_vaccine_due)),
				startedPerAlarm.get(1));
		// A third reminder starts nothing for a free user.
		assertEquals(List.of(), startedPerAlarm.get(2));
	}

	@Test
	public void vaccinationDueRefusesAPastDateAndRemindsOnlyTwoDaysAhead() throws Exception {
		View form = formFor("01-01-1990", "Male");
		tap(form, R.id.lblVaccineDue);
		type(form, R.id.txtVCVaccine, "Influenza");
		pickDate(form, R.id.imgVCDatePic, LocalDate.now().minusDays(1));
		// Yesterday is refused with a toast, and the date field stays empty.
		assertEquals(str(R.string.date_invalid_err_msg), toast());
		assertEquals("", text(form, R.id.txtVCDate));
		tap(form, R.id.btnVCSubmit);
		// Without a date the submit is refused with a toast rather than a field error.
		assertEquals(str(R.string.vaccine_date_req_err_msg), toast());

		pickDate(form, R.id.imgVCDatePic, LocalDate.now().plusDays(1));
		tap(form, R.id.btnVCSubmit);
		// A due date tomorrow is saved, but its reminder, two days ahead of it, would already be
		// past, so no alarm is set.
		assertEquals(str(R.string.vaccine_due_add_success_msg), toast());
		assertEquals(0, reminderAlarms().size());
		type(form, R.id.txtVCVaccine, "Typhoid");
		pickDate(form, R.id.imgVCDatePic, LocalDate.now().plusDays(2));
		tap(form, R.id.btnVCSubmit);
		assertEquals(1, reminderAlarms().size());
		// Due in two days puts the reminder at 09:02 today.
		assertEquals(nineOTwo(LocalDate.now()), reminderAlarms().get(0).getTriggerAtMs());
	}

	@Test
	public void otherImmunizationFormsRefuseMissingFieldsAndFutureDates() throws Exception {
		View form = formFor("01-01-1990", "Male");
		tap(form, R.id.lblOtherImmune);
		choose(form, R.id.spnOtherImmunization, "Rabies Vaccine");
		tap(form, R.id.btnRVSubmit);
		// The rabies form reports its missing date as an error on the date field.
		assertEquals(str(R.string.rabies_vaccine_date_req_err_msg), error(form, R.id.txtRVDate));

		choose(form, R.id.spnOtherImmunization, "Tetanus Toxoid");
		pickDate(form, R.id.imgTTDate, LocalDate.now().plusDays(1));
		// A future date is refused and the field stays empty, so the submit then reports the
		// missing date.
		assertEquals(str(R.string.date_invalid_err_msg), toast());
		tap(form, R.id.btnTTSubmit);
		assertEquals(str(R.string.tetanus_toxoid_date_req_err_msg), error(form, R.id.txtTTDate));

		choose(form, R.id.spnOtherImmunization, "Tuberculin Test");
		pickDate(form, R.id.imgTuberculinDate, LocalDate.of(2022, 2, 10));
		tap(form, R.id.btnTuberculinSubmit);
		// Without a result chosen, the tuberculin form refuses with a toast.
		assertEquals(str(R.string.tuberculin_test_result_req_err_msg), toast());

		choose(form, R.id.spnOtherImmunization, "Other Immunization");
		type(form, R.id.txtDose, "0.5 ml");
		pickDate(form, R.id.imgOIDate, LocalDate.of(2021, 11, 5));
		tap(form, R.id.btnOISubmit);
		// The other-immunization form needs a name even with dose and date given.
		assertEquals(str(R.string.other_immune_name_req_err_msg), error(form, R.id.txtGenericName));

		// None of the four refused forms left a row.
		assertEquals(0, new RabiesVaccinationDAO(AppDriver.app(), db()).findAll().size()
				+ new TetanusToxoidDAO(AppDriver.app(), db()).findAll().size()
				+ new TuberculinTestDAO(AppDriver.app(), db()).findAll().size()
				+ new OtherImmunizationDAO(AppDriver.app(), db()).findAll().size());
	}

	@Test
	public void childhoodScheduleFollowsTheBirthDateAndRemindsOfTheDosesAhead() throws Exception {
		// Born 20 days ago, so the BCG dose at birth is already past while the DPT doses lie
		// ahead.
		LocalDate born = LocalDate.now().minusDays(20);
		View form = formFor(ddMMyyyy(born), "Female");
		tap(form, R.id.lblChldImmunization);
		choose(form, R.id.spnChildImmunization, "DPT");
		// DPT doses follow the birth date: day 42, day 98, month 16, then 4 years 5 months.
		assertEquals(ddMMyyyy(born.plusDays(42)), text(form, R.id.txtFirstDose));
		assertEquals(ddMMyyyy(born.plusDays(98)), text(form, R.id.txtThirdDose));
		assertEquals(ddMMyyyy(born.plusMonths(16)), text(form, R.id.txtFourthDose));
		assertEquals(ddMMyyyy(born.plusYears(4).plusMonths(5)), text(form, R.id.txtFifthDose));
		choose(form, R.id.spnChildImmunization, "HPV");
		// The HPV schedule starts at 10 years.
		assertEquals(ddMMyyyy(born.plusYears(10)), text(form, R.id.txtFirstDose));

		List<String> due = new ArrayList<>();
		// By this point the scheduled doses still ahead are stored as vaccinations due for the
		// member, each flagged as a childhood immunization.
		for (VaccineData vaccine : new VaccinationDAO(AppDriver.app(), db()).findAllByUserId(MEMBER)) {
			assertTrue(vaccine.isChildImmunization());
			due.add(vaccine.getVaccine() + " " + vaccine.getDate());
		}
		assertTrue(due.contains("DPT-Dose 1 " + ddMMyyyy(born.plusDays(42))));
		// HPV's third dose is scheduled 12 years 6 months after birth.
		assertTrue(due.contains("HPV-Dose 3 " + ddMMyyyy(born.plusYears(12).plusMonths(6))));
		assertFalse("a dose already past is not due", due.contains("BCG " + ddMMyyyy(born)));
		// One reminder per scheduled dose stored.
		assertEquals(due.size(), reminderAlarms().size());
		// DPT dose 1 on day 42 is reminded two days earlier, on day 40, at 09:02.
		assertTrue(reminderAlarms().stream().anyMatch(a -> a.getTriggerAtMs() == nineOTwo(born.plusDays(40))));

		// the schedule's own reminders leave the free user's two vaccinations due free
		tap(form, R.id.lblVaccineDue);
		type(form, R.id.txtVCVaccine, "Typhoid");
		pickDate(form, R.id.imgVCDatePic, LocalDate.now().plusDays(10));
		tap(form, R.id.btnVCSubmit);
		assertEquals(str(R.string.vaccine_due_add_success_msg), toast());
		// Only the vaccination added by hand counts as due, so the schedule's entries do not use
		// up the free limit.
		assertEquals(1, new VaccinationDAO(AppDriver.app(), db()).findAllVaccineDue().size());
	}
}
