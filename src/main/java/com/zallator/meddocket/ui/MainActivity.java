package com.zallator.meddocket.ui;

import android.content.Intent;
import android.os.Bundle;

import com.zallator.meddocket.R;
import com.zallator.meddocket.ui.fragment.SplashScreenFragment;

/**
 * Launcher activity: hosts the splash screen, then the login, registration and hub fragments
 * that replace one another in fragment_container.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Only on a fresh start. After a recreation the fragment manager restores whichever
		// fragment was showing, and adding again would stack a second splash.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new SplashScreenFragment()).commit();
		}
	}

	/**
	 * A tapped push notification brings this single-top activity back with its "module" extra.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent() calls see the notification's extras, not
		// those of the first launch.
		setIntent(intent);
	}
}
