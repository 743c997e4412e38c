/*
 * Exercises the vision tab, drawer position 2, of the add-vitals screen for an account registered
 * on a local backend and signed in before each test. A save with only a date and time is refused.
 * Two readings are then saved with values completed from the fields' suggestion lists. The viewing
 * screen's vision tab must show the later reading. tearDown stops the server each setUp started.
 */
package com.zallator.meddocket.ui;

import static com.zallator.meddocket.ui.VitalsDriver.choose;
import static com.zallator.meddocket.ui.VitalsDriver.monthsFromNow;
import static com.zallator.meddocket.ui.VitalsDriver.pick;
import static com.zallator.meddocket.ui.VitalsDriver.pickDate;
import static com.zallator.meddocket.ui.VitalsDriver.pickTime;
import static com.zallator.meddocket.ui.VitalsDriver.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AutoCompleteTextView;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Eye vision added from the reference lists and viewed. */
@RunWith(RobolectricTestRunner.class)
public class VisionJobsTest {

	private HttpServer server;
	private MainActivity hub;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
		AppDriver.registerOnBackend(server, "leela", "9876543212");
		hub = AppDriver.logIn("leela", "9876543212");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Types the start of a value and picks the item at the position from the list the field offers. */
	private static void complete(View form, int id, String start, int position) {
		AutoCompleteTextView field = form.findViewById(id);
		field.setText(start);
		AppDriver.idle(1);
		field.showDropDown();
		AppDriver.idle(1);
		field.setListSelection(position);
		field.performCompletion();
	}

	/**
	 * Same pattern the exam date field is asserted in, so a Calendar can be compared with the
	 * shown text.
	 */
	private static String day(Calendar date) {
		return new SimpleDateFormat("dd-MM-yy").format(date.getTime());
	}

	@Test
	public void visionIsAddedFromTheReferenceListAndViewed() {
		View form = pick(AppDriver.open(hub, R.id.btnAddVitalStats), 2);
		pickDate(form, monthsFromNow(-2));
		pickTime(form, 10, 30);
		form.findViewById(R.id.btnAdd).performClick();
		// Nothing but the date and time is filled in yet, so the form refuses to save.
		assertEquals("Please enter the relevant details", ShadowToast.getTextOfLatestToast());

		choose(form, R.id.spnDVRUnit, 1);
		AutoCompleteTextView meters = form.findViewById(R.id.autoTxtDVRUnitsValue);
		// The test relies on the value field offering exactly three suggestions once unit position
		// 1 is chosen.
		assertEquals(3, meters.getAdapter().getCount());
		// "6/" with the item at position 2 must leave "6/12" in the field, as the next line
		// checks.
		complete(form, R.id.autoTxtDVRUnitsValue, "6/", 2);
		assertEquals("6/12", text(form, R.id.autoTxtDVRUnitsValue));
		complete(form, R.id.autoTxtDVRSphere, "-", 0);
		form.findViewById(R.id.btnAdd).performClick();
		assertEquals("Data saved successfully", ShadowToast.getTextOfLatestToast());

		// Dated one month back, this reading is newer than the first one, which is two months
		// back.
		pickDate(form, monthsFromNow(-1));
		pickTime(form, 9, 15);
		choose(form, R.id.spnDVLUnit, 2);
		complete(form, R.id.autoTxtDVLUnitsValue, "0.", 1);
		complete(form, R.id.autoTxtNVRUnit, "N", 0);
		form.findViewById(R.id.btnAdd).performClick();
		assertEquals("Data saved successfully", ShadowToast.getTextOfLatestToast());

		// The view tab shows the newer reading: its date and its values, each with its unit
		// appended, as in "0.2 logMAR".
		View shown = pick(AppDriver.open(hub, R.id.btnVitalStats), 2);
		assertEquals(day(monthsFromNow(-1)), text(shown, R.id.txtExamDate));
		assertEquals("0.2 logMAR", text(shown, R.id.autoTxtDVLUnitsValue));
		assertEquals("N6", text(shown, R.id.autoTxtNVRUnit));
	}
}
