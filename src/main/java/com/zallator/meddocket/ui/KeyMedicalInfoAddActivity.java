/*
 * Gives the same drawer navigation as the key medical viewing screen but places the add fragments
 * in the content frame: demographics, diagnoses, medication, allergies, emergency contacts and
 * immunization, in drawer order. onCreate builds the drawer list from the same string array and
 * adapter, sets up a drawer toggle that flips the action bar title, and opens the drawer at once.
 * onItemClick reuses a fragment found under its tag or builds a new one, then calls
 * switchFragment. switchFragment checks the row, sets the title through the overridden setTitle
 * and swaps the fragment in.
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
import com.zallator.meddocket.ui.fragment.KMIAllergiesAddFragment;
import com.zallator.meddocket.ui.fragment.KMIContactsEmergencyAddFragment;
import com.zallator.meddocket.ui.fragment.KMIDemographicsAddFragment;
import com.zallator.meddocket.ui.fragment.KMIDiagnosesAddFragment;
import com.zallator.meddocket.ui.fragment.KMIImmunizationAddFragment;
import com.zallator.meddocket.ui.fragment.KMIMedicationAddFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyMedicalInfoAddActivity extends BaseActivity implements AdapterView.OnItemClickListener {
		
	/**
	 * Starts at 0, so choosing the first entry first never triggers the progress dialog.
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
			
		// The copy through a list keeps the order of the resource array, which the switch in
		// onItemClick relies on.
		kmi = getResources().getStringArray(R.array.key_medical_info);
		List<String> kmiItems = new ArrayList<String>();
		Collections.addAll(kmiItems, kmi);
		kmi = kmiItems.toArray(new String[kmiItems.size()]);
		
		kmiAdapter = new KMIAdapter(this, R.layout.kmi_list_item, kmi);
					
		// drawerTitle is shown while the drawer is open; title holds the section name shown once
		// it closes.
		drawerTitle = getString(R.string.key_medical_title);
		title = getString(R.string.key_medical_title);
		
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		kmiList = (ListView) findViewById(R.id.listKMI);
		// With single choice only the row checked in switchFragment stays highlighted.
		kmiList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		
		kmiList.setAdapter(kmiAdapter);
		
		kmiList.setOnItemClickListener(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.kmi);
		getSupportActionBar().setTitle(drawerTitle);
		
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close)
		{
			public void onDrawerClosed(View view) {
				
				// calling onPrepareOptionsMenu to show action items
				super.onDrawerClosed(view);
				// Invalidating the menu after the title change rebuilds the action items for the
				// closed state.
				getSupportActionBar().setTitle(title);
				supportInvalidateOptionsMenu();
			}
			
			public void onDrawerOpened(View view) {
				super.onDrawerOpened(view);
				
				getSupportActionBar().setTitle(drawerTitle);
				supportInvalidateOptionsMenu();
			}
			
		};
		drawerToggle.setDrawerIndicatorEnabled(true);		
		drawerLayout.setDrawerListener(drawerToggle);
		// Opening the drawer straight away prompts a choice, since no fragment is placed until a
		// row is tapped.
		drawerLayout.openDrawer(kmiList);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Restores the launcher icon replaced by the kmi icon in onCreate.
		getSupportActionBar().setIcon(R.drawable.ic_launcher);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Active user name and home items
		MenuItemCompat.setShowAsAction(menu.add(getApp().getSettings().getActiveUserName()).setEnabled(false),
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		// Menu items added by title carry no id, so they fall to the finish branch when tapped.
		MenuItemCompat.setShowAsAction(menu.add("Home").setIcon(R.drawable.ic_launcher),
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
 		
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Home only opens or closes the drawer; any other item ends the activity.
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
	protected void onPostCreate(Bundle savedInstanceState){
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// Passes configuration changes to the toggle so its drawer indicator stays correct.
		drawerToggle.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
		
		drawerLayout.closeDrawer(kmiList);
		
		// The dialog shows only when the chosen row differs from the previous one; tapping row 4
		// twice in a row shows it once at most.
		if(position != p)
		{
			showProgressDialog();
		}
		position = p;
		
		// Rows outside 0 to 5 do nothing beyond closing the drawer and recording the position.
		switch(p) {
			case 0:					
				// The demographics add fragment is the only one given arguments, holding the title
				// current when it is first created.
				if ((frag = getSupportFragmentManager()
						.findFragmentByTag("KMIDemographicsAddFragment")) == null) {
					Bundle bundle = new Bundle();
					bundle.putString("title", title);
					
					frag = new KMIDemographicsAddFragment();
					frag.setArguments(bundle);
				}
				switchFragment(frag, p, "KMIDemographicsAddFragment");
				break;
				
			case 1:
				if ((frag = getSupportFragmentManager()
						.findFragmentByTag("KMIDiagnosesAddFragment")) == null) {
					frag = new KMIDiagnosesAddFragment();
				}
				switchFragment(frag, p, "KMIDiagnosesAddFragment");
				break;
				
			case 2:
				if ((frag = getSupportFragmentManager()
						.findFragmentByTag("KMIMedicationAddFragment")) == null) {
					frag = new KMIMedicationAddFragment();
				}
				switchFragment(frag, p, "KMIMedicationAddFragment");
				break;
				
			case 3:
				if ((frag = getSupportFragmentManager()
						.findFragmentByTag("KMIAllergiesAddFragment")) == null) {
					frag = new KMIAllergiesAddFragment();
				}
				switchFragment(frag, p, "KMIAllergiesAddFragment");
				break;
				
			case 4:
				if ((frag = getSupportFragmentManager()
						.findFragmentByTag("KMIContactsEmergencyAddFragment")) == null) {
					// Row 4 maps to the emergency contacts add fragment.
					frag = new KMIContactsEmergencyAddFragment();
				}
				switchFragment(frag, p, "KMIContactsEmergencyAddFragment");						
				break;
				
			case 5:
				if ((frag = getSupportFragmentManager()
						.findFragmentByTag("KMIImmunizationAddFragment")) == null) {
					frag = new KMIImmunizationAddFragment();
				}
				switchFragment(frag, p, "KMIImmunizationAddFragment");						
				break;
		}
	}
	
	private void switchFragment(Fragment frag, int p, String tag) {
		// update selected item and title
		kmiList.setItemChecked(p, true);
	    kmiList.setSelection(p);
	    
	    // Row 0 uses its own title resource; other rows take the adapter's item for that position.
	    if(p == 0)
	    	this.setTitle(R.string.title_demographic_data);
	    else
	    	this.setTitle(kmiAdapter.getItem(p));
	    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// No back stack entry is added, so the replaced fragment is removed and only the shown
		// fragment can be found by tag afterwards.
		transaction.replace(R.id.content_frame, frag, tag);
		transaction.commit();
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// Stores the title for onDrawerClosed; the cast needs a String.
		this.title = (String) title;
		getSupportActionBar().setTitle(title);
	}
}
