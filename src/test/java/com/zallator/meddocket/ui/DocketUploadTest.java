/*
 * Tests documents added to the docket reaching the backend replacement, checked byte for byte.
 * setUp sets the test clock and lets alarms fire as it moves. It then starts the backend,
 * registers and logs in, and opens the docket from the hub. The first test removes one of three
 * added documents and uploads the rest from the screen. The second shows a free user stopped by a
 * prompt, and the third shows a sync a week later uploading what was left in the docket. held
 * fetches what the server stores for the account.
 */
package com.zallator.meddocket.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.model.DocketReportsData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/** Uploading the docket's documents to the backend replacement: from the screen, and in a sync. */
@RunWith(RobolectricTestRunner.class)
public class DocketUploadTest {

	private HttpServer server;
	private MainActivity hub;
	private DocketDataEntryActivity docket;

	@Before
	public void setUp() throws Exception {
		// Alarms go off on the run's clock, which starts at the wall-clock time the app sets them by.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// With auto-schedule on, alarms the app sets go off as the test clock passes them, which
		// the week-later sync in the third test needs.
		ShadowAlarmManager.setAutoSchedule(true);
		server = AppDriver.startBackend();
		AppDriver.registerOnBackend(server, "ravi", "9898989898");
		hub = AppDriver.logIn("ravi", "9898989898");
		docket = AppDriver.open(hub, R.id.btnDocket);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void scanAndPickedFileListOneIsRemovedAndTheRestReachTheBackend() throws Exception {
		DocketReportsData scan = DocketJobsTest.scanPage(docket, "X-Ray");
		DocketReportsData picked = DocketJobsTest.pickFile(docket, "Blood Test", "blood-report.pdf");
		DocketReportsData photo = DocketJobsTest.takePhoto(docket, "ECG");
		ListView list = DocketJobsTest.list(docket);
		assertEquals(3, list.getAdapter().getCount());
		// Position 2 is the third document added, the photo, so the photo is the one that
		// btnRemSel removes.
		list.performItemClick(null, 2, 0);
		docket.findViewById(R.id.btnRemSel).performClick();

		docket.findViewById(R.id.btnUpload).performClick();
		// Waits at most 30 idle steps and stops as soon as the list empties, since the upload
		// finishes asynchronously.
		for (int i = 0; i < 30 && list.getAdapter().getCount() > 0; i++) {
			AppDriver.idle(1);
		}
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, DocketJobsTest.storedCount());
		assertArrayEquals(Files.readAllBytes(new File(scan.getFilePath()).toPath()), held(scan.getFileName()));
		assertArrayEquals(Files.readAllBytes(new File(picked.getFilePath()).toPath()), held(picked.getFileName()));
		// The removed photo never reaches the backend.
		assertNull(held(photo.getFileName()));
	}

	@Test
	public void freeUserGetsTheGoProPromptInsteadOfTheUpload() throws Exception {
		AppDriver.app().getSettings().setPro(false);
		DocketReportsData picked = DocketJobsTest.pickFile(docket, "Blood Test", "blood-report.pdf");
		docket.findViewById(R.id.btnUpload).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(docket.getString(R.string.lbl_go_pro_today), shadowOf(prompt).getTitle().toString());
		assertEquals(docket.getString(R.string.function_unavailable_), shadowOf(prompt).getMessage().toString());
		// After the prompt is shown and the looper has idled, the document is still stored locally
		// and still absent from the backend.
		AppDriver.idle(2);
		assertEquals(1, DocketJobsTest.storedCount());
		assertNull(held(picked.getFileName()));
	}

	@Test
	public void syncUploadsTheDocumentsLeftInTheDocket() throws Exception {
		DocketReportsData picked = DocketJobsTest.pickFile(docket, "Blood Test", "blood-report.pdf");
		// Finishing the screen leaves the picked document stored but not uploaded, so only the
		// sync can deliver it.
		docket.finish();
		PlannerReminderTest.syncAfterAWeek(hub);
		assertEquals(0, DocketJobsTest.storedCount());
		assertArrayEquals(Files.readAllBytes(new File(picked.getFilePath()).toPath()), held(picked.getFileName()));
	}

	/** The file the backend replacement holds for this account under that name, or null. */
	private byte[] held(String name) throws Exception {
		// Files are fetched from /files/docket/, then the original user id and the file name.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/files/docket/"
				+ AppDriver.app().getSettings().getOriginalUserId() + "/" + name).openConnection();
		// Any status other than 200 counts as not held.
		if (c.getResponseCode() != 200) {
			return null;
		}
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}
}
