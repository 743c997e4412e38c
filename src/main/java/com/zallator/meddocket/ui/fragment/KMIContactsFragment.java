/*
 * Shows a tabbed contacts screen: a ViewPager whose adapter holds four contact-category fragments,
 * with a SlidingTabLayout strip bound to that pager. All setup happens in inItViews, which
 * onCreateView calls with the freshly inflated layout. Each tab fragment loads its own data, so
 * this fragment keeps the views and adapter but no contact data.
 */
package com.zallator.meddocket.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.KMIContactsTabsPagerAdapter;
import com.zallator.meddocket.ui.BaseActivity;
import com.zallator.meddocket.view.SlidingTabLayout;

public class KMIContactsFragment extends BaseFragment {
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    private KMIContactsTabsPagerAdapter contactsAdapter;
    private ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).closeProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(
                R.layout.fragment_kmi_contacts_layout, container, false);
        inItViews(view);
        return view;

    }


    private void inItViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.contactPager);
        // The adapter gets this fragment's child fragment manager, which is the manager Android
        // provides for fragments nested inside another fragment, rather than the activity's
        // manager.
        contactsAdapter = new KMIContactsTabsPagerAdapter(getChildFragmentManager(), getActivity());
        actionBar = getActionBar();
        // Four tab fragment classes are registered, each with null arguments; each of them queries
        // its own contact category from the database in its onCreate.
        contactsAdapter.addTab(KMIContactsEmergencyFragment.class, null);
        contactsAdapter.addTab(KMIContactsHealthCareFragment.class, null);
        contactsAdapter.addTab(KMIContactsInsuranceProviderFragment.class, null);
        contactsAdapter.addTab(KMIContactsPowerOfAttornyFragment.class, null);
        viewPager.setAdapter(contactsAdapter);
        actionBar.setHomeButtonEnabled(true);
        // The tab strip is bound only after the pager already holds the adapter with all four
        // tabs, and even distribution is set before binding.
        slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(viewPager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
