/*
 * Verifies that choosing a family member in Select member changes which records the planner lists.
 * The test seeds the backend replacement over plain HTTP with a second member and an appointment
 * of hers, then logs in as the account holder. It checks that the holder's planner is empty,
 * switches to the child and finds her appointment. Last, it checks that the choice shows when the
 * selector is reopened and survives leaving it with Back.
 */
package com.zallator.meddocket.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.model.PlannerData;
import com.zallator.meddocket.model.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SwitchMemberTest {

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Posts to the backend replacement as the family's web account would. */
	private void post(String path, String json) throws Exception {
		// Callers pass the service and operation after /mobile/, for example
		// "AppServiceAdd.svc/AddMyPlanner".
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort()
				+ "/mobile/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the reply sends the request and waits for it; an error status makes
		// getInputStream throw, so a failed seed fails the test.
		c.getInputStream().close();
	}

	@Test
	public void switchingToAFamilyMemberShowsTheirRecords() throws Exception {
		AppDriver.registerOnBackend(server, "meera", "9876543210");
		long account = 1001; // the first account the backend replacement gives
		// a child on the same account, with an appointment of her own
		post("MedDocketAppServiceAdd.svc/AddDemographicData", "{\"UserID\":" + account + ",\"Data\":[{\"UserID\":2001,"
				+ "\"ID\":2,\"FirstName\":\"Tara\",\"LastName\":\"Rao\",\"Gender\":\"Female\",\"DOB\":\"01-01-2019\"}]}");
		// The appointment belongs to 2001 only, so the holder's planner below lists nothing.
		post("AppServiceAdd.svc/AddMyPlanner", "{\"UserID\":" + account + ",\"Data\":[{\"UserID\":2001,\"ID\":1,"
				+ "\"AppointmentDate\":\"10-10-2030 10:30 AM\",\"Time\":\"10:30\",\"Meridian\":\"AM\",\"Subject\":\"Vaccination\"}]}");
		MainActivity hub = AppDriver.logIn("meera", "9876543210");

		PlannerActivity planner = AppDriver.open(hub, R.id.btnPlanner);
		assertEquals(0, ((ListView) planner.findViewById(R.id.listPlanner)).getAdapter().getCount());

		SelectUserActivity select = AppDriver.open(hub, R.id.btnSelectMember);
		Spinner members = select.findViewById(R.id.spnSelectMember);
		// Two entries: the account holder and Tara.
		assertEquals(2, members.getAdapter().getCount());
		// The child is found by first name rather than by position in the spinner.
		for (int i = 0; i < members.getAdapter().getCount(); i++) {
			if ("Tara".equals(((UserData) members.getAdapter().getItem(i)).getFirstName())) {
				members.setSelection(i);
			}
		}
		AppDriver.idle(1);
		select.findViewById(R.id.btnOk).performClick();
		assertEquals(Long.valueOf(2001), AppDriver.app().getSettings().getActiveUserId());
		assertEquals("Tara", AppDriver.app().getSettings().getActiveUserName());

		// The planner is opened again so it loads for the newly active member.
		planner = AppDriver.open(hub, R.id.btnPlanner);
		ListView list = planner.findViewById(R.id.listPlanner);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Vaccination", ((PlannerData) list.getAdapter().getItem(0)).getSubject());

		// opened again, Select member shows her chosen, and Back leaves her active
		select = AppDriver.open(hub, R.id.btnSelectMember);
		members = select.findViewById(R.id.spnSelectMember);
		assertEquals("Tara", ((UserData) members.getSelectedItem()).getFirstName());
		select.getOnBackPressedDispatcher().onBackPressed();
		AppDriver.idle(1);
		// Back leaves the earlier choice in place rather than clearing it.
		assertEquals(Long.valueOf(2001), AppDriver.app().getSettings().getActiveUserId());
	}
}
