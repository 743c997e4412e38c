/*
 * Shows pathology data on two swipeable pages, reports first and trends second, with a sliding tab
 * strip above the pager. onCreate sets up the action bar, registers both fragment classes with a
 * PathologyTabsPagerAdapter in page order, attaches the adapter to the ViewPager and then links
 * the tab strip to that pager. Any options item closes the activity.
 */
package com.zallator.meddocket.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.PathologyTabsPagerAdapter;
import com.zallator.meddocket.ui.fragment.PathologyReportsFragment;
import com.zallator.meddocket.ui.fragment.PathologyTrendsFragment;
import com.zallator.meddocket.view.SlidingTabLayout;

public class PathologyReportsActivity extends BaseActivity {

	private String[] tabs;
	private SlidingTabLayout slidingTabLayout;
	private ViewPager viewPager;
	private ActionBar actionBar;
	PathologyTabsPagerAdapter mTabsAdapter;
	
	private static final int NUM_ITEMS = 2;   

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pathology_reports);

		tabs = getResources().getStringArray(R.array.pathology_reports);
		
		//Assign layout items to appropriate objects
		slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		slidingTabLayout.setDistributeEvenly(true);
		// The pager comes from the layout and must exist before the adapter is attached.
		viewPager = (ViewPager) findViewById(R.id.pager);
		//Set action bar attributes
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.pathology_reports);
		actionBar.setTitle(getString(R.string.pathology_reports_title));
		actionBar.setHomeButtonEnabled(true);
		
		// The order of addTab calls sets page order: reports at 0, trends at 1, each with no
		// arguments.
		mTabsAdapter = new PathologyTabsPagerAdapter(getSupportFragmentManager(), this);
		mTabsAdapter.addTab(PathologyReportsFragment.class, null);
		mTabsAdapter.addTab(PathologyTrendsFragment.class, null);
		
		viewPager.setAdapter(mTabsAdapter);

		// Linked after setAdapter so the tab strip can build its tabs from the adapter's pages.
		slidingTabLayout.setViewPager(viewPager);
	}
	
	@Override
	protected void onDestroy() {
		// Uses the action bar cached in onCreate to put back the launcher icon.
		actionBar.setIcon(R.drawable.ic_launcher);
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Active user name and home items
		MenuItemCompat.setShowAsAction(menu.add(getApp().getSettings().getActiveUserName()).setEnabled(false),
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		MenuItemCompat.setShowAsAction(menu.add("Home").setIcon(R.drawable.ic_launcher),
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
 		
		return true;
	}
	
    /**
     * Every item, including up/home and the "Home" action, just finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		finish();
    	return true;
    }
}
