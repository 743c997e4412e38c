/*
 * Shows the screen for choosing a family member. It sets up the action bar with an icon and the
 * select-member title, inflates the shared main layout, and adds a SelectUserFragment to the
 * fragment container only when the activity is not being restored. The menu shows the active
 * user's name as a disabled item next to a Home icon, and any selection finishes the activity.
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
import com.zallator.meddocket.ui.fragment.SelectUserFragment;

public class SelectUserActivity extends BaseActivity {

    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.add_new_recd);
        actionBar.setTitle(getString(R.string.select_member));
        actionBar.setHomeButtonEnabled(true);

        setContentView(R.layout.activity_main);

        // A restored activity gets its earlier fragment back from the fragment manager, so the
        // fragment is created only on a fresh start.
        if (savedInstanceState == null) {
            SelectUserFragment fragment = new SelectUserFragment();

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItemCompat.setShowAsAction(menu.add(getApp().getSettings().getActiveUserName()).setEnabled(false), MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setShowAsAction(menu.add("Home").setIcon(R.drawable.ic_launcher), MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item ends up here, so pressing up or Home both return to the caller.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Uses the action bar saved in onCreate, and resets the icon to the launcher image before
        // the superclass teardown runs.
        actionBar.setIcon(R.drawable.ic_launcher);
        super.onDestroy();
    }

}
