/*
 * Tests change the account password on the screen that the settings list starts. setUp registers
 * an account with a known current password by posting straight to the backend replacement. It then
 * logs in, opens settings and taps the change-password preference, and SettingsDriver.start builds
 * the screen that tap asks for. The first test shows that two kinds of bad input are refused and
 * nothing is stored. The second shows a good change stored locally, and then carried to the
 * backend by a sync run from the same settings screen.
 */
package com.zallator.meddocket.ui;

import static com.zallator.meddocket.settings.SettingsDriver.ok;
import static com.zallator.meddocket.settings.SettingsDriver.runSync;
import static com.zallator.meddocket.settings.SettingsDriver.start;
import static com.zallator.meddocket.settings.SettingsDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.settings.SettingsActivity;
import com.zallator.meddocket.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Change password, from the hub's settings: the account's current password, then the new one twice. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordJobsTest {

	private HttpServer server;
	private Context context;
	private SettingsActivity settings;
	private ChangePasswordActivity screen;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = AppDriver.startBackend();
		// Registering through this class's own post, and not AppDriver.registerOnBackend, gives
		// the account the password "secret1" that the tests type as the current one.
		register("meena", "9876500005", "secret1");
		MainActivity hub = AppDriver.logIn("meena", "9876500005");
		settings = AppDriver.open(hub, R.id.btnSettings);
		tap(settings, "changePwd");
		// start waits for the activity that the tap asked for, checks its class and builds it from
		// that intent.
		screen = start(settings, ChangePasswordActivity.class);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void wrongCurrentPasswordOrMismatchedConfirmationIsRefused() throws Exception {
		// fill hands back the confirmation field, so the mismatch error can later be read from it.
		EditText retype = fill("secret2", "newpass9", "newpass9");
		screen.findViewById(R.id.btnSubmit).performClick();
		// A wrong current password is reported on the current-password field itself.
		assertEquals(context.getString(R.string.current_pwd_incorrect_err_msg),
				((EditText) screen.findViewById(R.id.txtCurrentPwd)).getError().toString());

		fill("secret1", "newpass9", "newpass8");
		screen.findViewById(R.id.btnSubmit).performClick();
		assertEquals(context.getString(R.string.pwd_no_match_err_msg), retype.getError().toString());
		// Neither refused attempt changes the stored password.
		assertEquals("secret1", storedUser().getPassword());
	}

	@Test
	public void goodPasswordIsSavedAndSentByTheSettingsSync() throws Exception {
		fill("secret1", "newpass9", "newpass9");
		screen.findViewById(R.id.btnSubmit).performClick();

		assertEquals(context.getString(R.string.pwd_changed_msg), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertEquals("newpass9", storedUser().getPassword());
		// The changed row is also marked fresh, as rows waiting to be sent are marked in the task
		// tests.
		assertTrue(storedUser().isFresh());

		// Sync now on the same settings screen keeps the new password and sends it
		tap(settings, "sync");
		ok();
		runSync(settings);
		// The sync must not overwrite the new local password with the backend's old one.
		assertEquals("newpass9", storedUser().getPassword());
		// The raw JSON reply is searched for the exact key and value pair that the sync sent.
		assertTrue(backendUserDetails().contains("\"Password\":\"newpass9\""));
	}

	private EditText fill(String current, String password, String retype) {
		((EditText) screen.findViewById(R.id.txtCurrentPwd)).setText(current);
		((EditText) screen.findViewById(R.id.txtPassword)).setText(password);
		EditText confirmation = screen.findViewById(R.id.txtRetypPwd);
		confirmation.setText(retype);
		return confirmation;
	}

	/**
	 * Opens a new database handle each time and looks the row up by the original user id held in
	 * settings.
	 */
	private UserData storedUser() throws Exception {
		return new UserDetailsDAO(context, new DatabaseHelper(context).getWritableDatabase())
				.findByUserId(AppDriver.app().getSettings().getOriginalUserId());
	}

	/** An account with a password, as the registration screens upload it. */
	private void register(String userName, String mobileNo, String password) throws Exception {
		post("MedDocketAppServiceAdd.svc/AddUserFreeAppDetails", "{\"UserName\":\"" + userName + "\",\"PhoneNoMobile\":\""
				+ mobileNo + "\",\"Password\":\"" + password + "\",\"FirstName\":\"" + userName
				+ "\",\"Gender\":\"Female\",\"DOB\":\"01-01-1990\"}");
	}

	/** The account's rows as the backend replacement answers GetUserDetails. */
	private String backendUserDetails() throws Exception {
		return post("MedDocketAppService.svc/GetUserDetails", "{\"UserName\":\"meena\",\"MobileNo\":\"9876500005\"}");
	}

	/** Posts to the backend replacement and returns its answer. */
	private String post(String path, String json) throws Exception {
		// The path is appended under /mobile/ on the local server's port.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort()
				+ "/mobile/" + path).openConnection();
		// setDoOutput(true) makes HttpURLConnection send a POST carrying the body written next.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			// getInputStream throws an IOException when the server answers with an error status,
			// so a failed post fails the test.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
