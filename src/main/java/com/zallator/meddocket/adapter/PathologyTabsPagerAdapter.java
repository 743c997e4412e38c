/*
 * Builds the pathology screen's pages from fragment classes and argument bundles kept in two
 * parallel lists, so the class and bundle at the same index make up one page. getItem makes a new
 * fragment by class name with its bundle, and FragmentPagerAdapter keeps it in the fragment
 * manager afterwards.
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
 * Pages of the pathology screen, one fragment per tab; the tab titles come from
 * R.array.pathology_reports in the order the tabs are added.
 */
public class PathologyTabsPagerAdapter extends FragmentPagerAdapter {

	private final Context context;
	private final List<Class<?>> tabClasses = new ArrayList<Class<?>>();
	private final List<Bundle> tabArgs = new ArrayList<Bundle>();

	public PathologyTabsPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	public void addTab(Class<?> clss, Bundle args) {
		tabClasses.add(clss);
		tabArgs.add(args);
		// Notifying after each add lets tabs be added even after the adapter is attached to a
		// pager.
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return Fragment.instantiate(context, tabClasses.get(position).getName(), tabArgs.get(position));
	}

	@Override
	public int getCount() {
		return tabClasses.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The title array needs at least one entry per added tab, otherwise this throws
		// ArrayIndexOutOfBoundsException.
		return context.getResources().getStringArray(R.array.pathology_reports)[position];
	}
}
