/*
 * Checks the trend charts of the pathology reports screen. setUp uploads a blood pressure reading
 * straight to the backend as if from another device, adds two haemoglobin results and an HDL
 * cholesterol panel result through the pathology screens, and syncs. showTrends picks names in the
 * two spinners, taps Show and starts the chart activity the tab asked for, waiting until a chart
 * is drawn or its no-data text shows; series reads the drawn dataset by reflection into one
 * string. Charts are checked online and again after PathologyJobsTest.goOffline.
 */
package com.zallator.meddocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.model.TrendsData;
import com.zallator.meddocket.ui.fragment.PathologyReportsTrendsFragments;
import com.zallator.meddocket.ui.fragment.PathologyTrendsFragment;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;

@RunWith(RobolectricTestRunner.class)
public class PathologyTrendsTest {

	/**
	 * No closing bracket: tests append "]" or ", " plus another series and "]". Each series has
	 * two values, one per haemoglobin result, 14.2 then 12.6, so the ranges repeat too.
	 */
	private static final String HAEMOGLOBIN = "[Haemoglobin Low Range: 13.0 13.0, Haemoglobin High Range: 17.0 17.0,"
			+ " Haemoglobin Result [in g/dL]: 14.2 12.6";
	/**
	 * One point per series, from the single panel result posted as "52".
	 */
	private static final String HDL = "HDL cholesterol Low Range: 40.0, HDL cholesterol High Range: 60.0,"
			+ " HDL cholesterol Result [in mg/dL]: 52.0";

	private HttpServer server;
	private MainActivity hub;

	/**
	 * Logs in, saves two haemoglobin results and an HDL cholesterol result, and syncs them with a
	 * blood pressure reading the account has from another device.
	 */
	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
		AppDriver.registerOnBackend(server, "meera", "9876543210");
		hub = AppDriver.logIn("meera", "9876543210");
		// Posted as UserID so the uploaded readings belong to this account.
		long user = AppDriver.app().getSettings().getOriginalUserId();
		upload("AddVitalSigns", user, "{\"ID\":1,\"UserID\":" + user
				+ ",\"DateOfExamination\":\"10-03-25\",\"BloodPressure_Hg\":\"128\",\"BloodPressure_mm\":\"84\"}");
		Activity add = AppDriver.open(hub, R.id.btnAddPathologyReport);
		// The two haemoglobin results differ only in month, so a date range can keep one and drop
		// the other.
		PathologyJobsTest.addSingleTest(add, 2025, 0, 5, "Haem", "14.2");
		PathologyJobsTest.addSingleTest(add, 2025, 5, 5, "Haem", "12.6");
		PathologyJobsTest.addPanelTest(add, 2025, 0, 6, 0, 1, "52");
		// The sync also brings down the blood pressure reading uploaded above.
		PathologyJobsTest.syncFromSettings(hub);
	}

	/** Readings uploaded from another device of the account, as its sync posts them. */
	private void upload(String op, long user, String reading) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort()
				+ "/mobile/MedDocketAppServiceAdd.svc/" + op).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("{\"UserID\":" + user + ",\"Data\":[" + reading + "]}").getBytes(StandardCharsets.UTF_8));
		}
		// HttpURLConnection sends the request only when the reply is asked for, so reading the
		// input stream completes the upload.
		c.getInputStream().close();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** The Trends tab of the pathology screen opened from the hub. */
	private static PathologyTrendsFragment trendsTab(MainActivity hub) {
		// Opens a new reports screen on every call, so each chart starts from fresh spinners and
		// dates.
		PathologyReportsActivity reports = AppDriver.open(hub, R.id.btnPathologyReports);
		for (Fragment f : reports.getSupportFragmentManager().getFragments()) {
			if (f instanceof PathologyTrendsFragment) {
				return (PathologyTrendsFragment) f;
			}
		}
		throw new AssertionError("no Trends tab");
	}

	/** Picks the investigations on the Trends tab and taps Show; null when no chart opens. */
	private static PathologyReportsTrendsFragments showTrends(PathologyTrendsFragment tab, String forName, String withName) {
		select(tab.getView().findViewById(R.id.spnTrendsFor), forName);
		select(tab.getView().findViewById(R.id.spnTrendsWith), withName);
		tab.getView().findViewById(R.id.btnShowTrends).performClick();
		// Show either starts PathologyTrendsActivity or only toasts; a null intent means no chart
		// was opened.
		Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		PathologyTrendsActivity chart = Robolectric.buildActivity(PathologyTrendsActivity.class, intent).setup().get();
		PathologyReportsTrendsFragments fragment = (PathologyReportsTrendsFragments) chart.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container);
		// online the chart is drawn when the service has answered
		for (int i = 0; i < 30 && ReflectionHelpers.getField(fragment, "mChart") == null
				&& fragment.getView().findViewById(R.id.textViewHide).getVisibility() != View.VISIBLE; i++) {
			// Stops once mChart is set or textViewHide is visible, the case where nothing can be
			// charted; at most 30 steps.
			AppDriver.idle(1);
		}
		return fragment;
	}

	/** Selects the spinner's entry of that name, or its first entry ("Select One") for null. */
	private static void select(Spinner spinner, String name) {
		for (int i = 0; i < spinner.getCount(); i++) {
			// With name null the first entry, index 0, is selected at once.
			if (name == null || name.equals(((TrendsData) spinner.getItemAtPosition(i)).getInvestigationName())) {
				spinner.setSelection(i);
				return;
			}
		}
		throw new AssertionError(name + " is not offered");
	}

	/** Each series of the drawn chart as "title: y1 y2 ...". */
	private static String series(PathologyReportsTrendsFragments fragment) {
		// mChart is private, so it is read by reflection; null means nothing was drawn.
		GraphicalView view = ReflectionHelpers.getField(fragment, "mChart");
		assertNotNull("the chart is drawn", view);
		XYMultipleSeriesDataset dataset = ReflectionHelpers.getField(view, "dataset");
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			StringBuilder line = new StringBuilder((String) ReflectionHelpers.getField(s, "title")).append(":");
			for (int k = 0; k < s.getItemCount(); k++) {
				line.append(' ').append(s.getY(k));
			}
			lines.add(line.toString());
		}
		// List.toString joins the lines as "[a, b]", which is why the expected strings begin with
		// "[".
		return lines.toString();
	}

	@Test
	public void chartsOneInvestigationAndOneWithAnotherOnlineAndOffline() {
		// The "with" spinner left at "Select One" charts haemoglobin alone: low range, high range
		// and result.
		assertEquals(HAEMOGLOBIN + "]", series(showTrends(trendsTab(hub), "Haemoglobin", null)));
		assertEquals(HAEMOGLOBIN + ", " + HDL + "]", series(showTrends(trendsTab(hub), "Haemoglobin", "HDL cholesterol")));
		// a vital sign is charted from the static trends
		String bloodPressure = ", BloodPressure_Systolic(Hg): 128.0, BloodPressure_Diastolic(mm): 84.0]";
		// Blood pressure is charted as two series, 128.0 and 84.0, from the single reading
		// uploaded in setUp.
		assertEquals(HAEMOGLOBIN + bloodPressure, series(showTrends(trendsTab(hub), "Haemoglobin", "BloodPressure")));
		PathologyJobsTest.goOffline();
		// The same series must be charted after going offline.
		assertEquals(HAEMOGLOBIN + ", " + HDL + "]", series(showTrends(trendsTab(hub), "Haemoglobin", "HDL cholesterol")));
		assertEquals(HAEMOGLOBIN + bloodPressure, series(showTrends(trendsTab(hub), "Haemoglobin", "BloodPressure")));
	}

	@Test
	public void chartsEachEyesPressureUnderThatEye() throws Exception {
		long user = AppDriver.app().getSettings().getOriginalUserId();
		// Left and right pressures differ, 15 and 25, so a swap between the eye series would show.
		upload("AddIOP", user, "{\"ID\":1,\"UserID\":" + user + ",\"DateOfExamination\":\"10-03-25\",\"IOP_L\":\"15\",\"IOP_R\":\"25\"}");
		// Synced again so the device also has the reading uploaded here.
		PathologyJobsTest.syncFromSettings(hub);
		assertEquals(HAEMOGLOBIN + ", IOP Left Eye: 15.0, IOP Right Eye: 25.0]",
				series(showTrends(trendsTab(hub), "Haemoglobin", "Intraocularpressure")));
	}

	@Test
	public void trendsKeepToTheDatesChosen() {
		PathologyTrendsFragment tab = trendsTab(hub);
		Activity screen = tab.getActivity();
		// Only the from date set: Show must toast that both dates are needed and open no chart.
		PathologyJobsTest.pickDate(screen, R.id.imgFromDatePic, 2025, 4, 1);
		assertNull(showTrends(tab, "Haemoglobin", null));
		assertEquals(screen.getString(R.string.trends_dates_req_alert_msg), ShadowToast.getTextOfLatestToast());
		// A to date before the from date must toast the range error instead.
		PathologyJobsTest.pickDate(screen, R.id.imgToDatePic, 2025, 3, 1);
		assertNull(showTrends(tab, "Haemoglobin", null));
		assertEquals(screen.getString(R.string.trends_date_range_err_msg), ShadowToast.getTextOfLatestToast());

		PathologyJobsTest.pickDate(screen, R.id.imgToDatePic, 2025, 6, 1);
		// This range keeps only the second result, so each series holds the single value 12.6 or
		// its ranges.
		assertEquals("[Haemoglobin Low Range: 13.0, Haemoglobin High Range: 17.0, Haemoglobin Result [in g/dL]: 12.6]",
				series(showTrends(tab, "Haemoglobin", null)));
		PathologyReportsTrendsFragments none = showTrends(tab, "HDL cholesterol", null);
		// HDL cholesterol has no result in this range, so no chart is drawn and textViewHide is
		// shown.
		assertEquals(View.VISIBLE, none.getView().findViewById(R.id.textViewHide).getVisibility());
		PathologyJobsTest.goOffline();
		// The same date range must give the same chart when offline.
		assertEquals("[Haemoglobin Low Range: 13.0, Haemoglobin High Range: 17.0, Haemoglobin Result [in g/dL]: 12.6]",
				series(showTrends(tab, "Haemoglobin", null)));
	}
}
