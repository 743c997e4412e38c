package com.zallator.meddocket;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.service.AutoSyncService;
import com.zallator.meddocket.ui.MainActivity;
import com.zallator.meddocket.ui.fragment.MemberDetailsFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;

/**
 * Drives the app as a person does: the launcher activity, the login screen against the backend
 * replacement, then the hub's buttons.
 */
public final class AppDriver {

	private AppDriver() {
	}

	public static MedDocketApplication app() {
		return (MedDocketApplication) RuntimeEnvironment.getApplication();
	}

	/** Starts the backend replacement on a free port and points the app at it. */
	public static HttpServer startBackend() throws Exception {
		// Port 0 lets the system pick a free port, so no fixed port has to be free. The real port
		// is read back from the server address.
		HttpServer server = BackendServer.start(0);
		// From here on the app sends every backend call to this address.
		app().getSettings().setServerAddress("http://127.0.0.1:" + server.getAddress().getPort());
		return server;
	}

	/** Registers an account on the backend replacement, as the registration screen's upload does. */
	public static void registerOnBackend(HttpServer server, String userName, String mobileNo) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort()
				+ "/mobile/MedDocketAppServiceAdd.svc/AddUserFreeAppDetails").openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		try (OutputStream out = c.getOutputStream()) {
			// The names are put into the JSON unescaped, so they must not contain quotes or
			// backslashes.
			out.write(("{\"ID\":1,\"UserName\":\"" + userName + "\",\"PhoneNoMobile\":\"" + mobileNo
					+ "\",\"FirstName\":\"" + userName + "\",\"Gender\":\"Male\",\"DOB\":\"01-01-1990\"}")
					.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the reply sends the request and waits until the account is stored. A status of
		// 400 or above throws here.
		c.getInputStream().close();
	}

	/**
	 * Grants the permissions the login screen asks for, as a person accepting its prompt, and
	 * gives the device the ANDROID_ID every real device has.
	 */
	public static void grantPermissions() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Robolectric leaves ANDROID_ID unset unless a test puts one there.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4f3a9c0e1b2d7a65");
	}

	/** Lets the main looper run for the given seconds, and background work time to finish. */
	public static void idle(int seconds) {
		// Each second is ten steps of 100 ms on the main looper's clock. The 10 ms sleep after
		// each step gives background threads real time to run. For example, idle(5) is 50 steps: 5
		// s of looper time and about 0.5 s of wall time.
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Starts the launcher activity and waits out the splash screen. */
	public static MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(5);
		return activity;
	}

	/** Runs the services the app started, as Android would (the first sync after login). */
	public static void runStartedServices(Activity activity) {
		Intent started;
		// Drains the whole started-service queue. Only AutoSyncService is run; any other started
		// service is dropped.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (AutoSyncService.class.getName().equals(started.getComponent().getClassName())) {
				// Start id 1 with no flags, as for a first start.
				Robolectric.buildService(AutoSyncService.class, started).create().startCommand(0, 1);
			}
		}
	}

	/** Launches the app and logs in on the login screen as a person does; ends on the hub. */
	public static MainActivity logIn(String userName, String mobileNo) {
		grantPermissions();
		MainActivity activity = launch();
		((EditText) activity.findViewById(R.id.Etxtusernm)).setText(userName);
		((EditText) activity.findViewById(R.id.Etxtmobileno)).setText(mobileNo);
		activity.findViewById(R.id.btnSubmit).performClick();
		// Polls up to 100 rounds of one looper second each. Each round runs any sync the login
		// started, because the hub may wait on that work.
		for (int i = 0; i < 100 && !(hubShown(activity)); i++) {
			idle(1);
			runStartedServices(activity);
		}
		assertTrue("the hub shows after login", hubShown(activity));
		return activity;
	}

	public static boolean hubShown(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MemberDetailsFragment;
	}

	/** Taps a hub button and starts the activity it asks for, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Activity from, int buttonId) {
		from.findViewById(buttonId).performClick();
		// Null if the button started nothing; that fails below with a NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// The cast is unchecked, so a T that does not match the started activity fails with a
			// ClassCastException at the caller.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(type, intent).setup().get();
			idle(1);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
