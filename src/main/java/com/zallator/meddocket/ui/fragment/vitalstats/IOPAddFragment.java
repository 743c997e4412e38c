/*
 * Records intraocular pressure readings for the active user, letting several readings be queued on
 * screen and then saved together. The user picks an exam date and time through picker dialogs,
 * which check them against the current moment and the user's birth date and keep the chosen parts
 * in fields. Each eye's result is turned into a text interpretation when its field loses focus or
 * a reading is added. Adding validates the form and the free-tier record limit, builds an IOPData
 * from the form, shows the technique as a chip in the flow layout, queues it and clears the form.
 * Submitting writes every queued reading through the DAO, then resets the queue, chips and
 * buttons.
 */
package com.zallator.meddocket.ui.fragment.vitalstats;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.SpinnerAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.IOPDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.IOPData;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.ui.BaseActivity;
import com.zallator.meddocket.ui.fragment.BaseFragment;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedEditText;
import com.zallator.meddocket.view.FontedTextView;
import com.zallator.meddocket.widget.FlowLayout;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

public class IOPAddFragment extends BaseFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener,
		TimePickerDialog.OnTimeSetListener, View.OnFocusChangeListener {

	/**
	 * Number of stored readings a non-pro user may have; reaching it blocks adding and shows the
	 * upgrade dialog.
	 */
	private static final int MAX_LIMIT = 3;
	private SQLiteDatabase db;
	private UserDetailsDAO userDAO;
	private ArrayAdapter<String> techniqueAdapter;
	private Spinner spnTechnique;
	private FontedEditText txtExamDate;
	private FontedEditText txtExamTime;
	private FontedEditText txtResultRight;
	private FontedEditText txtResultLeft;
	private FontedTextView lblREyeInt;
	private FontedTextView lblLEyeInt;
	private FontedEditText txtAdDetailsRight;
	private FontedEditText txtAdDetailsLeft;
	private ImageView imgEventDatePick;
	private ImageView imgEventTimePick;
	/**
	 * Date parts from the last date pick, with the picker's zero-based month, and time parts from
	 * the last formatted time, with hours in 12-hour form and timeSet holding AM or PM; the date
	 * and time checks reuse them.
	 */
	private int year;
	private int monthOfYear;
	private int dayOfMonth;
	private int hours;
	private int mins;
	private String timeSet;
	private IOPDAO iopDAO;
	/**
	 * Readings added but not yet saved; submit writes them and then empties the list.
	 */
	private List<IOPData> iopList;
	private Button btnAdd;
	private Button btnSubmit;
	private FlowLayout flContainer;
	private List<String> techniques;
	private List<String> tech_ids;
	private UserData userData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Techniques come from a string array resource; position 0 is treated as no selection by
		// the validation and by addIOPData.
		techniques = Arrays.asList(getResources().getStringArray(R.array.iop_techniques));
		tech_ids = Arrays.asList(getResources().getStringArray(R.array.iop_tech_ids));
		techniqueAdapter = new SpinnerAdapter<String>(
				getActivity(),
				R.layout.add_new_recd_dialog_list_item,
				R.id.itemText,
				techniques);

		iopList = new ArrayList<IOPData>();
		DatabaseHelper db_helper = new DatabaseHelper(getActivity());
		db = db_helper.getWritableDatabase();
		userDAO = new UserDetailsDAO(getActivity(), db);

		try {
			// The active user's row supplies the birth date for the exam date check; if the lookup
			// fails, userData stays null and no birth date limit applies.
			userData = userDAO
					.findByUserId(getApp().getSettings().getActiveUserId());
		} catch (DAOException e) {
			e.printStackTrace();
		}

		iopDAO = new IOPDAO(getActivity(), db);
		((BaseActivity) getActivity()).closeProgressDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View itemView = inflater.inflate(R.layout.fragment_iop_add_layout,
				container, false);
		inItViews(itemView);
		return itemView;
	}

	public void inItViews(View itemView) {

		imgEventDatePick = (ImageView) itemView
				.findViewById(R.id.imgEventDatePick);
		imgEventDatePick.setOnClickListener(this);

		imgEventTimePick = (ImageView) itemView
				.findViewById(R.id.imgEventTimePick);
		imgEventTimePick.setOnClickListener(this);

		txtExamDate = (FontedEditText) itemView.findViewById(R.id.txtExamDate);

		txtExamTime = (FontedEditText) itemView.findViewById(R.id.txtExamTime);

		spnTechnique = (Spinner) itemView.findViewById(R.id.spnTechnique);
		spnTechnique.setAdapter(techniqueAdapter);

		txtResultRight = (FontedEditText) itemView
				.findViewById(R.id.txtResultRight);
		txtResultRight.setOnFocusChangeListener(this);

		txtResultLeft = (FontedEditText) itemView
				.findViewById(R.id.txtResultLeft);
		txtResultLeft.setOnFocusChangeListener(this);

		lblREyeInt = (FontedTextView) itemView.findViewById(R.id.lblREyeInt);

		lblLEyeInt = (FontedTextView) itemView.findViewById(R.id.lblLEyeInt);

		txtAdDetailsRight = (FontedEditText) itemView
				.findViewById(R.id.txtAdDetailsRight);

		txtAdDetailsLeft = (FontedEditText) itemView
				.findViewById(R.id.txtAdDetailsLeft);

		btnAdd = (Button) itemView.findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);

		btnSubmit = (Button) itemView.findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);

		flContainer = (FlowLayout) itemView.findViewById(R.id.flContainer);

	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Only time picks opened with flag 0 are handled, which is the value the time icon passes.
		if (timePickFlag == 0) {

			// The check uses the date fields from the last date pick, so the moment is only
			// compared against now when a date is already entered.
			if (isExamTimeSelectedValid(year, monthOfYear, dayOfMonth,
					hourOfDay, minute)) {
				txtExamTime.setText(updateTime(hourOfDay, minute));
				txtExamTime.setError(null);
			}else {
				shortToast(getString(R.string.time_invalid_err_msg));
			}
		}
	}

	public boolean isExamTimeSelectedValid(int year, int monthOfYear,
			int dayOfMonth, int hours, int mins) {

		// With no date entered any time is accepted; the later date pick checks the date and time
		// together.
		if(isEmpty(txtExamDate.getText().toString())) {
			return true;
		}

		if (isExaminationDateLessThanCurrentDate(year, monthOfYear,
				dayOfMonth, hours, mins)) {

			return true;
		}

		return false;
	}

	public boolean isExaminationDateLessThanCurrentDate(int year,
			int monthOfYear, int dayOfMonth, int hours, int mins) {

		Calendar currentDate = Calendar.getInstance();
		Calendar selectedDate = Calendar.getInstance();
		selectedDate.set(year, monthOfYear, dayOfMonth, hours, mins);

		// A selected moment before or equal to now is valid; Calendar.compareTo returns -1, 0 or
		// 1.
		int compareValue = selectedDate.compareTo(currentDate);
		if (compareValue == -1) {
			return true;
		} else if (compareValue == 0) {
			return true;
		}

		return false;
	}

	private String updateTime(int hours, int mins) {

		String timeSet = "";
		// Converts a 24-hour value to 12-hour text: 13 and 5 give 1:05 PM, 0 and 30 give 12:30 AM,
		// 12 and 0 give 12:00 PM; minutes below 10 get a leading zero.
		if (hours > 12) {
			hours -= 12;
			timeSet = "PM";
		} else if (hours == 0) {
			hours += 12;
			timeSet = "AM";
		} else if (hours == 12)
			timeSet = "PM";
		else
			timeSet = "AM";

		String minutes = "";
		if (mins < 10)
			minutes = "0" + mins;
		else
			minutes = String.valueOf(mins);

		// Append in a StringBuilder
		String aTime = new StringBuilder().append(hours).append(':')
				.append(minutes).append(" ").append(timeSet).toString();

		// The converted 12-hour hour and the meridian are kept so the date check can rebuild the
		// 24-hour time.
		this.hours = hours;
		this.mins = mins;
		this.timeSet = timeSet;

		return aTime;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		// The picked parts are stored before validation, so a rejected date still replaces the
		// values that later time checks use.
		this.year = year;
		this.monthOfYear = monthOfYear;
		this.dayOfMonth = dayOfMonth;

		if (isEventDateSelectedValid(year, monthOfYear, dayOfMonth, getBirthDate())) {

			// Each part is padded to two digits: day 7 and zero-based month 2 give 07-03, followed
			// by the last two digits of the year.
			DecimalFormat formatter = new DecimalFormat("00");
			String aDay = formatter.format(dayOfMonth);
			String aMonth = formatter.format(monthOfYear + 1);
			String aYear = formatter.format(year % 100);

			txtExamDate.setText(aDay + "-" + aMonth + "-" + aYear);
			txtExamDate.setError(null);
		}

	}

	public boolean isEventDateSelectedValid(int year, int monthOfYear,
			int dayOfMonth, LocalDate bdate) {

		// Get the current date
		Calendar curDateCal = Calendar.getInstance();
		int curYear = curDateCal.get(Calendar.YEAR);
		int curMonth = curDateCal.get(Calendar.MONTH);
		int curDay = curDateCal.get(Calendar.DAY_OF_MONTH);

		// Joda months are 1-based, unlike the picker's zero-based month, hence the +1.
		LocalDate examinationDate = new LocalDate(year, monthOfYear + 1,
				dayOfMonth);
		// Future dates are rejected by comparing year, then month within the same year, then day
		// within the same year and month; a date before the birth date is rejected next.
		if (year > curYear) {
			shortToast(getString(R.string.date_invalid_err_msg));
		} else if (monthOfYear > curMonth && year == curYear) {
			shortToast(getString(R.string.date_invalid_err_msg));
		} else if (dayOfMonth > curDay && year == curYear
				&& monthOfYear == curMonth) {
			shortToast(getString(R.string.date_invalid_err_msg));
		} else if (bdate != null && examinationDate.isBefore(bdate)) {
			shortToast(getString(R.string.birthdate_greater_than_exam_date_err_msg));
		} else {

			// With no time entered the date alone decides; otherwise the stored time is added and
			// the combined moment must not be later than now.
			if(isEmpty(txtExamTime.getText().toString())) {
				return true;
			}

			// The chosen date with the chosen exam time must not be after the current date and time
			Calendar currentDate = Calendar.getInstance();
			Calendar selectedDate = Calendar.getInstance();
			// Rebuilds 24-hour time from the stored 12-hour form: 12 AM gives 0, 12 PM gives 12, 1
			// PM gives 13.
			selectedDate.set(year, monthOfYear, dayOfMonth,
					hours % 12 + ("PM".equals(timeSet) ? 12 : 0), mins);

			int compareValue = selectedDate.compareTo(currentDate);
			if (compareValue == -1) {
				return true;
			} else if (compareValue == 0) {
				return true;
			} else if (compareValue == 1) {
				shortToast(getString(R.string.date_invalid_err_msg));
			}
		}

		return false;
	}

	private LocalDate getBirthDate() {
		
		LocalDate date = null;
		// The birth date is stored as day-month-year text and converted to a LocalDate with a
		// 1-based month; no stored birth date returns null, which turns off the birth date check.
		if(userData != null && !isEmpty(userData.getDob())) {
			SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
			Date utilDate = null;
			try {
				utilDate = format.parse(userData.getDob());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			Calendar cal = Calendar.getInstance();
			cal.setTime(utilDate);

			int year = cal.get(Calendar.YEAR);
			int monthOfYear = cal.get(Calendar.MONTH) + 1;
			int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

			date = new LocalDate(year, monthOfYear, dayOfMonth);
		}

		return date;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAdd:
			if (isValidationSuccess())
				addIOPData();
			break;
		case R.id.btnSubmit:
			submitIOPData();
			break;
		case R.id.imgEventDatePick:
			showDatePickerDialog(0);
			break;
		case R.id.imgEventTimePick:
			showTimePickerDialog(0);
			break;
		}
	}

	private void addIOPData() {

		lblREyeInt.setText(getIOPInterpretation(txtResultRight.getText()
				.toString()));
		lblLEyeInt.setText(getIOPInterpretation(txtResultLeft.getText()
				.toString()));

		// Time text from updateTime, such as 1:05 PM, splits on the space into 1:05 and PM, then
		// on the colon into hour 1 and minute 05.
		String[] timeArray = txtExamTime.getText().toString().trim().split(" ");
		String examinationTime = timeArray[0];

		String exam_hour = null;
		String exam_minute = null;
		if (timeArray.length != 0) {
			String[] time = examinationTime.split(":");
			exam_hour = time[0];
			exam_minute = time[1];
		}
		
		IOPData iopData = new IOPData();
		iopData.setUserId(getApp().getSettings().getActiveUserId());
		iopData.setDateOfExamination(txtExamDate.getText().toString());
		iopData.setTimeOfExamination(txtExamTime.getText().toString());
		iopData.setExaminationHour(exam_hour);
		iopData.setExaminationMinute(exam_minute);
		iopData.setExaminationMeridian(timeArray[1]);
		
		String tech_id = null;
		// Position 0 is the placeholder and maps to null; otherwise the stored value is the
		// displayed technique text.
		if(spnTechnique.getSelectedItemPosition() != 0) {
			tech_id = spnTechnique.getSelectedItem().toString();
		} else {
			tech_id = null;
		}
		
		iopData.setIopTechnique(tech_id);
		iopData.setIopR(txtResultRight.getText().toString());
		iopData.setIopL(txtResultLeft.getText().toString());
		iopData.setIopRIntp(lblREyeInt.getText().toString());
		iopData.setIopLIntp(lblLEyeInt.getText().toString());
		iopData.setIopAdditionalDetailsRight(txtAdDetailsRight.getText()
				.toString());
		iopData.setIopAdditionalDetailsLeft(txtAdDetailsLeft.getText()
				.toString());
		iopData.setCreatedDate(getCurrentDate());
		iopData.setFresh(true);

		// Non-pro users can queue only one reading per submit; submit enables the button again.
		if(!getApp().getSettings().isPro()) {
			btnAdd.setEnabled(false);
		}

		btnSubmit.setEnabled(true);
		FontedTextView txtTech = new FontedTextView(getActivity());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(30, 20, 30, 20);

		txtTech.setTextAppearance(getActivity(), R.style.TextStyle);
		// Chips after the first get a leading comma so the flow layout reads as a list.
		txtTech.setText(
				iopList.size() > 0 ?
						", " + spnTechnique.getSelectedItem().toString() :
						spnTechnique.getSelectedItem().toString());
		flContainer.addView(txtTech, layoutParams);
		// The reading is queued and the form cleared; nothing is written until submit.
		iopList.add(iopData);
		clearValues();
	}

	/**
	 * Checks fields in order and stops at the first problem: date, time, technique, then the
	 * stored record count for non-pro users; only the first failing field gets focus and an error.
	 */
	private boolean isValidationSuccess() {
				
		//Date of eye exam
		if (isEmpty(txtExamDate.getText().toString())) 
		{
			txtExamDate.setFocusableInTouchMode(true);
			txtExamDate.requestFocus();
			txtExamDate.setError(getSpanStringBuilder(getString(R.string.date_of_exam_req_alert_msg)));
			return false;
		}
		//Exam Time
		else if (isEmpty(txtExamTime.getText().toString())) 
		{
			txtExamTime.setFocusableInTouchMode(true);
			txtExamTime.requestFocus();
			txtExamTime.setError(getSpanStringBuilder(getString(R.string.time_of_exam_req_alert_msg)));
			return false;
		} 
		//Exam Technique
		else if (spnTechnique.getSelectedItemPosition() == 0) 
		{
			shortToast(getString(R.string.exam_tech_req_alert_msg));
			return false;
		}

		// Make sure we're not exceeding the regular limitations
		if (!getApp().getSettings().isPro()) {
			// Counts only rows already saved, not readings still queued in iopList.
			int numRecs = iopDAO.findAll().size();
			if (numRecs >= MAX_LIMIT) {
				showGoProDialog();
				return false;
			}
		}

		return true;
	}

	private void checkForRegularLimitations() {
		if (!getApp().getSettings().isPro()) {
			// Runs after a save so a non-pro user who has reached the limit is told right away.
			int numRecs = iopDAO.findAll().size();
			if (numRecs >= MAX_LIMIT) {
				longToast(getString(R.string.go_pro_msg));
			}
		}
	}

	private void submitIOPData() {

		// result keeps the return of the last create call, and a failing create only shows a
		// toast, so the loop goes on with the rest; the final message depends on that last value,
		// with -1 treated as failure, and an empty queue leaves 0 and shows success.
		long result = 0;
		for(IOPData iopData: iopList) {
			try {
				result = iopDAO.create(iopData);
			} catch (DAOException e) {
				shortToast(getString(R.string.data_save_error_msg));
				e.printStackTrace();
			}
		}

		if (result != -1) {
			shortToast(getString(R.string.data_save_success_msg));
			checkForRegularLimitations();
		} else
			shortToast(getString(R.string.data_save_error_msg));

		// The queue, chips and buttons are reset whatever the outcome.
		btnAdd.setEnabled(true);
		iopList.clear();
		flContainer.removeAllViews();
		btnSubmit.setEnabled(false);

	}

	public void clearValues() {

		txtExamDate.setText(null);
		txtExamTime.setText(null);
		txtResultRight.setText(null);
		txtResultLeft.setText(null);
		lblREyeInt.setText(null);
		lblLEyeInt.setText(null);
		txtAdDetailsRight.setText(null);
		txtAdDetailsLeft.setText(null);
		// Selection 0 restores the placeholder technique.
		spnTechnique.setSelection(0);
	}

	private void showDatePickerDialog(int from) {

		Calendar c = Calendar.getInstance();
		DatePickerDialog dp;

		this.datePickFlag = from;

		// The date picker opens on the current date.
		dp = new DatePickerDialog(getActivity(), this,
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

		dp.show();
	}

	private void showTimePickerDialog(int from) {
		Calendar c = Calendar.getInstance();
		TimePickerDialog tp;

		this.timePickFlag = from;

		// The time picker opens on the current time in 12-hour display.
		tp = new TimePickerDialog(getActivity(), this,
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);

		tp.show();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The database opened in onCreate is shared by both DAOs and is closed when the fragment
		// is destroyed.
		if (db != null && db.isOpen())
			db.close();
	}

	public String getIOPInterpretation(String iop_string_value) {

		String iop_interpretation = null;

		// Empty or non-numeric text gives null, clearing the label; for example 4.9 gives
		// hypotony, 7 gives hypotension, 21 is normal and 21.5 is hypertension.
		if (!isEmpty(iop_string_value)) {

			Double iop_value;
			try {
				iop_value = Double.parseDouble(iop_string_value);
			} catch (NumberFormatException e) {
				return null;
			}

			if (iop_value < 5d) // < 5 - ocular hypotony
				iop_interpretation = "Ocular Hypotony";
			else if (iop_value < 8d) // < 8 - ocular hypotension
				iop_interpretation = "Ocular hypotension";
			else if (iop_value <= 21d) // 8 - 21 - normal range
				iop_interpretation = "Normal";
			else if (iop_value > 21d) // > 21 - pathologically high - ocular
										// hypertension
				iop_interpretation = "Ocular hypertension";

		}

		return iop_interpretation;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The interpretation updates when a result field loses focus, so typing alone does not
		// change the label.
		if (!hasFocus) {
			switch (v.getId()) {
			case R.id.txtResultRight:
				lblREyeInt.setText(getIOPInterpretation(txtResultRight
						.getText().toString()));
				break;
			case R.id.txtResultLeft:
				lblLEyeInt.setText(getIOPInterpretation(txtResultLeft.getText()
						.toString()));
				break;
			}
		}
	}

}
