/*
 * Hosts a navigation drawer that lists the vital_stats string array and swaps the matching
 * fragment into the content frame when a row is tapped. onCreate builds the list, action bar and
 * drawer toggle, then opens the drawer so a section is picked first. A tap runs onItemClick, which
 * reuses a fragment found by tag or creates one and passes it to switchFragment; that method
 * checks the row, sets the title and replaces the content. The title field is shared with the
 * toggle callbacks, which put it back when the drawer closes and show drawerTitle while it is
 * open.
 */
package com.zallator.meddocket.ui;

import android.content.res.Configuration;
import android.os.Bundle;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.KMIAdapter;
import com.zallator.meddocket.ui.fragment.vitalstats.IOPFragment;
import com.zallator.meddocket.ui.fragment.vitalstats.VisionFragment;
import com.zallator.meddocket.ui.fragment.vitalstats.VitalSignsFragment;
import com.zallator.meddocket.ui.fragment.vitalstats.VitalStatsFragment;

public class VitalStatsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private DrawerLayout drawerLayout;
    private ListView kmiList;
    private ActionBarDrawerToggle drawerToggle;
    private String[] vitalStats;
    /**
     * Fragment chosen by the most recent onItemClick and handed to switchFragment.
     */
    private Fragment frag;
    /**
     * title tracks the current section name and is restored by onDrawerClosed; drawerTitle is
     * shown only while the drawer is open.
     */
    private String drawerTitle, title;
    private KMIAdapter kmiAdapter;
    /**
     * Index of the last tapped row; it starts at 0, so a first tap on row 0 shows no progress
     * dialog, while a first tap on rows 1 to 3 does.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kmi);

        // The array order must match the switch in onItemClick: 0 vital signs, 1 vital stats, 2
        // vision, 3 IOP; a row past 3 matches no case and loads nothing.
        vitalStats = getResources().getStringArray(R.array.vital_stats);
        kmiAdapter = new KMIAdapter(this, R.layout.kmi_list_item, vitalStats);

        drawerTitle = getString(R.string.vital_stats_title);
        title = getString(R.string.vital_stats_title);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        kmiList = (ListView) findViewById(R.id.listKMI);
        // Single choice lets switchFragment's setItemChecked highlight exactly one row.
        kmiList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        kmiList.setAdapter(kmiAdapter);

        kmiList.setOnItemClickListener(this);


        // Enables the home button that the toggle draws as the drawer icon; its clicks reach
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setIcon(R.drawable.kmi);
        getSupportActionBar().setTitle(drawerTitle);

        // Both callbacks swap the title and invalidate the menu so onCreateOptionsMenu runs again.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.drawer_open, R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle(title);
                supportInvalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle(drawerTitle);
                supportInvalidateOptionsMenu();
            }
        };

        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.setDrawerListener(drawerToggle);

        // The content frame stays empty until a row is tapped, so the drawer starts open.
        drawerLayout.openDrawer(kmiList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Disabled item that only shows the active user's name and cannot be selected.
        MenuItemCompat.setShowAsAction(menu.add(getApp().getSettings().getActiveUserName())
                        .setEnabled(false),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);


        // Added without an id, so onOptionsItemSelected treats it as a non-home item and finishes
        // the activity.
        MenuItem homeItem = menu.add("Home").setIcon(R.drawable.ic_launcher);
        MenuItemCompat.setShowAsAction(homeItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the drawer; any other item, such as the Home entry, closes this
        // activity.
        if (item.getItemId() == android.R.id.home)
            if (drawerLayout.isDrawerOpen(kmiList))
                drawerLayout.closeDrawer(kmiList);
            else
                drawerLayout.openDrawer(kmiList);
        else
            finish();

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
        // The toggle must see configuration changes to redraw its indicator.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        drawerLayout.closeDrawer(kmiList);
        // The dialog appears only when the section changes; tapping row 2 twice shows it once.
        if (this.position != position)
            showProgressDialog();
        this.position = position;
        switch (position) {
            case 0:
                // Reuses a fragment the manager still holds under this tag, otherwise creates one;
                // the same tag is used in the replace so a later lookup can find it.
                if ((frag = getSupportFragmentManager().findFragmentByTag("VitalSignsFragment")) == null)
                    frag = new VitalSignsFragment();
                switchFragment(frag, position, "VitalSignsFragment");
                break;
            case 1:
                if ((frag = getSupportFragmentManager().findFragmentByTag("VitalStatsFragment")) == null)
                    frag = new VitalStatsFragment();
                switchFragment(frag, position, "VitalStatsFragment");
                break;
            case 2:
                if ((frag = getSupportFragmentManager().findFragmentByTag("VisionFragment")) == null)
                    frag = new VisionFragment();
                switchFragment(frag, position, "VisionFragment");
                break;
            case 3:
                if ((frag = getSupportFragmentManager().findFragmentByTag("IOPFragment")) == null)
                    frag = new IOPFragment();
                switchFragment(frag, position, "IOPFragment");
                break;
        }
    }

    private void switchFragment(Fragment frag, int position, String fragmentName) {
        // Checking the row keeps the highlight in step with the shown section; setSelection
        // scrolls it into view.
        kmiList.setItemChecked(position, true);
        kmiList.setSelection(position);
        // Goes through the overridden setTitle so the title field is updated for onDrawerClosed.
        setTitle(kmiAdapter.getItem(position));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever content_frame holds; commit schedules the change rather than
        // running it immediately.
        transaction.replace(R.id.content_frame, frag,
                fragmentName);
        transaction.commit();
    }

    @Override
    public void setTitle(CharSequence title) {
        // The cast needs a String; any other CharSequence throws ClassCastException.
        this.title = (String) title;
        getSupportActionBar().setTitle(title);
    }
}
