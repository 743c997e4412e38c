/*
 * Drives login end to end under Robolectric against a local HTTP backend that is started fresh for
 * each test and stopped after it. The success paths register the account on the backend first and
 * then log in through AppDriver. They check that the hub shows, that the user is pro, and that a
 * later launch goes straight to the hub. The refusal test fills the form one field at a time, and
 * each tap brings up the next message.
 */
package com.zallator.meddocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.ui.fragment.ContactNoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
	}

	@After
	public void tearDown() {
		// A zero delay closes the server without waiting for exchanges still in progress, so no
		// request from one test outlives it.
		server.stop(0);
	}

	@Test
	public void loginReachesTheHub() throws Exception {
		AppDriver.registerOnBackend(server, "meera", "9876543210");
		MainActivity activity = AppDriver.logIn("meera", "9876543210");
		assertTrue(AppDriver.hubShown(activity));
		// A freshly logged-in user is pro here, so the other suites call setPro(false) when they
		// test the free limits.
		assertTrue(AppDriver.app().getSettings().isPro());
		assertEquals("Active member: meera", ((TextView) activity.findViewById(R.id.lblActiveMember)).getText().toString());
	}

	@Test
	public void laterStartOpensTheHub() throws Exception {
		AppDriver.registerOnBackend(server, "meera", "9876543210");
		AppDriver.logIn("meera", "9876543210");
		// launch() starts a new MainActivity, so reaching the hub depends on what the earlier
		// login stored and not on the first activity.
		MainActivity later = AppDriver.launch();
		assertTrue(AppDriver.hubShown(later));
	}

	@Test
	public void badFieldsAreRefusedWithTheirMessages() {
		// Permissions are granted here because this test starts the activity with launch() and
		// does not log in first.
		AppDriver.grantPermissions();
		MainActivity activity = AppDriver.launch();
		EditText userName = activity.findViewById(R.id.Etxtusernm);
		EditText mobileNo = activity.findViewById(R.id.Etxtmobileno);

		// The form checks its fields in order: user name present, then mobile number present, then
		// the number's length. Each tap shows only the first failure.
		activity.findViewById(R.id.btnSubmit).performClick();
		assertEquals(activity.getString(R.string.user_name_req_err_msg), String.valueOf(userName.getError()));

		userName.setText("meera");
		activity.findViewById(R.id.btnSubmit).performClick();
		assertEquals(activity.getString(R.string.mobile_no_req_err_msg), String.valueOf(mobileNo.getError()));

		// Nine digits count as present but are refused, and this message comes as a toast instead
		// of a field error.
		mobileNo.setText("987654321");
		activity.findViewById(R.id.btnSubmit).performClick();
		assertEquals(activity.getString(R.string.incorrect_mobile_no_err_msg), ShadowToast.getTextOfLatestToast());

		mobileNo.setText("9876543210");
		activity.findViewById(R.id.btnSubmit).performClick();
		// This tap goes to the backend, where nothing was registered. Two idle rounds let the
		// answer arrive, and the screen stays on the contact-number fragment.
		AppDriver.idle(2);
		assertEquals("No account has this user name and mobile number", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ContactNoFragment);
	}
}
