/*
 * Launching the main activity shows the splash fragment first. Advancing the main looper by five
 * seconds replaces it with the contact-number fragment, and no forgot-password button is on that
 * screen.
 */
package com.zallator.meddocket.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zallator.meddocket.R;
import com.zallator.meddocket.ui.fragment.ContactNoFragment;
import com.zallator.meddocket.ui.fragment.SplashScreenFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherShowsSplashThenLogin() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SplashScreenFragment);
		// idleFor moves the paused main looper's clock on by five seconds and runs the work posted
		// for that span, which must include the switch away from the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ContactNoFragment);
		// forgot password checks the device's own user, so it is offered on the hub only
		assertNull(activity.findViewById(R.id.btnForgotPwd));
	}
}
