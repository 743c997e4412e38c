/*
 * Shows and edits a child's scheduled vaccination dates for the active user, one vaccine at a
 * time. The constructor loads the user and the stored immunization record through DAOs that share
 * one writable database. When no record is stored, it builds a full schedule from the birth date
 * and saves it, along with due-date entries and reminder alarms for future doses. Picking a
 * vaccine in the spinner fills up to five dose rows from the in-memory record, and choosing a date
 * through a row's icon writes it into that record. The submit button saves the whole record with
 * the DAO's update call, and the spinner labels must match the string comparisons in updateData
 * and populateItems exactly.
 */
package com.zallator.meddocket.ui.fragmentview;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.ImmunizationDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.dao.VaccinationDAO;
import com.zallator.meddocket.model.BCG;
import com.zallator.meddocket.model.DPT;
import com.zallator.meddocket.model.HIB;
import com.zallator.meddocket.model.HPV;
import com.zallator.meddocket.model.Hepatitis;
import com.zallator.meddocket.model.IPV;
import com.zallator.meddocket.model.ImmunizationData;
import com.zallator.meddocket.model.Influenza;
import com.zallator.meddocket.model.MMR;
import com.zallator.meddocket.model.Measles;
import com.zallator.meddocket.model.OPV;
import com.zallator.meddocket.model.Pneumococcal;
import com.zallator.meddocket.model.Rotaviral;
import com.zallator.meddocket.model.Tdap;
import com.zallator.meddocket.model.Typhoid;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.model.VaccineData;
import com.zallator.meddocket.model.Varicella;
import com.zallator.meddocket.receiver.VaccinationDueAlarmReceiver;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedEditText;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Acts as the click listener for the five date icons and the submit button, and as the spinner's
 * selection listener. The callbacks below therefore dispatch on view id or selected label rather
 * than through separate listener objects.
 */
public class KMIImmunizationChildhoodAddFragment extends FragmentViewWrapper implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * Vaccine picker. Its selected label decides which dose rows populateItems shows and which
	 * model object updateData writes to.
	 */
	private Spinner spnChildImmunization;
	/**
	 * Labels fed to the spinner, built once in the constructor. The order they are added in is the
	 * order shown.
	 */
	private List<String> immunizationList = new ArrayList<String>();
	private ArrayAdapter<String> immunizationAdapter;

	/**
	 * Rows for doses one to five. populateItems hides the rows beyond the chosen vaccine's dose
	 * count.
	 */
	private TableRow trFirstDose;
	private TableRow trSecondDose;
	private TableRow trThirdDose;
	private TableRow trFourthDose;
	private TableRow trFifthDose;

	/**
	 * Date fields for doses one to five. They hold dd-MM-yyyy text, written either by onDateSet or
	 * copied from the model by populateItems.
	 */
	private FontedEditText txtFirstDose;
	private FontedEditText txtSecondDose;
	private FontedEditText txtThirdDose;
	private FontedEditText txtFourthDose;
	private FontedEditText txtFifthDose;

	/**
	 * Icons that open the date picker for their row. onClick maps them to indices 0 to 4, and
	 * populateItems hides an icon once its dose's taken flag is "0".
	 */
	private ImageView imgFirstDoseDate;
	private ImageView imgSecondDoseDate;
	private ImageView imgThirdDoseDate;
	private ImageView imgFourthDoseDate;
	private ImageView imgFifthDoseDate;

	private Button btnCISubmit;

	/**
	 * Writable database opened in the constructor and passed to all three DAOs. releaseResource
	 * closes it.
	 */
	private SQLiteDatabase db;

	private UserDetailsDAO userDetailsDAO;
	private ImmunizationDAO immunizationDAO;
	private VaccinationDAO vaccinationDAO;

	/**
	 * Profile of the active user. Its dd-MM-yyyy birth date and its gender drive schedule
	 * generation and whether HPV is offered.
	 */
	private UserData userData;
	/**
	 * Working copy of the user's immunization record. updateData edits it in memory, and nothing
	 * reaches the database until insertData runs. It stays null if the lookup or the generation
	 * throws; onItemSelected and insertData then skip their work.
	 */
	private ImmunizationData immunization;

	/**
	 * Everything is loaded before any view exists, so inItView can attach the adapter built here.
	 * The user must be found before the stored record is checked, because generation reads the
	 * birth date and gender from userData.
	 */
	public KMIImmunizationChildhoodAddFragment(Context context) {
		super(context);

		db = new DatabaseHelper(context).getWritableDatabase();

		userDetailsDAO = new UserDetailsDAO(context, db);
		immunizationDAO = new ImmunizationDAO(context, db);
		vaccinationDAO = new VaccinationDAO(context, db);

		try {
			// Both lookups use the active user id from the app settings. A DAOException, or a
			// birth date that fails to parse, is only printed and leaves the fields as they were.
			userData = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId());

			// Check whether the immunization data exists in database
			immunization = immunizationDAO.findByUserId(getApp().getSettings().getActiveUserId());

			// If data doesn't exists in database, then generate it using this
			// method.
			if (immunization == null)
				immunization = generateChildhoodImmunizationDates(userData.getDob(), userData.getGender());

		} catch (DAOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Add the Immunization names to the array
		immunizationList.add("BCG");
		immunizationList.add("DPT");
		immunizationList.add("Hepatitis A");
		immunizationList.add("Hepatitis B");
		immunizationList.add("HIB");
		// HPV is offered only when the stored gender equals "Female" exactly, with case counting.
		if (userData.getGender().equals("Female"))
			immunizationList.add("HPV");
		immunizationList.add("Influenza");
		immunizationList.add("IPV");
		immunizationList.add("Measles");
		immunizationList.add("MMR");
		immunizationList.add("OPV");
		immunizationList.add("Pneumococcal conjugate");
		immunizationList.add("Rotaviral Vaccines");
		immunizationList.add("Tdap/Td");
		immunizationList.add("Typhoid");
		immunizationList.add("Varicella");

		// Each label is drawn into the itemText view of the custom list-item layout.
		immunizationAdapter = new ArrayAdapter<String>(context, R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				immunizationList);

	}

	/**
	 * Initializes the views of this fragment.
	 * 
	 * @param view
	 *            View to initialize (view's like Activity.findViewById(..)).
	 */
	@Override
	public void inItView(View view) {

		// Spinner for the childhood immunization
		spnChildImmunization = (Spinner) view.findViewById(R.id.spnChildImmunization);

		// Once the adapter is set, the spinner reports its initial selection through
		// onItemSelected, which fills the rows for the first label without any user action.
		spnChildImmunization.setAdapter(immunizationAdapter);
		spnChildImmunization.setOnItemSelectedListener(this);

		// TableRows of all dates
		trFirstDose = (TableRow) view.findViewById(R.id.trFirstDose);
		trSecondDose = (TableRow) view.findViewById(R.id.trSecondDose);
		trThirdDose = (TableRow) view.findViewById(R.id.trThirdDose);
		trFourthDose = (TableRow) view.findViewById(R.id.trFourthDose);
		trFifthDose = (TableRow) view.findViewById(R.id.trFifthDose);

		// TextViews of all dates
		txtFirstDose = (FontedEditText) view.findViewById(R.id.txtFirstDose);
		txtSecondDose = (FontedEditText) view.findViewById(R.id.txtSecondDose);
		txtThirdDose = (FontedEditText) view.findViewById(R.id.txtThirdDose);
		txtFourthDose = (FontedEditText) view.findViewById(R.id.txtFourthDose);
		txtFifthDose = (FontedEditText) view.findViewById(R.id.txtFifthDose);

		// ImageVIew for invoking the DatePickerDialog
		imgFirstDoseDate = (ImageView) view.findViewById(R.id.imgFirstDoseDate);
		// All five icons share this fragment as their listener, and onClick tells them apart by
		// view id.
		imgFirstDoseDate.setOnClickListener(this);

		imgSecondDoseDate = (ImageView) view.findViewById(R.id.imgSecondDoseDate);
		imgSecondDoseDate.setOnClickListener(this);

		imgThirdDoseDate = (ImageView) view.findViewById(R.id.imgThirdDoseDate);
		imgThirdDoseDate.setOnClickListener(this);

		imgFourthDoseDate = (ImageView) view.findViewById(R.id.imgFourthDoseDate);
		imgFourthDoseDate.setOnClickListener(this);

		imgFifthDoseDate = (ImageView) view.findViewById(R.id.imgFifthDoseDate);
		imgFifthDoseDate.setOnClickListener(this);

		// Button for registering the records in database
		btnCISubmit = (Button) view.findViewById(R.id.btnCISubmit);
		// Submit also routes through onClick, which calls insertData.
		btnCISubmit.setOnClickListener(this);
	}

	/**
	 * Takes the picked date and checks it with isDateSelectedValid against the birth date. If
	 * accepted, the date is formatted as dd-MM-yyyy, shown in the row chosen by datePickFlag, and
	 * recorded in the model through updateData; a rejected date changes nothing. The row indices 0
	 * to 4 are the same numbers onClick passes to showDatePickerDialog.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Check whether the valid date is selected or not
		if (isDateSelectedValid(year, monthOfYear, dayOfMonth, getBirthDate())) {
			// The "00" pattern pads day and month to two digits. monthOfYear is zero-based, so it
			// needs +1: day 5 with monthOfYear 2 becomes "05-03-" followed by the year, the
			// pattern the rest of the class parses.
			DecimalFormat df = new DecimalFormat("00");
			StringBuilder sb = new StringBuilder();
			sb.append(df.format(dayOfMonth)).append("-").append(df.format(monthOfYear + 1)).append("-").append(year);

			// Check from which view, DatePickerDialog is invoked
			switch (datePickFlag) {
			case 0:
				txtFirstDose.setText(sb.toString());
				updateData(sb.toString(), 0);
				break;
			case 1:
				txtSecondDose.setText(sb.toString());
				updateData(sb.toString(), 1);
				break;
			case 2:
				txtThirdDose.setText(sb.toString());
				updateData(sb.toString(), 2);
				break;
			case 3:
				txtFourthDose.setText(sb.toString());
				updateData(sb.toString(), 3);
				break;
			case 4:
				txtFifthDose.setText(sb.toString());
				updateData(sb.toString(), 4);
				break;
			}
		}
	}

	/**
	 * Converts the stored dd-MM-yyyy birth date into a Joda LocalDate for the date check in
	 * onDateSet. Returns null when there is no user or when isEmpty reports the birth date string
	 * as empty.
	 */
	private LocalDate getBirthDate() {
		LocalDate birthDate = null;
		if (userData != null && !isEmpty(userData.getDob())) {
			Date dob = null;
			SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy");
			try {
				dob = fmt.parse(userData.getDob());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(dob);
			// Calendar months run 0 to 11 and LocalDate months 1 to 12, hence the +1.
			birthDate = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
		}
		return birthDate;
	}

	/**
	 * Write code to update data when user changes a date
	 * 
	 * @param data
	 *            date changed
	 * @param flag
	 *            Index of date
	 */
	public void updateData(String data, int flag) {
		// Routes the edit to the model object of the vaccine selected in the spinner, comparing
		// its label with the strings the constructor adds; flag picks the dose. A flag beyond a
		// vaccine's dose count matches no case and changes nothing. The object is fetched, changed
		// and set back on the working record, which insertData saves later.
		if (spnChildImmunization.getSelectedItem().toString().equals("BCG")) {
			BCG bcg = immunization.getBcg();

			bcg.setBcg1(data);
			// BCG has a single dose, so flag is ignored and dose one is written. The "0" taken
			// flag makes populateItems hide this dose's icon the next time the vaccine is
			// selected. Until then the icon stays visible.
			bcg.setBcg1Taken("0");

			immunization.setBcg(bcg);
		} else if (spnChildImmunization.getSelectedItem().toString().equals("DPT")) {
			DPT dpt = immunization.getDpt();

			switch (flag) {
			case 0:
				dpt.setDpt1(data);
				dpt.setDpt1Taken("0");
				break;
			case 1:
				dpt.setDpt2(data);
				dpt.setDpt2Taken("0");
				break;
			case 2:
				dpt.setDpt3(data);
				dpt.setDpt3Taken("0");
				break;
			case 3:
				dpt.setDpt4(data);
				dpt.setDpt4Taken("0");
				break;
			case 4:
				dpt.setDpt5(data);
				dpt.setDpt5Taken("0");
				break;
			}

			immunization.setDpt(dpt);
		} else if (spnChildImmunization.getSelectedItem().toString().equals("Hepatitis A")) {
			// Hepatitis A and B share one Hepatitis object, so this branch and the next one fill
			// different fields of the same instance.
			Hepatitis hepatitisA = immunization.getHepatitis();

			switch (flag) {
			case 0:
				hepatitisA.setHepatitisA1(data);
				hepatitisA.setHepatitisA1Taken("0");
				break;
			case 1:
				hepatitisA.setHepatitisA2(data);
				hepatitisA.setHepatitisA2Taken("0");
				break;
			}

			immunization.setHepatitis(hepatitisA);
		} else if (spnChildImmunization.getSelectedItem().toString().equals("Hepatitis B")) {
			Hepatitis hepatitis = immunization.getHepatitis();

			switch (flag) {
			case 0:
				hepatitis.setHepatitisB1(data);
				hepatitis.setHepatitisB1Taken("0");
				break;
			case 1:
				hepatitis.setHepatitisB2(data);
				hepatitis.setHepatitisB2Taken("0");
				break;
			case 2:
				hepatitis.setHepatitisB3(data);
				hepatitis.setHepatitisB3Taken("0");
				break;
			}

			immunization.setHepatitis(hepatitis);
		} else if (spnChildImmunization.getSelectedItem().toString().equals("HIB")) {
			HIB hib = immunization.getHib();

			switch (flag) {
			case 0:
				hib.setHib1(data);
				hib.setHib1Taken("0");
				break;
			case 1:
				hib.setHib2(data);
				hib.setHib2Taken("0");
				break;
			case 2:
				hib.setHib3(data);
				hib.setHib3Taken("0");
				break;
			case 3:
				hib.setHib4(data);
				hib.setHib4Taken("0");
				break;
			}

			immunization.setHib(hib);
		} else if (spnChildImmunization.getSelectedItem().toString().equals("HPV")) {
			HPV hpv = immunization.getHpv();

			switch (flag) {
			case 0:
				hpv.setHpv1(data);
				hpv.setHpv1Taken("0");
				break;
			case 1:
				hpv.setHpv2(data);
				hpv.setHpv2Taken("0");
				break;
			case 2:
				hpv.setHpv3(data);
				hpv.setHpv3Taken("0");
				break;
			}
		} else if (spnChildImmunization.getSelectedItem().toString().equals("Influenza")) {
			Influenza influenza = immunization.getInfluenza();

			switch (flag) {
			case 0:
				influenza.setInfluenza1(data);
				influenza.setInfluenza1Taken("0");
				break;
			case 1:
				influenza.setInfluenza2(data);
				influenza.setInfluenza2Taken("0");
				break;
			}

			immunization.setInfluenza(influenza);
		} else if (spnChildImmunization.getSelectedItem().toString().equals("IPV")) {
			IPV ipv = immunization.getIpv();

			switch (flag) {
			case 0:
				ipv.setIpv1(data);
				ipv.setIpv1Taken("0");
				break;
			case 1:
				ipv.setIpv2(data);
				ipv.setIpv2Taken("0");
				break;
			case 2:
				ipv.setIpv3(data);
				ipv.setIpv3Taken("0");
				break;
			case 3:
				ipv.setIpv4(data);
				ipv.setIpv4Taken("0");
				break;
			}

			immunization.setIpv(ipv);
		} else if (spnChildImmunization.getSelectedItem().toString().equals("Measles")) {
			// Measles has only one dose, so only flag 0 is handled.
			Measles measles = immunization.getMeasles();

			switch (flag) {
			case 0:
				measles.setMeasles1(data);
				measles.setMeasles1Taken("0");
				break;
			}

			immunization.setMeasles(measles);
		} else if (spnChildImmunization.getSelectedItem().toString().equals("MMR")) {
			MMR mmr = immunization.getMmr();

			switch (flag) {
			case 0:
				mmr.setMmr1(data);
				mmr.setMmr1Taken("0");
				break;
			case 1:
				mmr.setMmr2(data);
				mmr.setMmr2Taken("0");
				break;
			}

			immunization.setMmr(mmr);
		} else if (spnChildImmunization.getSelectedItem().toString().equals("OPV")) {
			OPV opv = immunization.getOpv();

			switch (flag) {
			case 0:
				opv.setOpv1(data);
				opv.setOpv1Taken("0");
				break;
			case 1:
				opv.setOpv2(data);
				opv.setOpv2Taken("0");
				break;
			case 2:
				opv.setOpv3(data);
				opv.setOpv3Taken("0");
				break;
			case 3:
				opv.setOpv4(data);
				opv.setOpv4Taken("0");
				break;
			}

			immunization.setOpv(opv);
		} else if (spnChildImmunization.getSelectedItem().toString().equals("Pneumococcal conjugate")) {
			Pneumococcal penumococcal = immunization.getPneumococcal();

			switch (flag) {
			case 0:
				penumococcal.setPneumococcal1(data);
				penumococcal.setPneumococcal1Taken("0");
				break;
			case 1:
				penumococcal.setPneumococcal2(data);
				penumococcal.setPneumococcal2Taken("0");
				break;
			case 2:
				penumococcal.setPneumococcal3(data);
				penumococcal.setPneumococcal3Taken("0");
				break;
			case 3:
				penumococcal.setPneumococcal4(data);
				penumococcal.setPneumococcal4Taken("0");
				break;
			}

			immunization.setPneumococcal(penumococcal);
		} else if (spnChildImmunization.getSelectedItem().toString().equals("Rotaviral Vaccines")) {
			Rotaviral rotaviral = immunization.getRotaviral();

			switch (flag) {
			case 0:
				rotaviral.setRotaviral1(data);
				rotaviral.setRotaviral1Taken("0");
				break;
			case 1:
				rotaviral.setRotaviral2(data);
				rotaviral.setRotaviral2Taken("0");
				break;
			case 2:
				rotaviral.setRotaviral3(data);
				rotaviral.setRotaviral3Taken("0");
				break;
			}

			immunization.setRotaviral(rotaviral);
		} else if (spnChildImmunization.getSelectedItem().toString().equals("Tdap/Td")) {
			Tdap tddap = immunization.getTdap();

			switch (flag) {
			case 0:
				tddap.setTdap1(data);
				tddap.setTdap1Taken("0");
				break;
			}

			immunization.setTdap(tddap);
		} else if (spnChildImmunization.getSelectedItem().toString().equals("Typhoid")) {
			Typhoid typhoid = immunization.getTyphoid();

			switch (flag) {
			case 0:
				typhoid.setTyphoid1(data);
				typhoid.setTyphoid1Taken("0");
				break;
			case 1:
				typhoid.setTyphoid2(data);
				typhoid.setTyphoid2Taken("0");
				break;
			}

			immunization.setTyphoid(typhoid);
		} else if (spnChildImmunization.getSelectedItem().toString().equals("Varicella")) {
			Varicella varicella = immunization.getVaricella();

			switch (flag) {
			case 0:
				varicella.setVaricella1(data);
				varicella.setVaricella1Taken("0");
				break;
			case 1:
				varicella.setVaricella2(data);
				varicella.setVaricella2Taken("0");
				break;
			}

			immunization.setVaricella(varicella);
		}

	}

	/**
	 * Maps the five date icons to row indices 0 to 4 for showDatePickerDialog, and the submit
	 * button to insertData. Any other id falls through unhandled.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgFirstDoseDate:
			showDatePickerDialog(0);
			break;
		case R.id.imgSecondDoseDate:
			showDatePickerDialog(1);
			break;
		case R.id.imgThirdDoseDate:
			showDatePickerDialog(2);
			break;
		case R.id.imgFourthDoseDate:
			showDatePickerDialog(3);
			break;
		case R.id.imgFifthDoseDate:
			showDatePickerDialog(4);
			break;
		case R.id.btnCISubmit:
			insertData();
			break;
		}

	}

	/**
	 * Saves the whole working record, with every edit made through updateData since loading, using
	 * the DAO's update call. Nothing happens, not even a message, when the record is null.
	 */
	public void insertData() {
		if (immunization != null) {
			try {
				// The record is marked fresh before each save, as generation does for new records
				// and due entries.
				immunization.setFresh(true);
				// A return of -1 counts as failure and shows the error message. Any other value
				// counts as success, and a DAOException shows the same error message.
				if (immunizationDAO.update(immunization) != -1)
					shortToast(context.getResources().getString(R.string.childhood_immunization_data_insert_success_msg));
				else
					shortToast(context.getResources().getString(R.string.childhood_immunization_data_insert_error_msg));
			} catch (DAOException e) {
				shortToast(context.getResources().getString(R.string.childhood_immunization_data_insert_error_msg));
				e.printStackTrace();
			}
		
		}
	}

	/**
	 * Closes the database that all three DAOs use, so no DAO call should follow this. Closing is
	 * skipped when the database is null or already closed.
	 */
	@Override
	public void releaseResource() {
		if (db != null && db.isOpen())
			db.close();
	}

	/**
	 * Runs on each spinner selection. It first clears every date field, so text from the previous
	 * vaccine does not linger in hidden rows or when the new vaccine's model object is null. It
	 * then fills the rows from the working record, if that record loaded.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		clearOldValues();

		if (immunization != null)
			populateItems(parent, position);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * setText(null) empties the fields. Row and icon visibility are left to populateItems.
	 */
	public void clearOldValues() {
		txtFirstDose.setText(null);
		txtSecondDose.setText(null);
		txtThirdDose.setText(null);
		txtFourthDose.setText(null);
		txtFifthDose.setText(null);
	}

	/**
	 * Shows one row per dose of the chosen vaccine and hides the rest. If the vaccine's model
	 * object exists, it copies each dose date into its field and sets that dose's icon. A label
	 * with no matching branch changes nothing. Row counts run from one (BCG, Measles, Tdap/Td) to
	 * five (DPT).
	 */
	public void populateItems(AdapterView<?> parent, int position) {
		if (parent.getItemAtPosition(position).equals("BCG")) {
			BCG bcg = immunization.getBcg();

			trFirstDose.setVisibility(View.VISIBLE);
			trSecondDose.setVisibility(View.GONE);
			trThirdDose.setVisibility(View.GONE);
			trFourthDose.setVisibility(View.GONE);
			trFifthDose.setVisibility(View.GONE);

			// When the model object is null, the rows still change, but the fields stay cleared
			// and the icons keep the visibility left from the previous vaccine.
			if (bcg != null) {
				// An icon is hidden only when the taken flag is exactly "0". A null flag or any
				// other value keeps it visible, so a date can still be picked.
				imgFirstDoseDate.setVisibility(bcg.getBcg1Taken() != null && bcg.getBcg1Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				txtFirstDose.setText(bcg.getBcg1());
			}
		} else if (parent.getItemAtPosition(position).equals("DPT")) {
			DPT dpt = immunization.getDpt();

			trFirstDose.setVisibility(View.VISIBLE);
			trSecondDose.setVisibility(View.VISIBLE);
			trThirdDose.setVisibility(View.VISIBLE);
			trFourthDose.setVisibility(View.VISIBLE);
			trFifthDose.setVisibility(View.VISIBLE);

			if (dpt != null) {
				imgFirstDoseDate.setVisibility(dpt.getDpt1Taken() != null && dpt.getDpt1Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				imgSecondDoseDate.setVisibility(dpt.getDpt2Taken() != null && dpt.getDpt2Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				imgThirdDoseDate.setVisibility(dpt.getDpt3Taken() != null && dpt.getDpt3Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				imgFourthDoseDate.setVisibility(dpt.getDpt4Taken() != null && dpt.getDpt4Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				imgFifthDoseDate.setVisibility(dpt.getDpt5Taken() != null && dpt.getDpt5Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				txtFirstDose.setText(dpt.getDpt1());
				txtSecondDose.setText(dpt.getDpt2());
				txtThirdDose.setText(dpt.getDpt3());
				txtFourthDose.setText(dpt.getDpt4());
				txtFifthDose.setText(dpt.getDpt5());
			}
		} else if (parent.getItemAtPosition(position).equals("Hepatitis A")) {
			Hepatitis hepatitis = immunization.getHepatitis();

			trFirstDose.setVisibility(View.VISIBLE);
			trSecondDose.setVisibility(View.VISIBLE);
			trThirdDose.setVisibility(View.GONE);
			trFourthDose.setVisibility(View.GONE);
			trFifthDose.setVisibility(View.GONE);

			if (hepatitis != null) {
				imgFirstDoseDate.setVisibility(hepatitis.getHepatitisA1Taken() != null
						&& hepatitis.getHepatitisA1Taken().equals("0") ? View.GONE : View.VISIBLE);

				imgSecondDoseDate.setVisibility(hepatitis.getHepatitisA2Taken() != null
						&& hepatitis.getHepatitisA2Taken().equals("0") ? View.GONE : View.VISIBLE);

				txtFirstDose.setText(hepatitis.getHepatitisA1());
				txtSecondDose.setText(hepatitis.getHepatitisA2());
			}
		} else if (parent.getItemAtPosition(position).equals("Hepatitis B")) {
			Hepatitis hepatitis = immunization.getHepatitis();

			trFirstDose.setVisibility(View.VISIBLE);
			trSecondDose.setVisibility(View.VISIBLE);
			trThirdDose.setVisibility(View.VISIBLE);
			trFourthDose.setVisibility(View.GONE);
			trFifthDose.setVisibility(View.GONE);

			if (hepatitis != null) {
				imgFirstDoseDate.setVisibility(hepatitis.getHepatitisB1Taken() != null
						&& hepatitis.getHepatitisB1Taken().equals("0") ? View.GONE : View.VISIBLE);

				imgSecondDoseDate.setVisibility(hepatitis.getHepatitisB2Taken() != null
						&& hepatitis.getHepatitisB2Taken().equals("0") ? View.GONE : View.VISIBLE);

				imgThirdDoseDate.setVisibility(hepatitis.getHepatitisB3Taken() != null
						&& hepatitis.getHepatitisB3Taken().equals("0") ? View.GONE : View.VISIBLE);

				txtFirstDose.setText(hepatitis.getHepatitisB1());
				txtSecondDose.setText(hepatitis.getHepatitisB2());
				txtThirdDose.setText(hepatitis.getHepatitisB3());
			}
		} else if (parent.getItemAtPosition(position).equals("HIB")) {
			HIB hib = immunization.getHib();

			trFirstDose.setVisibility(View.VISIBLE);
			trSecondDose.setVisibility(View.VISIBLE);
			trThirdDose.setVisibility(View.VISIBLE);
			trFourthDose.setVisibility(View.VISIBLE);
			trFifthDose.setVisibility(View.GONE);

			if (hib != null) {
				imgFirstDoseDate.setVisibility(hib.getHib1Taken() != null && hib.getHib1Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				imgSecondDoseDate.setVisibility(hib.getHib2Taken() != null && hib.getHib2Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				imgThirdDoseDate.setVisibility(hib.getHib3Taken() != null && hib.getHib3Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				imgFourthDoseDate.setVisibility(hib.getHib4Taken() != null && hib.getHib4Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				txtFirstDose.setText(hib.getHib1());
				txtSecondDose.setText(hib.getHib2());
				txtThirdDose.setText(hib.getHib3());
				txtFourthDose.setText(hib.getHib4());
			}
		} else if (parent.getItemAtPosition(position).equals("HPV")) {
			HPV hpv = immunization.getHpv();

			trFirstDose.setVisibility(View.VISIBLE);
			trSecondDose.setVisibility(View.VISIBLE);
			trThirdDose.setVisibility(View.VISIBLE);
			trFourthDose.setVisibility(View.GONE);
			trFifthDose.setVisibility(View.GONE);

			if (hpv != null) {
				imgFirstDoseDate.setVisibility(hpv.getHpv1Taken() != null && hpv.getHpv1Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				imgSecondDoseDate.setVisibility(hpv.getHpv2Taken() != null && hpv.getHpv2Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				imgThirdDoseDate.setVisibility(hpv.getHpv3Taken() != null && hpv.getHpv3Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				txtFirstDose.setText(hpv.getHpv1());
				txtSecondDose.setText(hpv.getHpv2());
				txtThirdDose.setText(hpv.getHpv3());
			}
		} else if (parent.getItemAtPosition(position).equals("Influenza")) {
			Influenza influenza = immunization.getInfluenza();

			trFirstDose.setVisibility(View.VISIBLE);
			trSecondDose.setVisibility(View.VISIBLE);
			trThirdDose.setVisibility(View.GONE);
			trFourthDose.setVisibility(View.GONE);
			trFifthDose.setVisibility(View.GONE);

			if (influenza != null) {
				imgFirstDoseDate.setVisibility(influenza.getInfluenza1Taken() != null
						&& influenza.getInfluenza1Taken().equals("0") ? View.GONE : View.VISIBLE);

				imgSecondDoseDate.setVisibility(influenza.getInfluenza2Taken() != null
						&& influenza.getInfluenza2Taken().equals("0") ? View.GONE : View.VISIBLE);

				txtFirstDose.setText(influenza.getInfluenza1());
				txtSecondDose.setText(influenza.getInfluenza2());
			}
		} else if (parent.getItemAtPosition(position).equals("IPV")) {
			IPV ipv = immunization.getIpv();

			trFirstDose.setVisibility(View.VISIBLE);
			trSecondDose.setVisibility(View.VISIBLE);
			trThirdDose.setVisibility(View.VISIBLE);
			trFourthDose.setVisibility(View.VISIBLE);
			trFifthDose.setVisibility(View.GONE);

			if (ipv != null) {
				imgFirstDoseDate.setVisibility(ipv.getIpv1Taken() != null && ipv.getIpv1Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				imgSecondDoseDate.setVisibility(ipv.getIpv2Taken() != null && ipv.getIpv2Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				imgThirdDoseDate.setVisibility(ipv.getIpv3Taken() != null && ipv.getIpv3Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				imgFourthDoseDate.setVisibility(ipv.getIpv4Taken() != null && ipv.getIpv4Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				txtFirstDose.setText(ipv.getIpv1());
				txtSecondDose.setText(ipv.getIpv2());
				txtThirdDose.setText(ipv.getIpv3());
				txtFourthDose.setText(ipv.getIpv4());
			}
		} else if (parent.getItemAtPosition(position).equals("Measles")) {
			Measles measles = immunization.getMeasles();

			trFirstDose.setVisibility(View.VISIBLE);
			trSecondDose.setVisibility(View.GONE);
			trThirdDose.setVisibility(View.GONE);
			trFourthDose.setVisibility(View.GONE);
			trFifthDose.setVisibility(View.GONE);

			if (measles != null) {
				imgFirstDoseDate.setVisibility(measles.getMeasles1Taken() != null
						&& measles.getMeasles1Taken().equals("0") ? View.GONE : View.VISIBLE);

				txtFirstDose.setText(measles.getMeasles1());
			}
		} else if (parent.getItemAtPosition(position).equals("MMR")) {
			MMR mmr = immunization.getMmr();

			trFirstDose.setVisibility(View.VISIBLE);
			trSecondDose.setVisibility(View.VISIBLE);
			trThirdDose.setVisibility(View.GONE);
			trFourthDose.setVisibility(View.GONE);
			trFifthDose.setVisibility(View.GONE);

			if (mmr != null) {
				imgFirstDoseDate.setVisibility(mmr.getMmr1Taken() != null && mmr.getMmr1Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				imgSecondDoseDate.setVisibility(mmr.getMmr2Taken() != null && mmr.getMmr2Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				txtFirstDose.setText(mmr.getMmr1());
				txtSecondDose.setText(mmr.getMmr2());
			}
		} else if (parent.getItemAtPosition(position).equals("OPV")) {
			OPV opv = immunization.getOpv();

			trFirstDose.setVisibility(View.VISIBLE);
			trSecondDose.setVisibility(View.VISIBLE);
			trThirdDose.setVisibility(View.VISIBLE);
			trFourthDose.setVisibility(View.VISIBLE);
			trFifthDose.setVisibility(View.GONE);

			if (opv != null) {
				imgFirstDoseDate.setVisibility(opv.getOpv1Taken() != null && opv.getOpv1Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				imgSecondDoseDate.setVisibility(opv.getOpv2Taken() != null && opv.getOpv2Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				imgThirdDoseDate.setVisibility(opv.getOpv3Taken() != null && opv.getOpv3Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				imgFourthDoseDate.setVisibility(opv.getOpv4Taken() != null && opv.getOpv4Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				txtFirstDose.setText(opv.getOpv1());
				txtSecondDose.setText(opv.getOpv2());
				txtThirdDose.setText(opv.getOpv3());
				txtFourthDose.setText(opv.getOpv4());
			}
		} else if (parent.getItemAtPosition(position).equals("Pneumococcal conjugate")) {
			Pneumococcal pneumococcal = immunization.getPneumococcal();

			trFirstDose.setVisibility(View.VISIBLE);
			trSecondDose.setVisibility(View.VISIBLE);
			trThirdDose.setVisibility(View.VISIBLE);
			trFourthDose.setVisibility(View.VISIBLE);
			trFifthDose.setVisibility(View.GONE);

			if (pneumococcal != null) {
				imgFirstDoseDate.setVisibility(pneumococcal.getPneumococcal1Taken() != null
						&& pneumococcal.getPneumococcal1Taken().equals("0") ? View.GONE : View.VISIBLE);

				imgSecondDoseDate.setVisibility(pneumococcal.getPneumococcal2Taken() != null
						&& pneumococcal.getPneumococcal2Taken().equals("0") ? View.GONE : View.VISIBLE);

				imgThirdDoseDate.setVisibility(pneumococcal.getPneumococcal3Taken() != null
						&& pneumococcal.getPneumococcal3Taken().equals("0") ? View.GONE : View.VISIBLE);

				imgFourthDoseDate.setVisibility(pneumococcal.getPneumococcal4Taken() != null
						&& pneumococcal.getPneumococcal4Taken().equals("0") ? View.GONE : View.VISIBLE);

				txtFirstDose.setText(pneumococcal.getPneumococcal1());
				txtSecondDose.setText(pneumococcal.getPneumococcal2());
				txtThirdDose.setText(pneumococcal.getPneumococcal3());
				txtFourthDose.setText(pneumococcal.getPneumococcal4());
			}
		} else if (parent.getItemAtPosition(position).equals("Rotaviral Vaccines")) {
			Rotaviral rotaviral = immunization.getRotaviral();

			trFirstDose.setVisibility(View.VISIBLE);
			trSecondDose.setVisibility(View.VISIBLE);
			trThirdDose.setVisibility(View.VISIBLE);
			trFourthDose.setVisibility(View.GONE);
			trFifthDose.setVisibility(View.GONE);

			if (rotaviral != null) {
				imgFirstDoseDate.setVisibility(rotaviral.getRotaviral1Taken() != null
						&& rotaviral.getRotaviral1Taken().equals("0") ? View.GONE : View.VISIBLE);

				imgSecondDoseDate.setVisibility(rotaviral.getRotaviral2Taken() != null
						&& rotaviral.getRotaviral2Taken().equals("0") ? View.GONE : View.VISIBLE);

				imgThirdDoseDate.setVisibility(rotaviral.getRotaviral3Taken() != null
						&& rotaviral.getRotaviral3Taken().equals("0") ? View.GONE : View.VISIBLE);

				txtFirstDose.setText(rotaviral.getRotaviral1());
				txtSecondDose.setText(rotaviral.getRotaviral2());
				txtThirdDose.setText(rotaviral.getRotaviral3());
			}
		} else if (parent.getItemAtPosition(position).equals("Tdap/Td")) {
			Tdap tdap = immunization.getTdap();

			trFirstDose.setVisibility(View.VISIBLE);
			trSecondDose.setVisibility(View.GONE);
			trThirdDose.setVisibility(View.GONE);
			trFourthDose.setVisibility(View.GONE);
			trFifthDose.setVisibility(View.GONE);

			if (tdap != null) {
				imgFirstDoseDate.setVisibility(tdap.getTdap1Taken() != null && tdap.getTdap1Taken().equals("0") ? View.GONE
						: View.VISIBLE);

				txtFirstDose.setText(tdap.getTdap1());
			}
		} else if (parent.getItemAtPosition(position).equals("Typhoid")) {
			Typhoid typhoid = immunization.getTyphoid();

			trFirstDose.setVisibility(View.VISIBLE);
			trSecondDose.setVisibility(View.VISIBLE);
			trThirdDose.setVisibility(View.GONE);
			trFourthDose.setVisibility(View.GONE);
			trFifthDose.setVisibility(View.GONE);

			if (typhoid != null) {
				imgFirstDoseDate.setVisibility(typhoid.getTyphoid1Taken() != null
						&& typhoid.getTyphoid1Taken().equals("0") ? View.GONE : View.VISIBLE);

				imgSecondDoseDate.setVisibility(typhoid.getTyphoid2Taken() != null
						&& typhoid.getTyphoid2Taken().equals("0") ? View.GONE : View.VISIBLE);

				txtFirstDose.setText(typhoid.getTyphoid1());
				txtSecondDose.setText(typhoid.getTyphoid2());
			}
		} else if (parent.getItemAtPosition(position).equals("Varicella")) {
			Varicella varicella = immunization.getVaricella();

			trFirstDose.setVisibility(View.VISIBLE);
			trSecondDose.setVisibility(View.VISIBLE);
			trThirdDose.setVisibility(View.GONE);
			trFourthDose.setVisibility(View.GONE);
			trFifthDose.setVisibility(View.GONE);

			if (varicella != null) {
				imgFirstDoseDate.setVisibility(varicella.getVaricella1Taken() != null
						&& varicella.getVaricella1Taken().equals("0") ? View.GONE : View.VISIBLE);

				imgSecondDoseDate.setVisibility(varicella.getVaricella2Taken() != null
						&& varicella.getVaricella2Taken().equals("0") ? View.GONE : View.VISIBLE);

				txtFirstDose.setText(varicella.getVaricella1());
				txtSecondDose.setText(varicella.getVaricella2());
			}
		}
	}

	/**
	 * This method generates the immunization dates when user doesn't have any
	 * immunization data in database.
	 * 
	 * @param dt
	 * @param gender
	 * @return
	 * @throws ParseException
	 * @throws DAOException
	 */
	private ImmunizationData generateChildhoodImmunizationDates(String dt, String gender) throws ParseException,
			DAOException {
		// Builds the default schedule by adding fixed offsets to the birth date, which is parsed
		// from the userData field. Each dose date is stored on its model object. A dose dated
		// strictly after today also gets a due entry through addVaccinationDue, which schedules
		// its reminder at the same moment. The record and the due entries are written to the
		// database only at the end.
		SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy");
		// The Joda formatter uses the same dd-MM-yyyy pattern as the SimpleDateFormat, so the
		// generated strings parse back the same way in getBirthDate and setReminder.
		DateTimeFormatter dtf = DateTimeFormat.forPattern("dd-MM-yyyy");

		// Convert the date from String to java.util.Date
		Date dob = fmt.parse(userData.getDob());

		// Convert the date from java.util.Date to org.joda.time.LocalDate
		Calendar cal = Calendar.getInstance();
		cal.setTime(dob);
		LocalDate birthDate = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));

		// Get today's date in org.joda.time.LocalDate
		LocalDate localDate = new LocalDate();

		// Create the an object of ImmunizationData
		ImmunizationData immunizationData = new ImmunizationData();
		// localDate (today) is the cutoff. A dose dated today or earlier is stored but gets no due
		// entry or reminder, because isAfter is strict.
		immunizationData.setUserId(userData.getUserId());

		// Create list for vaccination due
		List<VaccineData> vaccinationDueList = new ArrayList<VaccineData>();

		/***** Add the BCG dates *****/
		BCG bcg = new BCG();
		// BCG falls on the birth date itself, so it gets a due entry only when the birth date lies
		// in the future.
		bcg.setBcg1(birthDate.toString(dtf));
		if (birthDate.isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.toString(dtf), "BCG"));
		immunizationData.setBcg(bcg);

		/***** Add the DPT dates *****/
		DPT dpt = new DPT();
		// Day offsets 42, 70 and 98 are six, ten and fourteen weeks. HIB, IPV, Pneumococcal and
		// Rotaviral reuse these three offsets for their first three doses, and Hepatitis B dose
		// two uses the 42-day one.
		dpt.setDpt1(birthDate.plusDays(42).toString(dtf));
		if (birthDate.plusDays(42).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusDays(42).toString(dtf), "DPT-Dose 1"));
		dpt.setDpt2(birthDate.plusDays(70).toString(dtf));
		if (birthDate.plusDays(70).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusDays(70).toString(dtf), "DPT-Dose 2"));
		dpt.setDpt3(birthDate.plusDays(98).toString(dtf));
		if (birthDate.plusDays(98).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusDays(98).toString(dtf), "DPT-Dose 3"));
		// Joda month arithmetic clamps to the last valid day of the target month. A birth on the
		// 31st plus 16 months lands on the 30th when that month has 30 days.
		dpt.setDpt4(birthDate.plusMonths(16).toString(dtf));
		if (birthDate.plusMonths(16).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusMonths(16).toString(dtf), "DPT-Dose 4"));
		// Years are added before months: a birth on the 10th of the third month gives the 10th of
		// the eighth month, four years on. The same 4-year 5-month offset is the last dose for
		// MMR, OPV, Typhoid and Varicella.
		dpt.setDpt5(birthDate.plusYears(4).plusMonths(5).toString(dtf));
		if (birthDate.plusYears(4).plusMonths(5).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusYears(4).plusMonths(5).toString(dtf), "DPT-Dose 5"));
		immunizationData.setDpt(dpt);

		/***** Add the Hepatitis A dates *****/
		Hepatitis hepatitis = new Hepatitis();
		// Hepatitis A doses at 12 and 18 months go into the same Hepatitis object as the B doses
		// below. That object is set on the record once both series are filled.
		hepatitis.setHepatitisA1(birthDate.plusMonths(12).toString(dtf));
		if (birthDate.plusMonths(12).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusMonths(12).toString(dtf), "HepatitisA-Dose 1"));
		hepatitis.setHepatitisA2(birthDate.plusMonths(18).toString(dtf));
		if (birthDate.plusMonths(18).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusMonths(18).toString(dtf), "HepatitisA-Dose 2"));

		/***** Add the Hepatatis B dates *****/
		hepatitis.setHepatitisB1(birthDate.toString(dtf));
		// Hepatitis B dose one, like BCG and OPV dose one, is due on the birth date itself.
		if (birthDate.isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.toString(dtf), "HepatitisB-Dose 1"));
		hepatitis.setHepatitisB2(birthDate.plusDays(42).toString(dtf));
		if (birthDate.plusDays(42).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusDays(42).toString(dtf), "HepatitisB-Dose 2"));
		// Hepatitis B dose three uses the 6-month offset, shared with Influenza dose one and OPV
		// dose two.
		hepatitis.setHepatitisB3(birthDate.plusMonths(6).toString(dtf));
		if (birthDate.plusMonths(6).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusMonths(6).toString(dtf), "HepatitisB-Dose 3"));

		immunizationData.setHepatitis(hepatitis);

		/***** Add the HPV dates *****/
		if (gender.equalsIgnoreCase("Female")) {
			// HPV is generated only when the gender equals "Female" ignoring case. Otherwise
			// setHpv is not called here, and the record keeps whatever HPV value ImmunizationData
			// starts with.
			HPV hpv = new HPV();
			hpv.setHpv1(birthDate.plusYears(10).toString(dtf));
			if (birthDate.plusYears(10).isAfter(localDate))
				vaccinationDueList.add(addVaccinationDue(birthDate.plusYears(10).toString(dtf), "HPV-Dose 1"));
			// Each HPV dose is counted from birth, not from the previous dose: dose two at 12
			// years 1 month, dose three at 12 years 6 months.
			hpv.setHpv2(birthDate.plusYears(12).plusMonths(1).toString(dtf));
			if (birthDate.plusYears(12).plusMonths(1).isAfter(localDate))
				vaccinationDueList.add(addVaccinationDue(birthDate.plusYears(12).plusMonths(1).toString(dtf), "HPV-Dose 2"));
			hpv.setHpv3(birthDate.plusYears(12).plusMonths(6).toString(dtf));
			if (birthDate.plusYears(12).plusMonths(6).isAfter(localDate))
				vaccinationDueList.add(addVaccinationDue(birthDate.plusYears(12).plusMonths(6).toString(dtf), "HPV-Dose 3"));
			immunizationData.setHpv(hpv);
		}

		/***** Add the HIB dates *****/
		HIB hib = new HIB();
		// HIB follows the DPT offsets for its four doses, ending at 16 months.
		hib.setHib1(birthDate.plusDays(42).toString(dtf));
		if (birthDate.plusDays(42).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusDays(42).toString(dtf), "Hib-Dose 1"));
		hib.setHib2(birthDate.plusDays(70).toString(dtf));
		if (birthDate.plusDays(70).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusDays(70).toString(dtf), "Hib-Dose 2"));
		hib.setHib3(birthDate.plusDays(98).toString(dtf));
		if (birthDate.plusDays(98).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusDays(98).toString(dtf), "Hib-Dose 3"));
		hib.setHib4(birthDate.plusMonths(16).toString(dtf));
		if (birthDate.plusMonths(16).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusMonths(16).toString(dtf), "Hib-Dose 4"));
		immunizationData.setHib(hib);

		/***** Add the Influenza dates *****/
		Influenza influenza = new Influenza();
		// Influenza dose two follows one month after dose one.
		influenza.setInfluenza1(birthDate.plusMonths(6).toString(dtf));
		if (birthDate.plusMonths(6).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusMonths(6).toString(dtf), "Influenza-Dose 1"));
		influenza.setInfluenza2(birthDate.plusMonths(7).toString(dtf));
		if (birthDate.plusMonths(7).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusMonths(7).toString(dtf), "Influenza-Dose 2"));
		immunizationData.setInfluenza(influenza);

		/***** Add the IPV dates *****/
		IPV ipv = new IPV();
		ipv.setIpv1(birthDate.plusDays(42).toString(dtf));
		if (birthDate.plusDays(42).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusDays(42).toString(dtf), "IPV-Dose 1"));
		ipv.setIpv2(birthDate.plusDays(70).toString(dtf));
		if (birthDate.plusDays(70).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusDays(70).toString(dtf), "IPV-Dose 2"));
		ipv.setIpv3(birthDate.plusDays(98).toString(dtf));
		if (birthDate.plusDays(98).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusDays(98).toString(dtf), "IPV-Dose 3"));
		ipv.setIpv4(birthDate.plusMonths(16).toString(dtf));
		if (birthDate.plusMonths(16).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusMonths(16).toString(dtf), "IPV-Dose 4"));
		immunizationData.setIpv(ipv);

		/***** Add the Measles dates *****/
		Measles measles = new Measles();
		// The single Measles dose shares the nine-month offset with OPV dose three.
		measles.setMeasles1(birthDate.plusMonths(9).toString(dtf));
		if (birthDate.plusMonths(9).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusMonths(9).toString(dtf), "Measles"));
		immunizationData.setMeasles(measles);

		/***** Add the MMR dates *****/
		MMR mmr = new MMR();
		// MMR dose one at 15 months shares its date with Pneumococcal dose four and Varicella dose
		// one.
		mmr.setMmr1(birthDate.plusMonths(15).toString(dtf));
		if (birthDate.plusMonths(15).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusMonths(15).toString(dtf), "MMR-Dose 1"));
		mmr.setMmr2(birthDate.plusYears(4).plusMonths(5).toString(dtf));
		if (birthDate.plusYears(4).plusMonths(5).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusYears(4).plusMonths(5).toString(dtf), "MMR-Dose 2"));
		immunizationData.setMmr(mmr);

		/***** Add the OPV dates *****/
		OPV opv = new OPV();
		// OPV dose one is at birth, so it gets a due entry only for a future birth date.
		opv.setOpv1(birthDate.toString(dtf));
		if (birthDate.isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.toString(dtf), "OPV-Dose 1"));
		opv.setOpv2(birthDate.plusMonths(6).toString(dtf));
		if (birthDate.plusMonths(6).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusMonths(6).toString(dtf), "OPV-Dose 2"));
		opv.setOpv3(birthDate.plusMonths(9).toString(dtf));
		if (birthDate.plusMonths(9).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusMonths(9).toString(dtf), "OPV-Dose 3"));
		opv.setOpv4(birthDate.plusYears(4).plusMonths(5).toString(dtf));
		if (birthDate.plusYears(4).plusMonths(5).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusYears(4).plusMonths(5).toString(dtf), "OPV-Dose 4"));
		immunizationData.setOpv(opv);

		/***** Add the Pneumococcal dates *****/
		Pneumococcal pneumococcal = new Pneumococcal();
		pneumococcal.setPneumococcal1(birthDate.plusDays(42).toString(dtf));
		if (birthDate.plusDays(42).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusDays(42).toString(dtf), "Pneumococcal-Dose 1"));
		pneumococcal.setPneumococcal2(birthDate.plusDays(70).toString(dtf));
		if (birthDate.plusDays(70).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusDays(70).toString(dtf), "Pneumococcal-Dose 2"));
		pneumococcal.setPneumococcal3(birthDate.plusDays(98).toString(dtf));
		if (birthDate.plusDays(98).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusDays(98).toString(dtf), "Pneumococcal-Dose 3"));
		pneumococcal.setPneumococcal4(birthDate.plusMonths(15).toString(dtf));
		if (birthDate.plusMonths(15).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusMonths(15).toString(dtf), "Pneumococcal-Dose 4"));
		immunizationData.setPneumococcal(pneumococcal);

		/***** Add the Rotaviral dates *****/
		Rotaviral rotaviral = new Rotaviral();
		// Rotaviral has three doses on the 6-, 10- and 14-week offsets and no later dose.
		rotaviral.setRotaviral1(birthDate.plusDays(42).toString(dtf));
		if (birthDate.plusDays(42).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusDays(42).toString(dtf), "Rotaviral-Dose 1"));
		rotaviral.setRotaviral2(birthDate.plusDays(70).toString(dtf));
		if (birthDate.plusDays(70).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusDays(70).toString(dtf), "Rotaviral-Dose 2"));
		rotaviral.setRotaviral3(birthDate.plusDays(98).toString(dtf));
		if (birthDate.plusDays(98).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusDays(98).toString(dtf), "Rotaviral-Dose 3"));
		immunizationData.setRotaviral(rotaviral);

		/***** Add the Tdap dates *****/
		Tdap tdap = new Tdap();
		// "TdaP" is only the label for the due entry and reminder text. It is not compared with
		// the spinner's "Tdap/Td" label anywhere.
		tdap.setTdap1(birthDate.plusYears(10).toString(dtf));
		if (birthDate.plusYears(10).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusYears(10).toString(dtf), "TdaP"));
		immunizationData.setTdap(tdap);

		/***** Add the Typhoid dates *****/
		Typhoid typhoid = new Typhoid();
		// Typhoid dose one is two years after birth; dose two uses the 4-year 5-month offset.
		typhoid.setTyphoid1(birthDate.plusYears(2).toString(dtf));
		if (birthDate.plusYears(2).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusYears(2).toString(dtf), "Typhoid-Dose 1"));
		typhoid.setTyphoid2(birthDate.plusYears(4).plusMonths(5).toString(dtf));
		if (birthDate.plusYears(4).plusMonths(5).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusYears(4).plusMonths(5).toString(dtf), "Typhoid-Dose 2"));
		immunizationData.setTyphoid(typhoid);

		/***** Add the Varicella dates *****/
		Varicella varicella = new Varicella();
		// Varicella dose one is at 15 months.
		varicella.setVaricella1(birthDate.plusMonths(15).toString(dtf));
		if (birthDate.plusMonths(15).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusMonths(15).toString(dtf), "Varicella-Dose 1"));
		varicella.setVaricella2(birthDate.plusYears(4).plusMonths(5).toString(dtf));
		if (birthDate.plusYears(4).plusMonths(5).isAfter(localDate))
			vaccinationDueList.add(addVaccinationDue(birthDate.plusYears(4).plusMonths(5).toString(dtf), "Varicella-Dose 2"));
		immunizationData.setVaricella(varicella);

		// Register the data in database
		immunizationData.setFresh(true);
		// The immunization record is written before the due entries, which are then written one at
		// a time. A DAOException from either write goes up to the constructor, by which time
		// reminders for future doses are already scheduled.
		immunizationDAO.createOrUpdate(immunizationData);

		// Register the vaccination due dates in database
		for (VaccineData vd : vaccinationDueList)
			vaccinationDAO.createOrUpdate(vd);

		// Returned to the constructor, which keeps it as the working record for the spinner and
		// for later edits.
		return immunizationData;
	}

	/**
	 * This method sets a reminder for the immunization due date and builds the
	 * entry for the vaccination due list table
	 * 
	 * @param date
	 * @param vaccine
	 */
	private VaccineData addVaccinationDue(String date, String vaccine) {
		// First set the alarm
		setReminder(context, date, vaccine);

		// Then add the data to Vaccination Due dates
		VaccineData vd = new VaccineData();
		// setReminder runs before the entry is built, though it schedules nothing for dates fewer
		// than two days ahead. The entry is tied to the active user id from settings and flagged
		// as a childhood immunization. The label passed in, such as "DPT-Dose 1", becomes its
		// vaccine text.
		vd.setUserId(getApp().getSettings().getActiveUserId());
		vd.setDate(date);
		vd.setVaccine(vaccine);
		vd.setChildImmunization(true);

		// Marked fresh, like the record built in generateChildhoodImmunizationDates.
		vd.setFresh(true);
		return vd;
	}

	/**
	 * Schedules a one-shot broadcast to VaccinationDueAlarmReceiver at 09:02 two days before the
	 * due date, with the vaccine label as subject and inside the description. A date fewer than
	 * two days ahead gets no alarm, and a date that fails to parse is only printed.
	 */
	public void setReminder(Context context, String date, String vaccine) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		DateTimeFormatter dtf = DateTimeFormat.forPattern("dd-MM-yyyy");
		Calendar c = Calendar.getInstance();
		try {
			// The date is parsed twice: SimpleDateFormat gives a Date for the Calendar arithmetic,
			// and the Joda parse gives a DateTime for the day count.
			Date d = sdf.parse(date.trim());
			DateTime dt = dtf.parseDateTime(date);
			// Rounding now down to midnight makes both ends midnights, so the result is whole
			// calendar days. If today is the 10th, a due date of the 15th gives 5 and an alarm on
			// the 13th; a due date of the 11th gives 1 and no alarm.
			int vaccinationDays = Days.daysBetween(DateTime.now().dayOfMonth().roundFloorCopy(), dt).getDays();
			// Remind two days before the due date, only if it is far enough ahead
			if (vaccinationDays >= 2) {
				c.setTime(d);
				// Stepping back two days moves across month boundaries correctly: a due date on
				// the 1st gives an alarm on the second-to-last day of the previous month.
				c.add(Calendar.DATE, -2);
				// Starting from the parsed midnight, these set fields make the alarm time 09:02:00
				// on that earlier day.
				c.set(Calendar.HOUR_OF_DAY, 9);
				c.set(Calendar.MINUTE, 2);
				c.set(Calendar.SECOND, 0);
				long timeDiff = c.getTimeInMillis();
				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// Two random values are drawn, one for the id extra and one for the request code.
				// PendingIntents with the same request code and an equal intent would be reused,
				// with FLAG_UPDATE_CURRENT overwriting their extras. Distinct request codes
				// therefore keep each dose's alarm separate.
				Random r = new Random();
				Intent intent = new Intent(context, VaccinationDueAlarmReceiver.class);
				intent.putExtra("id", String.valueOf(r.nextInt()));
				intent.putExtra("subject", vaccine);
				intent.putExtra("description", "Vaccine Due for " + vaccine);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, r.nextInt(), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				// RTC_WAKEUP fires at wall-clock time and wakes the device. AlarmManager.set may
				// deliver inexactly on newer Android versions, so the alarm can come somewhat
				// after 09:02.
				am.set(AlarmManager.RTC_WAKEUP, timeDiff, pendingIntent);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
