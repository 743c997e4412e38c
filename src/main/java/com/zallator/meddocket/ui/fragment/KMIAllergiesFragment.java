/*
 * Shows allergy records as three swipeable tab pages: food, drug and environment. When the view is
 * created, a pager adapter on the child fragment manager gets one tab per allergy fragment class,
 * and a sliding tab strip is then bound to that pager so tabs and pages stay in step. onCreate
 * dismisses the host's progress dialog through a cast, so the host must be a BaseActivity.
 */
package com.zallator.meddocket.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.KMIAllergiesTabsPagerAdapter;
import com.zallator.meddocket.ui.BaseActivity;
import com.zallator.meddocket.view.SlidingTabLayout;

public class KMIAllergiesFragment extends BaseFragment {
	private KMIAllergiesTabsPagerAdapter allergiesAdapter;
	private SlidingTabLayout slidingTabLayout;
	private ActionBar actionBar;
	private ViewPager viewPager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseActivity)getActivity()).closeProgressDialog();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_kmi_allergies, container, false);
		inItViews(v, savedInstanceState);
		return v;
	}

	private void inItViews(View view, Bundle savedInstanceState) {
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		// The child fragment manager is used because the tab pages are nested inside this
		// fragment, so their lifecycle follows this fragment rather than the activity.
		allergiesAdapter = new KMIAllergiesTabsPagerAdapter(getChildFragmentManager(), getActivity());
		// The order of these calls sets the page order: food first, then drug, then environment.
		allergiesAdapter.addTab(KMIFoodAllergyFragment.class,null);
		allergiesAdapter.addTab(KMIDrugAllergyFragment.class,null);
		allergiesAdapter.addTab(KMIEnvironmentAllergyFragment.class,null);
		viewPager.setAdapter(allergiesAdapter);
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

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
