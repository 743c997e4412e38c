package com.zallator.meddocket.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.receiver.SyncAlarmReceiver;
import com.zallator.meddocket.service.AutoSyncService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Drives the settings screen, the sync and the screens that follow a backend reply. */
public final class SettingsDriver {

	private SettingsDriver() {
	}

	/**
	 * The screen is expected to hold a SettingsFragment in android.R.id.content, or the cast
	 * fails.
	 */
	public static SettingsFragment fragment(SettingsActivity settings) {
		return (SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
	}

	public static Preference preference(SettingsActivity settings, String key) {
		return fragment(settings).findPreference(key);
	}

	/** Taps the preference with the key in the settings list, as a person does. */
	public static void tap(SettingsActivity settings, String key) {
		PreferenceFragment fragment = fragment(settings);
		ListView list = fragment.getView().findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// List items that are not preferences are skipped. A key that is never found ends in
			// the AssertionError below.
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(null, i, adapter.getItemId(i));
				// One idle step lets the click's handlers, such as an opened dialog, run before
				// the caller looks.
				AppDriver.idle(1);
				return;
			}
		}
		throw new AssertionError("no preference " + key);
	}

	/** Taps a button of the dialog shown last. */
	public static AlertDialog answer(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		AppDriver.idle(1);
		return dialog;
	}

	public static AlertDialog ok() {
		return answer(DialogInterface.BUTTON_POSITIVE);
	}

	/** Waits for the activity the screen starts (after its backend call, if any) and starts it, as Android would. */
	public static <T extends Activity> T start(Activity from, Class<T> type) {
		// This consumes the started intent. It waits up to 30 idle steps so that an activity
		// started after a backend reply is still caught.
		Intent intent = shadowOf(from).getNextStartedActivity();
		for (int i = 0; intent == null && i < 30; i++) {
			AppDriver.idle(1);
			intent = shadowOf(from).getNextStartedActivity();
		}
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		AppDriver.idle(1);
		return activity;
	}

	/**
	 * Delivers the sync alarm the app set (the regular one, or the masters' one) to its receiver,
	 * as Android does when it goes off: Robolectric delivers no explicit broadcast to a manifest
	 * receiver.
	 */
	public static void fireSyncAlarm(boolean syncMaster) {
		Context context = RuntimeEnvironment.getApplication();
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			// The default is the opposite of the requested value, so an alarm whose intent lacks
			// the extra never matches.
			if (intent.getBooleanExtra("sync_master", !syncMaster) == syncMaster) {
				assertEquals(SyncAlarmReceiver.class.getName(), intent.getComponent().getClassName());
				new SyncAlarmReceiver().onReceive(context, intent);
				AppDriver.idle(1);
				return;
			}
		}
		throw new AssertionError("no sync alarm set");
	}

	/** Runs the sync service the app started and waits for its result broadcast. */
	public static Intent runSync(Activity activity) {
		// Counting the broadcasts first means only a result sent after this call is returned,
		// never one left over from an earlier sync.
		int before = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
		AppDriver.idle(1);
		AppDriver.runStartedServices(activity);
		// This waits up to 60 idle steps for the service's NOTIFICATION broadcast.
		for (int i = 0; i < 60; i++) {
			AppDriver.idle(1);
			List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			for (Intent intent : sent.subList(before, sent.size())) {
				if (AutoSyncService.NOTIFICATION.equals(intent.getAction())) {
					// One more step lets whatever reacts to the result, such as a dialog, run
					// before the caller asserts.
					AppDriver.idle(1);
					return intent;
				}
			}
		}
		throw new AssertionError("the sync sent no result");
	}
}
