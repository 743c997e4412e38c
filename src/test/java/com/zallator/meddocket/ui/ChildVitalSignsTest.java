/*
 * The child is registered 48 months back and logged in. One vital-signs form is then filled twice:
 * first with readings above the preschool ranges given below, then with readings inside them.
 * After each set, the form's labels are checked and the reading is saved. The vital-signs list
 * must then show exactly the two saved rows.
 */
package com.zallator.meddocket.ui;

import static com.zallator.meddocket.ui.VitalsDriver.monthsFromNow;
import static com.zallator.meddocket.ui.VitalsDriver.pick;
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

/**
 * Vital signs of a child: the first sync's master tasks fetch the children's normal ranges,
 * and a four-year-old's pulse, respiratory rate and blood pressure are judged against them.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildVitalSignsTest {

	private HttpServer server;
	private MainActivity hub;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
		VitalsDriver.register(server, "kabir", "9876500021", monthsFromNow(-48), "Male");
		hub = AppDriver.logIn("kabir", "9876500021");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void childVitalSignsAreJudgedAgainstTheChildRanges() {
		// The same form view is used for both readings, so the add button has to leave it ready
		// for more input.
		View form = pick(AppDriver.open(hub, R.id.btnAddVitalStats), 0);
		// preschool ranges: pulse 80-120, breaths 20-28, blood pressure 89-112 / 46-72
		type(form, R.id.txtPulseRate, "140");
		type(form, R.id.txtRespiratoryRate, "34");
		type(form, R.id.txtBldPressureMM, "120");
		type(form, R.id.txtBldPressureHG, "60");
		// 140 is above the pulse range's top of 120, and 34 is above the breathing range's top of
		// 28.
		assertEquals("Tachycardia", text(form, R.id.lblPulseInt));
		assertEquals("Tachypnea", text(form, R.id.lblRespRateInt));
		// A systolic 120 against a top of 112 marks the pressure high even though the diastolic 60
		// is inside 46-72.
		assertEquals("High Blood Pressure", text(form, R.id.lblBPInt));
		form.findViewById(R.id.btnAdd).performClick();
		assertEquals("Data saved successfully", ShadowToast.getTextOfLatestToast());

		// readings inside the ranges are normal; a diastolic below its range alone marks the pressure low
		type(form, R.id.txtPulseRate, "100");
		type(form, R.id.txtRespiratoryRate, "24");
		type(form, R.id.txtBldPressureMM, "100");
		// The systolic 100 lies inside 89-112, so the diastolic 40, below 46, is what gives the
		// low label.
		type(form, R.id.txtBldPressureHG, "40");
		assertEquals("Normal Range", text(form, R.id.lblPulseInt));
		assertEquals("Normal Range", text(form, R.id.lblRespRateInt));
		assertEquals("Low Blood Pressure", text(form, R.id.lblBPInt));
		type(form, R.id.txtBldPressureHG, "60");
		assertEquals("Normal Range", text(form, R.id.lblBPInt));
		form.findViewById(R.id.btnAdd).performClick();
		assertEquals("Data saved successfully", ShadowToast.getTextOfLatestToast());

		// Two saves made two rows, one for each reading.
		assertEquals(2, rows(pick(AppDriver.open(hub, R.id.btnVitalStats), 0), R.id.listVitalSigns));
	}
}
