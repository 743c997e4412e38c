/*
 * Adds two vital-sign records on the first tab of the add screen for a signed-in backend account.
 * Along the way it checks the validation messages and the range labels the form writes as values
 * are typed. The viewing screen's list must then show both rows, colored by range, and open a
 * details dialog for a clicked row. setUp and tearDown start and stop a fresh backend for each
 * test.
 */
package com.zallator.meddocket.ui;

import static com.zallator.meddocket.ui.VitalsDriver.choose;
import static com.zallator.meddocket.ui.VitalsDriver.color;
import static com.zallator.meddocket.ui.VitalsDriver.pick;
import static com.zallator.meddocket.ui.VitalsDriver.row;
import static com.zallator.meddocket.ui.VitalsDriver.rows;
import static com.zallator.meddocket.ui.VitalsDriver.text;
import static com.zallator.meddocket.ui.VitalsDriver.type;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Vital signs added on the form and viewed in the list, for an adult. */
@RunWith(RobolectricTestRunner.class)
public class VitalSignsJobsTest {

	private HttpServer server;
	private MainActivity hub;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
		AppDriver.registerOnBackend(server, "meera", "9876543210");
		hub = AppDriver.logIn("meera", "9876543210");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void vitalSignsAreAddedJudgedAndListed() {
		View form = pick(AppDriver.open(hub, R.id.btnAddVitalStats), 0);
		form.findViewById(R.id.btnAdd).performClick();
		// An empty form is refused before any unit check is made.
		assertEquals("Please enter the relevant details", ShadowToast.getTextOfLatestToast());
		choose(form, R.id.spnFeverOpt, 1);
		type(form, R.id.txtTemp, "38.5");
		form.findViewById(R.id.btnAdd).performClick();
		// With a fever option and a temperature but no unit, the unit check is what refuses the
		// save.
		assertEquals("Please select the temperature unit", ShadowToast.getTextOfLatestToast());

		// type takes and drops focus, so the range labels asserted below are already updated
		// without a save: 38.5 °C reads as fever, 150/95 as Stage 1.
		choose(form, R.id.spnTempUnit, 1);
		type(form, R.id.txtPulseRate, "72");
		type(form, R.id.txtBldPressureMM, "150");
		type(form, R.id.txtBldPressureHG, "95");
		type(form, R.id.txtRespiratoryRate, "16");
		type(form, R.id.txtO2Saturation, "97");
		assertEquals("Fever/Hyperthermia", text(form, R.id.lblTempInt));
		assertEquals("Normal Range", text(form, R.id.lblPulseInt));
		assertEquals("Stage 1 Hypertension", text(form, R.id.lblBPInt));
		assertEquals("Normal Range", text(form, R.id.lblRespRateInt));
		form.findViewById(R.id.btnAdd).performClick();
		assertEquals("Data saved successfully", ShadowToast.getTextOfLatestToast());

		// The same form is reused, so temperature, respiration and saturation keep their earlier
		// values; only pulse and pressure change for the second record.
		type(form, R.id.txtPulseRate, "110");
		type(form, R.id.txtBldPressureMM, "118");
		type(form, R.id.txtBldPressureHG, "76");
		assertEquals("Tachycardia", text(form, R.id.lblPulseInt));
		assertEquals("Normal Range", text(form, R.id.lblBPInt));
		form.findViewById(R.id.btnAdd).performClick();
		assertEquals("Data saved successfully", ShadowToast.getTextOfLatestToast());

		View list = pick(AppDriver.open(hub, R.id.btnVitalStats), 0);
		// rows counts only non-null adapter items, so a loading row does not count.
		assertEquals(2, rows(list, R.id.listVitalSigns));
		int orange = hub.getResources().getColor(R.color.md_orange);
		int red = hub.getResources().getColor(R.color.red);
		int white = hub.getResources().getColor(R.color.white);
		// The list order is not assumed; the first record's row is told apart by its 150/95
		// pressure text.
		View feverish = null;
		for (int i = 0; i < 2; i++) {
			View row = row(list, R.id.listVitalSigns, i);
			if (text(row, R.id.lblBldPressure).equals("150/95 mmHg")) {
				feverish = row;
				// Out-of-range pressure and temperature are shown in orange while the normal pulse
				// of 72 stays white; the tachycardic pulse of 110 in the other row is red.
				assertEquals(orange, color(row, R.id.lblBldPressure));
				assertEquals(orange, color(row, R.id.lblTemp));
				assertEquals(white, color(row, R.id.lblPulseRate));
				assertEquals("97.0 %", text(row, R.id.lblO2Saturation));
			} else {
				assertEquals("118/76 mmHg", text(row, R.id.lblBldPressure));
				assertEquals(red, color(row, R.id.lblPulseRate));
				assertEquals("110 /min", text(row, R.id.lblPulseRate));
			}
		}
		ListView listView = list.findViewById(R.id.listVitalSigns);
		// The click needs the row's adapter position, which indexOf finds by matching pressure
		// text.
		listView.performItemClick(feverish, indexOf(listView, feverish), 0);
		Dialog details = ShadowDialog.getLatestDialog();
		// The dialog's range label keeps the judgement and color the form gave the pressure.
		assertEquals("Stage 1 Hypertension", text(details.findViewById(R.id.lblBPInt).getRootView(), R.id.lblBPInt));
		assertEquals(orange, color(details.findViewById(R.id.lblBPInt).getRootView(), R.id.lblBPInt));
	}

	/**
	 * Renders each non-null item afresh and compares its pressure text with the row's; returns the
	 * first match or -1, so two rows with equal pressure would resolve to the earlier one.
	 */
	private static int indexOf(ListView list, View row) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item != null && text(list.getAdapter().getView(i, null, list), R.id.lblBldPressure).equals(text(row, R.id.lblBldPressure))) {
				return i;
			}
		}
		return -1;
	}
}
