/*
 * Lets the active user add one of four kinds of immunization record (rabies vaccination, tetanus
 * toxoid, tuberculin test, or a free-form other immunization) from a spinner that shows one form
 * table at a time. The constructor loads the string arrays, builds the adapters, opens one
 * writable database shared by every DAO and looks up the active user. inItView must run before any
 * callback, because it binds the views and registers this object as their listener. Date icons
 * open a picker, and onDateSet writes the checked date into the field chosen by the same 0–3
 * numbering. Each submit button validates its form, inserts through its DAO, clears the form and
 * warns once the free-tier limit is reached; releaseResource closes the shared database.
 */
package com.zallator.meddocket.ui.fragmentview;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.AnimalBitesDAO;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.OtherImmunizationDAO;
import com.zallator.meddocket.dao.RabiesVaccinationDAO;
import com.zallator.meddocket.dao.TetanusToxoidDAO;
import com.zallator.meddocket.dao.TuberculinTestDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.OtherImmunization;
import com.zallator.meddocket.model.RabiesVaccination;
import com.zallator.meddocket.model.TetanusToxoid;
import com.zallator.meddocket.model.TuberculinTest;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedEditText;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

public class KMIImmunizationOtherAddFragment extends FragmentViewWrapper implements View.OnClickListener, AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener {

	/**
	 * Number of records of each kind a non-pro user may hold: validation refuses a new insert once
	 * findAll returns this many, so with 2 already saved the third submit shows the go-pro dialog
	 * instead.
	 */
	private static final int MAX_LIMIT = 2;

	private String[] immunization;

	/**
	 * Kept as a List so indexOf can map a selected regimen name to its position, which is then
	 * looked up in regimenId.
	 */
	private List<String> regimen;

	private String[] route;

	/**
	 * Parallel to regimen: the id at index i belongs to the name at index i, so both arrays must
	 * keep the same order and length.
	 */
	private List<String> regimenId;

	private ArrayAdapter<String> immunizationAdapter;

	private ArrayAdapter<String> regimenAdapter;

	private ArrayAdapter<String> routeAdapter;

	private Spinner spnOtherImmunization;

	private FontedEditText txtTTDate;

	private FontedEditText txtTuberculinDate;

	private FontedEditText txtRVDate;

	private FontedEditText txtGenericName;

	private FontedEditText txtDose;

	private FontedEditText txtOIDate;

	private FontedEditText txtRVDoseQnty;

	private Spinner spnRVName;

	private Spinner spnRVRoute;

	private TableLayout tlTTContainer;

	private TableLayout tlTuberculinContainer;

	private TableLayout tlRabiesVaccineContainer;

	private TableLayout tlOtherImmuneContainer;

	private ImageView imgTTDate;

	private ImageView imgTuberculinDate;

	private ImageView imgRVDate;

	private ImageView imgOIDate;

	private Button btnTTSubmit;

	private Button btnTuberculinSubmit;

	private Button btnRVSubmit;

	private Button btnOISubmit;

	private RadioGroup rgTuberTestResult;

	/**
	 * Single writable handle passed to every DAO below, so they all share one connection until
	 * releaseResource closes it.
	 */
	private SQLiteDatabase db;

	private UserDetailsDAO userDetailsDAO;

	/**
	 * Stays null when the user lookup throws; getBirthDate checks for that.
	 */
	private UserData userData;

	private AnimalBitesDAO animalBitesDAO;

	private OtherImmunizationDAO otherImmuneDAO;

	private RabiesVaccinationDAO rabiesVaccinationDAO;

	private TetanusToxoidDAO tetanusToxoidDAO;

	private TuberculinTestDAO tuberculinTestDAO;

	public KMIImmunizationOtherAddFragment(Context context) {
		super(context);
		immunization = context.getResources().getStringArray(R.array.other_immunization);
		regimen = Arrays.asList(context.getResources().getStringArray(R.array.regimen));
		route = context.getResources().getStringArray(R.array.route);
		immunizationAdapter = new ArrayAdapter<String>(context, R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				immunization);
		regimenAdapter = new ArrayAdapter<String>(context, R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				regimen);
		routeAdapter = new ArrayAdapter<String>(context, R.layout.add_new_recd_dialog_list_item, R.id.itemText, route);
		// Opened before the DAOs are built because each of them is given this handle.
		db = new DatabaseHelper(context).getWritableDatabase();
		userDetailsDAO = new UserDetailsDAO(context, db);
		// A failed lookup is only logged, and construction goes on with userData left unset.
		try {
			userData = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId());
		} catch (DAOException e) {
			e.printStackTrace();
		}
		animalBitesDAO = new AnimalBitesDAO(context, db);
		otherImmuneDAO = new OtherImmunizationDAO(context, db);
		rabiesVaccinationDAO = new RabiesVaccinationDAO(context, db);
		tetanusToxoidDAO = new TetanusToxoidDAO(context, db);
		tuberculinTestDAO = new TuberculinTestDAO(context, db);
		regimenId = Arrays.asList(context.getResources().getStringArray(R.array.regimen_id));
	}

	@Override
	public void inItView(View view) {
		// Each form's widgets are looked up inside their own container table, and listeners are
		// attached as they are found.
		spnOtherImmunization = (Spinner) view.findViewById(R.id.spnOtherImmunization);
		tlTTContainer = (TableLayout) view.findViewById(R.id.tlTTContainer);
		txtTTDate = (FontedEditText) tlTTContainer.findViewById(R.id.txtTTDate);
		imgTTDate = (ImageView) tlTTContainer.findViewById(R.id.imgTTDate);
		imgTTDate.setOnClickListener(this);
		btnTTSubmit = (Button) tlTTContainer.findViewById(R.id.btnTTSubmit);
		btnTTSubmit.setOnClickListener(this);
		tlTuberculinContainer = (TableLayout) view.findViewById(R.id.tlTuberculinContainer);
		txtTuberculinDate = (FontedEditText) tlTuberculinContainer.findViewById(R.id.txtTuberculinDate);
		imgTuberculinDate = (ImageView) tlTuberculinContainer.findViewById(R.id.imgTuberculinDate);
		imgTuberculinDate.setOnClickListener(this);
		rgTuberTestResult = (RadioGroup) tlTuberculinContainer.findViewById(R.id.rgTuberTestResult);
		btnTuberculinSubmit = (Button) tlTuberculinContainer.findViewById(R.id.btnTuberculinSubmit);
		btnTuberculinSubmit.setOnClickListener(this);
		tlRabiesVaccineContainer = (TableLayout) view.findViewById(R.id.tlRabiesVaccineContainer);
		spnRVName = (Spinner) tlRabiesVaccineContainer.findViewById(R.id.spnRVName);
		spnRVName.setAdapter(regimenAdapter);
		spnRVRoute = (Spinner) tlRabiesVaccineContainer.findViewById(R.id.spnRVRoute);
		spnRVRoute.setAdapter(routeAdapter);
		txtRVDoseQnty = (FontedEditText) tlRabiesVaccineContainer.findViewById(R.id.txtRVDoseQnty);
		txtRVDate = (FontedEditText) tlRabiesVaccineContainer.findViewById(R.id.txtRVDate);
		imgRVDate = (ImageView) tlRabiesVaccineContainer.findViewById(R.id.imgRVDate);
		imgRVDate.setOnClickListener(this);
		btnRVSubmit = (Button) tlRabiesVaccineContainer.findViewById(R.id.btnRVSubmit);
		btnRVSubmit.setOnClickListener(this);
		tlOtherImmuneContainer = (TableLayout) view.findViewById(R.id.tlOtherImmuneContainer);
		txtGenericName = (FontedEditText) tlOtherImmuneContainer.findViewById(R.id.txtGenericName);
		txtGenericName.setOnEditorActionListener(this);
		txtDose = (FontedEditText) tlOtherImmuneContainer.findViewById(R.id.txtDose);
		txtDose.setOnEditorActionListener(this);
		txtOIDate = (FontedEditText) tlOtherImmuneContainer.findViewById(R.id.txtOIDate);
		txtOIDate.setOnEditorActionListener(this);
		imgOIDate = (ImageView) tlOtherImmuneContainer.findViewById(R.id.imgOIDate);
		imgOIDate.setOnClickListener(this);
		btnOISubmit = (Button) tlOtherImmuneContainer.findViewById(R.id.btnOISubmit);
		btnOISubmit.setOnClickListener(this);
		// Adapter and listener are attached last, so the spinner's initial selection also goes
		// through onItemSelected and hides the unused tables.
		spnOtherImmunization.setAdapter(immunizationAdapter);
		spnOtherImmunization.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the order of the other_immunization array: 0 rabies, 1 tetanus toxoid,
		// 2 tuberculin, 3 other. Each case shows exactly one table, and any other position leaves
		// visibility unchanged.
		switch (position) {
		case 0:
			tlRabiesVaccineContainer.setVisibility(View.VISIBLE);
			tlTTContainer.setVisibility(View.GONE);
			tlTuberculinContainer.setVisibility(View.GONE);
			tlOtherImmuneContainer.setVisibility(View.GONE);
			break;
		case 1:
			tlTTContainer.setVisibility(View.VISIBLE);
			tlTuberculinContainer.setVisibility(View.GONE);
			tlOtherImmuneContainer.setVisibility(View.GONE);
			tlRabiesVaccineContainer.setVisibility(View.GONE);
			break;
		case 2:
			tlTuberculinContainer.setVisibility(View.VISIBLE);
			tlOtherImmuneContainer.setVisibility(View.GONE);
			tlRabiesVaccineContainer.setVisibility(View.GONE);
			tlTTContainer.setVisibility(View.GONE);
			break;
		case 3:
			tlOtherImmuneContainer.setVisibility(View.VISIBLE);
			tlRabiesVaccineContainer.setVisibility(View.GONE);
			tlTTContainer.setVisibility(View.GONE);
			tlTuberculinContainer.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The picked date is written only if isDateSelectedValid accepts it against the birth
		// date, which may be null; otherwise no field changes.
		if (isDateSelectedValid(year, monthOfYear, dayOfMonth, getBirthDate())) {
			// Builds dd-MM-yy text. DatePicker months are zero-based, so picking 5 March 2021
			// arrives as monthOfYear 2 and becomes "05-03-21".
			DecimalFormat df = new DecimalFormat("00");
			StringBuilder selectedDate = new StringBuilder();
			selectedDate.append(df.format(dayOfMonth)).append("-").append(df.format((monthOfYear + 1))).append("-")
					.append(df.format((year % 100)));
			// datePickFlag uses the same numbering that onClick passes to showDatePickerDialog, so
			// the date lands in the form whose icon was tapped.
			switch (datePickFlag) {
			case 0:
				txtRVDate.setText(selectedDate.toString());
				// Clears any "required" error left on the field by an earlier failed validation.
				txtRVDate.setError(null);
				break;
			case 1:
				txtTTDate.setText(selectedDate.toString());
				txtTTDate.setError(null);
				break;
			case 2:
				txtTuberculinDate.setText(selectedDate.toString());
				txtTuberculinDate.setError(null);
				break;
			case 3:
				txtOIDate.setText(selectedDate.toString());
				txtOIDate.setError(null);
				break;
			}
		}
	}

	/**
	 * Parses the stored date of birth as dd-MM-yyyy into a Joda LocalDate. It returns null when
	 * there is no user, the value is empty or it cannot be parsed.
	 */
	private LocalDate getBirthDate() {
		LocalDate birthdate = null;
		if (userData != null && !isEmpty(userData.getDob())) {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			Date date = null;
			try {
				date = sdf.parse(userData.getDob());
			} catch (ParseException e) {
				e.printStackTrace();
				return null;
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Calendar months are zero-based while LocalDate months start at 1, hence the +1.
			birthdate = new LocalDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.DAY_OF_MONTH));
		}
		return birthdate;
	}

	@Override
	public void onClick(View view) {
		// Date icons open the picker with the index onDateSet expects. Submit buttons insert only
		// after their validation method returns true.
		switch (view.getId()) {
		case R.id.imgTTDate:
			showDatePickerDialog(1);
			break;
		case R.id.imgTuberculinDate:
			showDatePickerDialog(2);
			break;
		case R.id.imgRVDate:
			showDatePickerDialog(0);
			break;
		case R.id.imgOIDate:
			showDatePickerDialog(3);
			break;
		case R.id.btnOISubmit:
			if (isOtherImmunizationValidationSuccess()) {
				addOtherImmunization();
			}
			break;
		case R.id.btnRVSubmit:
			if (isRabiesVaccineValidationSuccess()) {
				addRabiesVaccination();
			}
			break;
		case R.id.btnTTSubmit:
			if (isTetanusToxoidValidationSuccess()) {
				addTetanusToxoid();
			}
			break;
		case R.id.btnTuberculinSubmit:
			if (isTuberculinTestValidationSuccess()) {
				addTuberculinTest();
			}
			break;
		}
	}

	/**
	 * Builds the record from the three typed fields, stamps the request and created dates with the
	 * current date, and marks it fresh.
	 */
	private void addOtherImmunization() {
		OtherImmunization other = new OtherImmunization();
		other.setUserId(userData.getUserId());
		other.setName(txtGenericName.getText().toString());
		other.setDose(txtDose.getText().toString());
		other.setDateOfEntry(txtOIDate.getText().toString());
		other.setRequestDate(getCurrentDate());
		other.setCreatedDate(getCurrentDate());
		other.setFresh(true);
		try {
			long insertId = otherImmuneDAO.create(other);
			// A returned id of -1 is reported the same way as a thrown DAOException, and the form
			// is kept so the user can retry.
			if (insertId != -1) {
				shortToast(context.getResources().getString(R.string.other_immune_insert_success_msg));
				clearValuesForOtherImmunization();
				// Checked after the insert so the user is warned as soon as this record reaches
				// the limit; with a limit of 2, saving the second record shows the go-pro message.
				checkForRegularOILimitations();
			} else {
				shortToast(context.getResources().getString(R.string.other_immune_insert_error_msg));
			}
		} catch (DAOException e) {
			shortToast(context.getResources().getString(R.string.other_immune_insert_error_msg));
			e.printStackTrace();
		}
	}

	private void clearValuesForOtherImmunization() {
		txtGenericName.setText(null);
		txtDose.setText(null);
		txtOIDate.setText(null);
	}

	/**
	 * Fields are checked in screen order, and only the first empty one gets focus and an error.
	 * The record count is queried only after all fields pass, and findAll loads every record just
	 * to count them.
	 */
	private boolean isOtherImmunizationValidationSuccess() {
		if (isEmpty(txtGenericName.getText().toString())) {
			txtGenericName.setFocusableInTouchMode(true);
			txtGenericName.requestFocus();
			txtGenericName.setError(getSpanStringBuilder(context.getResources().getString(
					R.string.other_immune_name_req_err_msg)));
			return false;
		} else if (isEmpty(txtDose.getText().toString())) {
			txtDose.setFocusableInTouchMode(true);
			txtDose.requestFocus();
			txtDose.setError(getSpanStringBuilder(context.getResources().getString(
					R.string.other_immune_dose_req_err_msg)));
			return false;
		} else if (isEmpty(txtOIDate.getText().toString())) {
			txtOIDate.setFocusableInTouchMode(true);
			txtOIDate.requestFocus();
			txtOIDate.setError(getSpanStringBuilder(context.getResources().getString(
					R.string.other_immune_date_req_err_msg)));
			return false;
		}

		else if (!getApp().getSettings().isPro() && otherImmuneDAO.findAll().size() >= MAX_LIMIT) {
			showGoProDialog();
			return false;
		}

		return true;
	}

	/**
	 * Same pro and count test as validation, but only informs the user after a successful save; it
	 * blocks nothing.
	 */
	private void checkForRegularOILimitations() {
		if (!getApp().getSettings().isPro() && otherImmuneDAO.findAll().size() >= MAX_LIMIT) {
			longToast(context.getString(R.string.go_pro_msg));
		}
	}

	/**
	 * Spinner choices become nullable fields, and the dose count and date are stored as typed
	 * text.
	 */
	private void addRabiesVaccination() {
		RabiesVaccination rv = new RabiesVaccination();
		rv.setUserId(userData.getUserId());
		// The "select one" placeholder maps to a null id. Otherwise the selected name's index in
		// regimen picks the id string at that index in regimenId, parsed as a long; a name at
		// index 3 yields Long.parseLong(regimenId.get(3)).
		rv.setRegimenId(spnRVName.getSelectedItem().toString().equals(context.getString(R.string.lbl_select_one)) ? null : Long
				.parseLong(regimenId.get(regimen.indexOf(String.valueOf(spnRVName.getSelectedItem().toString())))));
		rv.setNameOfRegimen(spnRVName.getSelectedItem().toString().equals(context.getString(R.string.lbl_select_one)) ? null
				: spnRVName.getSelectedItem().toString());
		// The route is stored only when a real route is chosen; the placeholder becomes null.
		rv.setRoute((!spnRVRoute.getSelectedItem().toString().equals(context.getString(R.string.lbl_select_one))) ? spnRVRoute
				.getSelectedItem().toString() : null);
		rv.setNumberOfDoses(txtRVDoseQnty.getText().toString());
		rv.setDate(txtRVDate.getText().toString());
		rv.setCreatedDate(getCurrentDate());
		rv.setRequestDate(getCurrentDate());
		rv.setFresh(true);
		try {
			long insertId = rabiesVaccinationDAO.create(rv);
			if (insertId != -1) {
				shortToast(context.getResources().getString(R.string.rabies_vaccine_insert_success_msg));
				clearValuesForRabiesVaccination();
				checkForRegularRVLimitations();
			} else {
				shortToast(context.getResources().getString(R.string.rabies_vaccine_insert_error_msg));
			}
		} catch (DAOException e) {
			shortToast(context.getResources().getString(R.string.rabies_vaccine_insert_error_msg));
			e.printStackTrace();
		}
	}

	private void clearValuesForRabiesVaccination() {
		// Returns both spinners to their first entry and clears the typed fields after a
		// successful save.
		spnRVName.setSelection(0, true);
		spnRVRoute.setSelection(0, true);
		txtRVDoseQnty.setText(null);
		txtRVDate.setText(null);
	}

	/**
	 * Only the date is required here; regimen, route and dose may be left empty before the limit
	 * check runs.
	 */
	private boolean isRabiesVaccineValidationSuccess() {
		if (isEmpty(txtRVDate.getText().toString())) {
			txtRVDate.setFocusableInTouchMode(true);
			txtRVDate.requestFocus();
			txtRVDate.setError(getSpanStringBuilder(context.getResources().getString(
					R.string.rabies_vaccine_date_req_err_msg)));
			return false;
		}

		else if (!getApp().getSettings().isPro() && rabiesVaccinationDAO.findAll().size() >= MAX_LIMIT) {
			showGoProDialog();
			return false;
		}

		return true;
	}

	private void checkForRegularRVLimitations() {
		if (!getApp().getSettings().isPro() && rabiesVaccinationDAO.findAll().size() >= MAX_LIMIT) {
			longToast(context.getString(R.string.go_pro_msg));
		}
	}

	/**
	 * The user-picked date goes into dateOfTetanusToxoid, while dateOfEntry, created and request
	 * dates all get the current date.
	 */
	private void addTetanusToxoid() {
		TetanusToxoid tt = new TetanusToxoid();
		tt.setUserId(userData.getUserId());
		tt.setDateOfTetanusToxoid(txtTTDate.getText().toString());
		tt.setDateOfEntry(getCurrentDate());
		tt.setCreatedDate(getCurrentDate());
		tt.setRequestDate(getCurrentDate());
		tt.setFresh(true);
		try {
			long insertId = tetanusToxoidDAO.create(tt);
			// On success the date field is cleared and the limit warning is checked; a -1 id or a
			// DAOException shows the error toast instead.
			if (insertId != -1) {
				shortToast(context.getResources().getString(R.string.tetanus_toxoid_insert_success_msg));
				clearValuesForTetanusToxoid();
				checkForRegularTTLimitations();
			} else {
				shortToast(context.getResources().getString(R.string.tetanus_toxoid_insert_error_msg));
			}
		} catch (DAOException e) {
			shortToast(context.getResources().getString(R.string.tetanus_toxoid_insert_error_msg));
			e.printStackTrace();
		}
	}

	private void clearValuesForTetanusToxoid() {
		txtTTDate.setText(null);
	}

	private boolean isTetanusToxoidValidationSuccess() {
		if (isEmpty(txtTTDate.getText().toString())) {
			txtTTDate.setFocusableInTouchMode(true);
			txtTTDate.requestFocus();
			txtTTDate.setError(getSpanStringBuilder(context.getResources().getString(
					R.string.tetanus_toxoid_date_req_err_msg)));
			return false;
		}

		else if (!getApp().getSettings().isPro() && tetanusToxoidDAO.findAll().size() >= MAX_LIMIT) {
			showGoProDialog();
			return false;
		}

		return true;
	}

	private void checkForRegularTTLimitations() {
		if (!getApp().getSettings().isPro() && tetanusToxoidDAO.findAll().size() >= MAX_LIMIT) {
			longToast(context.getString(R.string.go_pro_msg));
		}
	}

	/**
	 * Reads the result from the label of the checked radio button.
	 * isTuberculinTestValidationSuccess has already made sure a button is checked, because the
	 * checked id is -1 when none is.
	 */
	private void addTuberculinTest() {
		TuberculinTest tt = new TuberculinTest();
		tt.setUserId(userData.getUserId());
		tt.setDateOfTuberCulinTest(txtTuberculinDate.getText().toString());
		tt.setResultOfTuberCulinTest(((RadioButton) rgTuberTestResult.findViewById(rgTuberTestResult
				.getCheckedRadioButtonId())).getText().toString());
		tt.setCreatedDate(getCurrentDate());
		tt.setRequestDate(getCurrentDate());
		tt.setFresh(true);
		try {
			long insertId = tuberculinTestDAO.create(tt);
			if (insertId != -1) {
				shortToast(context.getResources().getString(R.string.tuberculin_test_insert_success_msg));
				// Clearing also unchecks the result group, so the next entry must pick a result
				// again.
				clearValuesForTuberculinTest();
				checkForRegularTuberculinLimitations();
			} else {
				shortToast(context.getResources().getString(R.string.tuberculin_test_insert_error_msg));
			}
		} catch (DAOException e) {
			shortToast(context.getResources().getString(R.string.tuberculin_test_insert_error_msg));
			e.printStackTrace();
		}
	}

	private void clearValuesForTuberculinTest() {
		txtTuberculinDate.setText(null);
		rgTuberTestResult.clearCheck();
	}

	/**
	 * Checks run in order: date, then result, then the free-tier limit. A missing result is
	 * reported by toast because a RadioGroup has no inline error.
	 */
	private boolean isTuberculinTestValidationSuccess() {
		if (isEmpty(txtTuberculinDate.getText().toString())) {
			txtTuberculinDate.setFocusableInTouchMode(true);
			txtTuberculinDate.requestFocus();
			txtTuberculinDate.setError(getSpanStringBuilder(context.getResources().getString(
					R.string.tuberculin_test_date_req_err_msg)));
			return false;
		} else if (rgTuberTestResult.getCheckedRadioButtonId() == -1) {
			shortToast(context.getString(R.string.tuberculin_test_result_req_err_msg));
			return false;
		}

		else if (!getApp().getSettings().isPro() && tuberculinTestDAO.findAll().size() >= MAX_LIMIT) {
			showGoProDialog();
			return false;
		}

		return true;
	}

	private void checkForRegularTuberculinLimitations() {
		if (!getApp().getSettings().isPro() && tuberculinTestDAO.findAll().size() >= MAX_LIMIT) {
			longToast(context.getString(R.string.go_pro_msg));
		}
	}

	/**
	 * Closes the handle shared by every DAO here, so none of them can be used after this call.
	 */
	@Override
	public void releaseResource() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Any editor action on the three other-immunization fields clears all three errors. Returning
	 * false lets the keyboard action keep its default handling.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		txtGenericName.setError(null);
		txtDose.setError(null);
		txtOIDate.setError(null);
		return false;
	}
}
