/*
 * Presents a form for recording one refraction vision examination for the active user and saves it
 * as a VisionData row. onCreate opens a writable database, loads the user and builds the
 * suggestion adapters from VisionMasterDAO. onCreateView then attaches those adapters and the
 * listeners to the inflated views, so onCreate must run first. The date and time pickers write the
 * exam date and a 12-hour time into shared fields, and each is checked against now, the birth date
 * and the other value. The Add button runs validation and then addData, which stores the record,
 * clears the form and warns free users who have reached the record cap.
 */
package com.zallator.meddocket.ui.fragment.vitalstats;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TimePicker;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.VisionAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.dao.VisionDataDAO;
import com.zallator.meddocket.dao.VisionMasterDAO;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.model.VisionData;
import com.zallator.meddocket.ui.BaseActivity;
import com.zallator.meddocket.ui.fragment.BaseFragment;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedAutoCompleteTextView;
import com.zallator.meddocket.view.FontedEditText;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Acts as its own click, date-set and time-set listener, so the pick icons, buttons and both
 * dialogs all call back into the methods below.
 */
public class VisionAddFragment extends BaseFragment implements View.OnClickListener,
		DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

	/**
	 * Writable connection opened in onCreate, shared by every DAO in this class and closed in
	 * onDestroy.
	 */
	private SQLiteDatabase db;
	private UserDetailsDAO userDAO;
	/**
	 * Stays null when the lookup fails; getBirthDate then returns null and the birth-date check is
	 * skipped.
	 */
	private UserData userData;
	private ImageView imgEventDatePick, imgEventTimePick;
	/**
	 * Last date chosen in the date picker, with the month zero-based as in Calendar; onTimeSet
	 * checks new times against it.
	 */
	private int year;
	private int monthOfYear;
	private int dayOfMonth;
	private FontedEditText txtExamDate, txtExamTime, txtRemark;
	/**
	 * Hour in 12-hour form (1 to 12), minute and "AM"/"PM", written only by updateTime; addData
	 * saves them and isEventDateSelectedValid turns them back into a 24-hour hour.
	 */
	private int hours;
	private int mins;
	private String timeSet;
	private VisionAdapter visionAdapter;
	private Button btnAdd, btnMore;
	/**
	 * Spinner entries loaded from string arrays; addData treats position 0 as no choice.
	 */
	private List<String> dvUnits, prismBase;
	private ArrayAdapter<String> dvRUnitAdapter, dvLUnitAdapter, prismBaseRAdapter, prismBaseLAdapter;
	private Spinner spnDVRUnit, spnDVLUnit, spnBaseRUnit, spnBaseLUnit;
	private FontedAutoCompleteTextView autoTxtDVRSphere, autoTxtDVRCylinder, autoTxtDVRAxis, autoTxtDVRUnitsValue,
			autoTxtDVLSphere, autoTxtDVLCylinder, autoTxtDVLAxis, autoTxtDVLUnitsValue, autoTxtNVRSphere,
			autoTxtNVRCylinder, autoTxtNVRAxis, autoTxtNVRUnit, autoTxtNVLSphere, autoTxtNVLCylinder, autoTxtNVLAxis,
			autoTxtNVLUnit, autoTxtPrismR, autoTxtPrismL, autoTxtPD, autoTxtBVD;
	private VisionMasterDAO visionMasterDAO;
	private VisionDataDAO visionDataDAO;
	/**
	 * Each field has its own adapter, even where two fields share the same master list, so when a
	 * unit listener swaps the list of one eye's distance-value adapter the other eye keeps its
	 * suggestions.
	 */
	private VisionAdapter visionDVRSphereAdapter, visionDVRCylinderAdapter, visionDVRAxisAdapter,
			visionDVRUnitsValueAdapter, visionDVLSphereAdapter, visionDVLCylinderAdapter, visionDVLAxisAdapter,
			visionDVLUnitsValueAdapter, visionNVRSphereAdapter, visionNVRCylinderAdapter, visionNVRAxisAdapter,
			visionNVRUnitAdapter, visionNVLSphereAdapter, visionNVLCylinderAdapter, visionNVLAxisAdapter,
			visionNVLUnitAdapter, visionPrismRAdapter, visionPrismLAdapter, visionPDAdapter, visionBVDAdapter;
	/**
	 * Optional rows that the More button shows or hides.
	 */
	private TableRow trPDBVD, trRemark;
	/**
	 * Number of saved records at which a user without pro settings can add no more.
	 */
	private static final int MAX_LIMIT = 3;

	/**
	 * Marked as the life cycle method. It is invoked when an instance of
	 * Fragment is created
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every DAO built below uses this single connection.
		db = new DatabaseHelper(getActivity()).getWritableDatabase();
		userDAO = new UserDetailsDAO(getActivity(), db);
		try {
			// A DAOException is only logged, which leaves userData null.
			userData = userDAO.findByUserId(getApp().getSettings().getActiveUserId());
		} catch (DAOException e) {
			e.printStackTrace();
		}
		dvUnits = Arrays.asList(getResources().getStringArray(R.array.distant_vision_units));
		prismBase = Arrays.asList(getResources().getStringArray(R.array.prism_base));

		dvRUnitAdapter = new ArrayAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				dvUnits);
		dvLUnitAdapter = new ArrayAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				dvUnits);

		prismBaseRAdapter = new ArrayAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item,
				R.id.itemText, prismBase);
		prismBaseLAdapter = new ArrayAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item,
				R.id.itemText, prismBase);

		// get the visionMaster table data
		visionMasterDAO = new VisionMasterDAO(getActivity(), db);
		// get the visionData table data
		visionDataDAO = new VisionDataDAO(getActivity(), db);
		// all the vision as per the type wise mapped to each adapter

		visionAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				visionMasterDAO.findAll());
		// Right eye
		visionDVRSphereAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				visionMasterDAO.getDVSphere());
		visionDVRCylinderAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item,
				R.id.itemText, visionMasterDAO.getDVCylinder());
		visionDVRAxisAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				visionMasterDAO.getDVAxis());
		// Starts with the meters list; dvRUnitListener replaces it with the logMAR list when that
		// unit is picked.
		visionDVRUnitsValueAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item,
				R.id.itemText, visionMasterDAO.getDVMeters());
		// left eye
		visionDVLSphereAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				visionMasterDAO.getDVSphere());
		visionDVLCylinderAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item,
				R.id.itemText, visionMasterDAO.getDVCylinder());
		visionDVLAxisAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				visionMasterDAO.getDVAxis());
		visionDVLUnitsValueAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item,
				R.id.itemText, visionMasterDAO.getDVMeters());

		// Near-vision sphere, cylinder and axis reuse the distance-vision master lists; only the
		// near unit fields get their own list, from getVisionNVVA.
		visionNVRSphereAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				visionMasterDAO.getDVSphere());
		visionNVRCylinderAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item,
				R.id.itemText, visionMasterDAO.getDVCylinder());
		visionNVRAxisAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				visionMasterDAO.getDVAxis());
		visionNVRUnitAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				visionMasterDAO.getVisionNVVA());

		visionNVLSphereAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				visionMasterDAO.getDVSphere());
		visionNVLCylinderAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item,
				R.id.itemText, visionMasterDAO.getDVCylinder());
		visionNVLAxisAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				visionMasterDAO.getDVAxis());
		visionNVLUnitAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				visionMasterDAO.getVisionNVVA());

		visionPrismRAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				visionMasterDAO.getPrismPower());
		visionPrismLAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				visionMasterDAO.getPrismPower());

		visionPDAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				visionMasterDAO.getRefractiveErrorPupillaryDistance());
		visionBVDAdapter = new VisionAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				visionMasterDAO.getRefractiveErrorBVD());
		((BaseActivity) getActivity()).closeProgressDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_vision_add_layout, container, false);
		// Must run after onCreate, because the adapters it attaches are built there.
		inItViews(view);
		return view;
	}

	/**
	 * Method for referring the views and defining listener to it
	 * 
	 * @param view
	 *            Holds the generated view
	 */
	public void inItViews(View view) {
		// Only the pick icons open the dialogs; the date and time text fields get no click
		// listener here.
		imgEventDatePick = (ImageView) view.findViewById(R.id.imgEventDatePick);
		imgEventDatePick.setOnClickListener(this);
		imgEventTimePick = (ImageView) view.findViewById(R.id.imgEventTimePick);
		imgEventTimePick.setOnClickListener(this);
		txtExamDate = (FontedEditText) view.findViewById(R.id.txtExamDate);
		txtExamTime = (FontedEditText) view.findViewById(R.id.txtExamTime);

		autoTxtDVRSphere = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtDVRSphere);
		autoTxtDVRSphere.setAdapter(visionDVRSphereAdapter);
		autoTxtDVRCylinder = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtDVRCylinder);
		autoTxtDVRCylinder.setAdapter(visionDVRCylinderAdapter);
		autoTxtDVRAxis = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtDVRAxis);
		autoTxtDVRAxis.setAdapter(visionDVRAxisAdapter);
		autoTxtDVRUnitsValue = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtDVRUnitsValue);
		autoTxtDVRUnitsValue.setAdapter(visionDVRUnitsValueAdapter);
		autoTxtDVLSphere = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtDVLSphere);
		autoTxtDVLSphere.setAdapter(visionDVLSphereAdapter);
		autoTxtDVLCylinder = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtDVLCylinder);
		autoTxtDVLCylinder.setAdapter(visionDVLCylinderAdapter);
		autoTxtDVLAxis = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtDVLAxis);
		autoTxtDVLAxis.setAdapter(visionDVLAxisAdapter);
		autoTxtDVLUnitsValue = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtDVLUnitsValue);
		autoTxtDVLUnitsValue.setAdapter(visionDVLUnitsValueAdapter);

		spnDVRUnit = (Spinner) view.findViewById(R.id.spnDVRUnit);
		spnDVRUnit.setAdapter(dvRUnitAdapter);
		// Unit listeners swap the value suggestions for each eye; the prism base spinners get no
		// listener.
		spnDVRUnit.setOnItemSelectedListener(dvRUnitListener);
		spnDVLUnit = (Spinner) view.findViewById(R.id.spnDVLUnit);
		spnDVLUnit.setAdapter(dvLUnitAdapter);
		spnDVLUnit.setOnItemSelectedListener(dvLUnitListener);

		autoTxtNVRSphere = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtNVRSphere);
		autoTxtNVRSphere.setAdapter(visionNVRSphereAdapter);
		autoTxtNVRCylinder = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtNVRCylinder);
		autoTxtNVRCylinder.setAdapter(visionNVRCylinderAdapter);

		autoTxtNVRAxis = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtNVRAxis);
		autoTxtNVRAxis.setAdapter(visionNVRAxisAdapter);
		autoTxtNVRUnit = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtNVRUnit);
		autoTxtNVRUnit.setAdapter(visionNVRUnitAdapter);
		autoTxtNVLSphere = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtNVLSphere);
		autoTxtNVLSphere.setAdapter(visionNVLSphereAdapter);
		autoTxtNVLCylinder = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtNVLCylinder);
		autoTxtNVLCylinder.setAdapter(visionNVLCylinderAdapter);
		autoTxtNVLAxis = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtNVLAxis);
		autoTxtNVLAxis.setAdapter(visionNVLAxisAdapter);
		autoTxtNVLUnit = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtNVLUnit);
		autoTxtNVLUnit.setAdapter(visionNVLUnitAdapter);

		autoTxtPrismR = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtPrismR);
		autoTxtPrismR.setAdapter(visionPrismRAdapter);
		autoTxtPrismL = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtPrismL);
		autoTxtPrismL.setAdapter(visionPrismLAdapter);
		spnBaseRUnit = (Spinner) view.findViewById(R.id.spnBaseRUnit);
		spnBaseRUnit.setAdapter(prismBaseRAdapter);
		spnBaseLUnit = (Spinner) view.findViewById(R.id.spnBaseLUnit);
		spnBaseLUnit.setAdapter(prismBaseLAdapter);

		txtRemark = (FontedEditText) view.findViewById(R.id.txtRemark);
		autoTxtPD = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtPD);
		autoTxtPD.setAdapter(visionPDAdapter);
		autoTxtBVD = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtBVD);
		autoTxtBVD.setAdapter(visionBVDAdapter);

		trPDBVD = (TableRow) view.findViewById(R.id.trPDBVD);
		trRemark = (TableRow) view.findViewById(R.id.trRemark);

		btnAdd = (Button) view.findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);
		btnMore = (Button) view.findViewById(R.id.btnMore);
		btnMore.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgEventDatePick:
			// 0 is the only flag passed; onTimeSet acts only when the flag is 0.
			showDatePickerDialog(0);
			break;
		case R.id.imgEventTimePick:
			showTimePickerDialog(0);
			break;
		case R.id.btnAdd:
			// addData runs only when every validation step passes, including the record cap.
			if (isValidationSuccess()) {
				addData();
			}
			break;
		case R.id.btnMore:
			// Each row's visibility is flipped separately, so the two rows toggle together as long
			// as they start in the same state.
			trPDBVD.setVisibility(trPDBVD.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			trRemark.setVisibility(trRemark.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Method responsible to add the vision record
	 */
	private void addData() {
		VisionData visionData = new VisionData();
		visionData.setUserId(getApp().getSettings().getActiveUserId());
		visionData.setDateOfExamination(txtExamDate.getText().toString());
		// The time parts come from the fields updateTime set, not from parsing the txtExamTime
		// text.
		visionData.setExaminationHour(hours);
		visionData.setExaminationMinute(mins);
		visionData.setExaminationMeridian(timeSet);
		visionData.setCreatedDate(getCurrentDate());
		visionData.setReBVD(autoTxtBVD.getText().toString());
		visionData.setReDVAxisLeft(autoTxtDVLAxis.getText().toString());
		visionData.setReDVAxisRight(autoTxtDVRAxis.getText().toString());
		visionData.setReDVCylinderLeft(autoTxtDVLCylinder.getText().toString());
		visionData.setReDVCylinderRight(autoTxtDVRCylinder.getText().toString());
		// Position 0 of a spinner counts as no choice and is stored as null; any other position
		// stores the item text.
		visionData.setReDVDDLeft(spnDVLUnit.getSelectedItemPosition() != 0 ? String.valueOf(spnDVLUnit.getSelectedItem())
				: null);
		visionData.setReDVDDRight(spnDVRUnit.getSelectedItemPosition() != 0 ? String.valueOf(spnDVRUnit.getSelectedItem())
				: null);
		visionData.setReDVMeasureLeft(autoTxtDVLUnitsValue.getText().toString());
		visionData.setReDVMeasureRight(autoTxtDVRUnitsValue.getText().toString());
		visionData.setReDVSphereLeft(autoTxtDVLSphere.getText().toString());
		visionData.setReDVSphereRight(autoTxtDVRSphere.getText().toString());
		visionData.setReNVAxisLeft(autoTxtNVLAxis.getText().toString());
		visionData.setReNVAxisRight(autoTxtNVRAxis.getText().toString());
		visionData.setReNVCylinderLeft(autoTxtNVLCylinder.getText().toString());
		visionData.setReNVCylinderRight(autoTxtNVRCylinder.getText().toString());
		visionData.setReNVDDLeft(autoTxtNVLUnit.getText().toString());
		visionData.setReNVDDRight(autoTxtNVRUnit.getText().toString());
		visionData.setReNVSphereLeft(autoTxtNVLSphere.getText().toString());
		visionData.setReNVSphereRight(autoTxtNVRSphere.getText().toString());
		// Same position-0 rule as the distance units, applied to the prism base spinners.
		visionData.setRePrismDDLeft(spnBaseLUnit.getSelectedItemPosition() != 0 ? String.valueOf(spnBaseLUnit
				.getSelectedItem()) : null);
		visionData.setRePrismDDRight(spnBaseRUnit.getSelectedItemPosition() != 0 ? String.valueOf(spnBaseRUnit
				.getSelectedItem()) : null);
		visionData.setRePrismLeft(autoTxtPrismL.getText().toString());
		visionData.setRePrismRight(autoTxtPrismR.getText().toString());
		visionData.setRepupillaryDistance(autoTxtPD.getText().toString());
		visionData.setReRemark(txtRemark.getText().toString());
		// Every record saved from this form is tagged "Refract" and marked fresh.
		visionData.setVisionFlag("Refract");
		visionData.setFresh(true);
		try {
			// A result of -1 from create means the insert failed; the form is cleared only on
			// success, so a failed save keeps the user's input.
			if (visionDataDAO.create(visionData) != -1) {
				shortToast(getString(R.string.data_save_success_msg));
				clearValues();
				// Runs after the insert so the count includes the new record: with MAX_LIMIT at 3,
				// the third save brings up the go-pro toast.
				checkForRegularLimitations();
			} else {
				shortToast(getString(R.string.data_save_error_msg));
			}
		} catch (DAOException e) {
			shortToast(getString(R.string.data_save_error_msg));
			e.printStackTrace();
		}
	}

	/**
	 * Method to check for validation
	 * 
	 * @return
	 */
	private boolean isValidationSuccess() {
		// Checks run in order and stop at the first failure, which gets focus plus an error or a
		// toast; the method returns true only when all of them pass.
		if (isEmpty(txtExamDate.getText().toString())) {
			txtExamDate.setFocusableInTouchMode(true);
			txtExamDate.requestFocus();
			txtExamDate.setError(getSpanStringBuilder(getString(R.string.date_of_exam_req_alert_msg)));
		} else if (isEmpty(txtExamTime.getText().toString())) {
			txtExamTime.setFocusableInTouchMode(true);
			txtExamTime.requestFocus();
			txtExamTime.setError(getSpanStringBuilder(getString(R.string.time_of_exam_req_alert_msg)));
		} else if (isEmpty(autoTxtDVRUnitsValue.getText().toString())
				&& isEmpty(autoTxtDVLUnitsValue.getText().toString())
				&& isEmpty(autoTxtNVRUnit.getText().toString()) && isEmpty(autoTxtNVLUnit.getText().toString())) {
			// At least one of the four acuity fields must be filled: the distance value for either
			// eye or the near unit for either eye. Sphere, cylinder and axis alone are not enough.
			shortToast(getString(R.string.relavant_detais_req_alert_msg));
		} else if (!getApp().getSettings().isPro() && visionDataDAO.findAll().size() >= MAX_LIMIT) {
			// Without pro settings, once findAll returns MAX_LIMIT or more records (for example 3
			// of 3), the save is refused and the go-pro dialog is shown instead.
			showGoProDialog();
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Method to check the record in case of noGoPro and display appropriate
	 * msgs
	 */
	private void checkForRegularLimitations() {
		// Uses the same test as the last validation step but only informs; it runs after a save,
		// so the user learns the cap is reached before the next attempt.
		if (!getApp().getSettings().isPro() && visionDataDAO.findAll().size() >= MAX_LIMIT) {
			longToast(getString(R.string.go_pro_msg));
		}
	}

	/**
	 * Swaps the right eye's distance-value suggestions to match the chosen unit and clears the
	 * typed value, since a value on one scale does not fit the other. Any item other than "Meters"
	 * or "logMAR" leaves the list as it is.
	 */
	AdapterView.OnItemSelectedListener dvRUnitListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String unit = (String) parent.getItemAtPosition(position);
			// The match is exact, so the string array must contain these spellings for the swap to
			// happen.
			if (!isEmpty(unit) && unit.equals("Meters")) {
				autoTxtDVRUnitsValue.setText(null);
				visionDVRUnitsValueAdapter.setVisionData(visionMasterDAO.getDVMeters());
				visionDVRUnitsValueAdapter.notifyDataSetChanged();

			} else if (!isEmpty(unit) && unit.equals("logMAR")) {
				autoTxtDVRUnitsValue.setText(null);
				visionDVRUnitsValueAdapter.setVisionData(visionMasterDAO.getDVLogMar());
				visionDVRUnitsValueAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Mirror of dvRUnitListener for the left eye, working on its own adapter and field.
	 */
	AdapterView.OnItemSelectedListener dvLUnitListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String unit = (String) parent.getItemAtPosition(position);
			if (!isEmpty(unit) && unit.equals("Meters")) {
				autoTxtDVLUnitsValue.setText(null);
				visionDVLUnitsValueAdapter.setVisionData(visionMasterDAO.getDVMeters());
				visionDVLUnitsValueAdapter.notifyDataSetChanged();

			} else if (!isEmpty(unit) && unit.equals("logMAR")) {
				autoTxtDVLUnitsValue.setText(null);
				visionDVLUnitsValueAdapter.setVisionData(visionMasterDAO.getDVLogMar());
				visionDVLUnitsValueAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Method responsible to clear the fields
	 */
	private void clearValues() {
		txtExamDate.setText(null);
		txtExamTime.setText(null);
		autoTxtDVRSphere.setText(null);
		// Each setText is followed by dismissDropDown so the reset leaves no suggestion popup
		// open.
		autoTxtDVRSphere.dismissDropDown();
		autoTxtDVRCylinder.setText(null);
		autoTxtDVRCylinder.dismissDropDown();
		autoTxtDVRAxis.setText(null);
		autoTxtDVRAxis.dismissDropDown();
		autoTxtDVRUnitsValue.setText(null);
		autoTxtDVRUnitsValue.dismissDropDown();
		autoTxtDVLSphere.setText(null);
		autoTxtDVLSphere.dismissDropDown();
		autoTxtDVLCylinder.setText(null);
		autoTxtDVLCylinder.dismissDropDown();
		autoTxtDVLAxis.setText(null);
		autoTxtDVLAxis.dismissDropDown();
		autoTxtDVLUnitsValue.setText(null);
		autoTxtDVLUnitsValue.dismissDropDown();
		// Back to position 0, which addData stores as null; changing the position can fire the
		// unit listener, which changes the list only if item 0 is "Meters" or "logMAR".
		spnDVRUnit.setSelection(0);
		spnDVLUnit.setSelection(0);
		autoTxtNVRSphere.setText(null);
		autoTxtNVRSphere.dismissDropDown();
		autoTxtNVRCylinder.setText(null);
		autoTxtNVRCylinder.dismissDropDown();
		autoTxtNVRAxis.setText(null);
		autoTxtNVRAxis.dismissDropDown();
		autoTxtNVRUnit.setText(null);
		autoTxtNVRUnit.dismissDropDown();
		autoTxtNVLSphere.setText(null);
		autoTxtNVLSphere.dismissDropDown();
		autoTxtNVLCylinder.setText(null);
		autoTxtNVLCylinder.dismissDropDown();
		autoTxtNVLAxis.setText(null);
		autoTxtNVLAxis.dismissDropDown();
		autoTxtNVLUnit.setText(null);
		autoTxtNVLUnit.dismissDropDown();
		autoTxtPrismR.setText(null);
		autoTxtPrismR.dismissDropDown();
		autoTxtPrismL.setText(null);
		autoTxtPrismL.dismissDropDown();
		spnBaseRUnit.setSelection(0);
		spnBaseLUnit.setSelection(0);
		txtRemark.setText(null);
		autoTxtPD.setText(null);
		autoTxtPD.dismissDropDown();
		autoTxtBVD.setText(null);
		autoTxtBVD.dismissDropDown();
	}

	/**
	 * Shows the date picker initialised to the current date
	 * 
	 * @param datePickFlag
	 */
	private void showDatePickerDialog(int datePickFlag) {
		Calendar calendar = Calendar.getInstance();
		this.datePickFlag = datePickFlag;
		// Calendar.MONTH is zero-based, the form DatePickerDialog expects and later passes to
		// onDateSet.
		new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Shows the 12-hour time picker initialised to the current time
	 * 
	 * @param timePickFlag
	 */
	private void showTimePickerDialog(int timePickFlag) {
		Calendar calendar = Calendar.getInstance();
		this.timePickFlag = timePickFlag;
		// false asks for a 12-hour picker; the hour passed in here and returned to onTimeSet is
		// still 0 to 23.
		new TimePickerDialog(getActivity(), this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
				false).show();
	}

	/**
	 * Invoked when the date is set
	 * 
	 * @see android.app.DatePickerDialog.OnDateSetListener#onDateSet(android.widget.DatePicker,
	 *      int, int, int)
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Stored before validation so that onTimeSet can check times against the last picked date.
		this.year = year;
		this.monthOfYear = month;
		this.dayOfMonth = day;
		if (isEventDateSelectedValid(year, month, day, getBirthDate())) {
			// Formats the date as dd-MM-yy with two-digit padding: day 7 and month index 0 become
			// "07" and "01", and year % 100 keeps the last two digits of the year.
			DecimalFormat formatter = new DecimalFormat("00");
			String dayVal = formatter.format(day);
			String mnthVal = formatter.format((month + 1));
			String yearVal = formatter.format((year % 100));
			txtExamDate.setText(dayVal + "-" + mnthVal + "-" + yearVal);
			// Clears any earlier "date required" error that validation set.
			txtExamDate.setError(null);
		}
	}

	/**
	 * Method responsible to validate the exam details
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param birthDate
	 * @return
	 */
	public boolean isEventDateSelectedValid(int year, int month, int day, LocalDate birthDate) {
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH);
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Joda LocalDate months are 1-based, hence month + 1.
		LocalDate examDate = new LocalDate(year, month + 1, day);

		// These three checks reject a future date one field at a time: a later year, a later month
		// in the current year, or a later day in the current month.
		if (year > currentYear) {
			shortToast(getString(R.string.date_invalid_err_msg));
		} else if (month > currentMonth && year == currentYear) {
			shortToast(getString(R.string.date_invalid_err_msg));
		} else if (day > currentDay && year == currentYear && month == currentMonth) {
			shortToast(getString(R.string.date_invalid_err_msg));
		} else if (birthDate != null && examDate.isBefore(birthDate)) {
			// An exam before the parsed birth date is refused; a null birth date skips this check.
			shortToast(getString(R.string.birthdate_greater_than_exam_date_err_msg));
		} else {
			// With no time chosen yet, a past or current date is enough; the time is checked
			// against this date later, in onTimeSet.
			if (isEmpty(txtExamTime.getText().toString())) {
				return true;
			}
			Calendar selectedDate = Calendar.getInstance();
			// Rebuilds a 24-hour hour from the 12-hour fields: 12 AM gives 0, 12 PM gives 12 and 3
			// PM gives 15.
			selectedDate.set(year, month, day, hours % 12 + ("PM".equals(timeSet) ? 12 : 0), mins);
			// Today's date with a time later than now compares as 1 and is rejected; earlier or
			// equal moments pass.
			int diff = selectedDate.compareTo(calendar);
			if (diff == -1) {
				return true;
			} else if (diff == 0) {
				return true;
			} else if (diff == 1) {
				// selected date both should not future expect current day and
				// current day being time validated to enter future time
				shortToast(getString(R.string.date_invalid_err_msg));
			}
		}
		// Each rejecting branch has already shown a toast before reaching here.
		return false;
	}

	/**
	 * Method responsible to fetch the birthdate
	 * 
	 * @return
	 */
	private LocalDate getBirthDate() {
		if (userData != null && !isEmpty(userData.getDob())) {
			// The stored dob is read as dd-MM-yyyy; a parse failure is logged and yields null, as
			// does a missing user or dob.
			SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
			Date date = null;
			try {
				date = format.parse(userData.getDob());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (date == null) {
				return null;
			}
			final Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Calendar months are zero-based, so + 1 lines them up with LocalDate.
			return new LocalDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.DAY_OF_MONTH));
		}
		return null;
	}

	/**
	 * Invoked when the fragment is destroyed
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the connection opened in onCreate; the DAOs hold it, so they must not be used
		// after this.
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Invoked when the time is set
	 * 
	 * @see android.app.TimePickerDialog.OnTimeSetListener#onTimeSet(android.widget.TimePicker,
	 *      int, int)
	 */
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		if (timePickFlag == 0) {
			// Combines the stored date fields with the picker's 24-hour hour.
			if (isExamTimeSelectedValid(year, monthOfYear, dayOfMonth, hourOfDay, minute)) {
				txtExamTime.setText(updateTime(hourOfDay, minute));
				txtExamTime.setError(null);
			} else {
				// On rejection the text and the stored hours, mins and timeSet stay as they were,
				// because updateTime is not called.
				shortToast(getString(R.string.time_invalid_err_msg));
			}
		}
	}

	/**
	 * Method responsible to validate the time
	 * 
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 * @param hours
	 * @param mins
	 * @return
	 */
	public boolean isExamTimeSelectedValid(int year, int monthOfYear, int dayOfMonth, int hours, int mins) {
		// With no date picked, any time is accepted; once a date is chosen, onDateSet checks the
		// combined moment.
		if (isEmpty(txtExamDate.getText().toString())) {
			return true;
		} else if (isExaminationDateLessThanCurrentDate(year, monthOfYear, dayOfMonth, hours, mins)) {
			return true;
		}
		return false;
	}

	/**
	 * Method to check whether exam time is less than current date
	 * 
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 * @param hours
	 * @param mins
	 * @return
	 */
	public boolean isExaminationDateLessThanCurrentDate(int year, int monthOfYear, int dayOfMonth, int hours, int mins) {
		Calendar currenDateInst = Calendar.getInstance();
		Calendar examDate = Calendar.getInstance();
		// Here hours is 0 to 23 from the picker; set leaves the seconds and milliseconds as taken
		// from the current instant.
		examDate.set(year, monthOfYear, dayOfMonth, hours, mins);
		int diff;
		// A moment earlier than or equal to now returns true; a later one returns false.
		diff = examDate.compareTo(currenDateInst);
		if (diff == -1) {
			return true;
		} else if (diff == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Method responsible to set the time and return the same
	 * 
	 * @param hours
	 * @param minutes
	 * @return
	 */
	private String updateTime(int hours, int minutes) {
		String timeSet = "AM";
		String time = null;
		// Maps 24-hour to 12-hour: 13 becomes 1 PM, 0 becomes 12 AM, 12 stays 12 PM, and 1 to 11
		// stay AM.
		if (hours > 12) {
			hours -= 12;
			timeSet = "PM";
		} else if (hours == 0) {
			hours += 12;
			timeSet = "AM";
		} else if (hours == 12) {
			timeSet = "PM";
		}
		// Minutes are zero-padded, so hour 9 and minute 5 give "9:05 AM".
		time = hours + ":" + (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + " " + timeSet;
		// The local timeSet shadows the field until here; these three fields feed addData and
		// isEventDateSelectedValid.
		this.hours = hours;
		this.mins = minutes;
		this.timeSet = timeSet;
		return time;
	}
}
