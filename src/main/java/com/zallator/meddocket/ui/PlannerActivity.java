/*
 * Hosts the planner fragment in the activity_main container under a planner titled action bar. The
 * fragment is added only on a fresh start. Any options item finishes the activity, and onDestroy
 * puts back the launcher icon.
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
import com.zallator.meddocket.ui.fragment.PlannerFragment;

public class PlannerActivity extends BaseActivity {

	private ActionBar actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.planner);
		actionBar.setTitle(getString(R.string.planner));
		actionBar.setHomeButtonEnabled(true);
		
		setContentView(R.layout.activity_main);			

		// A new fragment is built on every onCreate but is used only when savedInstanceState is
		// null.
		PlannerFragment fragment = new PlannerFragment();

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		
		// add is only called on a fresh start; a recreated activity keeps the restored fragment.
		if (savedInstanceState == null) {
			fragmentTransaction.add(R.id.fragment_container, fragment);
		}
		// On recreation this commits an empty transaction, which changes nothing.
		fragmentTransaction.commit();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Active user name and home items
		MenuItemCompat.setShowAsAction(menu.add(getApp().getSettings().getActiveUserName()).setEnabled(false),
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		// The "Home" item has no id of its own; it and the up button both end in finish.
		MenuItemCompat.setShowAsAction(menu.add("Home").setIcon(R.drawable.ic_launcher),
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
 		
		return true;
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Every selected item closes the planner.
		finish();
    	return true;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Restores the launcher icon set aside for the planner icon in onCreate.
		getSupportActionBar().setIcon(R.drawable.ic_launcher);
	}
}
