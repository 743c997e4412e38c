/*
 * Drives the app's push service with data maps shaped like the push library's, waits for the
 * notification it posts, checks which activity its content intent names, and starts that activity
 * as a tap would. Before each test a local backend is started and an account is registered and
 * logged in; the server is stopped afterwards. push and tap carry every test: push compares the
 * notification count before and after, and tap builds the activity from the saved intent. The last
 * test calls onNewToken off the main thread with no active network and expects the
 * network-unavailable toast.
 */
package com.zallator.meddocket.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.settings.SettingsActivity;
import com.zallator.meddocket.ui.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Push messages reaching the logged-in app: their notifications and the screens their taps open. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

	/** A 1x1 PNG, the picture a big-picture message names. */
	private static final byte[] PICTURE = Base64.decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT);

	private HttpServer server;
	private String address;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
		// Loopback prefix for URLs the messages name, so picture and news URLs point at this
		// test's own server.
		address = "http://127.0.0.1:" + server.getAddress().getPort();
		AppDriver.registerOnBackend(server, "nila", "9876500004");
		AppDriver.logIn("nila", "9876500004");
		// Robolectric's shadow of this manager keeps every posted notification, which is what push
		// counts and searches.
		notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void textMessageOfEachModuleOpensItsScreen() {
		// A LinkedHashMap keeps the modules in the order listed, so each push runs in that order.
		Map<String, Class<? extends Activity>> screens = new LinkedHashMap<>();
		screens.put("0", MainActivity.class);
		for (String module : new String[] { "3", "4", "5", "6", "7", "16", "17", "18" }) {
			screens.put(module, KeyMedicalInfoActivity.class);
		}
		for (String module : new String[] { "8", "9", "10", "11" }) {
			screens.put(module, VitalStatsActivity.class);
		}
		screens.put("13", PathologyReportsActivity.class);
		screens.put("14", RadiologyImagesActivity.class);
		for (String module : new String[] { "19", "20", "21" }) {
			screens.put(module, GrowthChartsActivity.class);
		}
		screens.put("29", PlannerActivity.class);
		screens.put("31", DocketDataEntryActivity.class);
		screens.put("32", SelectUserActivity.class);
		screens.put("33", SettingsActivity.class);

		// Every module's intent is checked, but each screen class is started only once: opened.add
		// returns false for a class already seen, so module "4" after "3" (both
		// KeyMedicalInfoActivity) is not tapped again.
		Set<Class<?>> opened = new HashSet<>();
		for (Map.Entry<String, Class<? extends Activity>> screen : screens.entrySet()) {
			// The title becomes "Reminder 3" and so on, which lets push pick this notification out
			// from those posted by earlier iterations.
			Notification notification = push(message(screen.getKey(), null));
			Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
			assertEquals("module " + screen.getKey(), screen.getValue().getName(), intent.getComponent().getClassName());
			if (opened.add(screen.getValue())) {
				assertEquals(screen.getValue(), tap(notification).getClass());
			}
		}
	}

	@Test
	public void bigPictureMessageShowsItsPictureAndOpensItsScreen() throws Exception {
		// The picture is served by the test's backend so the service can fetch it; the declared
		// length must equal PICTURE's length because it is sent as a fixed-length body.
		server.createContext("/news/picture.png", exchange -> {
			exchange.sendResponseHeaders(200, PICTURE.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(PICTURE);
			}
		});
		Notification notification = push(message("29", address + "/news/picture.png"));
		// EXTRA_PICTURE is the extra the big-picture style fills, so a non-null value shows the
		// picture was fetched and attached.
		assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
		assertEquals(PlannerActivity.class, tap(notification).getClass());
	}

	@Test
	public void newsMessageOpensTheNewsPage() {
		Map<String, String> data = message("34", null);
		data.put("urltoshow", address + "/news/today.html");
		Activity opened = tap(push(data));
		assertEquals(NewsWebViewActivity.class, opened.getClass());
		WebView page = opened.findViewById(R.id.webview);
		// The shadow records the URL given to the WebView, so this checks the urltoshow value
		// arrives unchanged; the page itself is never served.
		assertEquals(address + "/news/today.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void messageWithoutModuleOpensTheMainScreen() {
		// With module null the title is "Reminder null" and no "module" key is sent.
		assertEquals(MainActivity.class, tap(push(message(null, null))).getClass());
		Map<String, String> picture = message(null, address + "/news/picture.png");
		// The title must differ from the first push's "Reminder null", because push finds its
		// notification by title and would otherwise match the older one.
		picture.put("title", "Picture");
		assertEquals(MainActivity.class, tap(push(picture)).getClass());
	}

	@Test
	public void newTokenOfflineOnAWorkerThreadToastsThatTheNetworkIsDown() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app's connectivity check see no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		FCMFirebaseMessagingService service = Robolectric.buildService(FCMFirebaseMessagingService.class).create().get();
		// The array lets the lambda record an exception thrown on the worker; without the handler
		// such an exception would not fail the test.
		Throwable[] failure = new Throwable[1];
		Thread worker = new Thread(() -> service.onNewToken("token-2"));
		worker.setUncaughtExceptionHandler((thread, e) -> failure[0] = e);
		worker.start();
		worker.join();
		assertNull(failure[0]);
		// Runs work queued for the main thread after the worker has finished, before the latest
		// toast is read.
		AppDriver.idle(1);
		assertEquals(service.getString(R.string.network_unavailable_error_msg), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Leaves out the "module" and "url" keys when null, so tests can send messages lacking either.
	 */
	private static Map<String, String> message(String module, String pictureUrl) {
		Map<String, String> data = new HashMap<>();
		data.put("title", "Reminder " + module);
		data.put("body", "Open MedDocket");
		if (module != null) {
			data.put("module", module);
		}
		if (pictureUrl != null) {
			data.put("url", pictureUrl);
		}
		return data;
	}

	/** Hands the message to the app's push service, as the push library does, and returns the notification it posts. */
	private Notification push(Map<String, String> data) {
		// Counted first because earlier pushes in the same test leave their notifications posted.
		int before = shadowOf(notifications).getAllNotifications().size();
		// A new service is built per message; create() runs its onCreate before the message is
		// handed over.
		FCMFirebaseMessagingService service = Robolectric.buildService(FCMFirebaseMessagingService.class).create().get();
		service.onMessageReceived(new RemoteMessage(data));
		// Polls up to 30 idle steps, since the notification may be posted only after background
		// work such as the picture download.
		for (int i = 0; i < 30 && shadowOf(notifications).getAllNotifications().size() == before; i++) {
			AppDriver.idle(1);
		}
		List<Notification> all = shadowOf(notifications).getAllNotifications();
		// Exactly one new notification must appear per message.
		assertEquals(before + 1, all.size());
		for (Notification notification : all) {
			// Matching by title finds this message's notification without depending on the list's
			// order.
			if (data.get("title").equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
				return notification;
			}
		}
		throw new AssertionError("no notification for module " + data.get("module"));
	}

	/** Taps the notification: starts the screen its intent names, as Android does. */
	private static Activity tap(Notification notification) {
		// getSavedIntent returns the intent the PendingIntent was built with, which Android would
		// start on a tap.
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		try {
			// asSubclass throws ClassCastException if the named class is not an Activity.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() takes the activity through create, start, resume and visible, as a launched
			// screen would be.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			AppDriver.idle(1);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
