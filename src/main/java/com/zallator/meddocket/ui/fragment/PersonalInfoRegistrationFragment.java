/*
 * Collects the user's first and last name, gender and date of birth, validates them, and writes
 * them with a derived age string onto the stored user record with key 1, then replaces this screen
 * with the contact-info step. onCreate opens a writable database that the DAO uses and onDestroy
 * closes. The date picker rejects future dates, writes the date into txtDOB as dd-MM-yyyy and
 * keeps it as a LocalDate in birthDate for the age calculation. Choosing spinner position 3 shows
 * a free-text gender field whose value is saved in place of the spinner item.
 */
package com.zallator.meddocket.ui.fragment;

import android.app.DatePickerDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;

import androidx.fragment.app.FragmentTransaction;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.util.StringUtils;
import com.zallator.meddocket.view.FontedEditText;

import java.text.DecimalFormat;
import java.util.Calendar;

import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;

public class PersonalInfoRegistrationFragment extends BaseFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener,
		AdapterView.OnItemSelectedListener, TextWatcher {

	private UserDetailsDAO userDAO;
	private String[] genderArr;
	private FontedEditText txtFirstName,txtLastName,txtDOB;
	private Spinner spnGender;
	private Button btnNext;
	/**
	 * Set in onDateSet, or parsed from the txtDOB text in saveUserData when still null; the age
	 * string is computed from it.
	 */
	private LocalDate birthDate;
	/**
	 * Opened in onCreate and shared with userDAO; onDestroy closes it, so the DAO must not be used
	 * after that.
	 */
	private SQLiteDatabase db;
	private ArrayAdapter<String> genderAdapter;
	private FontedEditText txtGender;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order of this array matters: position 0 is treated as no choice and position 3 as
		// the choice that needs typed text.
		genderArr = getResources().getStringArray(R.array.gender);
		DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
		db = dbHelper.getWritableDatabase();
		userDAO = new UserDetailsDAO(getActivity(), db);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_registration_personal_info_layout, container, false);
		initViews(view);
		return view;
	}

	public void initViews(View view) {

		txtFirstName = (FontedEditText) view.findViewById(R.id.txtFirstName);
		// The fragment is the TextWatcher for all three text fields, so typing in any one of them
		// runs onTextChanged.
		txtFirstName.addTextChangedListener(this);
		txtLastName = (FontedEditText) view.findViewById(R.id.txtLastName);
		txtLastName.addTextChangedListener(this);

		txtDOB = (FontedEditText) view.findViewById(R.id.txtDOB);
		txtDOB.addTextChangedListener(this);
		txtDOB.setOnClickListener(this);

		genderAdapter = new ArrayAdapter<>(getActivity(),R.layout.add_new_recd_dialog_list_item,R.id.itemText,genderArr);
		spnGender = (Spinner) view.findViewById(R.id.spnGender);
		spnGender.setAdapter(genderAdapter);
		spnGender.setOnItemSelectedListener(this);

		txtGender =(FontedEditText)view.findViewById(R.id.txtGender);


		btnNext = (Button)view.findViewById(R.id.btnNext);
		btnNext.setTypeface(font);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		switch(view.getId()) {
			case R.id.btnNext:
					// Validation runs first, so saveUserData can rely on non-empty names, a gender
					// choice and DOB text.
					if(isValidationSuccess()) {
						saveUserData();
					}
				break;

			case R.id.txtDOB:
				showDatePickerDialog();
		}
	}

	private void showDatePickerDialog() {
		final Calendar calendar = Calendar.getInstance();

		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),this,calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}

	private void saveUserData()  {

		UserData userData;
		try {
			// The record with primary key 1 must already exist; it is only updated here, and a
			// null result shows an error toast instead of inserting.
			userData = userDAO.findByPrimaryKey(1L);
			if(userData != null) {
				userData.setFirstName(txtFirstName.getText().toString());
				userData.setLastName(txtLastName.getText().toString());

				// Both branches lowercase the text before StringUtils.capitalize, so the stored
				// gender does not depend on the case that was typed or listed.
				if(spnGender.getSelectedItemPosition() == 3) {
					userData.setGender(StringUtils.capitalize(txtGender.getText().toString().toLowerCase()));
				} else {
					userData.setGender(StringUtils.capitalize(spnGender.getSelectedItem().toString().toLowerCase()));
				}

				userData.setDob(txtDOB.getText().toString());

				LocalDate today = new LocalDate();
				// birthDate is set only in onDateSet; if txtDOB was filled another way (e.g.
				// restored text), it is read back from the dd-MM-yyyy text.
				if(birthDate == null) {
					birthDate = DateTimeFormat.forPattern("dd-MM-yyyy").parseLocalDate(txtDOB.getText().toString());
				}
				// Example: born 15-03-2000 and today 10-01-2025 gives 24 years, so the years label
				// is used; born 01-12-2024 gives 0 years and 1 month, so the months label is used;
				// born 01-01-2025 gives 0 years, 0 months and 9 days.
				Period period = new Period(birthDate, today, PeriodType.yearMonthDay());
				String ageStr;
				if(period.getYears() != 0) {
					ageStr =  String.format(getString(R.string.lbl_birth_in_years), period.getYears());
				} else if (period.getMonths() != 0) {
					ageStr = String.format(getString(R.string.lbl_birth_in_months), period.getMonths());
				} else {
					ageStr = String.format(getString(R.string.lbl_birth_in_days), period.getDays());
				}
				userData.setAge(ageStr);

				// Navigation happens only if update returns without throwing a DAOException.
				userDAO.update(userData);
				gotoNextScreen();
			} else {
				shortToast(getString(R.string.err_retrieving_user_data));
			}
		} catch (DAOException e) {
			e.printStackTrace();
			shortToast(getString(R.string.data_save_err_msg));
		}
	}

	private void gotoNextScreen() {
		ContactInfoRegistrationFragment nextFragment = new ContactInfoRegistrationFragment();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container,nextFragment);
		// With the back stack entry, pressing back returns to this screen.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	private boolean isValidationSuccess() {

		// Checks run in this order and stop at the first failure; that field gets focus and an
		// error, and the method falls through to return false.
		if(isEmpty(txtFirstName.getText().toString())) {
									txtFirstName.setFocusableInTouchMode(true);
									txtFirstName.requestFocus();
									txtFirstName.setError(getSpanStringBuilder(getString(R.string.first_name_req_err_msg)));

		} else if(!txtFirstName.getText().toString().matches("[a-zA-Z. ]+")) {
									txtFirstName.setFocusableInTouchMode(true);
									txtFirstName.requestFocus();
									txtFirstName.setError(getSpanStringBuilder(getString(R.string.name_invalid_err_msg)));

		} else if(isEmpty(txtLastName.getText().toString())) {
									txtLastName.setFocusableInTouchMode(true);
									txtLastName.requestFocus();
									txtLastName.setError(getSpanStringBuilder(getString(R.string.last_name_req_err_msg)));

		} else if(!txtLastName.getText().toString().matches("[a-zA-Z. ]+")) {
									txtLastName.setFocusableInTouchMode(true);
									txtLastName.requestFocus();
									txtLastName.setError(getSpanStringBuilder(getString(R.string.name_invalid_err_msg)));

		} else if(spnGender.getSelectedItemPosition() == 0) {
									shortToast(getString(R.string.gender_req_alert_msg));

		} else if( (spnGender.getSelectedItemPosition() == 3) &&
				   isEmpty( txtGender.getText().toString())) {
									shortToast(getString(R.string.enter_gender_alert_msg));
		} else if(isEmpty(txtDOB.getText().toString())) {
			txtDOB.setFocusableInTouchMode(true);
			txtDOB.requestFocus();
			txtDOB.setError(getSpanStringBuilder(getString(R.string.dob_req_alert_msg)));

		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The isOpen check keeps this from closing the connection a second time.
		if(db != null && db.isOpen()) {
			db.close();

		}
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

		boolean isValidEventDate = isEventDateSelectedValid(year, monthOfYear, dayOfMonth);
		if(isValidEventDate) {
			// DatePicker months are zero-based while LocalDate months start at 1. For example, 5
			// March 2001 arrives as monthOfYear 2 and becomes the text "05-03-2001".
			int month = monthOfYear + 1;
			DecimalFormat mFormat= new DecimalFormat("00");
			birthDate = new LocalDate(year, month, dayOfMonth);
			String dayFormatted = mFormat.format(dayOfMonth);
			String monthFormatted = mFormat.format(month);
			txtDOB.setText(dayFormatted + "-" + monthFormatted + "-" + year);
			// Clears any "required" error left on txtDOB by an earlier validation.
			txtDOB.setError(null);
		}
	}

	/* Checks if the selected date is valid */
	public boolean isEventDateSelectedValid(int year, int monthOfYear, int dayOfMonth) {

		// Compares year, then month, then day with today; only a later date fails and today
		// passes. Calendar.MONTH is zero-based like monthOfYear, so the two compare directly; for
		// example, December next year fails on the year alone.
		boolean resultVal = false;

		Calendar calendar = Calendar.getInstance();
		int newyear = calendar.get(Calendar.YEAR);
		int newmonth =calendar.get(Calendar.MONTH);
		int newday = calendar.get(Calendar.DAY_OF_MONTH);

		if(year > newyear) {
			shortToast(getString(R.string.date_invalid_err_msg));

		} else if (monthOfYear > newmonth && year == newyear) {
			shortToast(getString(R.string.date_invalid_err_msg));

		} else if (dayOfMonth > newday && year == newyear && monthOfYear == newmonth) {
			shortToast(getString(R.string.date_invalid_err_msg));

		} else {
			resultVal = true;
		}
		return resultVal;
	}



	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Position 3 shows the free-text field; every other position hides it again.
		if( position == 3) {
			txtGender.setVisibility(View.VISIBLE);
		} else {
			txtGender.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
		// Non-empty text in any watched field clears the errors on all three fields, not only on
		// the one being edited.
		if(!TextUtils.isEmpty(sequence)) {
			txtFirstName.setError(null);
			txtLastName.setError(null);
			txtDOB.setError(null);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
