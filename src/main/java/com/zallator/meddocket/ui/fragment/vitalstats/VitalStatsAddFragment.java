/*
 * Records one vital-signs examination for the active user: exam date and time, height, weight,
 * head circumference and, through a dialog, a target height worked out from the parents' heights.
 * Entries are converted to centimetres and kilograms when a field loses focus or the unit changes,
 * and the spinner is then moved to position 1. The fields heightInMeters, weightInKgs and
 * bmiInKgMeterSq hold the numbers that BMI and its interpretation read. Interpretations compare
 * the entries with chart rows fetched through the DAOs by gender and by age in whole months
 * between the birth date and examinationDate, using gcStnd or the growth-chart setting. Add
 * validates, converts again, builds a VitalStatsData record and inserts it, and non-pro users are
 * capped at MAX_LIMIT records; the one writable database opened in onCreate serves every DAO and
 * is closed in onDestroy.
 */
package com.zallator.meddocket.ui.fragment.vitalstats;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.SpinnerAdapter;
import com.zallator.meddocket.dao.BaseDAO;
import com.zallator.meddocket.dao.ChartCommonMasterDataDAO;
import com.zallator.meddocket.dao.ChartNormalRangeCDCDataDAO;
import com.zallator.meddocket.dao.ChartNormalRangeIndianDataDAO;
import com.zallator.meddocket.dao.ChartNormalRangeWHODataDAO;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.HCCommonDataDAO;
import com.zallator.meddocket.dao.HCNormalRangeDataDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.dao.VitalStatsDAO;
import com.zallator.meddocket.model.ChartCommonMasterData;
import com.zallator.meddocket.model.ChartNormalRangeData;
import com.zallator.meddocket.model.HCCommonData;
import com.zallator.meddocket.model.HCNormalRangeData;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.model.VitalStatsData;
import com.zallator.meddocket.ui.BaseActivity;
import com.zallator.meddocket.ui.fragment.BaseFragment;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedEditText;
import com.zallator.meddocket.view.FontedTextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.joda.time.Weeks;
import org.joda.time.Years;

/**
 * The fragment is its own listener for clicks, the date and time pickers and focus changes, so
 * those callbacks branch on the view id. Spinner, keyboard and text events go through the listener
 * fields declared near the end of the class.
 */
public class VitalStatsAddFragment extends BaseFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, View.OnFocusChangeListener {
	
	private VitalStatsDAO vitalStatsDAO;
	private UserDetailsDAO userDAO;
	/**
	 * Loaded once in onCreate for the active user id. inItViews and every age calculation read its
	 * birth date, gender and target height from it.
	 */
	private UserData userData;
	// UI Components For Various Screen Entities
	private ImageView imgEventDatePick;
	private ImageView imgEventTimePick;
	private FontedEditText txtExamDate;
	private FontedEditText txtExamTime;
	private Spinner spnHeightUnit;
	private Spinner spnWeightUnit;
	private Spinner spnHCUnit;
	private ArrayAdapter<String> heightUnitAdapter;
	private ArrayAdapter<String> weightUnitAdapter;
	private List<String> heightUnit;
	private List<String> weightUnit;
	private FontedEditText txtHeight;
	private FontedEditText txtHeightInch;
	/**
	 * Holds the stature text from getHeightStature, which addData saves as the height
	 * interpretation.
	 */
	private FontedTextView lblHeightInchIntp;
	private FontedEditText txtWeight;
	/**
	 * Shows the ideal body weight computed when the height field loses focus; the same value is
	 * kept in ibw for saving.
	 */
	private FontedTextView lblIBWInt;
	private FontedEditText txtTargetHeight;
	private FontedEditText txtBMI;
	private FontedEditText txtLeanBodyMass;
	private FontedTextView lblBmiInt;
	private TableRow trHeadCircumference;
	private FontedEditText txtHeadCircum;
	private FontedTextView lblHeadCircumInt;
	private DecimalFormat decimalFormat = new DecimalFormat("##.00"); // to format double value upto 2 places after decimal point
	/**
	 * timeSet, hours and mins are written as a side effect of updateTime and hold the last
	 * displayed time in 12-hour form (hours 1–12, timeSet "AM" or "PM"). addData saves them and
	 * isEventDateSelectedValid rebuilds a 24-hour time from them.
	 */
	private String timeSet;
	private int hours;
	private int mins;
	private Button btnAdd;
	private List<String> hc_units;
	private ArrayAdapter<String> hcUnitAdapter;
	// Weight and Units
	private String weightKgs = "kgs";
	/**
	 * These unit strings are compared with the spinner's selected text, so they must match the
	 * entries of the weight_units, height_units and hc_units arrays exactly.
	 */
	private String weightLbs = "lbs";
	// height and units
	private String heightCms = "cms";
	private String heightMeter = "m";
	private String heightInch = "inches";
	private String heightFeet = "feet";
	
	private double weightInKgs = 0; // weight in kgs 
	private double weightLbsToKgFactor = 0.4535970244035199; // multiply by this factor to convert into kgs
	private double heightInMeters = 0; // height in meters
	private double heightInCms = 0; // height in cms
	private double heightMeterToCmsFactor = 100; // multiply by this factor to convert into cms
	private double heightInchToCmsFactor = 2.54; // multiply by this factor to convert into cms
	private double heightCmsToMeterFactor = .01; // multiply by this factor to convert into meters
	private double heightInchesToMeterFactor = .0254; // multiply by this factor to convert into meter
	/**
	 * Head circumference in centimetres, set by calCHCInCMS only when the value lies within 10–70
	 * cm.
	 */
	private double hcInCMS = 0;
	/**
	 * BMI rounded to two decimals by calCBMI. getBMIValue reads this field rather than the text
	 * field, and addData saves it, so it stays 0 until both height and weight have been converted.
	 */
	private double bmiInKgMeterSq = 0;
	/**
	 * Opened writable in onCreate and passed to every DAO; onDestroy closes it, so no DAO here may
	 * be used after that.
	 */
	private SQLiteDatabase db;
	/**
	 * year, monthOfYear and dayOfMonth hold the chosen exam date with a zero-based month, as
	 * Calendar uses. onDateSet compares the picker's values with them, and onTimeSet checks times
	 * against them.
	 */
	private int year;
	private int monthOfYear;
	private int dayOfMonth;
	/**
	 * Number of stored records a non-pro user may have. Both isValidationSuccess and
	 * checkForRegularLimitations compare the size of vitalStatsDAO.findAll() with it.
	 */
	private static final int MAX_LIMIT = 3;
	/**
	 * Last ideal body weight string from getIdealBodyWeight, set when the height loses focus.
	 * addData saves it only when it is non-empty and does not recompute it.
	 */
	private String ibw;
	private HCCommonDataDAO hcCommonDAO;
	private HCNormalRangeDataDAO hcNormalDAO;
	private ChartCommonMasterDataDAO chartCommonMasterDAO;
	/**
	 * Typed as BaseDAO so the table behind it can be switched per growth-chart standard; results
	 * of findFirstByFields are cast to ChartNormalRangeData.
	 */
	private BaseDAO chartNormalDAO;
	/**
	 * Standard used for the BMI charts, set by setChildGCStandard: the settings value, except that
	 * "KHA" for a child under five years becomes "WHO". getBMIValue and addData use it.
	 */
	private String gcStnd;
	
	private Spinner spnFatherHeightUnit;
	private Spinner spnMotherHeightUnit;
	private FontedEditText txtMotherHeight;
	private FontedEditText txtMHeightInch;
	private FontedEditText txtFatherHeight;
	private FontedEditText txtFHeightInch;
	private FontedEditText txtCalcTargetHeight;
	private ArrayAdapter<String> fatherHeightAdapter;
	private ArrayAdapter<String> motherHeightAdapter;
	/**
	 * Set true by the parent-height watchers when either parent field changes. The dialog's save
	 * button validates and saves only when it is true.
	 */
	private boolean thModified;
	/**
	 * Exam date as a Joda LocalDate with a one-based month. Every age-in-months calculation
	 * measures from the birth date to it, so setTodaysDate must set it before those calculations
	 * run.
	 */
	private LocalDate examinationDate;

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The unit lists come from resources. Throughout the class, spinner position 0 means no
		// unit chosen, position 1 is the unit that converted values are written in, and position 4
		// is the feet entry with its separate inch field.
		heightUnit = Arrays.asList(getResources().getStringArray(R.array.height_units));
		weightUnit = Arrays.asList(getResources().getStringArray(R.array.weight_units));
		hc_units = Arrays.asList(getResources().getStringArray(R.array.hc_units));
		
		heightUnitAdapter = new SpinnerAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText, heightUnit);
		weightUnitAdapter = new SpinnerAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText, weightUnit);
		
		fatherHeightAdapter = new SpinnerAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText, heightUnit);
		motherHeightAdapter = new SpinnerAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText, heightUnit);
		hcUnitAdapter = new SpinnerAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText, hc_units);
		// One writable connection serves every DAO created below.
		db = new DatabaseHelper(getActivity()).getWritableDatabase();
		userDAO = new UserDetailsDAO(getActivity(), db);
		// A DAOException is only printed; userData then stays null, and inItViews reads it without
		// a check.
		try {
			userData = userDAO.findByUserId(getApp().getSettings().getActiveUserId());
		} catch (DAOException e) {
			e.printStackTrace();
		}
		vitalStatsDAO = new VitalStatsDAO(getActivity(), db);
		hcCommonDAO = new HCCommonDataDAO(getActivity(), db);
		hcNormalDAO = new HCNormalRangeDataDAO(getActivity(), db);
		// Picks the normal-range table from the growth-chart setting; for any other value
		// chartNormalDAO stays null. setChildGCStandard repeats this choice once the exam date is
		// known.
		if(getApp().getSettings().getGrowthChartsStnd().equals("KHA")) {
			chartNormalDAO = new ChartNormalRangeIndianDataDAO(getActivity(), db);
		} else if(getApp().getSettings().getGrowthChartsStnd().equals("CDC")) {
			chartNormalDAO = new ChartNormalRangeCDCDataDAO(getActivity(), db);
		} else if(getApp().getSettings().getGrowthChartsStnd().equals("WHO")) {
			chartNormalDAO = new ChartNormalRangeWHODataDAO(getActivity(), db);
		}
		chartCommonMasterDAO = new ChartCommonMasterDataDAO(getActivity(), db);
		((BaseActivity) getActivity()).closeProgressDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		@SuppressWarnings("static-access")
		View view = inflater.inflate(R.layout.fragment_vital_stats_add_layout, container, false);
		// inItViews needs the adapters and userData built in onCreate, which runs before this
		// method.
		inItViews(view);
		return view; 
	}

	/**
	 * Initialize all view components of this screen
	 * @param view 
	 */
	public void inItViews(View view) {
		// date of exam UI components
		imgEventDatePick = (ImageView) view.findViewById(R.id.imgEventDatePick);
		imgEventDatePick.setOnClickListener(this);
		imgEventTimePick = (ImageView) view.findViewById(R.id.imgEventTimePick);
		imgEventTimePick.setOnClickListener(this);
		txtExamDate = (FontedEditText) view.findViewById(R.id.txtExamDate);
		txtExamTime = (FontedEditText) view.findViewById(R.id.txtExamTime);

		// Height and Units
		spnHeightUnit = (Spinner) view.findViewById(R.id.spnHightUnit);
		spnHeightUnit.setAdapter(heightUnitAdapter);
		spnHeightUnit.setOnItemSelectedListener(heightUnitListener);
		
		// Weight and Units
		spnWeightUnit = (Spinner) view.findViewById(R.id.spnWeightUnit);
		spnWeightUnit.setAdapter(weightUnitAdapter);
		spnWeightUnit.setOnItemSelectedListener(WeightUnitListener);
		spnHCUnit = (Spinner) view.findViewById(R.id.spnHCUnit);
		spnHCUnit.setAdapter(hcUnitAdapter);
		spnHCUnit.setOnItemSelectedListener(hcUnitListener);
		
		
		txtHeight = (FontedEditText) view.findViewById(R.id.txtHeight);
		// Both height fields share heightWatcher, so BMI updates whether the main value or the
		// inch part changes. Losing focus on either one converts the height to centimetres through
		// onFocusChange.
		txtHeight.addTextChangedListener(heightWatcher);
		txtHeight.setOnFocusChangeListener(this);
		txtHeightInch = (FontedEditText) view.findViewById(R.id.txtHeightInch);
		txtHeightInch.addTextChangedListener(heightWatcher);
		txtHeightInch.setOnFocusChangeListener(this);
		
		txtWeight = (FontedEditText) view.findViewById(R.id.txtWeight);
		txtWeight.addTextChangedListener(weightWatcher);
		txtWeight.setOnFocusChangeListener(this);
		
		lblIBWInt = (FontedTextView) view.findViewById(R.id.lblIBWInt);
		txtTargetHeight = (FontedEditText) view.findViewById(R.id.txtTargetHeight);
		// set target height if already exist for existing user
		if(!isEmpty(userData.getTargetHeight())) {
			// A target height stored on the user by an earlier save of the dialog is shown here;
			// tapping the field opens the dialog.
			txtTargetHeight.setText(userData.getTargetHeight());
		}
		txtTargetHeight.setOnClickListener(this);
		txtBMI = (FontedEditText) view.findViewById(R.id.txtBMI);
		// Tapping the BMI field recomputes BMI from the current entries through calCNPopulateBMI.
		txtBMI.setOnClickListener(this);
		
		trHeadCircumference = (TableRow) view.findViewById(R.id.trHeadCircumference);
		
		txtHeadCircum = (FontedEditText) view.findViewById(R.id.txtHeadCircum);
		txtHeadCircum.setOnFocusChangeListener(this);
		// The keyboard action on the head circumference field converts and interprets it without
		// waiting for focus loss.
		txtHeadCircum.setOnEditorActionListener(hcDoneListener);
		txtLeanBodyMass = (FontedEditText) view.findViewById(R.id.txtLeanBodyMass);
		lblBmiInt = (FontedTextView) view.findViewById(R.id.lblBmiInt);
		
		lblHeightInchIntp = (FontedTextView) view.findViewById(R.id.lblHeightInchIntp);
		lblHeadCircumInt = (FontedTextView) view.findViewById(R.id.lblHeadCircumInt);
		
		btnAdd = (Button) view.findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);
		// Order matters: setTodaysDate sets examinationDate, which both of the following calls use
		// to compute the child's age.
		setTodaysDate();
		setVisibilityForHCBMI();
		setChildGCStandard();
	}
	/**
	 * This method will set Visibility fo Head Circumference and BMI for the Examination
	 */
	public void setVisibilityForHCBMI() {
		// The stored birth date is parsed as dd-MM-yyyy and rebuilt as a LocalDate, with
		// Calendar's zero-based month shifted up by one. Each age calculation below repeats these
		// steps.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		Date date = null;
		try {
			date = sdf.parse(userData.getDob());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		LocalDate dobDate = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
		// Months.monthsBetween counts only whole months, so a child one day short of 24 months
		// gives 23 and the BMI label is hidden.
		Months months = Months.monthsBetween(dobDate, examinationDate);
		
		// The BMI interpretation shows from 24 months and head circumference up to 60 months
		// inclusive. For example, 60 months shows both and 61 months hides the head row.
		lblBmiInt.setVisibility((months.getMonths()>=24) ? View.VISIBLE : View.GONE);
		trHeadCircumference.setVisibility((months.getMonths()<=60) ? View.VISIBLE : View.GONE);
		// The range for the height label depends on the standard: "KHA" from 24 to 216 months,
		// "CDC" up to 216 months. Any other standard leaves its visibility unchanged.
		if(getApp().getSettings().getGrowthChartsStnd().equals("KHA")) {
			lblHeightInchIntp.setVisibility((months.getMonths()>=24 && months.getMonths()<=216) ? View.VISIBLE : View.GONE);
		} else if(getApp().getSettings().getGrowthChartsStnd().equals("CDC")) {
			lblHeightInchIntp.setVisibility((months.getMonths()<=216) ? View.VISIBLE : View.GONE);
		}
	}
	/**
	 * Method Will set GrowthChartsStandard
	 */
	public void setChildGCStandard() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		Date date = null;
		try {
			date = sdf.parse(userData.getDob());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		LocalDate dobDate = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
		Years years = Years.yearsBetween(dobDate, examinationDate);
		// The table is rebuilt from the setting on every call, so a WHO swap made for an earlier
		// exam date is undone when a later date makes the child five or older.
		if(getApp().getSettings().getGrowthChartsStnd().equals("KHA")) {
			chartNormalDAO = new ChartNormalRangeIndianDataDAO(getActivity(), db);
		} else if(getApp().getSettings().getGrowthChartsStnd().equals("CDC")) {
			chartNormalDAO = new ChartNormalRangeCDCDataDAO(getActivity(), db);
		} else if(getApp().getSettings().getGrowthChartsStnd().equals("WHO")) {
			chartNormalDAO = new ChartNormalRangeWHODataDAO(getActivity(), db);
		}
		// Under "KHA", a child under five whole years (under 60 months) uses the WHO table and
		// gcStnd "WHO"; other standards pass through unchanged.
		if(years.getYears()<5 && getApp().getSettings().getGrowthChartsStnd().equals("KHA")) {
			chartNormalDAO = new ChartNormalRangeWHODataDAO(getActivity(), db);
			gcStnd = "WHO";
		} else {
			gcStnd = getApp().getSettings().getGrowthChartsStnd();
		}
	}
	/**
	 * Method to clear all the field values with interpretations
	 */
	public void clearFieldValuesWithInterpretation() {
		// Called after the exam date changes, because every interpretation depends on the age at
		// that date. Unlike clearValues, it keeps the exam date and time.
		txtHeight.setText(null);
		lblHeightInchIntp.setText(null);
		txtHeightInch.setText(null);
		txtWeight.setText(null);
		lblIBWInt.setText(null);
		txtBMI.setText(null);
		lblBmiInt.setText(null);
		txtLeanBodyMass.setText(null);
		txtHeadCircum.setText(null);
		lblHeadCircumInt.setText(null);
		// set spinner selected item to first of list
		spnHeightUnit.setSelection(0);
		// Position 0 is the no-unit entry, so the converters and BMI stay idle until a unit is
		// chosen again.
		spnWeightUnit.setSelection(0);
		spnHCUnit.setSelection(0);
	
		// resetting all field values to initial value
		// height and units
		weightInKgs = 0;
		// Zeroing these makes calCBMI blank the BMI instead of reusing the old numbers.
		heightInMeters = 0;
		bmiInKgMeterSq = 0;
	}

	/**
	 * Method will set current dates to the date of exam fields
	 */
	public void setTodaysDate() {
		// Initialise the date picker control with current date
		Calendar cal = Calendar.getInstance();
		// The month is shifted by one because Calendar months start at 0 while LocalDate months
		// start at 1.
		examinationDate = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
		
		// This copy keeps Calendar's zero-based month, which matches what DatePickerDialog reports
		// to onDateSet.
		year = cal.get(Calendar.YEAR);
		monthOfYear = cal.get(Calendar.MONTH);
		dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

		DecimalFormat df = new DecimalFormat("00");
		String day = df.format(cal.get(Calendar.DAY_OF_MONTH));
		String month = df.format(cal.get(Calendar.MONTH) + 1);
		// The year is reduced to two digits with modulo 100, so the field reads dd-MM-yy, while
		// the birth date is parsed as dd-MM-yyyy.
		String year = df.format(cal.get(Calendar.YEAR) % 100);
		// Set current date to Date of Exam field
		txtExamDate.setText(day + "-" + month + "-" + year);
		// Initialise the time picker control with current time
		txtExamTime.setText(updateTime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
	}

	/**
	 * Converts the height text to centimetres for the selected unit and returns it formatted with
	 * decimalFormat. It returns the text unchanged when no unit is chosen or the text is empty.
	 * Feet include the inch field: 5 ft 8 in gives (5 × 12 + 8) × 2.54 = 172.72. It also stores
	 * heightInCms and updates the stature label. Below 45 cm it shows a toast and returns null.
	 */
	private String convertHeightInCms(String hightText) {
		if(spnHeightUnit.getSelectedItemPosition() != 0 && !isEmpty(hightText)) {
			// A lone "." would not parse, so it counts as 0 and then fails the 45 cm minimum.
			if (hightText.equals("."))
				hightText = String.valueOf(0);
	
			double height = Double.valueOf(hightText);
			double iheight = 0;
			if(txtHeightInch.getVisibility()==View.VISIBLE && !isEmpty(txtHeightInch.getText().toString())) {
				iheight = Double.valueOf(txtHeightInch.getText().toString());
			}
			if (spnHeightUnit.getSelectedItem().toString().equals(heightCms)) {
				heightInCms = (height);
			} else if (spnHeightUnit.getSelectedItem().toString().equals(heightMeter)) {
				heightInCms = (height * heightMeterToCmsFactor);
			} else if (spnHeightUnit.getSelectedItem().toString().equals(heightInch)) {
				heightInCms = (height * heightInchToCmsFactor);
			} else if(spnHeightUnit.getSelectedItem().toString().equals(heightFeet)) {
				heightInCms = (height * 12) + iheight;
				heightInCms = heightInCms * heightInchToCmsFactor;
			}
			// Selecting position 1 fires heightUnitListener, which clears the height only for
			// other positions, so the converted value the caller writes back survives. The
			// listener also empties the inch field, whose value is already included.
			spnHeightUnit.setSelection(1, true);
			if(heightInCms < 45) {
				shortToast(getString(R.string.min_height_req));
				return null;
			} else {
				try {
					lblHeightInchIntp.setText(getHeightStature(heightInCms));
				} catch (DAOException e) {
					e.printStackTrace();
				}
			}
			hightText = decimalFormat.format(heightInCms);
			
		}
		return hightText;
	}
	
	/**
	 * Converts the weight text to kilograms; for example, 150 lbs × 0.4536 ≈ 68.04 kg. It sets
	 * weightInKgs, switches the spinner to position 1 and returns the formatted value. It returns
	 * the text unchanged when no unit is chosen or the text is empty.
	 */
	private String convertWeightInKgs(String weightText) {
		if(spnWeightUnit.getSelectedItemPosition() != 0 && !isEmpty(weightText)) {
			if (weightText.equals("."))
				weightText = String.valueOf(0);
	
			double weight = Double.valueOf(weightText);
			if (spnWeightUnit.getSelectedItem().toString().equals(weightKgs)) {
				weightInKgs = (weight);
			} else if (spnWeightUnit.getSelectedItem().toString().equals(weightLbs)) {
				weightInKgs = (weight * weightLbsToKgFactor);
			}
			spnWeightUnit.setSelection(1, true);// Kgs
			weightText = decimalFormat.format(weightInKgs);
		}
		return weightText;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate; the isOpen check keeps a second close from
		// running.
		if (db != null && db.isOpen())
			db.close();
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Only flag 0, as set by showTimePickerDialog(0), belongs to the exam time field.
		if (timePickFlag == 0) {
			// The time is checked against the stored exam date. A date and time later than now is
			// refused with a toast, and the field keeps its old text.
			if(isExamTimeSelectedValid(year, monthOfYear, dayOfMonth, hourOfDay, minute)) {
    			txtExamTime.setText(updateTime(hourOfDay, minute));
    			txtExamTime.setError(null);
    		} else {
    			shortToast(getString(R.string.time_invalid_err_msg));
    		}
		}
	}
	
	/**
	 * Exam Time can be modified only if Exam Date is Greater than current date. It Exam Date selected is Today's date then
	 * if time selected is less than current time then it will not allow to modify the date or time.
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 * @param minute2 
	 * @param hourOfDay 
	 * @return true if selected time is valid or false otherwise
	 */
	public boolean isExamTimeSelectedValid(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute2) {
		// With no exam date chosen yet, any time is accepted.
		if(isEmpty(txtExamDate.getText().toString())) {
			return true;
		} else if(isExaminationDateLessThanCurrentDate(year, monthOfYear, dayOfMonth, hourOfDay, minute2)) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * This method checks for Selected Examination Date is Less Than CurrentDate
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 * @param hourOfDay
	 * @param minute
	 * @return
	 */
	public boolean isExaminationDateLessThanCurrentDate(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
		// Check for the current Time
		Calendar currentCalendar = Calendar.getInstance();
		
		Calendar desiredCal = Calendar.getInstance();		
		//Setting the desired Date - year, month, day
		desiredCal.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
		
		// Only year through minute are set, so seconds and milliseconds keep the values from when
		// desiredCal was created. A compareTo result of -1 or 0 means the chosen moment is not
		// after now.
		int retval = desiredCal.compareTo(currentCalendar);
		if (retval == -1) {
			return true;
		} else if (retval == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Formats a 24-hour time as h:mm AM/PM and records the 12-hour parts in hours, mins and
	 * timeSet. Hour 0 becomes 12 AM, 12 stays 12 PM and 13 becomes 1 PM; 14:05 gives "2:05 PM".
	 */
	private String updateTime(int hh, int mm) {
		String _12HourTime = "AM";
		if (hh > 12) {
			hh -= 12;
			_12HourTime = "PM";
		} else if (hh == 0) {
			hh += 12;
		} else if (hh == 12) {
			_12HourTime = "PM";
		}
		DecimalFormat formatter = new DecimalFormat("00");
		// Minutes below 10 are zero-padded; hours are not.
		String _12HourStrTime = hh + ":" + (mm < 10 ? formatter.format(mm) : mm) + " " + _12HourTime;
		hours = hh;
		mins = mm;
		timeSet = _12HourTime;
		return _12HourStrTime;
	}
	
	/**
	 * This Method is to calculate Head Circumference Values for Normal, Microcephaly and Macrocephaly
	 * @return
	 * @throws DAOException
	 */
	public String getHeadCircumferenceValue() throws DAOException {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		Date date = null;
		try {
			date = sdf.parse(userData.getDob());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		LocalDate dobDate = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
		Months months = Months.monthsBetween(dobDate, examinationDate);
		Weeks.weeksBetween(dobDate, examinationDate);
		HCCommonData hcdata;
		HCNormalRangeData data = null;
		// Only children up to 60 months whose gender is exactly "Male" or "Female" get a chart
		// row. The chart is found by gender ("Boys" or "Girls") and range, and then the row whose
		// xvalue equals the age in whole months. Otherwise data stays null and the method returns
		// null.
		if(months.getMonths()<=60 && userData.getGender().equals("Male")) {
			hcdata= hcCommonDAO.findFirstByFields("gender", "Boys", "range", "Birth to 5 Years");
			data = hcNormalDAO.findFirstByFields("chart_id", String.valueOf(hcdata.getChartId()), "xvalue", String.valueOf(months.getMonths()));
		} else if(months.getMonths()<=60 && userData.getGender().equals("Female")) {
			hcdata= hcCommonDAO.findFirstByFields("gender", "Girls", "range", "Birth to 5 Years");
			data = hcNormalDAO.findFirstByFields("chart_id", String.valueOf(hcdata.getChartId()), "xvalue", String.valueOf(months.getMonths()));
		}
		
		// The field text is read directly, so callers must write the centimetre value into it
		// first, as calCHCInCMS does before calling this method.
		if(data!=null && !isEmpty(txtHeadCircum.getText().toString())) {
			// Below getSd2Neg() gives Microcephaly and above getSd2() gives Macrocephaly; a value
			// exactly on either boundary counts as Normal.
			if(Double.parseDouble(txtHeadCircum.getText().toString())<data.getSd2Neg()) {
				return "Microcephaly";
			} else if(Double.parseDouble(txtHeadCircum.getText().toString())>data.getSd2()) {
				return "Macrocephaly";
			} else {
				return "Normal";
			}
		}
		return null;
	}
	/**
	 * Returns the stature label for a height in centimetres, or null when the standard, age,
	 * gender or chart row does not qualify.
	 */
	public String getHeightStature(double centHeight) throws DAOException {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		Date date = null;
		try {
			date = sdf.parse(userData.getDob());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		LocalDate dobDate = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
		Months months = Months.monthsBetween(dobDate, examinationDate);
		// Applies only to "KHA" at 60–216 months or "CDC" at up to 216 months. From 60 months,
		// setChildGCStandard no longer swaps in the WHO table for "KHA", so chartNormalDAO matches
		// the data_source used in the master lookup.
		if((getApp().getSettings().getGrowthChartsStnd().equals("KHA") && (months.getMonths()>=60 && months.getMonths()<=216)) || (getApp().getSettings().getGrowthChartsStnd().equals("CDC") && (months.getMonths()<=216))) {
			ChartCommonMasterData chartdata;
			ChartNormalRangeData data = null;
			if(userData.getGender().equals("Male")) {
				chartdata= chartCommonMasterDAO.findFirstByFields("type", "Length for Age", "data_source", getApp().getSettings().getGrowthChartsStnd(), "gender", "Boys", "range", "Birth to 18 Years");
				data = (ChartNormalRangeData) chartNormalDAO.findFirstByFields("chart_id", String.valueOf(chartdata.getChartId()), "xvalue", String.valueOf(months.getMonths()));
			} else if(userData.getGender().equals("Female")) {
				chartdata= chartCommonMasterDAO.findFirstByFields("type", "Length for Age", "data_source", getApp().getSettings().getGrowthChartsStnd(), "gender", "Girls", "range", "Birth to 18 Years");
				data = (ChartNormalRangeData) chartNormalDAO.findFirstByFields("chart_id", String.valueOf(chartdata.getChartId()), "xvalue", String.valueOf(months.getMonths()));
			}
			if(data!= null) {
				// "KHA" bands use the y3 and y97 columns and "CDC" the y5 and y95 columns. For a
				// CDC row with y5 = 100 and y95 = 120, a height of 99 is short, 110 is normal and
				// 120 is tall.
				if(getApp().getSettings().getGrowthChartsStnd().equals("KHA") && (centHeight < data.getY3())) {
					return getString(R.string.lbl_short_stature);
				} else if (getApp().getSettings().getGrowthChartsStnd().equals("CDC") && (centHeight < data.getY5())) {
					return getString(R.string.lbl_short_stature);
				} else if((getApp().getSettings().getGrowthChartsStnd().equals("KHA") && (centHeight >= data.getY3() && centHeight < data.getY97())) || (getApp().getSettings().getGrowthChartsStnd().equals("CDC") && (centHeight >= data.getY5() && centHeight < data.getY95()))) {
					return getString(R.string.lbl_normal_stature);
				} else if((getApp().getSettings().getGrowthChartsStnd().equals("KHA") && centHeight >= data.getY97()) || (getApp().getSettings().getGrowthChartsStnd().equals("CDC") && centHeight >= data.getY95())) {
					return getString(R.string.lbl_tall_stature);
				}
			}
		}
		return null;
	}
	/**
	 * Returns the ideal body weight in kg as a formatted string, only for ages above 216 months.
	 * The base is 50 kg for males or 45.5 kg for females at five feet or less, plus 2.3 kg per
	 * inch above five feet. The unit string decides how the height becomes inches; an unknown
	 * unit, gender or age gives null.
	 */
	public String getIdealBodyWeight(String height, String iHeight, String heightUnit) {
		if(!isEmpty(height) && !height.equals(".")) {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			Date date = null;
			try {
				date = sdf.parse(userData.getDob());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			LocalDate dobDate = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
			Months months = Months.monthsBetween(dobDate, examinationDate);
			// An empty inch part counts as 0.
			if(isEmpty(iHeight)) {
				iHeight = "0";
			}
			Double mHeight = Double.parseDouble(height);
			Double mIHeight = Double.parseDouble(iHeight);
			Double haboveFiveFeetMale = 50.0;
			Double haboveFiveFeetFeMale = 45.5;
			/*
			 * Male – 50kg for 5 ft in height
			 * Female – 45.5 kg for 5 ft in height 
			 * allowance 2.3 kg for each inch more than 5 ft. 
			 */
			if(months.getMonths()>216) {
				if(!isEmpty(height) && !isEmpty(iHeight) && heightUnit.equals("feet")) {
					// Feet and inches become decimal feet: 5 ft 10 in is 5.833 ft. The excess is
					// 0.833 × 12 = 10 inches, so a male gets 50 + 23 = 73.00.
					Double upHeight = (mHeight + (mIHeight/12));
					if(upHeight>5) {
						if(userData.getGender().equals("Male")) {
							Double femData = Double.valueOf(Double.valueOf(upHeight-5)*12)*2.3;
							return decimalFormat.format(haboveFiveFeetMale + femData);
						} else if(userData.getGender().equals("Female")) {
							Double femData = Double.valueOf(Double.valueOf(upHeight-5)*12)*2.3;
							return decimalFormat.format(haboveFiveFeetFeMale + femData);
						}
					} else {
						if(userData.getGender().equals("Male")) {
							return decimalFormat.format(haboveFiveFeetMale);
						} else if(userData.getGender().equals("Female")) {
							return decimalFormat.format(haboveFiveFeetFeMale);
						}
					}
				} else if(!isEmpty(height) && heightUnit.equals("feet")) {
					Double upHeight = (mHeight);
					if(upHeight>5) {
						if(userData.getGender().equals("Male")) {
							Double femData = Double.valueOf(Double.valueOf(upHeight-5)*12)*2.3;
							return decimalFormat.format(haboveFiveFeetMale + femData);
						} else if(userData.getGender().equals("Female")) {
							Double femData = Double.valueOf(Double.valueOf(upHeight-5)*12)*2.3;
							return decimalFormat.format(haboveFiveFeetFeMale + femData);
						}
					} else {
						if(userData.getGender().equals("Male")) {
							return decimalFormat.format(haboveFiveFeetMale);
						} else if(userData.getGender().equals("Female")) {
							return decimalFormat.format(haboveFiveFeetFeMale);
						}
					}
				} else if(!isEmpty(height) && heightUnit.equals("inches")) {
					// above 5ft starts from 60 inches
					Double upHeight = (mHeight);
					// For inches, 65 in is 5 inches over 60, which gives 61.50 for a male and
					// 57.00 for a female.
					if(upHeight>60) {
						if(userData.getGender().equals("Male")) {
							Double femData = Double.valueOf(Double.valueOf(upHeight-60)*2.3);
							return decimalFormat.format(haboveFiveFeetMale + femData);
						} else if(userData.getGender().equals("Female")) {
							Double femData = Double.valueOf(Double.valueOf(upHeight-60)*2.3);
							return decimalFormat.format(haboveFiveFeetFeMale + femData);
						}
					} else {
						if(userData.getGender().equals("Male")) {
							return decimalFormat.format(haboveFiveFeetMale);
						} else if(userData.getGender().equals("Female")) {
							return decimalFormat.format(haboveFiveFeetFeMale);
						}
					}
				} else if(!isEmpty(height) && heightUnit.equals("cms")) {
					// convert cms into inches as above 5ft starts from 60 inches
					Double upHeight = (mHeight);
					// 152.4 cm is five feet, and centimetres become inches through × 0.39. 170 cm
					// gives 66.3 − 60 = 6.3 inches, × 2.3 = 14.49, so a male gets 64.49.
					if(upHeight>152.4) {
						if(userData.getGender().equals("Male")) {
							Double femData = Double.valueOf(Double.valueOf(upHeight*.39)-60)*2.3;
							return decimalFormat.format(haboveFiveFeetMale + femData);
						} else if(userData.getGender().equals("Female")) {
							Double femData = Double.valueOf(Double.valueOf(upHeight*.39)-60)*2.3;
							return decimalFormat.format(haboveFiveFeetFeMale + femData);
						}
					} else {
						if(userData.getGender().equals("Male")) {
							return decimalFormat.format(haboveFiveFeetMale);
						} else if(userData.getGender().equals("Female")) {
							return decimalFormat.format(haboveFiveFeetFeMale);
						}
					}
				} else if(!isEmpty(height) && heightUnit.equals("m")) {
					// convert m into inches as above 5ft starts from 60 inches
					Double upHeight = (mHeight);
					// Metres use × 39.37 with a 1.52 m threshold. 1.75 m gives about 68.90 − 60 =
					// 8.90 inches, so a male gets about 70.46.
					if(upHeight>1.52) {
						if(userData.getGender().equals("Male")) {
							Double femData = Double.valueOf(Double.valueOf(upHeight*39.37)-60)*2.3;
							return decimalFormat.format(haboveFiveFeetMale + femData);
						} else if(userData.getGender().equals("Female")) {
							Double femData = Double.valueOf(Double.valueOf(upHeight*39.37)-60)*2.3;
							return decimalFormat.format(haboveFiveFeetFeMale + femData);
						}
					} else {
						if(userData.getGender().equals("Male")) {
							return decimalFormat.format(haboveFiveFeetMale);
						} else if(userData.getGender().equals("Female")) {
							return decimalFormat.format(haboveFiveFeetFeMale);
						}
					}
				}
			}
		}
		return null;
	}
	/**
	 * Calculates the Lean Body Mass from weight (kg) and height (cms).
	 * Above 168 months a gender based linear formula is used, otherwise a weight/height power formula.
	 */
	public String getLeanBodyMass() {
		// Reads every input straight from the views, so any listener can call it. It returns null
		// until both values and both units are present and neither value is a lone ".".
		String bmitext = txtBMI.getText().toString();
		String weightText = txtWeight.getText().toString();
		String weightUnitTex = spnWeightUnit.getSelectedItem().toString();
		String heightText = txtHeight.getText().toString();
		String iHeightText = txtHeightInch.getText().toString();
		String heightUnitText = spnHeightUnit.getSelectedItem().toString();
		
		if(!isEmpty(heightText) && !heightText.equals(".") && !isEmpty(weightText) && !weightText.equals(".") && spnHeightUnit.getSelectedItemPosition()!= 0 && spnWeightUnit.getSelectedItemPosition()!=0) {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			Date date = null;
			try {
				date = sdf.parse(userData.getDob());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			LocalDate dobDate = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
			Months months = Months.monthsBetween(dobDate, examinationDate);
			
			Double weight = Double.parseDouble(weightText);
			Double height = Double.parseDouble(heightText);
			Double finalHeight = 0.0;
			Double iHeight = Double.parseDouble((isEmpty(iHeightText))?"0":iHeightText);
			
			// These literal factors are separate from the conversion fields, so changing those
			// fields does not change this result.
			if(weightUnitTex.equals("lbs")) {
				weight = weight * 0.453592; // lbs to kgs
			}
			if(heightUnitText.equals("feet")) {
				finalHeight = (height * 12) + iHeight; // ft + inches
				finalHeight = finalHeight * 2.54; // 1 inch = 2.54 cms
			} else if(heightUnitText.equals("m")) {
				finalHeight = height * 100; // 1 m = 100 cms
			} else if(heightUnitText.equals("inches")) {
				finalHeight = height * 2.54; // 1 inches = 2.54 cms
			} else {
				finalHeight = height;
			}
			
			// Above 168 months a linear formula by gender applies. A male of 70 kg and 170 cm
			// gives 28.49 + 45.39 − 19.2 = 54.68 kg; a female of 60 kg and 160 cm gives 15.12 +
			// 75.68 − 48.3 = 42.50 kg. Any other gender returns null.
			if(months.getMonths()>168) {
				if(userData.getGender().equals("Male")) {
					
					Double lbm = ( 0.407 * weight) + (0.267 * finalHeight) - 19.2;
					if(!Double.isNaN(lbm)) {
						return String.format(getString(R.string.lbl_kgs), decimalFormat.format(lbm));
					} else {
						return null;
					}
				} else if(userData.getGender().equals("Female")) {
					Double lbm = (0.252 * weight) + (0.473 * finalHeight) -48.3;
					if(!Double.isNaN(lbm)) {
						return String.format(getString(R.string.lbl_kgs), decimalFormat.format(lbm));
					} else {
						return null;
					}
				}
			} else {
				// Otherwise the result is 0.0215 × weight^0.6469 × height^0.7236, scaled by 3.8;
				// 20 kg and 110 cm give about 17.02 kg.
				Double p1 = (Math.pow(weight,0.6469));
				Double p2 = (Math.pow(finalHeight,0.7236));
				Double lbm = p1 * p2 * 0.0215;
				lbm = lbm * 3.8;
				// A NaN result, such as a fractional power of a negative entry, returns null
				// instead of text.
				if(!Double.isNaN(lbm)) {
					return String.format(getString(R.string.lbl_kgs), decimalFormat.format(lbm));
				} else {
					return null;
				}
			} 
		}
		return null;
	}
	
	/**
	 * This Method will give BMI Values for diff stages and states
	 * @return
	 * @throws DAOException
	 */
	public String getBMIValue() throws DAOException {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		Date date = null;
		try {
			date = sdf.parse(userData.getDob());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		LocalDate dobDate = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
		Months months = Months.monthsBetween(dobDate, examinationDate);
		//BMI Growth Charts for Age values
		if(months.getMonths()>=24 && months.getMonths()<60) {
			ChartCommonMasterData chartdata;
			ChartNormalRangeData data = null;
			
			if(userData.getGender().equals("Male")) {
				chartdata= chartCommonMasterDAO.findFirstByFields("type", "BMI for Age", "data_source", gcStnd, "gender", "Boys", "range", "Birth to 18 Years");
				data = (ChartNormalRangeData) chartNormalDAO.findFirstByFields("chart_id", String.valueOf(chartdata.getChartId()), "xvalue", String.valueOf(months.getMonths()));
			} else if(userData.getGender().equals("Female")) {
				chartdata= chartCommonMasterDAO.findFirstByFields("type", "BMI for Age", "data_source", gcStnd, "gender", "Girls", "range", "Birth to 18 Years");
				data = (ChartNormalRangeData) chartNormalDAO.findFirstByFields("chart_id", String.valueOf(chartdata.getChartId()), "xvalue", String.valueOf(months.getMonths()));
			}
			// WHO bands: below y3 is Underweight, y3 to below y85 is Normal, y85 to below y97 is
			// Overweight, and y97 and above is Obese. CDC uses y5 and y95 in place of y3 and y97.
			if(gcStnd.equals("WHO")) {
				if(data!= null) {
					if(this.bmiInKgMeterSq < data.getY3()) {
						return "Underweight";
					} else if(this.bmiInKgMeterSq >= data.getY3() && this.bmiInKgMeterSq < data.getY85()) {
						return "Normal";
					} else if(this.bmiInKgMeterSq >= data.getY85() && this.bmiInKgMeterSq < data.getY97()) {
						return "Overweight";
					} else if(this.bmiInKgMeterSq >= data.getY97()) {
						return "Obese";
					}
				}
			} else if(gcStnd.equals("CDC")) {
				if(data!= null) {
					if(this.bmiInKgMeterSq < data.getY5()) {
						return "Underweight";
					} else if(this.bmiInKgMeterSq >= data.getY5() && this.bmiInKgMeterSq < data.getY85()) {
						return "Normal";
					} else if(this.bmiInKgMeterSq >= data.getY85() && this.bmiInKgMeterSq < data.getY95()) {
						return "Overweight";
					} else if(this.bmiInKgMeterSq >= data.getY95()) {
						return "Obese";
					}
				}
			} 
		} else if(months.getMonths()>=60 && months.getMonths()<=216) {
			// From 60 to 216 months all three standards are read; "KHA" uses the row's overWeight
			// and obese cut-offs instead of the upper percentile columns.
			ChartCommonMasterData chartdata;
			ChartNormalRangeData data = null;
			if(userData.getGender().equals("Male")) {
				chartdata= chartCommonMasterDAO.findFirstByFields("type", "BMI for Age", "data_source", gcStnd, "gender", "Boys", "range", "Birth to 18 Years");
				data = (ChartNormalRangeData) chartNormalDAO.findFirstByFields("chart_id", String.valueOf(chartdata.getChartId()), "xvalue", String.valueOf(months.getMonths()));
			} else if(userData.getGender().equals("Female")) {
				chartdata= chartCommonMasterDAO.findFirstByFields("type", "BMI for Age", "data_source", gcStnd, "gender", "Girls", "range", "Birth to 18 Years");
				data = (ChartNormalRangeData) chartNormalDAO.findFirstByFields("chart_id", String.valueOf(chartdata.getChartId()), "xvalue", String.valueOf(months.getMonths()));
			}
			if(gcStnd.equals("WHO")) {
				if(data!= null) {
					if(this.bmiInKgMeterSq < data.getY3()) {
						return "Underweight";
					} else if(this.bmiInKgMeterSq >= data.getY3() && this.bmiInKgMeterSq < data.getY85()) {
						return "Normal";
					} else if(this.bmiInKgMeterSq >= data.getY85() && this.bmiInKgMeterSq < data.getY97()) {
						return "Overweight";
					} else if(this.bmiInKgMeterSq >= data.getY97()) {
						return "Obese";
					}
				}
			} else if(gcStnd.equals("CDC")) {
				if(data!= null) {
					if(this.bmiInKgMeterSq < data.getY5()) {
						return "Underweight";
					} else if(this.bmiInKgMeterSq >= data.getY5() && this.bmiInKgMeterSq < data.getY85()) {
						return "Normal";
					} else if(this.bmiInKgMeterSq >= data.getY85() && this.bmiInKgMeterSq < data.getY95()) {
						return "Overweight";
					} else if(this.bmiInKgMeterSq >= data.getY95()) {
						return "Obese";
					}
				}
			} else if(gcStnd.equals("KHA")) {
				if(data!= null) {
					if(this.bmiInKgMeterSq < data.getY3()) {
						return "Underweight";
					} else if(this.bmiInKgMeterSq >= data.getY3() && this.bmiInKgMeterSq < data.getOverWeight()) {
						return "Normal";
					} else if(this.bmiInKgMeterSq >= data.getOverWeight() && this.bmiInKgMeterSq < data.getObese()) {
						return "Overweight";
					} else if(this.bmiInKgMeterSq >= data.getObese()) {
						return "Obese";
					}
				}
			}
		} else if(months.getMonths()>216) {
			// Above 216 months fixed cut-offs apply, and each upper bound is inclusive. 18.5 is
			// Underweight, 22.86 Normal, 23 still Normal, 30 Overweight Grade-I, 35 Obese Grade-II
			// and 40 Morbid Obesity.
			if(this.bmiInKgMeterSq <= 18.5) {
				return "Underweight";
			} else if(this.bmiInKgMeterSq > 18.5 && this.bmiInKgMeterSq <= 23) {
				return "Normal";
			} else if(this.bmiInKgMeterSq > 23 && this.bmiInKgMeterSq <= 30) {
				return "Overweight, Grade-I Obesity";
			} else if(this.bmiInKgMeterSq > 30 && this.bmiInKgMeterSq <= 35) {
				return "Obese, Grade-II Obesity";
			} else if(this.bmiInKgMeterSq > 35 && this.bmiInKgMeterSq < 40) {
				return "Moderately Obese, Grade-III Obesity";
			} else if(this.bmiInKgMeterSq >= 40) {
				return "Morbid Obesity, Grade-IV Obesity";
			}
		} 
		// Under 24 months, or when no chart row or band matches, there is no interpretation.
		return null;
	}
	
	/**
	 * Reads the weight field in its current unit into weightInKgs without changing the field. With
	 * no unit or no text, the previous value is kept.
	 */
	public void calCWeightInKg() {
		if(spnWeightUnit.getSelectedItemPosition() != 0 && !isEmpty(txtWeight.getText().toString())) {
			String weightText = txtWeight.getText().toString();
			if (weightText.equals("."))
				weightText = String.valueOf(0);
			double weight = Double.valueOf(weightText);
			if (spnWeightUnit.getSelectedItem().toString().equals(weightKgs)) {
				weightInKgs = (weight);
			} else if (spnWeightUnit.getSelectedItem().toString().equals(weightLbs)) {
				weightInKgs = (weight * weightLbsToKgFactor);
			}
		}
	}
	/**
	 * Fills heightInMeters from the height field and its unit. 5 ft 10 in gives (5 × 12 + 10) ×
	 * 0.0254 = 1.778 m, and 172.72 cm gives 1.7272 m. With no unit or no text, the previous value
	 * is kept.
	 */
	public void calCHeightInMeter() {
		if(spnHeightUnit.getSelectedItemPosition() != 0 && !isEmpty(txtHeight.getText().toString())) {
			double weight; 
			String weightText = txtHeight.getText().toString();
			if (weightText.equals("."))
				weightText = String.valueOf(0);
			weight = Double.valueOf(weightText);
			double iHeight = 0;
			// In feet mode the inch field is parsed when filled. If it is empty, it counts as 0
			// inches.
			if(txtHeightInch.getVisibility()==View.VISIBLE && !isEmpty(txtHeightInch.getText().toString())) {
				iHeight = Double.valueOf(txtHeightInch.getText().toString());
			}
			if (spnHeightUnit.getSelectedItem().toString().equals(heightCms)) {
				heightInMeters = (weight * heightCmsToMeterFactor);
			} else if (spnHeightUnit.getSelectedItem().toString().equals(heightMeter)) {
				heightInMeters = (weight);
			} else if (spnHeightUnit.getSelectedItem().toString().equals(heightInch)) {
				heightInMeters = (weight * heightInchesToMeterFactor);
			} else if (spnHeightUnit.getSelectedItem().toString().equals(heightFeet)) {
				heightInMeters = (weight * 12) + iHeight;
				heightInMeters = heightInMeters * heightInchesToMeterFactor;
			}
		}
	}
	/**
	 * Converts head circumference to centimetres, writes it back, updates the interpretation label
	 * and returns the formatted value. It returns null for no unit, no text or a value outside
	 * 10–70 cm, which is refused with a toast.
	 */
	public String calCHCInCMS() throws DAOException {
		
		if(spnHCUnit.getSelectedItemPosition() != 0 && !isEmpty(txtHeadCircum.getText().toString())) {
			double weight;
			String weightText = txtHeadCircum.getText().toString();
			if (weightText.equals("."))
				weightText = String.valueOf(0);
			weight = Double.valueOf(weightText);
			if (spnHCUnit.getSelectedItem().toString().equals(heightCms)) {
				if(weight < 10 || weight > 70) {
					longToast(getString(R.string.hc_invalid_err_msg));
					return null;
				} else {
					hcInCMS = weight;
					txtHeadCircum.setText(String.valueOf(decimalFormat.format(hcInCMS)));
					String value = getHeadCircumferenceValue();
					lblHeadCircumInt.setText(value);
					return String.valueOf(decimalFormat.format(hcInCMS));
				}
			} else if (spnHCUnit.getSelectedItem().toString().equals(heightInch)) {
				// Inches are converted before the range check: 16 in gives 40.64 cm, which is
				// accepted. 30 in gives 76.2 cm, which is refused, but the converted text and
				// position 1 are still written, so the entry is not converted a second time.
				weight = weight * heightInchToCmsFactor;
				if(weight < 10 || weight > 70) {
					longToast(getString(R.string.hc_invalid_err_msg));
					txtHeadCircum.setText(String.valueOf(decimalFormat.format(weight)));
					spnHCUnit.setSelection(1, true);
					return null;
				} else {
				hcInCMS = weight;
				txtHeadCircum.setText(String.valueOf(decimalFormat.format(weight)));
				}
				spnHCUnit.setSelection(1, true);
				String value = getHeadCircumferenceValue();
				lblHeadCircumInt.setText(value);
				return String.valueOf(decimalFormat.format(hcInCMS));
			}
		}else {
			// With no unit or no text, the previous interpretation is cleared.
			lblHeadCircumInt.setText(null);
		}
		return null;
	}
	public void calCBMI() {
		// If either value is still 0, as after clearValues or before any unit is chosen, the BMI
		// and its label are blanked.
		if(heightInMeters!=0 && weightInKgs!=0) {
			// Rounds the quotient to two decimals numerically, independent of the device locale.
			// For example, 70 kg / (1.75 m × 1.75 m) = 22.857…, which is stored and shown as
			// 22.86.
			this.bmiInKgMeterSq = Math.round(weightInKgs / (heightInMeters * heightInMeters) * 100) / 100.0;
			if(!Double.isNaN(this.bmiInKgMeterSq) && this.bmiInKgMeterSq!=0) {
				txtBMI.setText(String.valueOf(this.bmiInKgMeterSq));
				// The interpretation is refreshed only after bmiInKgMeterSq holds the new value,
				// because getBMIValue reads that field.
				calCBMIInterpretation();
			}
		} else {
			txtBMI.setText(null);
			lblBmiInt.setText(null);
		}
	}
	
	/**
	 * A null or empty interpretation leaves the label's previous text in place; a DAOException is
	 * only printed.
	 */
	public void calCBMIInterpretation() {
		try {
			String value =getBMIValue();
			if(!isEmpty(value)) {
				lblBmiInt.setText(value);
			}
		} catch (DAOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Common Method for various Calculation
	 */
	public void calCNPopulateBMI() {
		// Both unit conversions must run before calCBMI, which reads only weightInKgs and
		// heightInMeters.
		calCWeightInKg();
		calCHeightInMeter();
		calCBMI();
	}

	@Override
	public void onDateSet(DatePicker view, int yy, int mm, int dd) {
		// Only callbacks from a picker still on screen are handled.
		if(view.isShown()) {
			// Picking the same date again returns early, so entered values are not cleared.
			if (year == yy && monthOfYear == mm && dayOfMonth == dd) {
				return;
			}
			this.year = yy;
			this.monthOfYear = mm;
			this.dayOfMonth = dd;
			
			// The picked values are stored before validation. The birth date from getBirthDate may
			// be null, in which case the birth-date check is skipped.
			if(isEventDateSelectedValid(year, monthOfYear, dayOfMonth, getBirthDate())) {
				examinationDate = new LocalDate(year, monthOfYear+1, dayOfMonth);
				
				DecimalFormat formatter = new DecimalFormat("00");
				String day_of_month = formatter.format(dd);
				String month = formatter.format(mm + 1);
				String year = formatter.format(yy % 100);
				txtExamDate.setText(day_of_month + "-" + month + "-" + year);
				txtExamDate.setError(null);
				// Visibility and the chart standard depend on the age at the new date. The entered
				// values are cleared because their interpretations were computed for the old age.
				setVisibilityForHCBMI();
				setChildGCStandard();
				clearFieldValuesWithInterpretation();
			}
		}
	}
	
	/**
	 * This Method checks that when ever Event Date is Selected, then it cannot be Greater Than Current Date
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 * @return true if the Event Date selected is valid and false otherwise 
	 */
	public boolean isEventDateSelectedValid(int year, int monthOfYear, int dayOfMonth,LocalDate dobDate) {
		// Check for the current Time
		Calendar currentCalendar = Calendar.getInstance();
		
		int currentYear = currentCalendar.get(Calendar.YEAR);
		int currentMonth = currentCalendar.get(Calendar.MONTH);
		int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
		
		// examDate needs a one-based month for LocalDate, while the comparisons below use
		// Calendar's zero-based values.
		LocalDate examDate = new LocalDate(year, monthOfYear + 1, dayOfMonth);
		
		// A future date is refused by comparing the year, then the month within the same year,
		// then the day within the same month. Each refusal shows a toast and ends in false.
		if(year > currentYear) {
    		shortToast(getString(R.string.date_invalid_err_msg));
    	} else if(monthOfYear > currentMonth && year == currentYear) {
    		shortToast(getString(R.string.date_invalid_err_msg));
    	} else if(dayOfMonth > currentDay && year == currentYear && monthOfYear == currentMonth) {
    		shortToast(getString(R.string.date_invalid_err_msg));
    	} else if(dobDate!=null && examDate.isBefore(dobDate)) {
    		shortToast(getString(R.string.birthdate_greater_than_exam_date_err_msg));
    	} else if(isEmpty(txtExamTime.getText().toString())){
			// With no exam time, the date alone decides.
			return true;
		} else {
			// Otherwise the stored 12-hour time is rebuilt as a 24-hour time: hours % 12, plus 12
			// for "PM". So 12 AM gives 0, 12 PM gives 12 and 2 PM gives 14, and today's date with
			// a later time than now is refused.
			Calendar desiredCal = Calendar.getInstance();
    		//Setting the desired Date - year, month, day
    		desiredCal.set(year, monthOfYear, dayOfMonth, hours % 12 + ("PM".equals(timeSet) ? 12 : 0), mins);
    		int retval = desiredCal.compareTo(currentCalendar);
    		if (retval == -1) {
				return true;
			} else if (retval == 0) {
				return true;
			} else if (retval == 1) {
				shortToast(getString(R.string.date_invalid_err_msg));
			}
		}
		return false;
	}

	/**
	 * Returns null when there is no user or no birth date; isEventDateSelectedValid then applies
	 * no lower bound.
	 */
	private LocalDate getBirthDate() {
		LocalDate dobDate = null;
		if(userData!=null && !isEmpty(userData.getDob())) {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			Date date = null;
			try {
				date = sdf.parse(userData.getDob());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			dobDate = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
		}
		return dobDate;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgEventDatePick:
			showDatePickerDialog(0);
			break;
		case R.id.imgEventTimePick:
			showTimePickerDialog(0);
			break;
		case R.id.btnAdd:
			// Add runs isValidationSuccess first, and addData converts and saves only if it
			// passes.
			if (isValidationSuccess()) {
				addData();
			}
			break;

		case R.id.txtBMI:
			calCNPopulateBMI();
			break;
		case R.id.txtTargetHeight:
			showTargetHeightDialog();
			break;
		}
	}

	/**
	 * This Method will display dialog to user for calculating the Target Height of child
	 */
	private void showTargetHeightDialog() {

		// The spinners and fields are looked up again on every opening, so the fields always refer
		// to the dialog currently shown.
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogLayout = inflater.inflate(R.layout.target_height_layout, null);
		b.setView(dialogLayout);
		final Dialog dialog = b.create();
		// find view of all the controls
		spnFatherHeightUnit = (Spinner) dialogLayout.findViewById(R.id.spnFatherHeightUnit);
		spnFatherHeightUnit.setAdapter(fatherHeightAdapter);
		spnFatherHeightUnit.setOnItemSelectedListener(fatherHeightListener);
		
		spnMotherHeightUnit = (Spinner) dialogLayout.findViewById(R.id.spnMotherHeightUnit);
		spnMotherHeightUnit.setAdapter(motherHeightAdapter);
		spnMotherHeightUnit.setOnItemSelectedListener(motherHeightListener);
		
		txtMotherHeight = (FontedEditText) dialogLayout.findViewById(R.id.txtMotherHeight);
		// A stored parent height is shown with position 1 selected, the unit that converted
		// heights are written in. The text is set before the watcher is added, so prefilling does
		// not set thModified.
		if(userData.getMotherHeight()!=null && userData.getMotherHeight()!=0){
    		spnMotherHeightUnit.setSelection(1, true);
    		txtMotherHeight.setText(String.valueOf(userData.getMotherHeight()));
    	}
		
		txtMotherHeight.setOnFocusChangeListener(this);
		txtMotherHeight.addTextChangedListener(mHeightWatcher);
		
		txtMHeightInch = (FontedEditText) dialogLayout.findViewById(R.id.txtMHeightInch);
		txtMHeightInch.setOnFocusChangeListener(this);
		txtMHeightInch.addTextChangedListener(mHeightWatcher);
		
		txtFatherHeight = (FontedEditText) dialogLayout.findViewById(R.id.txtFatherHeight);
		if(userData.getFatherHeight()!=null && userData.getFatherHeight()!=0){
    		spnFatherHeightUnit.setSelection(1, true);
    		txtFatherHeight.setText(String.valueOf(userData.getFatherHeight()));
    	}

		txtFatherHeight.setOnFocusChangeListener(this);
		txtFatherHeight.addTextChangedListener(fHeightWatcher);
		
		txtFHeightInch = (FontedEditText) dialogLayout.findViewById(R.id.txtFHeightInch);
		txtFHeightInch.setOnFocusChangeListener(this);
		txtFHeightInch.addTextChangedListener(fHeightWatcher);
		
		txtCalcTargetHeight = (FontedEditText) dialogLayout.findViewById(R.id.txtCalcTargetHeight);
		if(!isEmpty(userData.getTargetHeight())) {
			txtCalcTargetHeight.setText(userData.getTargetHeight());
		} 
		
		// Tapping the result recomputes it from the current parent entries without saving.
		txtCalcTargetHeight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTargetHeight();
			}
		});
		// proceed with save as click
		Button btnSave = (Button) dialogLayout.findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// If the parent heights are unchanged, the dialog closes without saving. Otherwise
				// the entries must pass validation; then the target is recomputed, stored on the
				// user and copied to the main screen.
				if (thModified) {
					if (isTargetHeightValidationSuccess()) {
						setTargetHeight();
						saveTargetHeight();
						dialog.dismiss();
					}
				} else {
					dialog.dismiss();
				}
			}
		});
		// Cancel Button		
		Button btnCancel = (Button) dialogLayout.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Validation For Target Height 
	 * @return boolean value of valdiation success
	 */
	public boolean isTargetHeightValidationSuccess() {
		// Checks the father and then the mother, stopping at the first problem: unit chosen,
		// height entered, and inches entered when the unit is feet (position 4). A missing unit
		// only shows a toast; a missing value focuses the field and sets its error.
		if(spnFatherHeightUnit.getSelectedItemPosition() == 0) {
			shortToast(getString(R.string.height_units_req_alert_msg));
		} else if(isEmpty(txtFatherHeight.getText().toString())) {
				txtFatherHeight.setFocusableInTouchMode(true);
				txtFatherHeight.requestFocus();
				txtFatherHeight.setError(getSpanStringBuilder(getString(R.string.fathers_height_req_err_msg)));
		} else if(spnFatherHeightUnit.getSelectedItemPosition()==4 && isEmpty(txtFHeightInch.getText().toString())) {
			txtFHeightInch.setFocusableInTouchMode(true);
			txtFHeightInch.requestFocus();
			txtFHeightInch.setError(getSpanStringBuilder(getString(R.string.fathers_height_inch_req_err_msg)));
		} else if(spnMotherHeightUnit.getSelectedItemPosition() == 0) {
			shortToast(getString(R.string.height_units_req_alert_msg));
		} else if(isEmpty(txtMotherHeight.getText().toString())) {
				txtMotherHeight.setFocusableInTouchMode(true);
				txtMotherHeight.requestFocus();
				txtMotherHeight.setError(getSpanStringBuilder(getString(R.string.mothers_height_req_err_msg)));
		} else if(spnMotherHeightUnit.getSelectedItemPosition()==4 && isEmpty(txtMHeightInch.getText().toString())) {
			txtMHeightInch.setFocusableInTouchMode(true);
			txtMHeightInch.requestFocus();
			txtMHeightInch.setError(getSpanStringBuilder(getString(R.string.mothers_height_inch_req_err_msg)));
		} else {
			return true;
		}
		return false;
	}
	
	/**
     * To convert height into cms
     * @return String height value after conversions
     */
    private String convertFathersHeightInCms(String heightText) {
    	// Same conversion as convertHeightInCms, but into a local value and with no stature label.
    	// It returns the formatted centimetres, the unchanged text when there is no unit or no
    	// text, or null with a toast below 45 cm.
    	if(spnFatherHeightUnit.getSelectedItemPosition() != 0 && !isEmpty(heightText)) {
			if (heightText.equals("."))
				heightText = String.valueOf(0);
	
			double height = Double.valueOf(heightText);
			double iheight = 0;
			if(txtFHeightInch.getVisibility()==View.VISIBLE && !isEmpty(txtFHeightInch.getText().toString())) {
				iheight = Double.valueOf(txtFHeightInch.getText().toString());
			}
		
			double heightInCms = 0;
			if (spnFatherHeightUnit.getSelectedItem().toString().equals(heightCms)) {
				heightInCms = (height);
			} else if (spnFatherHeightUnit.getSelectedItem().toString().equals(heightMeter)) {
				heightInCms = (height * heightMeterToCmsFactor);
			} else if (spnFatherHeightUnit.getSelectedItem().toString().equals(heightInch)) {
				heightInCms = (height * heightInchToCmsFactor);
			} else if(spnFatherHeightUnit.getSelectedItem().toString().equals(heightFeet)) {
				heightInCms = (height * 12) + iheight;
				heightInCms = heightInCms * heightInchToCmsFactor;
			}
			// Position 1 makes fatherHeightListener keep the text, so the converted value set by
			// the caller stays in place.
			spnFatherHeightUnit.setSelection(1, true);
			if(heightInCms < 45) {
				shortToast(getString(R.string.min_height_req));
				return null;
			}
			heightText = decimalFormat.format(heightInCms);
			
		}
		return heightText;
	}
    /**
     * To convert height into cms
     * @return String height value after conversions
     */
    private String convertMothersHeightInCms(String heightText) {
    	// Same steps as convertFathersHeightInCms, applied to the mother's spinner and fields.
    	if(spnMotherHeightUnit.getSelectedItemPosition() != 0 && !isEmpty(heightText)) {
			if (heightText.equals("."))
				heightText = String.valueOf(0);
	
			double height = Double.valueOf(heightText);
			double iheight = 0;
			if(txtMHeightInch.getVisibility()==View.VISIBLE && !isEmpty(txtMHeightInch.getText().toString())) {
				iheight = Double.valueOf(txtMHeightInch.getText().toString());
			}
		
			double heightInCms = 0;
			if (spnMotherHeightUnit.getSelectedItem().toString().equals(heightCms)) {
				heightInCms = (height);
			} else if (spnMotherHeightUnit.getSelectedItem().toString().equals(heightMeter)) {
				heightInCms = (height * heightMeterToCmsFactor);
			} else if (spnMotherHeightUnit.getSelectedItem().toString().equals(heightInch)) {
				heightInCms = (height * heightInchToCmsFactor);
			} else if(spnMotherHeightUnit.getSelectedItem().toString().equals(heightFeet)) {
				heightInCms = (height * 12) + iheight;
				heightInCms = heightInCms * heightInchToCmsFactor;
			}
			spnMotherHeightUnit.setSelection(1, true);
			if(heightInCms < 45) {
				shortToast(getString(R.string.min_height_req));
				return null;
			}
			heightText = decimalFormat.format(heightInCms);
			
		}
		return heightText;
	}
    
    
	/**
	 * Returns null when either height is 0. A gender other than "Male" or "Female" returns 0,
	 * which setTargetHeight also shows as empty.
	 */
	private Double calcTargetHeight(double fHeightCms, double mHeightCms) {
		double targetHeight = 0;
		if(fHeightCms!=0 && mHeightCms!=0) {
			if(userData.getGender().equals("Male") || userData.getGender().equals("Female")) {
				// Target height is (father + mother + 13) / 2 in cms for boys and
				// (father + mother - 13) / 2 for girls. For example, (175 + 160 + 13) / 2 = 174.00 cms.
				targetHeight = (fHeightCms + mHeightCms + (userData.getGender().equals("Male") ? 13 : -13))/2;// all the heights are in cms
			}
			return targetHeight;
		} else {
			return null;
		}
	}

	private void addData() {
		// Height is converted first; a null result (below 45 cm) empties the field and the save
		// stops here.
		txtHeight.setText(convertHeightInCms(txtHeight.getText().toString()));
		if (isEmpty(txtHeight.getText().toString())) {
			return;
		}
		// Weight and head circumference are then converted, and BMI and lean body mass are
		// recomputed from the converted entries, so the saved values are in kilograms and
		// centimetres.
		txtWeight.setText(convertWeightInKgs(txtWeight.getText().toString()));
		calCNPopulateBMI();
		try {
			calCHCInCMS();
		} catch (DAOException e) {
			e.printStackTrace();
		}
		txtLeanBodyMass.setText(getLeanBodyMass()); 
		
		VitalStatsData newVitalStatData = new VitalStatsData();
		newVitalStatData.setUserId(getApp().getSettings().getActiveUserId());
		newVitalStatData.setDateOfExamination(txtExamDate.getText().toString());
		newVitalStatData.setTimeOfExamination(txtExamTime.getText().toString());
		// hours, mins and timeSet come from the last updateTime call, which formatted the time now
		// shown.
		newVitalStatData.setExaminationHour(hours);
		newVitalStatData.setExaminationMinute(mins);
		newVitalStatData.setExaminationMeridian(timeSet);

		newVitalStatData.setHeight(txtHeight.getText().toString());
		newVitalStatData.setHeightInterpretation(lblHeightInchIntp.getText().toString());
		// Because the height was just converted, the saved unit is the spinner's entry at position
		// 1 rather than the selection's text.
		newVitalStatData.setHeightUnit(spnHeightUnit.getItemAtPosition(1).toString());
		newVitalStatData.setWeight(txtWeight.getText().toString());
		// ibw was set when the height last lost focus and is not recomputed here.
		if (!isEmpty(ibw)) {
			newVitalStatData.setIdealBodyWeight(String.format(getString(R.string.lbl_kg), ibw));
		}
		newVitalStatData.setLeanBodyMass(txtLeanBodyMass.getText().toString());
		// The numeric field is saved rather than the BMI text, so 0 is stored when BMI could not
		// be computed.
		newVitalStatData.setBmi(String.valueOf(bmiInKgMeterSq));
		newVitalStatData.setIdealBMI(lblBmiInt.getText().toString());
		newVitalStatData.setGcStnd(gcStnd);
		newVitalStatData.setWeightUnit(spnWeightUnit.getItemAtPosition(1).toString());
		// Head circumference is parsed from the field, which calCHCInCMS has just rewritten in
		// centimetres when it was in range.
		newVitalStatData.setHeadCircumference((isEmpty(txtHeadCircum.getText().toString()))? null : Double.valueOf(txtHeadCircum.getText().toString()) );
		newVitalStatData.setHeadCircumferenceUnit((spnHCUnit.getSelectedItemPosition()!=0) ? spnHCUnit.getSelectedItem().toString() : null);
		newVitalStatData.setHcInterpretation(lblHeadCircumInt.getText().toString());
		newVitalStatData.setCreatedDate(getCurrentDate());
		newVitalStatData.setFresh(true);
		try {
			long insertId = vitalStatsDAO.create(newVitalStatData);
			// An id of -1 counts as a failed insert. On success the form is reset and the non-pro
			// limit is checked.
			if (insertId != -1) {
				shortToast(getString(R.string.data_save_success_msg));
				clearValues();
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
	 * Reset all the field values
	 */
	private void clearValues() {
		// Resets the whole form after a save. The exam date and time are cleared and then refilled
		// by setTodaysDate, which also resets examinationDate to today.
		txtExamDate.setText(null);
		txtExamTime.setText(null);
		txtHeight.setText(null);
		lblHeightInchIntp.setText(null);
		txtHeightInch.setText(null);
		txtWeight.setText(null);
		lblIBWInt.setText(null);
		txtBMI.setText(null);
		lblBmiInt.setText(null);
		txtLeanBodyMass.setText(null);
		txtHeadCircum.setText(null);
		lblHeadCircumInt.setText(null);
		// set spinner selected item to first of list
		spnHeightUnit.setSelection(0);
		spnWeightUnit.setSelection(0);
		spnHCUnit.setSelection(0);
	
		// resetting all field values to initial value
		// height and units
		weightInKgs = 0;
		heightInMeters = 0;
		bmiInKgMeterSq = 0;
		// Set To Today's Date
		setTodaysDate();
	}

	/**
	 * Method will validate all the field values
	 * @return boolean
	 */
	private boolean isValidationSuccess() {
		try {
			// Head circumference is converted first, so the 10–70 range check below applies to
			// centimetres.
			calCHCInCMS();
		} catch (DAOException e) {
			e.printStackTrace();
		}
		// The checks run in this order and stop at the first failure: date, time, height and
		// weight present, units chosen, inches present when the inch field is shown, and head
		// circumference in range.
		if (isEmpty(txtExamDate.getText().toString())) {
			txtExamDate.setFocusableInTouchMode(true);
			txtExamDate.requestFocus();
			txtExamDate.setError(getSpanStringBuilder(getString(R.string.date_of_exam_req_alert_msg)));
		}else if(isEmpty(txtExamTime.getText().toString())) {
			txtExamTime.setFocusableInTouchMode(true);
			txtExamTime.requestFocus();
			txtExamTime.setError(getSpanStringBuilder(getString(R.string.time_of_exam_req_alert_msg)));
		} else if(isEmpty(txtHeight.getText().toString()) || isEmpty(txtWeight.getText().toString())) {
			shortToast(getString(R.string.relavant_detais_req_alert_msg));
		} else if(!isEmpty(txtHeight.getText().toString()) && spnHeightUnit.getSelectedItemPosition()==0) {
			shortToast(getString(R.string.height_units_req_alert_msg));
		} else if(!isEmpty(txtWeight.getText().toString()) && spnWeightUnit.getSelectedItemPosition()==0) {
			shortToast(getString(R.string.weight_units_req_alert_msg));
		} else if(txtHeightInch.getVisibility() == View.VISIBLE && isEmpty(txtHeightInch.getText().toString())) {
			shortToast(getString(R.string.all_fields_req_err_msg));
		} else if(!isEmpty(txtHeadCircum.getText().toString()) && (Double.parseDouble(txtHeadCircum.getText().toString())<10 || Double.parseDouble(txtHeadCircum.getText().toString())>70)) {
			longToast(getString(R.string.hc_invalid_err_msg));
		} else {
			// Pro users skip the limit. Others may save only while fewer than MAX_LIMIT rows
			// exist, so with 3 stored, showGoProDialog runs instead.
			if(getApp().getSettings().isPro()) {
				return true;
			}
			List<VitalStatsData> list = vitalStatsDAO.findAll();
			if(list.size() < MAX_LIMIT) {
				return true;
			} else {
				showGoProDialog();
			}
		}
		return false;
	}
	
	/**
	 * After a save, warns once the row count reaches MAX_LIMIT, because the next add will then be
	 * refused.
	 */
	private void checkForRegularLimitations() {
		if (!getApp().getSettings().isPro()) {
			List<VitalStatsData> list = vitalStatsDAO.findAll();
			if(list.size()>=MAX_LIMIT){
				longToast(getString(R.string.go_pro_msg));
			} 
		}
	}

	/**
	 * The picker opens on today's date, not on the date already chosen.
	 */
	private void showDatePickerDialog(int flag) {
		Calendar cal = Calendar.getInstance();
		datePickFlag = flag;
		DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		dateDialog.show();
	}

	/**
	 * Time Picker Dialog for Event Time
	 */
	private void showTimePickerDialog(int flag) {
		Calendar cal = Calendar.getInstance();
		timePickFlag = flag;
		// false requests a 12-hour picker, matching the AM/PM text that updateTime produces.
		TimePickerDialog timeDialog = new TimePickerDialog(getActivity(), this, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false);
		timeDialog.show();
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Work happens only when a field loses focus.
		if(!hasFocus) {
			switch (view.getId()) {
			
			case R.id.txtMotherHeight:
				// Converts unless the unit is feet with no inches entered, then recomputes the
				// target height; the same rule applies to each parent field and its inch field.
				if(spnMotherHeightUnit.getSelectedItemPosition() != 4 && !isEmpty(txtMotherHeight.getText().toString())) {
					txtMotherHeight.setText(convertMothersHeightInCms(txtMotherHeight.getText().toString()));
				} else if(spnMotherHeightUnit.getSelectedItemPosition() == 4 && !isEmpty(txtMotherHeight.getText().toString()) && !isEmpty(txtMHeightInch.getText().toString())) {
					txtMotherHeight.setText(convertMothersHeightInCms(txtMotherHeight.getText().toString()));
				}
				setTargetHeight();
				break;
			case R.id.txtMHeightInch:
				if(spnMotherHeightUnit.getSelectedItemPosition() != 4 && !isEmpty(txtMotherHeight.getText().toString())) {
					txtMotherHeight.setText(convertMothersHeightInCms(txtMotherHeight.getText().toString()));
				} else if(spnMotherHeightUnit.getSelectedItemPosition() == 4 && !isEmpty(txtMotherHeight.getText().toString()) && !isEmpty(txtMHeightInch.getText().toString())) {
					txtMotherHeight.setText(convertMothersHeightInCms(txtMotherHeight.getText().toString()));
				}
				setTargetHeight();
				break;
			case R.id.txtFatherHeight:
				if(spnFatherHeightUnit.getSelectedItemPosition() != 4 && !isEmpty(txtFatherHeight.getText().toString())) {
					txtFatherHeight.setText(convertFathersHeightInCms(txtFatherHeight.getText().toString()));
				} else if(spnFatherHeightUnit.getSelectedItemPosition() == 4 && !isEmpty(txtFatherHeight.getText().toString()) && !isEmpty(txtFHeightInch.getText().toString())) {
					txtFatherHeight.setText(convertFathersHeightInCms(txtFatherHeight.getText().toString()));
				}
				setTargetHeight();
				break;
			case R.id.txtFHeightInch:
				if(spnFatherHeightUnit.getSelectedItemPosition() != 4 && !isEmpty(txtFatherHeight.getText().toString())) {
					txtFatherHeight.setText(convertFathersHeightInCms(txtFatherHeight.getText().toString()));
				} else if(spnFatherHeightUnit.getSelectedItemPosition() == 4 && !isEmpty(txtFatherHeight.getText().toString()) && !isEmpty(txtFHeightInch.getText().toString())) {
					txtFatherHeight.setText(convertFathersHeightInCms(txtFatherHeight.getText().toString()));
				}
				setTargetHeight();
				break;
			case R.id.txtHeight:
				// Any unit other than feet converts at once, since the converter itself skips
				// position 0 and empty text. Feet waits until both the feet and inch values are
				// filled.
				if(spnHeightUnit.getSelectedItemPosition() != 4 ) {
					txtHeight.setText(convertHeightInCms(txtHeight.getText().toString()));
				} else if(spnHeightUnit.getSelectedItemPosition() == 4 && !isEmpty(txtHeight.getText().toString()) && !isEmpty(txtHeightInch.getText().toString())) {
					txtHeight.setText(convertHeightInCms(txtHeight.getText().toString()));
				}
				// The unit passed is the spinner's current text, which after a conversion is the
				// entry at position 1.
				ibw = getIdealBodyWeight(txtHeight.getText().toString(), txtHeightInch.getText().toString(), spnHeightUnit.getSelectedItem().toString());
				if(!isEmpty(ibw)) {
					lblIBWInt.setText(String.format(getString(R.string.lbl_ibw), ibw));
				}
				txtLeanBodyMass.setText(getLeanBodyMass());
				break;
			case R.id.txtHeightInch:
				if(spnHeightUnit.getSelectedItemPosition() != 4 ) {
					txtHeight.setText(convertHeightInCms(txtHeight.getText().toString()));
				} else if(spnHeightUnit.getSelectedItemPosition() == 4 && !isEmpty(txtHeight.getText().toString()) && !isEmpty(txtHeightInch.getText().toString())) {
					txtHeight.setText(convertHeightInCms(txtHeight.getText().toString()));
				}
				ibw = getIdealBodyWeight(txtHeight.getText().toString(), txtHeightInch.getText().toString(), spnHeightUnit.getSelectedItem().toString());
				if(!isEmpty(ibw)) {
					lblIBWInt.setText(String.format(getString(R.string.lbl_ibw), ibw));
				}
				txtLeanBodyMass.setText(getLeanBodyMass());
				break;
			case R.id.txtWeight:
				// Weight is converted to kilograms and lean body mass refreshed; BMI follows
				// through weightWatcher when the field text changes.
				txtWeight.setText(convertWeightInKgs(txtWeight.getText().toString()));
				txtLeanBodyMass.setText(getLeanBodyMass());
				break;
			case R.id.txtHeadCircum:
				try {
					calCHCInCMS();
				} catch (DAOException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	/**
	 * Recomputes BMI on every keystroke once both units and both values are present. When the inch
	 * field is shown (feet), an inch value is also required; otherwise BMI and its label are
	 * blanked. Lean body mass is refreshed in every case.
	 */
	TextWatcher heightWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(spnWeightUnit.getSelectedItemPosition()!=0 && !isEmpty(txtWeight.getText().toString()) && spnHeightUnit.getSelectedItemPosition()!=0 && !isEmpty(txtHeight.getText().toString())) {
				if(txtHeightInch.getVisibility() != View.GONE) {
					if(txtHeightInch.getVisibility() == View.VISIBLE && !isEmpty(txtHeightInch.getText().toString())) {
						calCNPopulateBMI();
					} else {
						txtBMI.setText(null);
						lblBmiInt.setText(null);
					}
				} else {
					calCNPopulateBMI();
				}
			} else {
				txtBMI.setText(null);
				lblBmiInt.setText(null);
			}
			txtLeanBodyMass.setText(getLeanBodyMass());
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	/**
	 * Applies the same rule as heightWatcher, on weight edits.
	 */
	TextWatcher weightWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(spnWeightUnit.getSelectedItemPosition()!=0 && !isEmpty(txtWeight.getText().toString()) && spnHeightUnit.getSelectedItemPosition()!=0 && !isEmpty(txtHeight.getText().toString())) {
				if(txtHeightInch.getVisibility() != View.GONE) {
					if(txtHeightInch.getVisibility() == View.VISIBLE && !isEmpty(txtHeightInch.getText().toString())) {
						calCNPopulateBMI();
					} else {
						txtBMI.setText(null);
						lblBmiInt.setText(null);
					}
				} else {
					calCNPopulateBMI();
				}
			} else {
				txtBMI.setText(null);
				lblBmiInt.setText(null);
			}
			txtLeanBodyMass.setText(getLeanBodyMass());
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	/**
	 * Returning false lets the keyboard action's default handling continue after the conversion.
	 */
	TextView.OnEditorActionListener hcDoneListener = new TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			try {
				calCHCInCMS();
			} catch (DAOException e) {
				e.printStackTrace();
			}
			return false;
		}
	};
	
	AdapterView.OnItemSelectedListener heightUnitListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long arg3) {
			// Position 4 (feet) shows the inch field; other positions hide it with GONE, which the
			// watchers test for.
			txtHeightInch.setVisibility((pos==4) ? View.VISIBLE : View.GONE);
			txtHeightInch.setHint((pos==4) ? getString(R.string.lbl_inches) : null);
			txtHeightInch.setText(null);
			txtHeight.setHint((pos == 4) ? getString(R.string.lbl_feet) : null);
			// Any position other than 1 clears the height and its results, because the old number
			// was in another unit. Position 1 is kept because the converters switch to it after
			// writing the converted value.
			if(spnHeightUnit.getSelectedItemPosition()!=1){
	    		txtHeight.setText(null);
	    		txtBMI.setText(null);
	    		lblBmiInt.setText(null);
	    		lblHeightInchIntp.setText(null);
	    	}
			txtHeight.setImeOptions((pos==4) ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_NONE);
			
			txtLeanBodyMass.setText(getLeanBodyMass());
			// BMI is recomputed only when both units and both values remain, with inches required
			// in feet mode.
			if(spnWeightUnit.getSelectedItemPosition()!=0 && !isEmpty(txtWeight.getText().toString()) && spnHeightUnit.getSelectedItemPosition()!=0 && !isEmpty(txtHeight.getText().toString())) {
				if(txtHeightInch.getVisibility() != View.GONE) {
					if(txtHeightInch.getVisibility() == View.VISIBLE && !isEmpty(txtHeightInch.getText().toString())) {
						calCNPopulateBMI();
					} 
				} else {
					calCNPopulateBMI();
				}
			} 
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) { }
	};
	
	AdapterView.OnItemSelectedListener WeightUnitListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long arg3) {
			// Same rule for weight: choosing any position other than 1 discards the entry, while
			// reaching position 1 keeps the converted kilograms.
			if(spnWeightUnit.getSelectedItemPosition()!=1){
				txtWeight.setText(null);
				txtBMI.setText(null);
				lblBmiInt.setText(null);
	        }
			txtLeanBodyMass.setText(getLeanBodyMass());
			if(spnWeightUnit.getSelectedItemPosition()!=0 && !isEmpty(txtWeight.getText().toString()) && spnHeightUnit.getSelectedItemPosition()!=0 && !isEmpty(txtHeight.getText().toString())) {
				if(txtHeightInch.getVisibility() != View.GONE) {
					if(txtHeightInch.getVisibility() == View.VISIBLE && !isEmpty(txtHeightInch.getText().toString())) {
						calCNPopulateBMI();
					} 
				} else {
					calCNPopulateBMI();
				}
			} 
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
	};
	
	AdapterView.OnItemSelectedListener hcUnitListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long arg3) {
			// Position 1 keeps the converted centimetres; any other choice clears the entry before
			// calCHCInCMS runs.
			if(spnHCUnit.getSelectedItemPosition()!=1){
				txtHeadCircum.setText(null);
	        }
			try {
				calCHCInCMS();
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	AdapterView.OnItemSelectedListener fatherHeightListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The parent inch fields use INVISIBLE rather than GONE, and setTargetHeight tests for
			// INVISIBLE, so the two must stay in step.
			txtFHeightInch.setVisibility((position==4) ? View.VISIBLE : View.INVISIBLE);
			txtFHeightInch.setHint((position==4) ? getString(R.string.lbl_inches) : null);
			txtFHeightInch.setText(null);
			txtFatherHeight.setHint((position == 4) ? getString(R.string.lbl_feet) : null);
			// Any position other than 1 clears the father's height and the computed target.
			if(spnFatherHeightUnit.getSelectedItemPosition()!=1){
				txtFatherHeight.setText(null);
	    		txtCalcTargetHeight.setText(null);
	    	}
			txtFatherHeight.setImeOptions((position==4) ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_NONE);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
	};
	
	AdapterView.OnItemSelectedListener motherHeightListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Same handling as fatherHeightListener, for the mother's inch field, height and the
			// target.
			txtMHeightInch.setVisibility((position==4) ? View.VISIBLE : View.INVISIBLE);
			txtMHeightInch.setHint((position==4) ? getString(R.string.lbl_inches) : null);
			txtMHeightInch.setText(null);
			txtMotherHeight.setHint((position == 4) ? getString(R.string.lbl_feet) : null);
			if(spnMotherHeightUnit.getSelectedItemPosition()!=1){
				txtMotherHeight.setText(null);
	    		txtCalcTargetHeight.setText(null);
	    	}
			txtMotherHeight.setImeOptions((position==4) ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_NONE);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
	};
	
	/**
	 * Expects both parent fields to hold plain numbers, as setTargetHeight leaves them after
	 * conversion, because they are parsed directly. The target is stored as its formatted text.
	 */
	public void saveTargetHeight() {
		userData.setFatherHeight(Double.parseDouble(txtFatherHeight.getText().toString()));
		userData.setMotherHeight(Double.parseDouble(txtMotherHeight.getText().toString()));
		userData.setTargetHeight(String.valueOf(txtCalcTargetHeight.getText().toString()));
		txtTargetHeight.setText(String.valueOf(txtCalcTargetHeight.getText().toString()));
		// The user row is updated with a new modified date and the fresh flag; a DAOException is
		// only printed.
		try {
			userData.setModifiedDate(getCurrentDate());
			userData.setFresh(true);
			userDAO.update(userData);
		} catch (DAOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any edit to a father field marks the dialog as modified, so save goes on to validate and
	 * store.
	 */
	TextWatcher fHeightWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			thModified = true;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	/**
	 * Any edit to a mother field marks the dialog as modified in the same way.
	 */
	TextWatcher mHeightWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			thModified = true;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	/**
	 * Needs both units and both heights, plus inches for any parent in feet mode; otherwise the
	 * result is blanked.
	 */
	public void setTargetHeight() {
		if(spnFatherHeightUnit.getSelectedItemPosition()!= 0 && !isEmpty(txtFatherHeight.getText().toString()) && spnMotherHeightUnit.getSelectedItemPosition()!= 0 && !isEmpty(txtMotherHeight.getText().toString())) {
			if((txtFHeightInch.getVisibility()== View.INVISIBLE) || (txtFHeightInch.getVisibility()== View.VISIBLE && !isEmpty(txtFHeightInch.getText().toString()))) {
				if((txtMHeightInch.getVisibility()== View.INVISIBLE) || (txtMHeightInch.getVisibility()== View.VISIBLE && !isEmpty(txtMHeightInch.getText().toString()))) {
					
					// Both heights are converted and written back before the target is computed. A
					// later call therefore finds centimetres with position 1 selected and converts
					// nothing further.
					String fHeightInch = convertFathersHeightInCms(txtFatherHeight.getText().toString());
					String mHeightInch = convertMothersHeightInCms(txtMotherHeight.getText().toString());
					txtFatherHeight.setText(fHeightInch);
					txtMotherHeight.setText(mHeightInch);
					
					// A height under 45 cm makes its converter return null, which empties that
					// field and the result.
					if(fHeightInch!= null && mHeightInch!= null) {
						Double targetHeight = calcTargetHeight(Double.parseDouble(fHeightInch), Double.parseDouble(mHeightInch));
						// A result of 0, as from an unmatched gender, is also shown as empty.
						if(targetHeight!= null && targetHeight!=0.0) {
							txtCalcTargetHeight.setText(String.format(getString(R.string.formated_cms_unit), decimalFormat.format(targetHeight)));
						} else {
							txtCalcTargetHeight.setText(null);
						}
					} else {
						txtCalcTargetHeight.setText(null);
					}
				} else {
					txtCalcTargetHeight.setText(null);
				}
			}else{
				txtCalcTargetHeight.setText(null);
			}
		} else {
			txtCalcTargetHeight.setText(null);
		}
	}
}
