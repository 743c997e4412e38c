package com.zallator.meddocket;

import android.app.Application;

import com.zallator.meddocket.settings.Settings;

/**
 * Application object named in the manifest; activities, fragments, services, receivers and tasks
 * cast their application context to it to reach the one shared Settings.
 */
public class MedDocketApplication extends Application {

	private Settings settings;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set in onCreate, which Android runs before any activity, service or receiver is created,
		// so those always get a non-null Settings.
		settings = new Settings(this);
	}

	public Settings getSettings() {
		return settings;
	}

}
