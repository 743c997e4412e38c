/*
 * Acts as the home screen: it shows the active member's first name and sends each button to its
 * screen. A click on one of the buttons in BUTTON_IDS starts the activity at the same index in
 * SCREENS, while the forgot-password button swaps in a fragment instead. Each onResume reloads the
 * active member from a short-lived database handle and stores the first name in the settings, and
 * the label is always built from that stored value.
 */
package com.zallator.meddocket.ui.fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.settings.SettingsActivity;
import com.zallator.meddocket.ui.DocketDataEntryActivity;
import com.zallator.meddocket.ui.GrowthChartsActivity;
import com.zallator.meddocket.ui.KeyMedicalInfoActivity;
import com.zallator.meddocket.ui.KeyMedicalInfoAddActivity;
import com.zallator.meddocket.ui.PathologyReportsActivity;
import com.zallator.meddocket.ui.PathologyReportsAddActivity;
import com.zallator.meddocket.ui.PlannerActivity;
import com.zallator.meddocket.ui.PlannerAddActivity;
import com.zallator.meddocket.ui.RadiologyImagesActivity;
import com.zallator.meddocket.ui.RadiologyImagesAddActivity;
import com.zallator.meddocket.ui.SelectUserActivity;
import com.zallator.meddocket.ui.VitalStatsActivity;
import com.zallator.meddocket.ui.VitalStatsAddActivity;
import com.zallator.meddocket.util.DatabaseHelper;

/**
 * The hub after login: shows the active member and opens each feature screen and its add screen.
 */
public class MemberDetailsFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Must stay in step with SCREENS: index i here starts SCREENS[i], so btnVitalStats at index 1
	 * opens VitalStatsActivity, and a new button needs its activity at the same position in both
	 * arrays.
	 */
	private static final int[] BUTTON_IDS = { R.id.btnKeyMedicalInfo, R.id.btnVitalStats,
			R.id.btnGrowthCharts, R.id.btnPathologyReports, R.id.btnRadiologyImages, R.id.btnPlanner,
			R.id.btnDocket, R.id.btnSelectMember, R.id.btnSettings, R.id.btnAddKeyMedicalInfo,
			R.id.btnAddVitalStats, R.id.btnAddPathologyReport, R.id.btnAddRadiologyImages, R.id.btnAddPlanner };

	private static final Class<?>[] SCREENS = { KeyMedicalInfoActivity.class, VitalStatsActivity.class,
			GrowthChartsActivity.class, PathologyReportsActivity.class, RadiologyImagesActivity.class,
			PlannerActivity.class, DocketDataEntryActivity.class, SelectUserActivity.class,
			SettingsActivity.class, KeyMedicalInfoAddActivity.class, VitalStatsAddActivity.class,
			PathologyReportsAddActivity.class, RadiologyImagesAddActivity.class, PlannerAddActivity.class };

	/**
	 * Filled in onResume rather than onCreateView, so it picks up a member switched on another
	 * screen.
	 */
	private TextView lblActiveMember;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_member_details_layout, container, false);
		lblActiveMember = (TextView) view.findViewById(R.id.lblActiveMember);
		// Applies the inherited font to the active-member label.
		lblActiveMember.setTypeface(font);
		for (int id : BUTTON_IDS) {
			view.findViewById(id).setOnClickListener(this);
		}
		// Kept out of BUTTON_IDS because it replaces a fragment instead of starting an activity.
		view.findViewById(R.id.btnForgotPwd).setOnClickListener(this);
		return view;
	}

	/**
	 * Shows the active member, which may have been switched in SelectUserActivity, and keeps its
	 * name in the settings, where every feature screen's menu reads it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Opens a fresh readable handle for this lookup alone; the finally block closes it even
		// when the lookup throws.
		SQLiteDatabase db = new DatabaseHelper(getActivity()).getReadableDatabase();
		try {
			UserData member = new UserDetailsDAO(getActivity(), db).findByUserId(getApp().getSettings().getActiveUserId());
			// When no row is found, the name already in the settings stays as it is.
			if (member != null) {
				getApp().getSettings().setActiveUserName(member.getFirstName());
			}
		} catch (DAOException e) {
			// After a failed lookup, the label below still shows the last name that was stored.
			e.printStackTrace();
		} finally {
			db.close();
		}
		// Reads the name back from the settings, so the label and every menu show the same value.
		lblActiveMember.setText(getString(R.string.formatted_active_user_name,
				getApp().getSettings().getActiveUserName()));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnForgotPwd) {
			// ForgotPasswordFragment checks the device's own user, which exists from here on
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, new ForgotPasswordFragment()).addToBackStack(null).commit();
			return;
		}
		// Scans every index; resource ids are distinct, so at most one screen starts per click,
		// and an id not listed does nothing.
		for (int i = 0; i < BUTTON_IDS.length; i++) {
			if (BUTTON_IDS[i] == v.getId()) {
				startActivity(new Intent(getActivity(), SCREENS[i]));
			}
		}
	}
}
