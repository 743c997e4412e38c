/*
 * Adds two height-and-weight records on the second tab of the add screen for a signed-in backend
 * account. It checks the values the form derives from them and the rows the viewing screen lists.
 * The first save is refused until a height unit is chosen. The second record is backdated three
 * months. The list rows are then matched to their records by date.
 */
package com.zallator.meddocket.ui;

import static com.zallator.meddocket.ui.VitalsDriver.choose;
import static com.zallator.meddocket.ui.VitalsDriver.color;
import static com.zallator.meddocket.ui.VitalsDriver.monthsFromNow;
import static com.zallator.meddocket.ui.VitalsDriver.pick;
import static com.zallator.meddocket.ui.VitalsDriver.pickDate;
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

import java.text.SimpleDateFormat;

/** Vital statistics added on the form and viewed in the list, for an adult. */
@RunWith(RobolectricTestRunner.class)
public class VitalStatsJobsTest {

	private HttpServer server;
	private MainActivity hub;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
		AppDriver.registerOnBackend(server, "ravi", "9876543211");
		hub = AppDriver.logIn("ravi", "9876543211");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void vitalStatsAreAddedComputedAndListed() {
		View form = pick(AppDriver.open(hub, R.id.btnAddVitalStats), 1);
		type(form, R.id.txtHeight, "170");
		// A weight unit is chosen but no height unit, so the save below is refused for the height
		// unit.
		choose(form, R.id.spnWeightUnit, 1);
		type(form, R.id.txtWeight, "90");
		form.findViewById(R.id.btnAdd).performClick();
		assertEquals("Please select the height unit", ShadowToast.getTextOfLatestToast());

		choose(form, R.id.spnHightUnit, 1);
		// Height is typed again after the unit is chosen, so the derived values are computed with
		// that unit.
		type(form, R.id.txtHeight, "170");
		// BMI is weight over height squared in metres: 90 / (1.70 × 1.70) = 90 / 2.89 = 31.14.
		assertEquals("31.14", text(form, R.id.txtBMI));
		assertEquals("Obese, Grade-II Obesity", text(form, R.id.lblBmiInt));
		assertEquals("Ideal body weight: 64.49 kg", text(form, R.id.lblIBWInt));
		assertEquals("62.82 kgs", text(form, R.id.txtLeanBodyMass));
		form.findViewById(R.id.btnAdd).performClick();
		assertEquals("Data saved successfully", ShadowToast.getTextOfLatestToast());

		pickDate(form, monthsFromNow(-3));
		// Computed from a new Calendar, so it matches the picked date as long as both calls fall
		// on the same day.
		String earlier = new SimpleDateFormat("dd-MM-yy").format(monthsFromNow(-3).getTime());
		assertEquals(earlier, text(form, R.id.txtExamDate));
		choose(form, R.id.spnHightUnit, 1);
		type(form, R.id.txtHeight, "175");
		choose(form, R.id.spnWeightUnit, 1);
		type(form, R.id.txtWeight, "65");
		// 65 / (1.75 × 1.75) = 65 / 3.0625 = 21.22, a normal BMI.
		assertEquals("21.22", text(form, R.id.txtBMI));
		assertEquals("Normal", text(form, R.id.lblBmiInt));
		form.findViewById(R.id.btnAdd).performClick();
		assertEquals("Data saved successfully", ShadowToast.getTextOfLatestToast());

		View list = pick(AppDriver.open(hub, R.id.btnVitalStats), 1);
		assertEquals(2, rows(list, R.id.listVitalStats));
		// Row order is not assumed; the backdated record is found by its date text.
		for (int i = 0; i < 2; i++) {
			View row = row(list, R.id.listVitalStats, i);
			if (text(row, R.id.lblDate).equals(earlier)) {
				assertEquals("175.00 cms", text(row, R.id.lblHeight));
				assertEquals("21.22", text(row, R.id.lblBMI));
				// A normal BMI is shown in white, and the obese one of 31.14 in orange.
				assertEquals(hub.getResources().getColor(R.color.white), color(row, R.id.lblBMI));
			} else {
				assertEquals("90.00 kgs", text(row, R.id.lblWeight));
				assertEquals("31.14", text(row, R.id.lblBMI));
				assertEquals(hub.getResources().getColor(R.color.md_orange), color(row, R.id.lblBMI));
				assertEquals("62.82 kgs", text(row, R.id.lblLeanBodyMass));
			}
		}
	}
}
