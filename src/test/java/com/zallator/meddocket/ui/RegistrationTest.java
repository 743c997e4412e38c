/*
 * Drives the app's three-step sign-up under Robolectric against a backend replacement that each
 * test starts in setUp and stops in tearDown. The static helpers build on one another: joinNow
 * launches the app and opens the first step, submitAccount fills and submits it, pickDate sets a
 * date through the picker dialog, and register chains them through the personal and contact steps
 * until the hub shows. One test checks the finished account both in the app's settings and by
 * querying the backend directly with ask. The other checks the error each bad input leaves on the
 * first step's fields.
 */
package com.zallator.meddocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.model.Country;
import com.zallator.meddocket.model.State;
import com.zallator.meddocket.ui.fragment.ContactInfoRegistrationFragment;
import com.zallator.meddocket.ui.fragment.DashboardFragment;
import com.zallator.meddocket.ui.fragment.PersonalInfoRegistrationFragment;
import com.zallator.meddocket.ui.fragment.RegistrationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	/**
	 * ask reads this server's port, so direct queries reach the same instance the app talks to.
	 */
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
	}

	@After
	public void tearDown() {
		// A delay of 0 closes the server at once, without waiting for exchanges still in progress.
		server.stop(0);
	}

	/**
	 * Tests tell which registration step or screen is visible by the type of the fragment in the
	 * main container.
	 */
	static Fragment shown(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	static void type(MainActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Launches the app and opens the first registration step from the login screen. */
	static MainActivity joinNow() {
		AppDriver.grantPermissions();
		MainActivity activity = AppDriver.launch();
		activity.findViewById(R.id.btnJoinNow).performClick();
		AppDriver.idle(1);
		// The fragment is checked only after the idle, so the switch the click starts has had its
		// turn to complete.
		assertTrue(shown(activity) instanceof RegistrationFragment);
		return activity;
	}

	/** Fills the first step and submits it; the e-mail check runs against the backend. */
	static void submitAccount(MainActivity activity, String email, String password) {
		type(activity, R.id.txtEmailId, email);
		type(activity, R.id.txtPassword, password);
		type(activity, R.id.txtRetypPwd, password);
		((CheckBox) activity.findViewById(R.id.chkTermsCondition)).setChecked(true);
		activity.findViewById(R.id.btnSubmit).performClick();
		// The e-mail check is a backend round trip, so this polls up to 20 times while the first
		// step stays shown; when the input is refused the step never leaves, the loop runs all 20
		// times and the caller then reads the field errors.
		for (int i = 0; i < 20 && shown(activity) instanceof RegistrationFragment; i++) {
			AppDriver.idle(1);
		}
	}

	/** Picks the date in the date picker the field opens. */
	static void pickDate(MainActivity activity, int fieldId, int year, int month, int day) {
		activity.findViewById(fieldId).performClick();
		// The latest dialog is the one the field click just opened; the cast fails if the field
		// opened anything other than a date picker.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, so register's 1990, 5, 15 means 15 June 1990, which the backend
		// later holds as "15-06-1990".
		dialog.updateDate(year, month, day);
		// The date reaches the field only through the positive button; updateDate alone just moves
		// the picker.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(1);
	}

	/** Registers through the three steps as a person does (born 15-06-1990); ends on the hub. */
	static MainActivity register(String email, String password, String mobileNo) {
		MainActivity activity = joinNow();
		submitAccount(activity, email, password);
		assertTrue(shown(activity) instanceof PersonalInfoRegistrationFragment);

		type(activity, R.id.txtFirstName, "Ravi");
		type(activity, R.id.txtLastName, "Kumar");
		((Spinner) activity.findViewById(R.id.spnGender)).setSelection(1);
		pickDate(activity, R.id.txtDOB, 1990, 5, 15);
		activity.findViewById(R.id.btnNext).performClick();
		AppDriver.idle(1);
		assertTrue(shown(activity) instanceof ContactInfoRegistrationFragment);

		type(activity, R.id.txtHouseNo, "12");
		type(activity, R.id.txtCityTown, "Bengaluru");
		AutoCompleteTextView country = activity.findViewById(R.id.autoTxtCountry);
		AutoCompleteTextView state = activity.findViewById(R.id.autoTxtState);
		// The country field takes focus first, so that moving focus to the state field afterwards
		// counts as leaving it.
		country.requestFocus();
		// Partial text runs the autocomplete filter, and "Ind" must put India first among the
		// suggestions.
		country.setText("Ind");
		assertEquals("India", ((Country) country.getAdapter().getItem(0)).getCountryName());
		country.setText("India");
		state.requestFocus();
		// leaving the country field narrows the states to India's
		assertEquals(10, state.getAdapter().getCount());
		state.setText("Karna");
		assertEquals("Karnataka", ((State) state.getAdapter().getItem(0)).getStateName());
		state.setText("Karnataka");
		type(activity, R.id.txtPincode, "560001");
		type(activity, R.id.txtMobileNo, mobileNo);
		activity.findViewById(R.id.btnDone).performClick();
		// The final upload also goes to the backend, so this waits up to 20 idles for the hub; it
		// returns either way and callers assert what is shown.
		for (int i = 0; i < 20 && !AppDriver.hubShown(activity); i++) {
			AppDriver.idle(1);
		}
		return activity;
	}

	@Test
	public void registrationReachesTheHub() throws Exception {
		MainActivity activity = register("ravi@mail.example", "secret1", "9123456780");
		assertTrue(shown(activity) instanceof DashboardFragment);
		assertEquals("Active member: Ravi", ((TextView) activity.findViewById(R.id.lblActiveMember)).getText().toString());
		assertFalse(AppDriver.app().getSettings().isFirstLaunch());
		assertFalse(AppDriver.app().getSettings().isPro());
		// an adult gets the KHA growth chart standard
		assertEquals("KHA", AppDriver.app().getSettings().getGrowthChartsStnd());
		// A positive id shows that an active member was stored for the new account.
		assertTrue(AppDriver.app().getSettings().getActiveUserId() > 0);
		// the backend replacement holds the account as uploaded, state and country resolved
		String account = ask("GetUserDetails", "{\"UserName\":\"ravi@mail.example\",\"MobileNo\":\"9123456780\"}");
		// The reply is the assertion message, so a failure prints what the backend actually holds.
		assertTrue(account, account.contains("\"StateID\":4") && account.contains("\"CountryID\":1")
				&& account.contains("\"DOB\":\"15-06-1990\""));
	}

	/** Asks the backend replacement directly, as the app's GET calls do; returns the reply. */
	private String ask(String op, String json) throws Exception {
		// The JSON travels URL-encoded in the request_body query parameter of a GET on the service
		// path.
		URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/AppService.svc/" + op
				+ "/?request_body=" + URLEncoder.encode(json, "UTF-8"));
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void accountStepRefusesBadPasswordsAndEmails() throws Exception {
		MainActivity activity = joinNow();
		EditText email = activity.findViewById(R.id.txtEmailId);
		EditText password = activity.findViewById(R.id.txtPassword);
		EditText retype = activity.findViewById(R.id.txtRetypPwd);

		submitAccount(activity, "ravi@mail.example", "abc1");
		// String.valueOf turns a missing error into "null", so the assertion fails instead of
		// throwing.
		assertEquals(activity.getString(R.string.pwd_min_char_req_err_msg), String.valueOf(password.getError()));

		// Seven letters draw the invalid-password message, not the minimum-length one that "abc1"
		// drew above.
		submitAccount(activity, "ravi@mail.example", "abcdefg");
		assertEquals(activity.getString(R.string.invalid_pwd_err_msg), String.valueOf(password.getError()));

		// Without an "@", the e-mail field carries the error.
		submitAccount(activity, "ravi.mail.example", "secret1");
		assertEquals(activity.getString(R.string.email_invalid_alert), String.valueOf(email.getError()));

		// Only the e-mail and retyped password are set; the password field still holds "secret1",
		// so the two differ only in their last digit.
		type(activity, R.id.txtEmailId, "ravi@mail.example");
		type(activity, R.id.txtRetypPwd, "secret2");
		// No wait follows the click, because the mismatch error is checked straight after it.
		activity.findViewById(R.id.btnSubmit).performClick();
		assertEquals(activity.getString(R.string.pwd_no_match_err_msg), String.valueOf(retype.getError()));
		assertTrue(shown(activity) instanceof RegistrationFragment);
	}
}
