/*
 * Sets the settings title and shows a SettingsFragment as the whole content.
 */
package com.zallator.meddocket.settings;

import android.os.Bundle;

import com.zallator.meddocket.R;
import com.zallator.meddocket.ui.BaseActivity;

/**
 * Hosts SettingsFragment, the app's preference screen.
 */
public class SettingsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.header_title_settings);
		// On recreation the fragment manager restores the existing fragment; replacing it again
		// would discard that fragment for a new one.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
		}
	}
}
