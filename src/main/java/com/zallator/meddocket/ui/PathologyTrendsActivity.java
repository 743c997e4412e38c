/*
 * Shows pathology trends by placing one trends fragment in the layout's container and handing it
 * the intent's extras as its arguments, only when the activity starts fresh.
 */
package com.zallator.meddocket.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zallator.meddocket.R;
import com.zallator.meddocket.ui.fragment.PathologyReportsTrendsFragments;

public class PathologyTrendsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Extras may be null when the intent carries none; they are forwarded unchanged.
		Bundle args = getIntent().getExtras();		
		setContentView(R.layout.activity_pathology_trends);
		// A recreated activity gets its restored fragment back, so adding again would stack a
		// second copy.
		if (savedInstanceState == null) {
			loadFragment(new PathologyReportsTrendsFragments(), args);
		}
	}
	
	public void loadFragment(Fragment fragment, Bundle args) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.fragment_container, fragment);
		// Arguments are set before commit, so the fragment has them when it is created.
		fragment.setArguments(args);
		fragmentTransaction.commit();		
	}
}
