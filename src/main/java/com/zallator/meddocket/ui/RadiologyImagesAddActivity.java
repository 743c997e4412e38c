/*
 * Shows the screen for adding radiology images. It inflates the shared main layout before
 * configuring the action bar with the radiology icon and title. On first creation only, it places
 * a RadiologyImagesAddFragment in the fragment container. The menu shows the active user's name as
 * a disabled label next to a Home icon, any selection finishes the activity, and onDestroy sets
 * the icon back to the launcher image.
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
import com.zallator.meddocket.ui.fragment.RadiologyImagesAddFragment;

public class RadiologyImagesAddActivity extends BaseActivity {
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);
        actionBar = getSupportActionBar();
        actionBar.setIcon(R.drawable.radiology_img);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(getString(R.string.radiology_images));

        // When a saved state exists the fragment manager already restores the fragment, so
        // returning early prevents a second copy being added.
        if (savedInstanceState != null) return;
        RadiologyImagesAddFragment fragment = new RadiologyImagesAddFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.add(R.id.fragment_container, fragment);
        transaction.commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The name item is disabled so it cannot be selected; both items are pinned to the action
        // bar with SHOW_AS_ACTION_ALWAYS.
        MenuItemCompat.setShowAsAction(menu.add(getApp().getSettings().getActiveUserName()).setEnabled(false), MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setShowAsAction(menu.add("Home").setIcon(R.drawable.ic_launcher), MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only delegates to the superclass, so the menu stays as onCreateOptionsMenu built it.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item id is checked: the up arrow and the Home item both end this screen.
        finish();
        return true;
    }

}
