package com.zallator.meddocket.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zallator.meddocket.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the growth-chart standard tabs shared by the height, weight and BMI containers. Each
 * tab is a chart fragment class with its arguments. The titles are the standards' names as the
 * settings list them (Indian, WHO, CDC), the order in which the containers add their tabs.
 */
public class GCHeightTabsPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final String[] titles;
    private final List<Class<? extends Fragment>> tabClasses = new ArrayList<Class<? extends Fragment>>();
    private final List<Bundle> tabArgs = new ArrayList<Bundle>();

    // A state adapter makes new chart fragments for each new container, so a tab never picks up
    // another container's chart from the shared activity fragment manager.
    public GCHeightTabsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        titles = context.getResources().getStringArray(R.array.gc_stnd);
    }

    public void addTab(Class<? extends Fragment> clss, Bundle args) {
        tabClasses.add(clss);
        tabArgs.add(args);
        // Tells the pager the count grew; a ViewPager throws if its adapter's count changes
        // without this call.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Fragment.instantiate builds a new fragment by class name, so each chart class needs a
        // public no-argument constructor.
        return Fragment.instantiate(context, tabClasses.get(position).getName(), tabArgs.get(position));
    }

    @Override
    public int getCount() {
        return tabClasses.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles go by position only, so tabs must be added in the gc_stnd order and never
        // outnumber its entries.
        return titles[position];
    }
}
