/*
 * Builds the contacts screen's pages from fragment classes and argument bundles. These are kept in
 * two parallel lists indexed by page position. getItem makes a new fragment by class name with the
 * bundle at that index, and FragmentPagerAdapter then keeps it in the fragment manager for reuse.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zallator.meddocket.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the contacts screen, one per added fragment class; titles come from
 * R.array.kmi_contact_tab_titles in the order the tabs are added.
 */
public class KMIContactsTabsPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<Class<?>> classes = new ArrayList<Class<?>>();
    private List<Bundle> args = new ArrayList<Bundle>();

    public KMIContactsTabsPagerAdapter(FragmentManager fm, Context context) {
        // Only the page on screen is resumed; neighbouring pages are held at the started state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    /**
     * This does not call notifyDataSetChanged, so add all tabs before the adapter is set on the
     * pager.
     */
    public void addTab(Class<?> clss, Bundle bundle) {
        classes.add(clss);
        args.add(bundle);
    }

    @Override
    public Fragment getItem(int position) {
        return Fragment.instantiate(context, classes.get(position).getName(), args.get(position));
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title array needs at least one entry per added tab, otherwise this throws
        // ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.kmi_contact_tab_titles)[position];
    }
}
