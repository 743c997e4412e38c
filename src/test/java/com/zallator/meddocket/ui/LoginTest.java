package com.zallator.meddocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void loginReachesTheHub() throws Exception {
		AppDriver.registerOnBackend(server, "meera", "9876543210");
		MainActivity activity = AppDriver.logIn("meera", "9876543210");
		assertTrue(AppDriver.hubShown(activity));
		assertTrue(AppDriver.app().getSettings().isPro());
	}
}
