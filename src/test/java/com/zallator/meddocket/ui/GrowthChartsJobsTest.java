/*
 * Drives the app's growth-chart screens from start to finish under Robolectric, against a local
 * backend from AppDriver. Each test registers and logs in a member, records vitals through the add
 * form, then reads back the plotted series. The charts helper opens a fresh GrowthChartsActivity,
 * selects a section, taps each standard's tab in turn and maps every series name to its points.
 * Tests compare whole curves with arrays built by points. The backend is started before and
 * stopped after every test, and hub is set only once a test has logged in, so the helpers that use
 * it must run after that.
 */
package com.zallator.meddocket.ui;

import static com.zallator.meddocket.ui.VitalsDriver.chart;
import static com.zallator.meddocket.ui.VitalsDriver.choose;
import static com.zallator.meddocket.ui.VitalsDriver.monthsFromNow;
import static com.zallator.meddocket.ui.VitalsDriver.pick;
import static com.zallator.meddocket.ui.VitalsDriver.pickDate;
import static com.zallator.meddocket.ui.VitalsDriver.series;
import static com.zallator.meddocket.ui.VitalsDriver.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.settings.SettingsActivity;

import com.zallator.meddocket.dao.VitalStatsDAO;
import com.zallator.meddocket.model.VitalStatsData;
import com.zallator.meddocket.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The growth charts of a boy of two and a half, on each standard, and the
 * standard chosen in the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class GrowthChartsJobsTest {

	/**
	 * Local HTTP backend created for each test; it also receives sync uploads and answers the
	 * standard query in the last test.
	 */
	private HttpServer server;
	/**
	 * Main screen reached after login; null until logInBoyAged or a test logs in.
	 */
	private MainActivity hub;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
	}

	/** Registers a boy born the given number of months ago and logs him in. */
	private void logInBoyAged(int months) throws Exception {
		// monthsFromNow(-months) is the birth date, so 30 gives a boy of two and a half and 96 one
		// of eight.
		VitalsDriver.register(server, "aarav", "9876500011", monthsFromNow(-months), "Male");
		hub = AppDriver.logIn("aarav", "9876500011");
	}

	@After
	public void tearDown() {
		// Stopping with no delay frees the port before the next test's backend starts.
		server.stop(0);
	}

	/** Records height, weight and head circumference, all in cms and kgs, on the form's date. */
	private static void measure(View form, String height, String weight, String head) {
		// Position 1 of each unit spinner is taken as the metric unit, so the numbers below are
		// read as cm and kg; a different spinner order would change every expected value.
		choose(form, R.id.spnHightUnit, 1);
		type(form, R.id.txtHeight, height);
		choose(form, R.id.spnWeightUnit, 1);
		type(form, R.id.txtWeight, weight);
		choose(form, R.id.spnHCUnit, 1);
		type(form, R.id.txtHeadCircum, head);
		// Each tap saves one record; with an empty string, as in the last test, no head
		// circumference is entered for that record.
		form.findViewById(R.id.btnAdd).performClick();
	}

	/**
	 * Opens a section of the growth charts from the hub and taps each standard's tab (Indian, WHO,
	 * CDC; the head-circumference chart has none): the series of each chart shown, in tab order.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, double[][]>[] charts(int section, String... chartClasses) throws Exception {
		// A new activity is opened on every call, so the charts reflect all records saved before
		// it.
		GrowthChartsActivity screen = AppDriver.open(hub, R.id.btnGrowthCharts);
		View shown = pick(screen, section);
		// One slot per class name, in tab order; a slot stays null when no fragment of that class
		// is found.
		Map<String, double[][]>[] all = new Map[chartClasses.length];
		for (int tab = 0; tab < chartClasses.length; tab++) {
			// Looked up on every round; the head-circumference section has no strip, so its one
			// chart is read without a tap.
			View strip = shown.findViewById(R.id.sliding_tabs);
			// Child 0 of the strip holds the tab views; tapping tab number tab and idling lets the
			// section show that standard's fragment.
			if (strip != null) {
				((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(tab).performClick();
				AppDriver.idle(1);
			}
			// Fragments can sit directly under the activity or nested in a section fragment's
			// child manager, so both levels are gathered before matching.
			List<Fragment> fragments = new ArrayList<>(screen.getSupportFragmentManager().getFragments());
			for (Fragment shownSection : screen.getSupportFragmentManager().getFragments()) {
				fragments.addAll(shownSection.getChildFragmentManager().getFragments());
			}
			for (Fragment f : fragments) {
				// Matched by simple class name, which finds the standard's fragment whichever
				// level hosts it.
				if (f.getClass().getSimpleName().equals(chartClasses[tab])) {
					all[tab] = series(chart(f.getView()));
				}
			}
		}
		return all;
	}

	/**
	 * Pairs a flat x, y list into points, e.g. points(24, 87, 30, 92) gives {{24, 87}, {30, 92}};
	 * an odd trailing value is dropped by the integer division.
	 */
	private static double[][] points(double... xy) {
		double[][] points = new double[xy.length / 2][];
		for (int i = 0; i < points.length; i++) {
			points[i] = new double[] { xy[2 * i], xy[2 * i + 1] };
		}
		return points;
	}

	@Test
	public void eachChartHoldsItsStandardsCurvesAndTheMembersMeasurements() throws Exception {
		logInBoyAged(30);
		// Before any record, the WHO height tab (index 1) shows the standard's curves but no
		// observed points.
		Map<String, double[][]> empty = charts(0, "GCHeightIndianStndFragment", "GCHeightWHOStndFragment")[1];
		assertEquals(0, empty.get("Observed height").length);
		// The WHO median curve already carries eight points with nothing recorded.
		assertEquals(8, empty.get("50th").length);

		View form = pick(AppDriver.open(hub, R.id.btnAddVitalStats), 1);
		// The first reading is dated six months ago, when the boy was 24 months old; the second is
		// expected at 30 months, his age on the day of the test.
		pickDate(form, monthsFromNow(-6));
		measure(form, "87", "12.2", "47");
		measure(form, "92", "13.5", "48");

		Map<String, double[][]>[] height = charts(0, "GCHeightIndianStndFragment", "GCHeightWHOStndFragment",
				"GCHeightCDCStndFragment");
		for (Map<String, double[][]> chart : height) {
			assertArrayEquals(points(24, 87, 30, 92), chart.get("Observed height"));
		}
		// The Indian height chart is expected to show no median points for this boy, while WHO and
		// CDC do.
		assertEquals(0, height[0].get("50th").length);
		// At 24 months the WHO median is the fourth point (index 3) and the CDC one the first
		// (index 0), so the two curves start at different ages.
		assertArrayEquals(new double[] { 24, 87.8 }, height[1].get("50th")[3], 0);
		assertArrayEquals(new double[] { 24, 86.9 }, height[2].get("50th")[0], 0);

		Map<String, double[][]>[] weight = charts(1, "GCWeightIndianStndFragment", "GCWeightWHOStndFragment",
				"GCWeightCDCStndFragment");
		assertArrayEquals(points(24, 12.2, 30, 13.5), weight[1].get("Observed weight"));
		assertArrayEquals(new double[] { 24, 12.2 }, weight[1].get("50th")[3], 0);
		assertArrayEquals(new double[] { 24, 12.7 }, weight[2].get("50th")[0], 0);

		Map<String, double[][]>[] bmi = charts(2, "GCBMIIndianStndFragment", "GCBMIWHOStndFragment", "GCBMICDCStndFragment");
		for (Map<String, double[][]> chart : bmi) {
			// BMI is weight over height in metres squared: 12.2 / 0.87² ≈ 16.12 and 13.5 / 0.92² ≈
			// 15.95, the same on every standard.
			assertArrayEquals(points(24, 16.12, 30, 15.95), chart.get("Observed BMI"));
		}

		// The head-circumference section has a single chart, so only one class name is passed.
		Map<String, double[][]> head = charts(3, "HCGrowthChartsFragment")[0];
		assertArrayEquals(points(24, 47, 30, 48), head.get("Observed head circumference"));
		// That chart's series "0" is expected to hold points at 0, 6 and 12 months.
		assertArrayEquals(points(0, 34.5, 6, 43.3, 12, 46.1), head.get("0"));
	}

	@Test
	public void aGirlsTargetHeightIsHerParentsMeanLessSixAndAHalf() throws Exception {
		// Registered as Female so the girl's rule applies to the target height.
		VitalsDriver.register(server, "meera", "9876500012", monthsFromNow(-30), "Female");
		hub = AppDriver.logIn("meera", "9876500012");
		View form = pick(AppDriver.open(hub, R.id.btnAddVitalStats), 1);
		// Tapping the target-height field opens the calculator dialog, reached below through
		// ShadowDialog and the root view of its result field.
		form.findViewById(R.id.txtTargetHeight).performClick();
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.txtCalcTargetHeight).getRootView();
		choose(dialog, R.id.spnFatherHeightUnit, 1);
		type(dialog, R.id.txtFatherHeight, "175");
		choose(dialog, R.id.spnMotherHeightUnit, 1);
		type(dialog, R.id.txtMotherHeight, "160");
		dialog.findViewById(R.id.txtCalcTargetHeight).performClick();
		// (175 + 160) / 2 = 167.5, less 6.5 gives 161, shown with two decimals in the app's cm
		// format.
		assertEquals(hub.getString(R.string.formated_cms_unit, "161.00"), VitalsDriver.text(dialog, R.id.txtCalcTargetHeight));
	}

	/**
	 * Chooses the growth-chart standard in the settings list, as the list preference does on a
	 * pick: its change listener is asked, then the value is kept.
	 */
	static void chooseStandard(MainActivity hub, String value) {
		SettingsActivity settings = AppDriver.open(hub, R.id.btnSettings);
		PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
		ListPreference standard = (ListPreference) fragment.findPreference("gc_stnd");
		// ListPreference.setValue alone does not call the change listener, so the listener is
		// asked first and the value kept only if it accepts, as a real pick would.
		if (standard.getOnPreferenceChangeListener().onPreferenceChange(standard, value)) {
			standard.setValue(value);
		}
		// Lets the work queued by the listener run before the caller reads the settings.
		AppDriver.idle(1);
	}

	@Test
	public void theStandardChosenInTheSettingsGoesWithTheRecordsAndToTheBackend() throws Exception {
		logInBoyAged(96);
		// The first standard the app set for this eight-year-old is the one stored as "KHA".
		assertEquals("a boy of five or more starts on the Indian standard", "KHA", AppDriver.app().getSettings().getGrowthChartsStnd());
		chooseStandard(hub, "WHO");
		assertEquals("WHO", AppDriver.app().getSettings().getGrowthChartsStnd());

		View form = pick(AppDriver.open(hub, R.id.btnAddVitalStats), 1);
		// No head circumference is entered; the record still saves and carries the standard chosen
		// at that moment.
		measure(form, "128", "26", "");
		// findAll().get(0) is this record, the only one saved in this test.
		VitalStatsData saved = new VitalStatsDAO(hub, new DatabaseHelper(hub).getWritableDatabase()).findAll().get(0);
		assertEquals("WHO", saved.getGcStnd());

		// After a sync round trip the chosen standard must still be WHO, so the download does not
		// reset it.
		VitalsSyncTest.syncFromSettings(hub);
		assertEquals("WHO", AppDriver.app().getSettings().getGrowthChartsStnd());
		// The backend's answer for the member's user id is read directly, showing the upload
		// carried the standard; the request_body parameter holds URL-encoded JSON.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort()
				+ "/mobile/AppService.svc/GetGrowthChartStandard?request_body="
				+ URLEncoder.encode("{\"UserID\":" + saved.getUserId() + "}", "UTF-8")).openConnection();
		try (InputStream in = c.getInputStream()) {
			String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(reply, reply.contains("\"GrowthChartStandard\":\"WHO\""));
		}
	}
}
