/*
 * Shows weight growth charts as three tabs (Indian, WHO and CDC standard fragments), and each tab
 * gets this fragment's arguments bundle. It reuses the height layout and the height tabs adapter
 * class; the pager has paging switched off and is linked to a sliding tab strip.
 */
package com.zallator.meddocket.ui.fragment.growthcharts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.GCHeightTabsPagerAdapter;
import com.zallator.meddocket.ui.fragment.BaseFragment;
import com.zallator.meddocket.view.NoSwipeViewPager;
import com.zallator.meddocket.view.SlidingTabLayout;

public class WeightGrowthChartsFragment extends BaseFragment {


    /**
     * Arguments kept from onCreate, so inItViews can pass the same bundle to every tab.
     */
    private Bundle args;
    private GCHeightTabsPagerAdapter adapter;
    private NoSwipeViewPager viewPager;
    private SlidingTabLayout slidingTabLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();


    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_gc_height,
                container, false);

        inItViews(v, savedInstanceState);

        return v;

    }

    /**
     * Builds the adapter, adds the three weight tabs in display order, and sets the adapter on the
     * pager before the tab strip is linked to that pager.
     */
    private void inItViews(View view, Bundle savedInstanceState) {

        viewPager = (NoSwipeViewPager) view.findViewById(R.id.pager);

        // The tab fragments are attached to this fragment's child fragment manager.
        adapter = new GCHeightTabsPagerAdapter(getChildFragmentManager(), getActivity());

        adapter.addTab(GCWeightIndianStndFragment.class, args);
        adapter.addTab(GCWeightWHOStndFragment.class, args);
        adapter.addTab(GCWeightCDCStndFragment.class, args);

        viewPager.setAdapter(adapter);

        // Paging is switched off on the pager after its adapter is set.
        viewPager.setPagingEnabled(false);

        slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(viewPager);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }
}
