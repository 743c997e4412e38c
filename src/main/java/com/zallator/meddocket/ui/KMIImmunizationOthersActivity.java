/*
 * Shows one immunization fragment, chosen by the "tag" string in the launching intent's extras.
 * The tag is compared with five fragment class names, and the matching fragment is added to
 * fragment_container only on first creation. When savedInstanceState is present, nothing is added
 * here. Any menu item finishes the activity, and onDestroy puts the launcher icon back on the
 * action bar.
 */
package com.zallator.meddocket.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zallator.meddocket.R;
import com.zallator.meddocket.ui.fragment.KMIImmunizationOtherAnimalBitesFragment;
import com.zallator.meddocket.ui.fragment.KMIImmunizationOtherFragment;
import com.zallator.meddocket.ui.fragment.KMIImmunizationOtherRabiesVaccinationFragment;
import com.zallator.meddocket.ui.fragment.KMIImmunizationOtherTetanusToxoidFragment;
import com.zallator.meddocket.ui.fragment.KMIImmunizationOtherTuberculinTestFragment;

public class KMIImmunizationOthersActivity extends BaseActivity {

  private ActionBar actionBar;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The intent must carry extras with a "tag" string, since the comparisons below call equals on
    // it.
    Bundle extras = getIntent().getExtras();

    String tag = extras.getString("tag");

    setContentView(R.layout.activity_kmi_immunization_others);

    actionBar = getSupportActionBar();
    actionBar.setIcon(R.drawable.kmi);
    actionBar.setHomeButtonEnabled(true);
    actionBar.setDisplayHomeAsUpEnabled(true);

    // Stays null when the tag matches none of the names.
    Fragment fragment = null;

    if (tag.equals("KMIImmunizationOtherAnimalBitesFragment")) {
      fragment = new KMIImmunizationOtherAnimalBitesFragment();
    } else if (tag.equals("KMIImmunizationOtherFragment")) {
      fragment = new KMIImmunizationOtherFragment();
    } else if (tag.equals("KMIImmunizationOtherRabiesVaccinationFragment")) {
      fragment = new KMIImmunizationOtherRabiesVaccinationFragment();
    } else if (tag.equals("KMIImmunizationOtherTetanusToxoidFragment")) {
      fragment = new KMIImmunizationOtherTetanusToxoidFragment();
    } else if (tag.equals("KMIImmunizationOtherTuberculinTestFragment")) {
      fragment = new KMIImmunizationOtherTuberculinTestFragment();
    }

    // Only on first creation, so a recreated activity does not add a second copy over the restored
    // one.
    if (savedInstanceState == null) {
      loadFragment(fragment, tag);
    }

  }

  /**
   * Adds the fragment to fragment_container in one committed transaction with no back stack entry,
   * so Back leaves the activity instead of removing the fragment.
   */
  public void loadFragment(Fragment fragment, String tag) {

    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.add(R.id.fragment_container, fragment);
    transaction.commit();

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    MenuItemCompat.setShowAsAction(
        menu.add(getApp().getSettings().getActiveUserName()).setEnabled(false), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

    MenuItemCompat.setShowAsAction(menu.add("Home").setIcon(R.drawable.ic_launcher),
        MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

    return true;
  }

  /**
   * Every item, including Up and Home, closes the screen.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    finish();

    return true;
  }

  /**
   * Resets the action bar icon that onCreate set to the KMI drawable back to the launcher icon.
   */
  @Override
  protected void onDestroy() {

    super.onDestroy();

    getSupportActionBar().setIcon(R.drawable.ic_launcher);

  }

}
