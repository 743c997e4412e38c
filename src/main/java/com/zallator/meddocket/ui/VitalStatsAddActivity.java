/*
 * Drives the same drawer layout and vital_stats list as the viewing screen, but tapped rows load
 * the VitalSignsAddFragment, VitalStatsAddFragment, VisionAddFragment and IOPAddFragment classes.
 * onCreate wires the list, action bar and toggle and opens the drawer; onItemClick resolves a
 * fragment by tag and switchFragment checks the row, sets the title and replaces content_frame.
 * Fragments for rows 0 to 2 are registered under the same tags as on the viewing screen, while row
 * 3 uses IOPAddFragment. The title field is written by setTitle and read back when the drawer
 * closes.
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
import com.zallator.meddocket.ui.fragment.vitalstats.IOPAddFragment;
import com.zallator.meddocket.ui.fragment.vitalstats.VisionAddFragment;
import com.zallator.meddocket.ui.fragment.vitalstats.VitalSignsAddFragment;
import com.zallator.meddocket.ui.fragment.vitalstats.VitalStatsAddFragment;

public class VitalStatsAddActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private DrawerLayout drawerLayout;
    private ListView kmiList;
    private ActionBarDrawerToggle drawerToggle;
    private String[] vitalStats;
    /**
     * Last fragment resolved in onItemClick before switchFragment shows it.
     */
    private Fragment frag;
    /**
     * drawerTitle is fixed and shown while the drawer is open; title follows the selected section.
     */
    private String drawerTitle, title;
    private KMIAdapter kmiAdapter;
    /**
     * Starts at 0, so the first tap on row 0 skips the progress dialog that rows 1 to 3 show.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kmi);

        // Row indices map to the switch cases in onItemClick; rows beyond index 3 only close the
        // drawer.
        vitalStats = getResources().getStringArray(R.array.vital_stats);
        kmiAdapter = new KMIAdapter(this, R.layout.kmi_list_item, vitalStats);

        drawerTitle = getString(R.string.vital_stats_title);
        title = getString(R.string.vital_stats_title);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        kmiList = (ListView) findViewById(R.id.listKMI);
        // Needed for setItemChecked in switchFragment to keep one row highlighted.
        kmiList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        kmiList.setAdapter(kmiAdapter);

        kmiList.setOnItemClickListener(this);


        // Home clicks arrive in onOptionsItemSelected as android.R.id.home and toggle the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setIcon(R.drawable.kmi);
        getSupportActionBar().setTitle(drawerTitle);

        // Each callback updates the title and rebuilds the options menu.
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

        // Nothing fills the content frame until a row is chosen, so the drawer is opened at start.
        drawerLayout.openDrawer(kmiList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Label-only item showing the active user name; being disabled it never reaches
        // onOptionsItemSelected.
        MenuItemCompat.setShowAsAction(menu.add(getApp().getSettings().getActiveUserName())
                        .setEnabled(false),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);


        // This item has no id, so selecting it falls to finish() in onOptionsItemSelected.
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
        // Only the home button is special-cased; every other selectable item ends the activity.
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
        // Syncs the drawer indicator with the drawer's open state before the base class finishes
        // post-create work.
        drawerToggle.syncState();
        super.onPostCreate(savedInstanceState);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Passes the new configuration to the toggle before the base class handles it.
        drawerToggle.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        drawerLayout.closeDrawer(kmiList);
        // The dialog is shown only on a change of section; repeated taps on one row do not show it
        // again.
        if (this.position != position)
            showProgressDialog();
        this.position = position;
        switch (position) {
            case 0:
                // A fragment still registered under the tag is reused; otherwise a new Add
                // fragment is made and later registered under that tag by the replace.
                if ((frag = getSupportFragmentManager().findFragmentByTag("VitalSignsFragment")) == null)
                    frag = new VitalSignsAddFragment();
                switchFragment(frag, position, "VitalSignsFragment");
                break;
            case 1:
                if ((frag = getSupportFragmentManager().findFragmentByTag("VitalStatsFragment")) == null)
                    frag = new VitalStatsAddFragment();
                switchFragment(frag, position, "VitalStatsFragment");
                break;
            case 2:
                if ((frag = getSupportFragmentManager().findFragmentByTag("VisionFragment")) == null)
                    frag = new VisionAddFragment();
                switchFragment(frag, position, "VisionFragment");
                break;
            case 3:
                // Row 3 looks up and registers its fragment under the IOPAddFragment tag.
                if ((frag = getSupportFragmentManager().findFragmentByTag("IOPAddFragment")) == null)
                    frag = new IOPAddFragment();
                switchFragment(frag, position, "IOPAddFragment");
                break;
        }
    }

    private void switchFragment(Fragment frag, int position, String fragmentName) {
        // Marks and scrolls to the row so the list matches the section being shown.
        kmiList.setItemChecked(position, true);
        kmiList.setSelection(position);
        // Uses the overridden setTitle so the title field is current when the drawer closes.
        setTitle(kmiAdapter.getItem(position));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replaces content_frame's fragment; commit queues the transaction.
        transaction.replace(R.id.content_frame, frag,
                fragmentName);
        transaction.commit();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Callers must pass a String, since the cast throws for other CharSequence types.
        this.title = (String) title;
        getSupportActionBar().setTitle(title);
    }
}
