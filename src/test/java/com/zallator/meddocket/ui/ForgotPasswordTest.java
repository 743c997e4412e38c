/*
 * Forgot password is checked for two kinds of account. A free account, registered on the device
 * through the registration screens, must give a date of birth and the registered mobile number; a
 * match shows the password in a toast. A pro account, registered on the backend and logged in, has
 * those fields hidden and is sent its password by email. openForgotPassword opens the fragment
 * from the current activity and checks that it is shown.
 */
package com.zallator.meddocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.ui.fragment.ForgotPasswordFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static void openForgotPassword(MainActivity activity) {
		// The button is on the activity passed in, so each test first reaches a screen that offers
		// it.
		activity.findViewById(R.id.btnForgotPwd).performClick();
		AppDriver.idle(1);
		assertTrue(RegistrationTest.shown(activity) instanceof ForgotPasswordFragment);
	}

	@Test
	public void freeUserSeesThePasswordAfterTheDobAndMobileCheck() {
		MainActivity activity = RegistrationTest.register("ravi@mail.example", "secret1", "9123456780");
		openForgotPassword(activity);
		EditText mobileNo = activity.findViewById(R.id.txtMobileNo);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txtDOB).getVisibility());

		RegistrationTest.type(activity, R.id.txtUserName, "ravi@mail.example");
		RegistrationTest.pickDate(activity, R.id.txtDOB, 1990, 5, 15);
		mobileNo.setText("9123456789");
		activity.findViewById(R.id.btnSubmit).performClick();
		// The number differs from the registered 9123456780 only in its last digit, and that is
		// enough for the error; String.valueOf turns a missing error into a failed comparison
		// instead of an exception.
		assertEquals(activity.getString(R.string.mob_no_doesnot_match_err_msg), String.valueOf(mobileNo.getError()));

		mobileNo.setText("9123456780");
		activity.findViewById(R.id.btnSubmit).performClick();
		// The toast text is the pwd_value string formatted with the password the account was
		// registered with.
		assertEquals(activity.getString(R.string.pwd_value, "secret1"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void proUserGetsThePasswordByEmail() throws Exception {
		AppDriver.registerOnBackend(server, "meera", "9876543210");
		MainActivity activity = AppDriver.logIn("meera", "9876543210");
		openForgotPassword(activity);
		assertEquals(View.GONE, activity.findViewById(R.id.txtDOB).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.txtMobileNo).getVisibility());

		RegistrationTest.type(activity, R.id.txtUserName, "meera");
		activity.findViewById(R.id.btnSubmit).performClick();
		// idle(2) lets the backend call answer before the email toast is read.
		AppDriver.idle(2);
		assertEquals(activity.getString(R.string.email_sent_with_pwd_msg), ShadowToast.getTextOfLatestToast());
	}
}
