package com.zallator.meddocket.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.zallator.meddocket.R;
import com.zallator.meddocket.ui.fragment.subscription.SubscriptionDetailsFragment;

/**
 * Hosts SubscriptionDetailsFragment, which creates the order and leads on to the payment page.
 */
public class SubscriptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must provide an action bar, because getSupportActionBar returns null without
        // one.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.lbl_go_pro_today));

        // Reuses the launcher's layout only for its fragment_container.
        setContentView(R.layout.activity_main);

        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new SubscriptionDetailsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The only item is Up, which closes this screen.
        finish();
        // Returning true marks the item as handled here.
        return true;
    }
}
