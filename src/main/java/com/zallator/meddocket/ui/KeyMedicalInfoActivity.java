/*
 * Shows the key medical information sections in a navigation drawer and swaps a matching viewing
 * fragment into the content area when an entry is tapped. onCreate fills the drawer's ListView
 * from a string array through a KMIAdapter. It wires an ActionBarDrawerToggle that switches the
 * action bar between the drawer title and the current section title, and it opens the drawer at
 * start. onItemClick maps positions 0 to 5 to a fragment and hands it to switchFragment, which
 * checks the entry, sets the title and replaces the content frame. The overridden setTitle keeps
 * the title field in step, so closing the drawer shows the section title again.
 */
package com.zallator.meddocket.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.KMIAdapter;
import com.zallator.meddocket.ui.fragment.KMIAllergiesFragment;
import com.zallator.meddocket.ui.fragment.KMIContactsFragment;
import com.zallator.meddocket.ui.fragment.KMIDemographicsFragment;
import com.zallator.meddocket.ui.fragment.KMIDiagnosesFragment;
import com.zallator.meddocket.ui.fragment.KMIImmunizationFragment;
import com.zallator.meddocket.ui.fragment.KMIMedicationFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyMedicalInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Last tapped drawer position; it starts at 0, so a first tap on entry 0 shows no progress
	 * dialog.
	 */
	private int position;
	private java.lang.String[] kmi;
	private KMIAdapter kmiAdapter;

	private String drawerTitle;
	private String title;
	private DrawerLayout drawerLayout;
	private ListView kmiList;
	private ActionBarDrawerToggle drawerToggle;
	private Fragment frag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kmi);

		// Going through an ArrayList and back gives a new array with the same entries in the same
		// order; the adapter gets that array.
		kmi = getResources().getStringArray(R.array.key_medical_info);
		List<String> kmiItems = new ArrayList<String>();
		Collections.addAll(kmiItems, kmi);
		kmi = kmiItems.toArray(new String[kmiItems.size()]);

		kmiAdapter = new KMIAdapter(this, R.layout.kmi_list_item, kmi);

		// Both start equal; only title changes later, through setTitle, while drawerTitle stays
		// fixed for the open state.
		drawerTitle = getString(R.string.key_medical_title);
		title = getString(R.string.key_medical_title);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		kmiList = (ListView) findViewById(R.id.listKMI);
		// Single choice lets switchFragment's setItemChecked highlight exactly one section.
		kmiList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		kmiList.setAdapter(kmiAdapter);

		kmiList.setOnItemClickListener(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.kmi);
		getSupportActionBar().setTitle(drawerTitle);

		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View view) {

				// calling onPrepareOptionsMenu to show action items
				super.onDrawerClosed(view);
				// Restores the current section title; invalidating the menu makes the framework
				// rebuild it through onCreateOptionsMenu.
				getSupportActionBar().setTitle(title);
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View view) {
				super.onDrawerOpened(view);

				getSupportActionBar().setTitle(drawerTitle);
				supportInvalidateOptionsMenu();
			}

		};
		drawerToggle.setDrawerIndicatorEnabled(true);
		drawerLayout.setDrawerListener(drawerToggle);
		// The drawer opens at launch because the content frame stays empty until an entry is
		// tapped.
		drawerLayout.openDrawer(kmiList);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Puts the launcher icon back after the kmi icon was set in onCreate.
		getSupportActionBar().setIcon(R.drawable.ic_launcher);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Active user name and home items
		MenuItemCompat.setShowAsAction(menu
				.add(getApp().getSettings().getActiveUserName()).setEnabled(
						false), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		// Items added by title get no id of their own, so onOptionsItemSelected treats a tap on
		// "Home" as the finish branch.
		MenuItemCompat.setShowAsAction(
				menu.add("Home").setIcon(R.drawable.ic_launcher),
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up/home button only toggles the drawer; every other enabled item, such as "Home",
		// closes this activity.
		if (item.getItemId() == android.R.id.home) {
			if (drawerLayout.isDrawerOpen(kmiList))
				drawerLayout.closeDrawer(kmiList);
			else
				drawerLayout.openDrawer(kmiList);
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
		// The toggle must see configuration changes to keep its indicator in step with the drawer.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int p, long id) {

		drawerLayout.closeDrawer(kmiList);

		// Example: with position 2, tapping entry 2 again shows no dialog, while tapping entry 3
		// shows it and stores 3.
		if (position != p) {
			showProgressDialog();
		}
		position = p;

		// A position outside 0 to 5 matches no case, so only the drawer closes and position is
		// updated.
		switch (p) {
		case 0:
			// Only demographics gets arguments: a "title" entry holding the title at the moment
			// the fragment is first built.
			if ((frag = getSupportFragmentManager().findFragmentByTag(
					"KMIDemographicsFragment")) == null) {
				Bundle bundle = new Bundle();
				bundle.putString("title", title);

				frag = new KMIDemographicsFragment();
				frag.setArguments(bundle);
			}
			switchFragment(frag, p, "KMIDemographicsFragment");
			break;

		case 1:
			if ((frag = getSupportFragmentManager().findFragmentByTag(
					"KMIDiagnosesFragment")) == null) {
				frag = new KMIDiagnosesFragment();
			}
			switchFragment(frag, p, "KMIDiagnosesFragment");
			break;

		case 2:
			if ((frag = getSupportFragmentManager().findFragmentByTag(
					"KMIMedicationFragment")) == null) {
				frag = new KMIMedicationFragment();
			}
			switchFragment(frag, p, "KMIMedicationFragment");
			break;

		case 3:
			if ((frag = getSupportFragmentManager().findFragmentByTag(
					"KMIAllergiesFragment")) == null) {
				frag = new KMIAllergiesFragment();
			}
			switchFragment(frag, p, "KMIAllergiesFragment");
			break;

		case 4:
			if ((frag = getSupportFragmentManager().findFragmentByTag(
					"KMIContactsFragment")) == null) {
				frag = new KMIContactsFragment();
			}
			switchFragment(frag, p, "KMIContactsFragment");
			break;

		case 5:
			if ((frag = getSupportFragmentManager().findFragmentByTag(
					"KMIImmunizationFragment")) == null) {
				frag = new KMIImmunizationFragment();
			}
			switchFragment(frag, p, "KMIImmunizationFragment");
			break;
		}
	}

	/**
	 * Every drawer selection ends here, so list state, title and content always change together.
	 */
	private void switchFragment(Fragment frag, int p, String tag) {

		// update selected item and title
		kmiList.setItemChecked(p, true);
		kmiList.setSelection(p);

		// Entry 0 takes a dedicated string resource; the others use the adapter's text for that
		// row. Activity.setTitle(int) passes the resolved text on to the override below.
		if (p == 0)
			this.setTitle(R.string.title_demographic_data);
		else
			this.setTitle(kmiAdapter.getItem(p));
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Replace removes the fragment now in the frame, and nothing goes on the back stack. A tag
		// lookup in onItemClick therefore finds the shown fragment only, and returning to an
		// earlier section builds a new instance.
		transaction.replace(R.id.content_frame, frag, tag);
		transaction.commit();
	}

	@Override
	public void setTitle(CharSequence title) {
		// The cast requires the incoming title to be a String; the stored value is what
		// onDrawerClosed shows.
		this.title = (String) title;
		getSupportActionBar().setTitle(title);
	}
}
