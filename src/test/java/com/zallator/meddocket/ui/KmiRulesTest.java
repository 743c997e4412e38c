/*
 * Checks how the key medical info add forms refuse input, for one logged-in user against a local
 * HttpServer backend, using KmiJobsTest's helpers. The first test feeds each form missing or
 * impossible input and ends by checking that no table got a row. The second turns the pro flag off
 * and fills each form past its free limit. It checks the Go Pro dialog and the number of rows left
 * in each table.
 */
package com.zallator.meddocket.ui;

import static com.zallator.meddocket.ui.KmiJobsTest.db;
import static com.zallator.meddocket.ui.KmiJobsTest.error;
import static com.zallator.meddocket.ui.KmiJobsTest.pick;
import static com.zallator.meddocket.ui.KmiJobsTest.pickDate;
import static com.zallator.meddocket.ui.KmiJobsTest.str;
import static com.zallator.meddocket.ui.KmiJobsTest.tap;
import static com.zallator.meddocket.ui.KmiJobsTest.toast;
import static com.zallator.meddocket.ui.KmiJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.ContactsDAO;
import com.zallator.meddocket.dao.DiagnosisDAO;
import com.zallator.meddocket.dao.DrugAllergyDAO;
import com.zallator.meddocket.dao.FoodAllergyDAO;
import com.zallator.meddocket.dao.MedicationDAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The rules the key medical info forms rest on: required fields refused with their messages,
 * dates checked against today and the date of birth, and the free version's record limits.
 */
@RunWith(RobolectricTestRunner.class)
public class KmiRulesTest {

	private HttpServer server;
	private KeyMedicalInfoAddActivity add;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
		AppDriver.registerOnBackend(server, "meera", "9876543210");
		MainActivity hub = AppDriver.logIn("meera", "9876543210");
		// Each test starts on the add screen, with drawer positions 1 diagnoses, 2 medications, 3
		// allergies, 4 contacts.
		add = AppDriver.open(hub, R.id.btnAddKeyMedicalInfo);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void formsRefuseMissingFieldsAndImpossibleDates() throws Exception {
		View diagnosis = pick(add, 1).getView();
		type(diagnosis, R.id.autoTxtConditions, "Hypertension");
		tap(diagnosis, R.id.btnSubmit);
		// A condition is given but no date, so the error goes on the date field.
		assertEquals(str(R.string.date_of_onset__req_err_msg), error(diagnosis, R.id.txtDate));
		// A date in 2099 is refused with a toast rather than a field error.
		pickDate(diagnosis, R.id.imgDatePic, 2099, 1, 1);
		assertEquals(str(R.string.date_invalid_err_msg), toast());
		// The 1989 date gets the birth-date message, and after both refusals the date field is
		// still empty.
		pickDate(diagnosis, R.id.imgDatePic, 1989, 12, 31);
		assertEquals(str(R.string.birthdate_greater_than_exam_date_err_msg), toast());
		assertEquals("", ((TextView) diagnosis.findViewById(R.id.txtDate)).getText().toString());

		View medication = pick(add, 2).getView();
		pickDate(medication, R.id.imgDatePic, 2024, 6, 1);
		type(medication, R.id.txtDrugDose, "500 mg");
		tap(medication, R.id.btnSubmit);
		// With neither a generic nor a trade name, the error goes on the generic name field.
		assertEquals(str(R.string.gen_trade_name_req_err_msg), error(medication, R.id.autoTxtGenericName));

		View allergy = pick(add, 3).getView();
		tap(allergy, R.id.lblFoodAllergy);
		type(allergy, R.id.txtReactionTypeFA, "Hives");
		tap(allergy, R.id.btnFASubmit);
		// With both date and allergen missing, only the date error is set; the next Submit, once
		// the date is picked, reports the allergen.
		assertEquals(str(R.string.date_of_allergy_reaction_req_err_msg), error(allergy, R.id.txtFoodAllergyDate));
		pickDate(allergy, R.id.btnFoodAllergyDate, 2023, 8, 14);
		tap(allergy, R.id.btnFASubmit);
		assertEquals(str(R.string.name_of_allergen_req_err_msg), error(allergy, R.id.autoTxtFoodAllergen));
		tap(allergy, R.id.lblDrugAllergy);
		pickDate(allergy, R.id.btnDrugAllergyDate, 2024, 1, 9);
		type(allergy, R.id.txtReactionTypeDA, "Rash");
		tap(allergy, R.id.btnDASubmit);
		// The drug allergy form without any name reports by toast rather than by a field error.
		assertEquals(str(R.string.gen_trade_name_req_err_msg), toast());

		View contact = pick(add, 4).getView();
		type(contact, R.id.txtLName, "Kumar");
		type(contact, R.id.txtMobNo, "9812345670");
		tap(contact, R.id.btnSubmit);
		assertEquals(str(R.string.first_name_req_err_msg), error(contact, R.id.txtFName));
		type(contact, R.id.txtFName, "Ravi");
		// Typing an empty string clears the last name for the next check.
		type(contact, R.id.txtLName, "");
		tap(contact, R.id.btnSubmit);
		assertEquals(str(R.string.last_name_req_err_msg), error(contact, R.id.txtLName));
		type(contact, R.id.txtLName, "Kumar");
		// Five digits fail the mobile number check, and "ravi@" below fails the email check.
		type(contact, R.id.txtMobNo, "98123");
		tap(contact, R.id.btnSubmit);
		assertEquals(str(R.string.mob_no_invalid_err_msg), error(contact, R.id.txtMobNo));
		type(contact, R.id.txtMobNo, "9812345670");
		type(contact, R.id.txtEmailId, "ravi@");
		tap(contact, R.id.btnSubmit);
		assertEquals(str(R.string.email_invalid_alert), error(contact, R.id.txtEmailId));

		// None of the refusals above left a row in any of the five tables.
		assertEquals(0, new DiagnosisDAO(AppDriver.app(), db()).findAll().size());
		assertEquals(0, new MedicationDAO(AppDriver.app(), db()).findAll().size());
		assertEquals(0, new FoodAllergyDAO(AppDriver.app(), db()).findAll().size());
		assertEquals(0, new DrugAllergyDAO(AppDriver.app(), db()).findAll().size());
		assertEquals(0, new ContactsDAO(AppDriver.app(), db()).findAll().size());
	}

	@Test
	public void freeUserIsStoppedAtEachLimitWithTheGoProPrompt() throws Exception {
		// The pro flag is turned off after login, before any form is used.
		AppDriver.app().getSettings().setPro(false);

		View contact = pick(add, 4).getView();
		// Three contacts are tried and two are kept: the third Submit opens the prompt instead of
		// saving.
		for (int i = 1; i <= 3; i++) {
			type(contact, R.id.txtFName, "Ravi" + i);
			type(contact, R.id.txtLName, "Kumar");
			type(contact, R.id.txtMobNo, "981234567" + i);
			tap(contact, R.id.btnSubmit);
		}
		assertGoProPrompt();
		assertEquals(2, new ContactsDAO(AppDriver.app(), db()).findAll().size());

		View allergy = pick(add, 3).getView();
		tap(allergy, R.id.lblFoodAllergy);
		// The third food allergy is saved, leaving three rows, but its toast is go_pro_msg. The
		// fourth brings the prompt and is not saved.
		for (int i = 1; i <= 4; i++) {
			pickDate(allergy, R.id.btnFoodAllergyDate, 2023, 8, i);
			type(allergy, R.id.autoTxtFoodAllergen, "Egg");
			type(allergy, R.id.txtReactionTypeFA, "Hives");
			tap(allergy, R.id.btnFASubmit);
			if (i == 3) {
				assertEquals(str(R.string.go_pro_msg), toast());
			}
		}
		assertGoProPrompt();
		assertEquals(3, new FoodAllergyDAO(AppDriver.app(), db()).findAll().size());

		View diagnosis = pick(add, 1).getView();
		// Six diagnoses are tried and five are kept, so the sixth brings the prompt.
		for (int i = 1; i <= 6; i++) {
			type(diagnosis, R.id.autoTxtConditions, "Fever");
			pickDate(diagnosis, R.id.imgDatePic, 2024, 1, i);
			tap(diagnosis, R.id.btnSubmit);
		}
		assertGoProPrompt();
		assertEquals(5, new DiagnosisDAO(AppDriver.app(), db()).findAll().size());

		View medication = pick(add, 2).getView();
		for (int i = 1; i <= 6; i++) {
			// A trade name alone meets the name rule, and five of the six entries are saved.
			pickDate(medication, R.id.imgDatePic, 2024, 2, i);
			type(medication, R.id.txtTradeName, "Crocin");
			tap(medication, R.id.btnSubmit);
		}
		AlertDialog prompt = assertGoProPrompt();
		assertEquals(5, new MedicationDAO(AppDriver.app(), db()).findAll().size());

		// The prompt's positive button starts SubscriptionActivity, checked as the add screen's
		// next started activity.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		KmiJobsTest.settle();
		assertEquals(SubscriptionActivity.class.getName(),
				shadowOf(add).getNextStartedActivity().getComponent().getClassName());
	}

	/** The latest dialog is the Go Pro prompt, showing. */
	private AlertDialog assertGoProPrompt() {
		// Asserts that the latest alert dialog is showing, with the go-pro title and the max-limit
		// message, and returns it so the caller can press its buttons.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals(str(R.string.lbl_go_pro_today), shadowOf(prompt).getTitle().toString());
		assertEquals(str(R.string.max_limit_reached), shadowOf(prompt).getMessage().toString());
		return prompt;
	}
}
