/*
 * Adds one record of each of the four vitals kinds through the add screen's tabs, for an account
 * registered on a local backend and signed in. It then runs a sync from the settings screen.
 * Afterwards no record may be left unuploaded, and each viewing tab must show its record exactly
 * once with the values entered. syncFromSettings is static so it takes the activity it works from
 * as an argument.
 */
package com.zallator.meddocket.ui;

import static com.zallator.meddocket.ui.VitalsDriver.choose;
import static com.zallator.meddocket.ui.VitalsDriver.monthsFromNow;
import static com.zallator.meddocket.ui.VitalsDriver.pick;
import static com.zallator.meddocket.ui.VitalsDriver.pickDate;
import static com.zallator.meddocket.ui.VitalsDriver.pickTime;
import static com.zallator.meddocket.ui.VitalsDriver.row;
import static com.zallator.meddocket.ui.VitalsDriver.rows;
import static com.zallator.meddocket.ui.VitalsDriver.text;
import static com.zallator.meddocket.ui.VitalsDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.IOPDAO;
import com.zallator.meddocket.dao.VisionDataDAO;
import com.zallator.meddocket.dao.VitalSignsDAO;
import com.zallator.meddocket.dao.VitalStatsDAO;
import com.zallator.meddocket.settings.SettingsActivity;
import com.zallator.meddocket.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The vitals records of all four kinds go to the backend and come back on a sync. */
@RunWith(RobolectricTestRunner.class)
public class VitalsSyncTest {

	private HttpServer server;
	private MainActivity hub;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
		AppDriver.registerOnBackend(server, "kiran", "9876543213");
		hub = AppDriver.logIn("kiran", "9876543213");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Taps "sync" in the settings list and OK in its dialog, then lets the sync service run. */
	static void syncFromSettings(MainActivity hub) {
		SettingsActivity settings = AppDriver.open(hub, R.id.btnSettings);
		PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
		ListView list = fragment.getView().findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Preference && "sync".equals(((Preference) adapter.getItem(i)).getKey())) {
				// No row view is passed; the click is located by position and the adapter's item
				// id.
				list.performItemClick(null, i, adapter.getItemId(i));
			}
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Two idle rounds let the confirmed dialog open the progress dialog before it is read.
		AppDriver.idle(2);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue("the sync shows its progress", progress instanceof ProgressDialog && progress.isShowing());
		AppDriver.runStartedServices(settings);
		for (int i = 0; i < 120 && progress.isShowing(); i++) {
			AppDriver.idle(1);
		}
	}

	@Test
	public void recordsOfEachKindSurviveASyncRoundTrip() {
		VitalStatsAddActivity add = AppDriver.open(hub, R.id.btnAddVitalStats);
		// Positions 0 to 3 are the signs, statistics, vision and eye pressure tabs of the same add
		// activity.
		View signs = pick(add, 0);
		type(signs, R.id.txtBldPressureMM, "150");
		type(signs, R.id.txtBldPressureHG, "95");
		signs.findViewById(R.id.btnAdd).performClick();
		View stats = pick(add, 1);
		choose(stats, R.id.spnHightUnit, 1);
		type(stats, R.id.txtHeight, "170");
		choose(stats, R.id.spnWeightUnit, 1);
		type(stats, R.id.txtWeight, "90");
		stats.findViewById(R.id.btnAdd).performClick();
		View vision = pick(add, 2);
		pickDate(vision, monthsFromNow(-1));
		pickTime(vision, 10, 0);
		choose(vision, R.id.spnDVRUnit, 1);
		// Here the vision value is typed rather than completed from the suggestion list.
		type(vision, R.id.autoTxtDVRUnitsValue, "6/9");
		vision.findViewById(R.id.btnAdd).performClick();
		View iop = pick(add, 3);
		pickDate(iop, monthsFromNow(-1));
		pickTime(iop, 10, 0);
		choose(iop, R.id.spnTechnique, 1);
		type(iop, R.id.txtResultRight, "25");
		iop.findViewById(R.id.btnAdd).performClick();
		// As in the free-version test, Add queues the eye pressure reading and Submit stores it.
		iop.findViewById(R.id.btnSubmit).performClick();

		syncFromSettings(hub);

		SQLiteDatabase db = new DatabaseHelper(hub).getWritableDatabase();
		// Each kind's count of records not yet uploaded must be zero after the sync.
		assertEquals(0, new VitalSignsDAO(hub, db).getUnuploadedCount());
		assertEquals(0, new VitalStatsDAO(hub, db).getUnuploadedCount());
		assertEquals(0, new VisionDataDAO(hub, db).getUnuploadedCount());
		assertEquals(0, new IOPDAO(hub, db).getUnuploadedCount());
		VitalStatsActivity view = AppDriver.open(hub, R.id.btnVitalStats);
		View list = pick(view, 0);
		AppDriver.idle(2);
		// A count of exactly one shows that the records fetched by the sync did not add a second
		// copy.
		assertEquals(1, rows(list, R.id.listVitalSigns));
		assertEquals("150/95 mmHg", text(row(list, R.id.listVitalSigns, 0), R.id.lblBldPressure));
		list = pick(view, 1);
		assertEquals(1, rows(list, R.id.listVitalStats));
		assertEquals("31.14", text(row(list, R.id.listVitalStats, 0), R.id.lblBMI));
		// The vision tab shows the value with its unit name, "6/9 Meters" for unit position 1.
		assertEquals("6/9 Meters", text(pick(view, 2), R.id.autoTxtDVRUnitsValue));
		list = pick(view, 3);
		assertEquals(1, rows(list, R.id.listIOP));
		// The right eye's reading is listed with its unit, as "25 mmHg".
		assertEquals("25 mmHg", text(row(list, R.id.listIOP, 0), R.id.lblRightEye));
	}
}
