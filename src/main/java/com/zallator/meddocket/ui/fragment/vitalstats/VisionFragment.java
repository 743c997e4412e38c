/*
 * Shows one vision examination record for the active user as read-only text. onCreate opens a
 * writable database, asks VisionDataDAO for the user's records, keeps only the first one, and then
 * closes the host activity's progress dialog. onCreateView inflates the layout, binds every text
 * view in inItViews and fills them in populateItems. The record must therefore be loaded before
 * the view is created, and the views must be bound before they are filled. The database is closed
 * in onDestroy.
 */
package com.zallator.meddocket.ui.fragment.vitalstats;

import static android.text.TextUtils.isEmpty;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.VisionDataDAO;
import com.zallator.meddocket.model.VisionData;
import com.zallator.meddocket.ui.BaseActivity;
import com.zallator.meddocket.ui.fragment.BaseFragment;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.util.StringUtils;
import com.zallator.meddocket.view.FontedTextView;

public class VisionFragment extends BaseFragment
{
	/**
	 * Each view is bound in inItViews and only written, never read back, in populateItems.
	 */
	private FontedTextView txtExamDate, txtExamTime, autoTxtDVRSphere,autoTxtDVRCylinder, autoTxtDVRAxis ,autoTxtDVRUnitsValue, autoTxtDVLSphere, autoTxtDVLCylinder, autoTxtDVLAxis, autoTxtDVLUnitsValue,
		autoTxtNVRSphere, autoTxtNVRCylinder, autoTxtNVRAxis, autoTxtNVRUnit, autoTxtNVLSphere, autoTxtNVLCylinder, autoTxtNVLAxis, autoTxtNVLUnit, autoTxtPrismR,
		autoTxtPrismL, txtBaseRUnit, txtBaseLUnit, txtRemark, autoTxtPD, autoTxtBVD;
	
	/**
	 * Opened writable in onCreate and closed in onDestroy.
	 */
	private SQLiteDatabase db;
	private VisionDataDAO visionDataDAO;
	/**
	 * The first record found for the active user, or null when there is none.
	 */
	private VisionData data;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		DatabaseHelper helper = new DatabaseHelper(getActivity());
		db = helper.getWritableDatabase();
		visionDataDAO = new VisionDataDAO(getActivity(), db);
		// findAll runs separately for the null check, the size check and the read, so the shown
		// record comes from the last query. A null or empty result leaves data null.
		if(visionDataDAO.findAll(getApp().getSettings().getActiveUserId())  != null && visionDataDAO.findAll(getApp().getSettings().getActiveUserId()).size() > 0)
		{
			// Only the element at index 0 is shown; any later records are ignored here.
			data = (VisionData) visionDataDAO.findAll(getApp().getSettings().getActiveUserId()).get(0);
		}
		
		((BaseActivity) getActivity()).closeProgressDialog();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_vision_layout, container, false);
		// Order matters: populateItems writes to the fields that inItViews assigns.
		inItViews(view);
		populateItems();
		
		return view;
	}

	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The guard lets onDestroy run safely whether or not the database is still open.
		if(db != null && db.isOpen())
		{
			db.close();
		}
	}
	
	
	/**
	 * Looks up each view by id in the inflated layout. Each id must exist there, since
	 * populateItems calls setText on every field without a null check.
	 */
	public void inItViews(View view)
	{
		txtExamDate = (FontedTextView) view.findViewById(R.id.txtExamDate);
		txtExamTime = (FontedTextView) view.findViewById(R.id.txtExamTime);
		autoTxtDVRSphere = (FontedTextView) view.findViewById(R.id.autoTxtDVRSphere);
		autoTxtDVRCylinder = (FontedTextView) view.findViewById(R.id.autoTxtDVRCylinder);
		autoTxtDVRAxis = (FontedTextView) view.findViewById(R.id.autoTxtDVRAxis);
		autoTxtDVRUnitsValue = (FontedTextView) view.findViewById(R.id.autoTxtDVRUnitsValue);
		
		autoTxtDVLSphere = (FontedTextView) view.findViewById(R.id.autoTxtDVLSphere);
		autoTxtDVLCylinder = (FontedTextView) view.findViewById(R.id.autoTxtDVLCylinder);
		autoTxtDVLAxis = (FontedTextView) view.findViewById(R.id.autoTxtDVLAxis);
		autoTxtDVLUnitsValue = (FontedTextView) view.findViewById(R.id.autoTxtDVLUnitsValue);
		
		autoTxtNVRSphere = (FontedTextView) view.findViewById(R.id.autoTxtNVRSphere);
		autoTxtNVRCylinder = (FontedTextView) view.findViewById(R.id.autoTxtNVRCylinder);
		autoTxtNVRAxis = (FontedTextView) view.findViewById(R.id.autoTxtNVRAxis);
		autoTxtNVRUnit = (FontedTextView) view.findViewById(R.id.autoTxtNVRUnit);
		
		autoTxtNVLSphere = (FontedTextView) view.findViewById(R.id.autoTxtNVLSphere);
		autoTxtNVLCylinder = (FontedTextView) view.findViewById(R.id.autoTxtNVLCylinder);
		autoTxtNVLAxis = (FontedTextView) view.findViewById(R.id.autoTxtNVLAxis);
		autoTxtNVLUnit = (FontedTextView) view.findViewById(R.id.autoTxtNVLUnit);
		
		autoTxtPrismR = (FontedTextView) view.findViewById(R.id.autoTxtPrismR);
		autoTxtPrismL = (FontedTextView) view.findViewById(R.id.autoTxtPrismL);
		
		txtBaseRUnit = (FontedTextView) view.findViewById(R.id.txtBaseRUnit);
		txtBaseLUnit = (FontedTextView) view.findViewById(R.id.txtBaseLUnit);
		
		txtRemark = (FontedTextView) view.findViewById(R.id.txtRemark);
		
		autoTxtPD = (FontedTextView) view.findViewById(R.id.autoTxtPD);
		autoTxtBVD = (FontedTextView) view.findViewById(R.id.autoTxtBVD);
	}
	
	
	public void populateItems()
	{
		// With no record, every view keeps the text set in the layout.
		if(data != null)
		{
		    txtExamDate.setText(data.getDateOfExamination());
		    // The parts are joined without padding; for example, hour "9", minute "5" and meridian
		    // "AM" display as "9:5 AM".
		    txtExamTime.setText(data.getExaminationHour()+":"+data.getExaminationMinute()+" "+data.getExaminationMeridian());
		    autoTxtDVRSphere.setText(data.getReDVSphereRight());
		    autoTxtDVRCylinder.setText(data.getReDVCylinderRight());
		    autoTxtDVRAxis.setText(data.getReDVAxisRight());
		    // The measure and the unit each pass through StringUtils.safe and are joined by one
		    // space, so values "a" and "b" give "a b".
		    autoTxtDVRUnitsValue.setText(StringUtils.safe(data.getReDVMeasureRight())+" "+StringUtils.safe(data.getReDVDDRight()));
		    
		    autoTxtDVLSphere.setText(data.getReDVSphereLeft());
		    autoTxtDVLCylinder.setText(data.getReDVCylinderLeft());
		    autoTxtDVLAxis.setText(data.getReDVAxisLeft());
		    autoTxtDVLUnitsValue.setText(StringUtils.safe(data.getReDVMeasureLeft())+" "+StringUtils.safe(data.getReDVDDLeft()));
		    
		    autoTxtNVRSphere.setText(data.getReNVSphereRight());
		    autoTxtNVRCylinder.setText(data.getReNVCylinderRight());
		    autoTxtNVRAxis.setText(data.getReNVAxisRight());
		    autoTxtNVRUnit.setText(data.getReNVDDRight());
		    
		    autoTxtNVLSphere.setText(data.getReNVSphereLeft());
		    autoTxtNVLCylinder.setText(data.getReNVCylinderLeft());
		    autoTxtNVLAxis.setText(data.getReNVAxisLeft());
		    autoTxtNVLUnit.setText(data.getReNVDDLeft());
		    
		    // isEmpty treats null and "" alike. Only a non-empty prism value is put through the
		    // prism_string_format resource; otherwise the view is set to "".
		    autoTxtPrismR.setText(isEmpty(data.getRePrismRight()) ? "" : String.format(getString(R.string.prism_string_format), data.getRePrismRight()));
		    autoTxtPrismL.setText(isEmpty(data.getRePrismLeft()) ? "" : String.format(getString(R.string.prism_string_format), data.getRePrismLeft()));
		    
		    txtBaseRUnit.setText(data.getRePrismDDRight());
		    txtBaseLUnit.setText(data.getRePrismDDLeft());
		    
		    txtRemark.setText(data.getReRemark());
		    
		    // PD and BVD share the pd_string_format resource, and each is set to "" when its value
		    // is null or empty.
		    autoTxtPD.setText(isEmpty(data.getRepupillaryDistance()) ? "" : String.format(getString(R.string.pd_string_format), data.getRepupillaryDistance()));
		    autoTxtBVD.setText(isEmpty(data.getReBVD()) ? "" : String.format(getString(R.string.pd_string_format), data.getReBVD()));
		}
	}
}
