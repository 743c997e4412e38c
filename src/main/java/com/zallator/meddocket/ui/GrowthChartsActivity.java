/*
 * Hosts growth-chart fragments chosen from a navigation drawer list: height, weight, BMI or HC,
 * selected by drawer position. onCreate opens the database for user lookups and, if the network is
 * up, starts a vital-stats web request. It also builds the drawer from the growth_charts_sections
 * array and opens the drawer. The web result arrives in onCallComplete and is stored in the shared
 * args bundle, which each newly created fragment receives along with the current title. Picking a
 * drawer item replaces the content frame with the matching fragment, reusing one only if it is
 * found by its tag.
 */
package com.zallator.meddocket.ui;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.KMIAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.model.VitalStats;
import com.zallator.meddocket.ui.fragment.growthcharts.BMIGrowthChartsFragment;
import com.zallator.meddocket.ui.fragment.growthcharts.HCGrowthChartsFragment;
import com.zallator.meddocket.ui.fragment.growthcharts.HeightGrowthChartsFragment;
import com.zallator.meddocket.ui.fragment.growthcharts.WeightGrowthChartsFragment;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.util.NetworkConnection;
import com.zallator.meddocket.ws.AsyncWebServiceAdapter;
import com.zallator.meddocket.ws.WebService;
import com.zallator.meddocket.ws.WebServiceCallCompleteListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrowthChartsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, WebServiceCallCompleteListener {

	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private KMIAdapter kmiAdapter;
	private String[] growthChartsSections;
	private ListView kmiList;
	private String drawerTitle;
	private String title;
	
	/**
	 * Holds the title and, once the web call returns, the vital stats; handed to each fragment
	 * created in onItemClick.
	 */
	private Bundle args;
	private SQLiteDatabase db;
	private UserDetailsDAO userDetailsDAO;
	/**
	 * Last selected drawer position, starting at 0, so tapping position 0 first shows no progress
	 * dialog.
	 */
	private int position;
	/**
	 * Shown while the vital-stats request is pending; dismissed and set to null in onCallComplete.
	 */
	private ProgressDialog progressDialog;
	private Fragment frag;

	/**
	 * Request code given to the async adapter and checked in onCallComplete to match the response.
	 */
	private static final int GET_VITAL_STATS_RESPONSE = 111;

	/**
	 * Key under which the vital-stats object is stored in args.
	 */
	public static final String VITAL_STATS_JSON = "vital_stats_json";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_kmi);

		db = new DatabaseHelper(this).getWritableDatabase();
		userDetailsDAO = new UserDetailsDAO(this, db);

		growthChartsSections = getResources().getStringArray(
				R.array.growth_charts_sections);

		List<String> sectionsList = new ArrayList<String>();

		Collections.addAll(sectionsList, growthChartsSections);

		args = new Bundle();

		// The request is sent only when a network is available; otherwise args never receives the
		// stats.
		if (NetworkConnection
				.isNetworkAvailable(GrowthChartsActivity.this)) {
			getVitalStatsData();
		}

		growthChartsSections = sectionsList
				.toArray(new String[sectionsList.size()]);

		// One drawer row per section; switchFragment reads the title back from this adapter by
		// position.
		kmiAdapter = new KMIAdapter(GrowthChartsActivity.this,
				R.layout.kmi_list_item, growthChartsSections);
		// Set title
		drawerTitle = getString(R.string.growth_charts_lbl);
		title = getString(R.string.growth_charts_lbl);
		getSupportActionBar().setTitle(title);// setting the actionbar title

		// Locate DrawerLayout in activity_kmi.xml
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Locate ListView in activity_kmi.xml
		kmiList = (ListView) findViewById(R.id.listKMI);
		// Single choice mode lets switchFragment mark the chosen section as checked.
		kmiList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Set a custom shadow that overlays the main content when the drawer
		// opens
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		// Set the adapter for the list view
		kmiList.setAdapter(kmiAdapter);
		// Row taps are handled in onItemClick.
		kmiList.setOnItemClickListener(this);

		// Enable ActionBar app icon to behave as action to toggle nav drawer
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.kmi);

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the sliding drawer and the action bar app icon
		drawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		drawerLayout, /* DrawerLayout object */
		R.string.drawer_open, /* "open drawer" description */
		R.string.drawer_close /* "close drawer" description */
		) {
			// On close, restores the chosen section's title and rebuilds the menu; on open, shows
			// drawerTitle instead.
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				getSupportActionBar().setTitle(title);
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getSupportActionBar().setTitle(drawerTitle);
				supportInvalidateOptionsMenu();
			}

		};
		drawerToggle.setDrawerIndicatorEnabled(true);
		// Set the drawer toggle as the DrawerListener
		drawerLayout.setDrawerListener(drawerToggle);

		// The drawer starts open; fragments are only added from onItemClick.
		drawerLayout.openDrawer(kmiList);

	}

	/**
	 * Builds query arguments from the original user id, the active user id, the device's Android
	 * ID and the time zone. It then starts an async GET for VitalStats tagged with
	 * GET_VITAL_STATS_RESPONSE and shows a progress dialog. If a lookup or the request setup
	 * throws, only a stack trace is printed and no dialog is shown.
	 */
	private void getVitalStatsData() {

		try {
			Map arguments = new HashMap();

			arguments.put("UserID", getUserId_2());
			arguments.put("ActiveUserID", getActiveUserId());
			arguments.put("IMEINo", getAppId());
			arguments.put("TimeZone", getTimeZone());

			WebService webService = new WebService<VitalStats>(arguments,
					"https://health-records.example/mobile/AppService.svc/GetVitalStats/", VitalStats.class,
					WebService.TYPE_GET);

			webService.setDebug(true);

			AsyncWebServiceAdapter wsa = new AsyncWebServiceAdapter();
			wsa.getResponseObject(webService, this, GET_VITAL_STATS_RESPONSE);

			// The dialog can be cancelled with Back but not by touching outside it; onCallComplete
			// only acts while it is still showing.
			progressDialog = ProgressDialog.show(this, "Please wait", "", true,
					true);
			progressDialog.setCanceledOnTouchOutside(false);
		} catch (DAOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the device's Settings.Secure ANDROID_ID, which is sent as the IMEINo argument.
	 */
	protected String getAppId() {

		String androidId = null;

		androidId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		return androidId;
	}

	/**
	 * Looks up the settings' original user id in the local user table and returns that row's user
	 * id, or 0 when no row is found.
	 */
	protected Long getUserId_2() throws DAOException {

		Long id;

		UserData userData = userDetailsDAO.findByUserId(getApp().getSettings()
				.getOriginalUserId());

		if (userData != null)
			id = userData.getUserId();
		else
			id = 0l;

		return id;
	}

	/**
	 * Same lookup as getUserId_2, but keyed by the active user id; returns 0 when no row is found.
	 */
	protected Long getActiveUserId() throws DAOException {

		Long id;

		UserData userData = userDetailsDAO.findByUserId(getApp().getSettings()
				.getActiveUserId());

		if (userData != null)
			id = userData.getUserId();
		else
			id = 0l;

		return id;
	}

	/**
	 * Puts the launcher icon back on the action bar and closes the database handle if it is still
	 * open.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getSupportActionBar().setIcon(R.drawable.ic_launcher);
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuItemCompat.setShowAsAction(
				menu.add(getApp().getSettings().getActiveUserName())
						.setEnabled(false),
				MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

		MenuItemCompat.setShowAsAction(
				menu.add("Home").setIcon(R.drawable.ic_launcher),
				MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * The Up/home button toggles the drawer; any other item, such as Home, finishes the activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {

			if (drawerLayout.isDrawerOpen(kmiList)) {
				drawerLayout.closeDrawer(kmiList);
			} else {
				drawerLayout.openDrawer(kmiList);
			}

		} else {

			finish();

		}

		return true;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggle
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Closes the drawer and shows a progress dialog only when the position changed. It then maps
	 * the position to a fragment: 0 height, 1 weight, 2 BMI, 3 HC. A fragment already found under
	 * the matching tag is reused as is; otherwise a new one is created and given args. For
	 * example, moving from position 0 to 2 shows the dialog, finds no BMI fragment and creates
	 * one.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		drawerLayout.closeDrawer(kmiList);

		if (this.position != position) {

			showProgressDialog();

		}

		this.position = position;

		if (position == 0) {

			frag = getSupportFragmentManager().findFragmentByTag(
					"HeightGrowthChartsFragment");

			if (frag == null) {
				// This is still the title from before the switch, because switchFragment updates
				// it afterwards.
				args.putString("title", title);
				frag = new HeightGrowthChartsFragment();
				frag.setArguments(args);
			}
			switchFragment(frag, position, "HeightGrowthChartsFragment");
		} else if (position == 1) {
			frag = getSupportFragmentManager().findFragmentByTag(
					"WeightGrowthChartsFragment");

			if (frag == null) {
				args.putString("title", title);
				frag = new WeightGrowthChartsFragment();
				frag.setArguments(args);
			}
			switchFragment(frag, position, "WeightGrowthChartsFragment");
		} else if (position == 2) {
			frag = getSupportFragmentManager().findFragmentByTag(
					"BMIGrowthChartsFragment");

			if (frag == null) {
				args.putString("title", title);
				frag = new BMIGrowthChartsFragment();
				frag.setArguments(args);
			}
			switchFragment(frag, position, "BMIGrowthChartsFragment");
		} else if (position == 3) {
			frag = getSupportFragmentManager().findFragmentByTag(
					"HCGrowthChartsFragment");

			if (frag == null) {
				args.putString("title", title);
				frag = new HCGrowthChartsFragment();
				frag.setArguments(args);
			}
			switchFragment(frag, position, "HCGrowthChartsFragment");
		}

	}

	/**
	 * Checks and scrolls to the drawer row, sets the title from the adapter, then replaces the
	 * content_frame contents with frag under tag. Because replace removes the previous fragment,
	 * only the fragment currently shown can be found by tag, so switching away and back creates a
	 * new instance.
	 */
	private void switchFragment(Fragment frag, int position, String tag) {
		// Highlight the selected item and update the title
		kmiList.setItemChecked(position, true);
		kmiList.setSelection(position);
		setTitle(kmiAdapter.getItem(position));

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		ft.replace(R.id.content_frame, frag, tag);

		ft.commit();
	}

	/**
	 * Keeps the title field in step with the action bar, so closing the drawer restores the last
	 * chosen section name.
	 */
	@Override
	public void setTitle(CharSequence title) {

		this.title = (String) title;
		getSupportActionBar().setTitle(title);

	}

	@Override
	public void onError(String msg) {

	}

	/**
	 * Acts only while the progress dialog is still showing and the request code matches, so a
	 * result that arrives after the user cancelled the dialog is ignored. A result with non-null
	 * vital-stats data is stored in args under VITAL_STATS_JSON.
	 */
	@Override
	public void onCallComplete(Object object, int requestCode) {

		if (progressDialog != null && progressDialog.isShowing()
				&& requestCode == (GET_VITAL_STATS_RESPONSE)) {
			{
				progressDialog.dismiss();
				progressDialog = null;
			}

			if (object != null) {
				VitalStats vitalStatsData = (VitalStats) object;

				if (vitalStatsData != null
						&& vitalStatsData.getVitalStatsData() != null) {

					// Fragments created from here on receive the stats through args.
					args.putSerializable(VITAL_STATS_JSON, vitalStatsData);
				}
			}

		}

	}

}
