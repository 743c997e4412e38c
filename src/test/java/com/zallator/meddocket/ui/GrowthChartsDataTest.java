/*
 * The child is registered 36 months back and logged in. The first test opens the growth charts,
 * shows the third entry and clicks the second and third tabs of its tab strip. Each time it finds
 * the child fragment for that tab by class name and reads one curve from its chart, the 50th for
 * the WHO standard and the 95th for CDC. The second test picks the CDC standard and checks the
 * stature and BMI labels that the vital-signs form gives for typed values.
 */
package com.zallator.meddocket.ui;

import static com.zallator.meddocket.ui.VitalsDriver.chart;
import static com.zallator.meddocket.ui.VitalsDriver.choose;
import static com.zallator.meddocket.ui.VitalsDriver.monthsFromNow;
import static com.zallator.meddocket.ui.VitalsDriver.pick;
import static com.zallator.meddocket.ui.VitalsDriver.series;
import static com.zallator.meddocket.ui.VitalsDriver.text;
import static com.zallator.meddocket.ui.VitalsDriver.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The BMI reference rows of the backend's data draw curves, and the CDC rows carry the
 * 5th and 95th percentiles the stature and BMI judgements of a child read.
 */
@RunWith(RobolectricTestRunner.class)
public class GrowthChartsDataTest {

	private HttpServer server;
	private MainActivity hub;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
		VitalsDriver.register(server, "kabir", "9876500012", monthsFromNow(-36), "Male");
		hub = AppDriver.logIn("kabir", "9876500012");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void theBmiChartsHoldTheWhoAndCdcCurves() throws Exception {
		GrowthChartsActivity screen = AppDriver.open(hub, R.id.btnGrowthCharts);
		View shown = pick(screen, 2);
		String[] tabs = { "GCBMIWHOStndFragment", "GCBMICDCStndFragment" };
		double[][] who = null, cdc = null;
		for (int tab = 1; tab <= 2; tab++) {
			((ViewGroup) ((ViewGroup) shown.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(tab).performClick();
			AppDriver.idle(1);
			for (Fragment f : screen.getSupportFragmentManager().findFragmentById(R.id.content_frame)
					.getChildFragmentManager().getFragments()) {
				// Fragments are matched by simple class name because both tabs' fragments sit in
				// the same child fragment manager.
				if (f.getClass().getSimpleName().equals(tabs[tab - 1])) {
					Map<String, double[][]> curves = series(chart(f.getView()));
					if (tab == 1) {
						who = curves.get("50th");
					} else {
						cdc = curves.get("95th");
					}
				}
			}
		}
		// The WHO 50th curve has 7 points with (36, 15.6) at index 3; the CDC 95th curve has 5
		// points with (36, 18.2) at index 1, and the delta of 0 demands exact values.
		assertEquals(7, who.length);
		assertArrayEquals(new double[] { 36, 15.6 }, who[3], 0);
		assertEquals(5, cdc.length);
		assertArrayEquals(new double[] { 36, 18.2 }, cdc[1], 0);
	}

	@Test
	public void aChildsHeightAndBmiOnTheCdcStandardAreJudged() {
		GrowthChartsJobsTest.chooseStandard(hub, "CDC");
		View form = pick(AppDriver.open(hub, R.id.btnAddVitalStats), 1);
		// Unit index 1 is chosen before typing, and the same height field gives short stature for
		// 85 but normal stature for 95.
		choose(form, R.id.spnHightUnit, 1);
		type(form, R.id.txtHeight, "85");
		assertEquals("Short stature", text(form, R.id.lblHeightInchIntp));
		type(form, R.id.txtHeight, "95");
		assertEquals("Normal stature", text(form, R.id.lblHeightInchIntp));
		choose(form, R.id.spnWeightUnit, 1);
		type(form, R.id.txtWeight, "14.4");
		// With weight unit index 1 and a weight of 14.4 at the last height typed, the BMI label
		// reads Normal.
		assertEquals("Normal", text(form, R.id.lblBmiInt));
	}
}
