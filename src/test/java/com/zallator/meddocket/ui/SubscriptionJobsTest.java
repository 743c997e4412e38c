/*
 * Checks the Pro gate in settings and the paid subscription path, with a backend replacement that
 * holds a registered account for kiran. tearDown resets the backend's paid flag and stops the
 * server. orderAndPay walks from a Pro-only setting through the order screen to the payment
 * activity. gatewayAnswers replays that activity's captured form post over HTTP, hands the
 * resulting page to the activity's callbacks and returns the status screen. The two payment tests
 * differ only in whether setPaid(true) is called between those helpers, and they expect a declined
 * and a successful answer.
 */
package com.zallator.meddocket.ui;

import static com.zallator.meddocket.settings.SettingsDriver.answer;
import static com.zallator.meddocket.settings.SettingsDriver.ok;
import static com.zallator.meddocket.settings.SettingsDriver.preference;
import static com.zallator.meddocket.settings.SettingsDriver.start;
import static com.zallator.meddocket.settings.SettingsDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.service.AutoSyncService;
import com.zallator.meddocket.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/**
 * Go Pro: the prompt, the order, the payment form and the gateway's answer. Robolectric's WebView
 * loads no page, so the test posts the form the activity hands its WebView to the backend
 * replacement itself, follows the gateway to the merchant's response page and calls the
 * activity's WebViewClient and JavaScript interface with that page, as the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SubscriptionJobsTest.FormPostingWebView.class)
public class SubscriptionJobsTest {

	/** Keeps what the activity posts, which Robolectric's WebView otherwise drops. */
	@Implements(WebView.class)
	public static class FormPostingWebView extends ShadowWebView {
		/**
		 * These hold the arguments of the most recent postUrl call: null until the activity posts,
		 * and each call overwrites them.
		 */
		String postedUrl;
		byte[] postedData;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			postedData = postData;
		}
	}

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
		// The account is registered before every test, so logIn finds it.
		AppDriver.registerOnBackend(server, "kiran", "9876500002");
	}

	@After
	public void tearDown() {
		// The paid flag is set through a static call, so it is reset here and does not carry into
		// the next test.
		BackendServer.setPaid(false);
		server.stop(0);
	}

	/** From the hub as a free user: a Pro-only setting, its Go Pro prompt, the order, the payment form. */
	private SubscriptionWebViewActivity orderAndPay() throws Exception {
		MainActivity hub = AppDriver.logIn("kiran", "9876500002");
		// Pro is forced off after login, so the Pro-only setting shows the Go Pro prompt.
		AppDriver.app().getSettings().setPro(false);
		SettingsActivity settings = AppDriver.open(hub, R.id.btnSettings);
		tap(settings, "changePwd");
		// ok() answers the dialog the tap opened, and start is then given the activity that
		// launched SubscriptionActivity, along with the class it expects.
		ok();
		SubscriptionActivity subscription = start(settings, SubscriptionActivity.class);
		AppDriver.idle(2);
		assertEquals("Amount payable: INR 1.00", ((TextView) subscription.findViewById(R.id.lblAmount)).getText().toString());
		subscription.findViewById(R.id.btnMakePayment).performClick();
		AppDriver.idle(2);
		return start(subscription, SubscriptionWebViewActivity.class);
	}

	/** The gateway's answer: posts the form, follows it to the merchant's page and hands the page to the activity. */
	private StatusActivity gatewayAnswers(SubscriptionWebViewActivity payment) throws Exception {
		WebView webView = payment.findViewById(R.id.webview);
		FormPostingWebView shadow = (FormPostingWebView) shadowOf(webView);
		String form = new String(shadow.postedData, StandardCharsets.UTF_8);
		// The form must target the local server, so the replay below reaches the backend
		// replacement.
		assertTrue(shadow.postedUrl, shadow.postedUrl.startsWith("http://127.0.0.1:" + server.getAddress().getPort() + "/"));
		assertTrue(form, form.contains("order_id=ORD") && form.contains("&enc_val=") && form.contains("billing_tel=9876500002"));

		// HttpURLConnection follows same-protocol redirects by default, so after the exchange
		// getURL gives the merchant page where the chain ended.
		HttpURLConnection gateway = (HttpURLConnection) new URL(shadow.postedUrl).openConnection();
		// Enabling output turns the request into a POST of the exact bytes the activity posted.
		gateway.setDoOutput(true);
		try (OutputStream out = gateway.getOutputStream()) {
			out.write(shadow.postedData);
		}
		String page;
		try (InputStream in = gateway.getInputStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		String landedOn = gateway.getURL().toString();
		// As the WebView would, this reports the finished page; the client answers by loading a
		// javascript: URL that passes the HTML to HTMLOUT.processHTML, which the next line checks.
		shadow.getWebViewClient().onPageFinished(webView, landedOn);
		assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML("));
		Object script = shadow.getJavascriptInterface("HTMLOUT");
		// getMethod finds the public method, and setAccessible lets invoke reach it even if the
		// interface class is not public.
		Method processHtml = script.getClass().getMethod("processHTML", String.class);
		processHtml.setAccessible(true);
		// The regex drops everything up to the first <html> and everything from </html> on, so
		// "x<html><body>A</body></html>y" arrives as "<head><body>A</body></head>".
		processHtml.invoke(script, "<head>" + page.replaceAll("(?s)^.*?<html>|</html>.*$", "") + "</head>");
		return start(payment, StatusActivity.class);
	}

	@Test
	public void proOnlySettingsAskAFreeUserToGoPro() {
		MainActivity hub = AppDriver.logIn("kiran", "9876500002");
		AppDriver.app().getSettings().setPro(false);
		SettingsActivity settings = AppDriver.open(hub, R.id.btnSettings);
		String goPro = settings.getString(R.string.lbl_go_pro_today);
		for (String key : new String[] { "sync_freq", "update", "changePwd", "sync", "sync_master", "delink_device" }) {
			tap(settings, key);
			// A title other than Go Pro means the tap first asked for confirmation, and accepting
			// it brings up the prompt.
			if (!goPro.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())) {
				ok(); // the confirmation these three ask first
			}
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(key, goPro, shadowOf(prompt).getTitle().toString());
			assertEquals(key, settings.getString(R.string.function_unavailable_), shadowOf(prompt).getMessage().toString());
			// Each prompt is declined, so no setting may go on to do its work.
			answer(DialogInterface.BUTTON_NEGATIVE);
		}
		// After all six refusals, no list dialog has opened, and no activity or service has
		// started.
		assertNull(((ListPreference) preference(settings, "sync_freq")).getDialog());
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertNull(shadowOf(settings.getApplication()).getNextStartedService());
	}

	@Test
	public void goProPromptLeadsThroughOrderAndPaymentToTheUnpaidAnswer() throws Exception {
		StatusActivity status = gatewayAnswers(orderAndPay());
		assertEquals("Transaction Declined!", ((TextView) status.findViewById(R.id.lblStatus)).getText().toString());
		assertFalse(AppDriver.app().getSettings().isPro());
	}

	@Test
	public void paidAnswerMakesTheUserPro() throws Exception {
		SubscriptionWebViewActivity payment = orderAndPay();
		BackendServer.setPaid(true);
		StatusActivity status = gatewayAnswers(payment);
		assertEquals("Transaction Successful!", ((TextView) status.findViewById(R.id.lblStatus)).getText().toString());
		assertTrue(AppDriver.app().getSettings().isPro());
		// the status screen fetches the account again and syncs
		for (int i = 0; i < 30 && shadowOf(status.getApplication()).peekNextStartedService() == null; i++) {
			AppDriver.idle(1);
		}
		assertEquals(AutoSyncService.class.getName(),
				shadowOf(status.getApplication()).getNextStartedService().getComponent().getClassName());
	}
}
