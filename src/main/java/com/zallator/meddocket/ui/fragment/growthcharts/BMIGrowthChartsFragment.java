/*
 * Hosts three BMI growth-chart tab fragments in a pager with a tab strip above it. The arguments
 * received in onCreate are passed unchanged to every tab, and the tab strip is linked to the pager
 * only after all three tabs have been added.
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

public class BMIGrowthChartsFragment extends BaseFragment {
    
    private SlidingTabLayout slidingTabLayout ;
    private GCHeightTabsPagerAdapter adapter ;
    private NoSwipeViewPager viewPager ;
    private Bundle args ;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so the Bundle is ready when onCreateView builds the tabs; if the fragment was
        // created without arguments this is null, and null is what addTab receives.
        args = getArguments() ;
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gc_height, container, false) ; 
        inItViews(view, savedInstanceState);
        return view;
    }
    
    private void inItViews(View view, Bundle savedInstanceState){
        viewPager = (NoSwipeViewPager) view.findViewById(R.id.pager) ;
        // The adapter uses the child fragment manager, not the activity's fragment manager, so the
        // tab fragments belong to this fragment rather than to the activity.
        adapter = new GCHeightTabsPagerAdapter(getChildFragmentManager(), getActivity());
        // All three tabs receive the same args Bundle, and they are added in this order: Indian
        // standard, then WHO, then CDC.
        adapter.addTab(GCBMIIndianStndFragment.class, args);
        adapter.addTab(GCBMIWHOStndFragment.class, args);
        adapter.addTab(GCBMICDCStndFragment.class, args);
        viewPager.setAdapter(adapter);
        viewPager.setPagingEnabled(false);
        
        slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs) ;
        slidingTabLayout.setDistributeEvenly(true);
        // Linked after setAdapter so the tab strip is set up against a pager that already holds
        // its three tabs.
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
