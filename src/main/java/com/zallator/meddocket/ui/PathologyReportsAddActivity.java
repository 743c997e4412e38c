/*
 * Hosts a single pathology report add fragment under a pathology titled action bar. onCreate sets
 * the icon, title and up button, then adds the fragment only on a fresh start. Any options item
 * closes the activity, and onDestroy puts back the launcher icon.
 */
package com.zallator.meddocket.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zallator.meddocket.R;
import com.zallator.meddocket.ui.fragment.PathologyReportsAddFragment;

public class PathologyReportsAddActivity extends BaseActivity {
	
	private ActionBar actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		// The layout must provide fragment_container for the transaction below.
		setContentView(R.layout.activity_main);			

		actionBar = getSupportActionBar();
		actionBar.setIcon(R.drawable.pathology_reports);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(getString(R.string.pathology_reports_title));
		
		if (savedInstanceState == null) {
			PathologyReportsAddFragment fragment = new PathologyReportsAddFragment();

			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			
			// add, not replace: only the first onCreate adds the fragment; after recreation
			// the saved one is restored.
			fragmentTransaction.add(R.id.fragment_container, fragment);
			fragmentTransaction.commit();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the pathology icon set in onCreate.
		getSupportActionBar().setIcon(R.drawable.ic_launcher);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Active user name and home items
		MenuItemCompat.setShowAsAction(menu.add(getApp().getSettings().getActiveUserName()).setEnabled(false),
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		// The user name item is disabled, so only "Home" and the up button can reach
		// onOptionsItemSelected.
		MenuItemCompat.setShowAsAction(menu.add("Home").setIcon(R.drawable.ic_launcher),
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
 		
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Adds nothing; the menu stays as built in onCreateOptionsMenu.
		return super.onPrepareOptionsMenu(menu);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Any selected item leaves the screen.
		finish();
    	return true;
    }
}
