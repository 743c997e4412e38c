/*
 * Drives the vital stats add form, section index 3, as a logged-in user against a local HttpServer
 * backend, then checks the saved readings on the vital stats list. The test taps Add once with no
 * technique chosen to get the refusal toast. It then queues two readings a month back, five
 * minutes apart, and submits them together.
 */
package com.zallator.meddocket.ui;

import static com.zallator.meddocket.ui.VitalsDriver.choose;
import static com.zallator.meddocket.ui.VitalsDriver.color;
import static com.zallator.meddocket.ui.VitalsDriver.monthsFromNow;
import static com.zallator.meddocket.ui.VitalsDriver.pick;
import static com.zallator.meddocket.ui.VitalsDriver.pickDate;
import static com.zallator.meddocket.ui.VitalsDriver.pickTime;
import static com.zallator.meddocket.ui.VitalsDriver.row;
import static com.zallator.meddocket.ui.VitalsDriver.rows;
import static com.zallator.meddocket.ui.VitalsDriver.text;
import static com.zallator.meddocket.ui.VitalsDriver.type;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Intraocular pressure added, judged and listed. */
@RunWith(RobolectricTestRunner.class)
public class IopJobsTest {

	private HttpServer server;
	private MainActivity hub;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own backend server, and tearDown stops it with a zero delay.
		server = AppDriver.startBackend();
		// Registers the same name and number that logIn uses on the next line.
		AppDriver.registerOnBackend(server, "vinod", "9876543214");
		hub = AppDriver.logIn("vinod", "9876543214");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void intraocularPressureIsAddedJudgedAndListed() {
		View form = pick(AppDriver.open(hub, R.id.btnAddVitalStats), 3);
		pickDate(form, monthsFromNow(-1));
		pickTime(form, 11, 0);
		// Only the right eye is filled and no technique is chosen, so the Add below is refused
		// with the technique toast.
		type(form, R.id.txtResultRight, "25");
		form.findViewById(R.id.btnAdd).performClick();
		assertEquals("Please select the examination technique", ShadowToast.getTextOfLatestToast());

		// Position 1 is the reading the list later shows under Goldmann Applanation, and position
		// 3 below is Tono-Pen.
		choose(form, R.id.spnTechnique, 1);
		type(form, R.id.txtResultLeft, "15");
		// The interpretation labels update as the values are typed, before Add: 25 on the right is
		// judged Ocular hypertension and 15 on the left Normal.
		assertEquals("Ocular hypertension", text(form, R.id.lblREyeInt));
		assertEquals("Normal", text(form, R.id.lblLEyeInt));
		form.findViewById(R.id.btnAdd).performClick();
		pickDate(form, monthsFromNow(-1));
		pickTime(form, 11, 5);
		choose(form, R.id.spnTechnique, 3);
		type(form, R.id.txtResultRight, "14");
		type(form, R.id.txtResultLeft, "16");
		form.findViewById(R.id.btnAdd).performClick();
		// Add queued the second reading, and Submit saves both and shows the saved toast.
		form.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Data saved successfully", ShadowToast.getTextOfLatestToast());

		View list = pick(AppDriver.open(hub, R.id.btnVitalStats), 3);
		// Two rows are expected, so the refused first Add left nothing behind.
		assertEquals(2, rows(list, R.id.listIOP));
		// Rows are matched by technique rather than position, so the list's order is not asserted.
		for (int i = 0; i < 2; i++) {
			View row = row(list, R.id.listIOP, i);
			if (text(row, R.id.lblTechnique).equals("Goldmann Applanation")) {
				assertEquals("25 mmHg", text(row, R.id.lblRightEye));
				// The high right-eye value is coloured red, and the normal left-eye value white.
				assertEquals(hub.getResources().getColor(R.color.red), color(row, R.id.lblRightEye));
				assertEquals(hub.getResources().getColor(R.color.white), color(row, R.id.lblLeftEye));
			} else {
				assertEquals("Tono-Pen", text(row, R.id.lblTechnique));
				assertEquals("14 mmHg", text(row, R.id.lblRightEye));
			}
		}
	}
}
