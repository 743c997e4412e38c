/*
 * Exercises the background sync as its alarm starts it, against a backend replacement that each
 * test starts on its own free port and stops afterwards. Most tests log in through the UI with
 * AppDriver, fire the alarm and run the service with SettingsDriver, then inspect the result
 * broadcast, the local tables, the posted notifications or the requests the backend received.
 * seedEveryKind leaves one unuploaded record of each kind, keyed by a label, so one test can check
 * both that the upload empties each kind's queue and that the download refills its table. own,
 * seed and file build those records and the files some of them point to.
 */
package com.zallator.meddocket.service;

import static com.zallator.meddocket.settings.SettingsDriver.fireSyncAlarm;
import static com.zallator.meddocket.settings.SettingsDriver.runSync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.*;
import com.zallator.meddocket.model.*;
import com.zallator.meddocket.settings.SettingsActivity;
import com.zallator.meddocket.ui.MainActivity;
import com.zallator.meddocket.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The sync as its alarm starts it: every kind of record up to the backend replacement and back,
 * the checks that refuse it, the update check, the device info and the profile picture.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

	/**
	 * One timestamp reused as the date of every seeded record.
	 */
	private static final String DATE = "2026-11-20 10:00:00.000";

	/** A 1x1 PNG. */
	private static final byte[] PICTURE = android.util.Base64.decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", android.util.Base64.DEFAULT);

	/**
	 * Started in setUp and stopped in tearDown, so every test talks only to its own server.
	 */
	private HttpServer server;
	private Context context;
	/**
	 * Set only by logIn; the one test that logs in without that helper never reads it.
	 */
	private MainActivity hub;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// startBackend binds port 0, lets the system pick a free port and writes that address into
		// the app's settings before any screen runs.
		server = AppDriver.startBackend();
	}

	private void logIn() throws Exception {
		// The account goes onto the backend first, so the login screen that follows has the same
		// user name and mobile number to find.
		AppDriver.registerOnBackend(server, "devi", "9876500003");
		hub = AppDriver.logIn("devi", "9876500003");
	}

	@After
	public void tearDown() {
		// @After runs even when a test fails, so a port is never left bound; stop(0) closes at
		// once without waiting for open exchanges.
		server.stop(0);
	}

	@Test
	public void alarmSyncSendsEveryKindAndBringsItBack() throws Exception {
		logIn();
		// The records belong to the original user id stored in settings by the login, the same
		// account the sync uploads for.
		Map<String, BaseDAO<?>> seeded = seedEveryKind(AppDriver.app().getSettings().getOriginalUserId());

		// false here runs the ordinary sync; the refusal test shows that false and true post
		// different failure notifications.
		fireSyncAlarm(false);
		Intent result = runSync(hub);

		assertTrue(result.getBooleanExtra("SyncSuccess", true));
		// Every extra whose key ends in "Task" is one module's result text; the key doubles as the
		// failure message, naming the module that did not succeed.
		for (String task : result.getExtras().keySet()) {
			if (task.endsWith("Task")) {
				assertEquals(task, context.getString(R.string.sync_success_msg), result.getStringExtra(task));
			}
		}
		for (Map.Entry<String, BaseDAO<?>> kind : seeded.entrySet()) {
			// After the sync no kind may have rows still waiting to upload; the next check expects
			// rows back for every kind except docket, whose table is left empty.
			assertEquals(kind.getKey() + " still to upload", 0, kind.getValue().getUnuploadedCount());
			// each download empties its table and fills it with what the backend holds
			assertEquals(kind.getKey() + " back from the backend", !kind.getKey().equals("docket"),
					!kind.getValue().findAll().isEmpty());
		}
		// A new helper opens the same database file the sync wrote to.
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		// The seeded IOP right-eye value of 14 has gone up and come back down unchanged.
		assertEquals("14", new IOPDAO(context, db).findAll().get(0).getIopR());
		// The OfflineSyncDAO entry named medication records one row, matching the single
		// medication record seeded.
		assertEquals(Integer.valueOf(1), new OfflineSyncDAO(context, db).findFirstByField(OfflineSyncDAO.NAME, "medication").getRow());
	}

	@Test
	public void aSecondSyncOnTheRunningServiceRunsToo() throws Exception {
		logIn();
		fireSyncAlarm(false);
		// One second of idling lets the alarm's start request be recorded before it is taken
		// below.
		AppDriver.idle(1);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Broadcasts already sent, such as those of the sync run during login, are counted here
		// and skipped below.
		int before = sent.size();
		// Both start commands reach the same service instance, the second with a copy of the
		// intent, as a second alarm reaches a service that is still running.
		Robolectric.buildService(AutoSyncService.class, started).create().startCommand(0, 1)
				.withIntent(new Intent(started)).startCommand(0, 2);
		int results = 0;
		// Polls for up to 120 one-second idles, stopping as soon as both result broadcasts have
		// arrived.
		for (int i = 0; i < 120 && results < 2; i++) {
			AppDriver.idle(1);
			sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			// The count restarts on each pass because the whole list of later broadcasts is
			// counted again.
			results = 0;
			for (Intent intent : sent.subList(before, sent.size())) {
				results += AutoSyncService.NOTIFICATION.equals(intent.getAction()) ? 1 : 0;
			}
		}
		assertEquals("each sync reports its result", 2, results);
	}

	@Test
	public void alarmSyncRefusedByItsChecksNotifiesAndLeadsToSettings() throws Exception {
		logIn();
		// A non-pro account is refused before any sync starts, and the refusal is reported as a
		// notification that opens Settings.
		AppDriver.app().getSettings().setPro(false);
		fireSyncAlarm(false);
		// notification throws when nothing matches, so the call itself asserts that the refusal
		// was posted.
		Notification failed = notification(context.getString(R.string.sync_failed));
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(failed.contentIntent).getSavedIntent().getComponent().getClassName());
		// true takes the path whose refusal posts sync_masters_failed instead of sync_failed.
		fireSyncAlarm(true);
		notification(context.getString(R.string.sync_masters_failed));

		AppDriver.app().getSettings().setPro(true);
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		fireSyncAlarm(false);
		// The permission comes back before the network case so that only the missing connection
		// stops the next alarm.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network stands for no connection: the alarm shows a toast and starts
		// nothing.
		shadowOf(network).setActiveNetworkInfo(null);
		fireSyncAlarm(false);
		assertEquals(context.getString(R.string.network_unavailable_error_msg), ShadowToast.getTextOfLatestToast());
		// AppDriver.logIn already consumed the login's own service starts, so null here shows that
		// none of the four alarms above started the sync service.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void updateCheckNotifiesOfANewerVersion() throws Exception {
		logIn();
		// The latest version is static state on BackendServer, shared by every test in this JVM,
		// so finally puts it back to 0 even when the sync throws.
		backend.BackendServer.setLatestVersion(99);
		try {
			fireSyncAlarm(false);
			runSync(hub);
		} finally {
			backend.BackendServer.setLatestVersion(0);
		}
		Notification update = notification(context.getString(R.string.app_update_available_msg));
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(update.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void syncSendsTheDeviceInfoAndFetchesTheProfilePicture() throws Exception {
		// Collects every AddAppInfo request body the backend receives during the login below.
		List<String> appInfo = new ArrayList<>();
		server.createContext("/mobile/MedDocketAppServiceAdd.svc/AddAppInfo", exchange -> {
			appInfo.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// The acknowledgement carries ErrorCode1 0, the same reply shape the app reads from
			// the other upload calls.
			byte[] ack = "{\"Data\":[{\"ErrorCode1\":0}]}".getBytes(StandardCharsets.UTF_8);
			// Giving the exact body length sends a fixed-length reply instead of a chunked one.
			exchange.sendResponseHeaders(200, ack.length);
			exchange.getResponseBody().write(ack);
			exchange.close();
		});
		server.createContext("/photos/tara.png", exchange -> {
			exchange.sendResponseHeaders(200, PICTURE.length);
			exchange.getResponseBody().write(PICTURE);
			exchange.close();
		});
		// This account is registered with a ProfilePhoto URL pointing back at this test's own
		// server, so the picture download is served by the handler above.
		post("/mobile/MedDocketAppServiceAdd.svc/AddUserFreeAppDetails", "{\"UserName\":\"tara\",\"PhoneNoMobile\":\"9876500006\","
				+ "\"FirstName\":\"tara\",\"DOB\":\"01-01-1990\",\"ProfilePhoto\":\"http://127.0.0.1:"
				+ server.getAddress().getPort() + "/photos/tara.png\"}");
		// Without mounted external storage the picture would have nowhere to be saved.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its storage in place
		// Logging in runs the first sync, which is what sends the device info and fetches the
		// picture.
		AppDriver.logIn("tara", "9876500006");

		// Exactly one AddAppInfo request means the device info went up once for this login.
		assertEquals(1, appInfo.size());
		assertTrue(appInfo.get(0), appInfo.get(0).contains("\"AndroidVersion\":\"" + android.os.Build.VERSION.RELEASE + "\""));
		assertTrue(appInfo.get(0), appInfo.get(0).contains("\"AppVersion\":1"));
		// The account is the first row in a fresh database, hence primary key 1.
		UserData tara = new UserDetailsDAO(context, new DatabaseHelper(context).getWritableDatabase()).findByPrimaryKey(1L);
		File photo = new File(tara.getProfilePhoto());
		// The picture is saved under the external files directory in ProfileImage/Image, keeping
		// the file name from its URL.
		assertEquals(new File(context.getExternalFilesDir(null), "ProfileImage/Image/tara.png"), photo);
		// Equal lengths show the whole picture was written, not just an empty file.
		assertEquals(PICTURE.length, photo.length());
	}

	private void post(String path, String json) throws Exception {
		// setDoOutput(true) makes HttpURLConnection send a POST although no method is set.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		// Reading the reply sends the request, and a status of 400 or more throws here and fails
		// the test.
		c.getInputStream().close();
	}

	/** The notification posted with the text. */
	private Notification notification(String text) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Searches every posted notification; String.valueOf turns a notification without text
		// into "null", which never matches.
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			if (text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
				return notification;
			}
		}
		// Callers therefore use this lookup as an assertion.
		throw new AssertionError("no notification " + text);
	}

	/** One not yet uploaded record of each kind the sync uploads, as the add screens leave them. */
	private Map<String, BaseDAO<?>> seedEveryKind(long user) throws Exception {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		// Insertion order is kept, so the test checks kinds and reports failures in the order they
		// were seeded.
		Map<String, BaseDAO<?>> kinds = new LinkedHashMap<>();

		UserDetailsDAO users = new UserDetailsDAO(context, db);
		// Demographics reuses the logged-in user's existing row, changing one field and marking it
		// fresh, rather than adding another user.
		UserData me = users.findByUserId(user);
		me.setBloodGroup("B+");
		me.setFresh(true);
		users.update(me);
		kinds.put("demographics", users);

		// own sets the owner and the fresh flag; each kind then fills in the fields its data
		// needs.
		MedicationData medication = own(new MedicationData(), user);
		medication.setGenericName("Paracetamol");
		medication.setMedicationStartDate(DATE);
		kinds.put("medication", seed(new MedicationDAO(context, db), medication));

		ContactsData contact = own(new ContactsData(), user);
		contact.setContactType("EmergencyContacts");
		contact.setFirstName("Ravi");
		contact.setContactNo("9000000001");
		kinds.put("contacts", seed(new ContactsDAO(context, db), contact));

		AllergyData food = own(new AllergyData(), user);
		food.setAllergen("Peanut");
		food.setAllergyDate(DATE);
		kinds.put("food allergy", seed(new FoodAllergyDAO(context, db), food));
		AllergyData drug = own(new AllergyData(), user);
		drug.setGenericName("Penicillin");
		drug.setAllergyDate(DATE);
		kinds.put("drug allergy", seed(new DrugAllergyDAO(context, db), drug));
		AllergyData envt = own(new AllergyData(), user);
		envt.setAllergen("Dust");
		envt.setAllergyDate(DATE);
		kinds.put("environmental allergy", seed(new EnvironmentalAllergyDAO(context, db), envt));

		kinds.put("immunization", seed(new ImmunizationDAO(context, db), own(new ImmunizationData(), user)));
		OtherImmunization other = own(new OtherImmunization(), user);
		other.setName("Cholera");
		other.setDateOfEntry(DATE);
		kinds.put("other immunization", seed(new OtherImmunizationDAO(context, db), other));
		RabiesVaccination rabies = own(new RabiesVaccination(), user);
		rabies.setNameOfRegimen("Essen");
		rabies.setDate(DATE);
		kinds.put("rabies", seed(new RabiesVaccinationDAO(context, db), rabies));
		TetanusToxoid tetanus = own(new TetanusToxoid(), user);
		tetanus.setDateOfTetanusToxoid(DATE);
		kinds.put("tetanus", seed(new TetanusToxoidDAO(context, db), tetanus));
		TuberculinTest tuberculin = own(new TuberculinTest(), user);
		tuberculin.setDateOfTuberCulinTest(DATE);
		tuberculin.setResultOfTuberCulinTest("Negative");
		kinds.put("tuberculin", seed(new TuberculinTestDAO(context, db), tuberculin));
		VaccineData due = own(new VaccineData(), user);
		due.setVaccine("Typhoid");
		due.setDate(DATE);
		kinds.put("vaccination due", seed(new VaccinationDAO(context, db), due));

		PathologyData single = own(new PathologyData(), user);
		single.setInvestigationName("Haemoglobin");
		single.setInvestigationDate(DATE);
		single.setResult("13.5");
		// The panel result has a panel id as well, so pathology holds one single result and one
		// panel result, both waiting to upload.
		PathologyData panel = own(new PathologyData(), user);
		panel.setPanelId(1L);
		panel.setInvestigationName("LDL");
		panel.setInvestigationDate(DATE);
		panel.setResult("120");
		PathologyDAO pathology = new PathologyDAO(context, db);
		// The single result is created directly; the map keeps the DAO, so the upload count covers
		// both rows.
		pathology.create(single);
		kinds.put("pathology", seed(pathology, panel));

		PlannerData appointment = own(new PlannerData(), user);
		appointment.setSubject("Dentist");
		appointment.setAppointmentDate(DATE);
		kinds.put("planner", seed(new PlannerDAO(context, db), appointment));

		VitalSignsData signs = own(new VitalSignsData(), user);
		signs.setDateOfExamination(DATE);
		signs.setPulseInBPM(72);
		kinds.put("vital signs", seed(new VitalSignsDAO(context, db), signs));
		VitalStatsData stats = own(new VitalStatsData(), user);
		stats.setDateOfExamination(DATE);
		stats.setHeight("170");
		stats.setWeight("65");
		kinds.put("vital stats", seed(new VitalStatsDAO(context, db), stats));
		IOPData iop = own(new IOPData(), user);
		iop.setDateOfExamination(DATE);
		iop.setIopR("14");
		iop.setIopL("15");
		kinds.put("iop", seed(new IOPDAO(context, db), iop));
		VisionData vision = own(new VisionData(), user);
		vision.setDateOfExamination(DATE);
		vision.setReDVSphereRight("-1.25");
		kinds.put("vision", seed(new VisionDataDAO(context, db), vision));

		DiagnosisData diagnosis = own(new DiagnosisData(), user);
		diagnosis.setName("Asthma");
		diagnosis.setDateOfOnSet(DATE);
		kinds.put("diagnosis", seed(new DiagnosisDAO(context, db), diagnosis));

		RadiologyData xray = own(new RadiologyData(), user);
		xray.setTypeOfImage("X-Ray");
		xray.setTestDate(DATE);
		RadiologyDAO radiology = new RadiologyDAO(context, db);
		kinds.put("radiology", seed(radiology, xray));
		RadiologyImage image = new RadiologyImage();
		// The image is linked to a radiology record by that record's id, taken from the first row
		// findAll returns.
		image.setRadiologyId(radiology.findAll().get(0).getId());
		// A real file is written, so the path points at actual content.
		image.setFilePath(file("chest.png").getPath());
		image.setFresh(true);
		kinds.put("radiology image", seed(new RadiologyImageDAO(context, db), image));

		// Last access needs no fields beyond the owner and the fresh flag.
		UserData lastAccess = own(new UserData(), user);
		kinds.put("last access", seed(new LastAccessDAO(context, db), lastAccess));

		DocketReportsData report = own(new DocketReportsData(), user);
		report.setFileName("report.pdf");
		report.setFilePath(file("report.pdf").getPath());
		report.setDescription("Discharge summary");
		kinds.put("docket", seed(new DocketReportsDAO(context, db), report));

		AppDriver.app().getSettings().setGCModified(true);
		return kinds;
	}

	private File file(String name) throws Exception {
		// Writes the text "content of" followed by the name into the external files directory,
		// overwriting any earlier file, and returns that file.
		File file = new File(context.getExternalFilesDir(null), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(("content of " + name).getBytes());
		}
		return file;
	}

	private static <T extends Model> BaseDAO<T> seed(BaseDAO<T> dao, T record) throws Exception {
		// The id create returns is not needed; returning the DAO lets a kind be put into the map
		// in one expression.
		dao.create(record);
		return dao;
	}

	/** Marks a record as the user's and not yet uploaded, as every add screen does. */
	private static <T> T own(T record, long user) throws Exception {
		// Reflection is used because the record classes share no common type for these setters; a
		// class lacking setUserId(Long) or setFresh(boolean) fails the test with
		// NoSuchMethodException.
		record.getClass().getMethod("setUserId", Long.class).invoke(record, user);
		try {
			record.getClass().getMethod("setActiveUserId", Long.class).invoke(record, user);
		} catch (NoSuchMethodException e) {
			// kinds kept per account only
		}
		// The parameter type must be the primitive boolean, since getMethod matches types exactly
		// and a Boolean parameter would not be found.
		record.getClass().getMethod("setFresh", boolean.class).invoke(record, true);
		return record;
	}
}
