/*
 * Builds a form for recording one vital-signs entry for the active user: examination date and
 * time, fever option with temperature and unit, pulse, blood pressure, respiratory rate and oxygen
 * saturation. Date and time come from picker dialogs. They are checked against the current moment
 * and the user's parsed birth date, and the chosen values are kept in fields that later feed both
 * validation and the saved record. When a graded input gains or loses focus, the matching
 * interpretation method grades its value and writes the result into a label. Above 216 months of
 * age it uses fixed thresholds, and at or below that age it uses ranges from DAOs. Pressing add
 * refreshes the focused field's label, validates the form, saves a VitalSignsData built from
 * inputs and labels through the shared writable database, then clears the form and resets it to
 * the current date and time.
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
import android.widget.TimePicker;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.SpinnerAdapter;
import com.zallator.meddocket.dao.BloodPressureNRDataDAO;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.HeartRateNRDataDAO;
import com.zallator.meddocket.dao.RespiratoryRateNRDataDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.dao.VitalSignsDAO;
import com.zallator.meddocket.model.BloodPressureNRData;
import com.zallator.meddocket.model.HeartRateNRData;
import com.zallator.meddocket.model.RespiratoryRateNRData;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.model.VitalSignsData;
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

/**
 * Acts as its own listener for the picker icons, the add button, both picker dialogs and focus
 * changes of the graded inputs, so every callback below dispatches on view id or on the stored
 * picker flag.
 */
public class VitalSignsAddFragment extends BaseFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, View.OnFocusChangeListener{

    private ImageView imgEventDatePick, imgEventTimePick;
    private FontedEditText txtExamDate, txtExamTime;
    private FontedEditText txtTemp;
    private FontedEditText txtPulseRate;
    private FontedEditText txtBldPressureMM, txtBldPressureHG;
    private FontedEditText txtRespiratoryRate;
    private FontedEditText txtO2Saturation;
    private FontedTextView lblPulseInt, lblRespRateInt, lblBPInt, lblTempInt;
    private Spinner spnFeverOpt;
    private Spinner spnTempUnit;
    private Button btnAdd;
    private List<String> febrileUnits, tempUnits;
    private ArrayAdapter<String> febrileUnitsAdapter, tempUnitsAdapter;
    /**
     * Selected examination date with a zero-based month, as Calendar and DatePicker report it. It
     * is set by setTodaysDate and by every onDateSet call, even one whose date is then rejected,
     * and onTimeSet reads it for time validation.
     */
    private int year, monthOfYear, dayOfMonth;
    /**
     * Same date with a one-based month; the interpretation methods measure the user's age in
     * months up to this date, so it must be set before any value is graded.
     */
    private LocalDate examinationDate;
    /**
     * Hour in 12-hour form, minute and meridian from the last updateTime call; they are saved with
     * the record and used to rebuild the hour of the day in isEventDateSelectedValid.
     */
    private int hours, mins;
    private String timeSet;
    private VitalSignsDAO vitalSignsDAO;
    private UserData userData;
    private UserDetailsDAO userDAO;
    private HeartRateNRDataDAO heartRateDAO;
    private BloodPressureNRDataDAO bloodPressureDAO;
    private RespiratoryRateNRDataDAO respRateDAO;
    /**
     * One writable database opened in onCreate and handed to every DAO, so all lookups and the
     * insert go through the same connection.
     */
    private SQLiteDatabase db;
    /**
     * Count of stored vital-sign records at which a non-pro user is stopped from adding more and
     * shown the upgrade dialog.
     */
    private static final int MAX_LIMIT = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapters are built here because onCreate runs before onCreateView, so they exist when
        // inItViews attaches them to the spinners; both spinners share one item layout and text
        // view id.
        febrileUnits = Arrays.asList(getResources().getStringArray(R.array.febrile_units));
        tempUnits = Arrays.asList(getResources().getStringArray(R.array.temp_units));
        febrileUnitsAdapter = new SpinnerAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText, febrileUnits);
        tempUnitsAdapter = new SpinnerAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText, tempUnits);
        db = (new DatabaseHelper(getActivity())).getWritableDatabase();
        vitalSignsDAO = new VitalSignsDAO(getActivity(), db);
        heartRateDAO = new HeartRateNRDataDAO(getActivity(), db);
        bloodPressureDAO = new BloodPressureNRDataDAO(getActivity(), db);
        respRateDAO = new RespiratoryRateNRDataDAO(getActivity(), db);
        userDAO = new UserDetailsDAO(getActivity(), db);
        
        try {
            // If the lookup throws, userData stays null. The interpretation methods then return
            // null, and the date check skips the birth date comparison.
            userData = userDAO.findByUserId(getApp().getSettings().getActiveUserId());
        } catch (DAOException e) {
           e.printStackTrace();
        }
        // dismiss progress dialog
        ((BaseActivity) getActivity()).closeProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the container adds the view itself; views are bound before
        // returning so listeners and today's date are in place when the layout first shows.
        View view = inflater.inflate(R.layout.fragment_vital_signs_add_layout, container, false);
        inItViews(view);
        return view;
    }

    /**
     * Inits the views.
     * 
     * @param view
     *            the view
     */
    public void inItViews(View view) {
        // Initializing the views
        imgEventDatePick = (ImageView) view.findViewById(R.id.imgEventDatePick);
        // Both picker icons and the add button route to onClick, which tells them apart by id.
        imgEventDatePick.setOnClickListener(this);

        imgEventTimePick = (ImageView) view.findViewById(R.id.imgEventTimePick);
        imgEventTimePick.setOnClickListener(this);

        txtExamDate = (FontedEditText) view.findViewById(R.id.txtExamDate);
        txtExamTime = (FontedEditText) view.findViewById(R.id.txtExamTime);
                
        txtTemp = (FontedEditText) view.findViewById(R.id.txtTemp);
        txtTemp.setOnFocusChangeListener(this);
        
        lblTempInt = (FontedTextView) view.findViewById(R.id.lblTempInt);
                
        txtPulseRate = (FontedEditText) view.findViewById(R.id.txtPulseRate);
        txtPulseRate.setOnFocusChangeListener(this);
        
        lblPulseInt = (FontedTextView) view.findViewById(R.id.lblPulseInt);
        
        txtBldPressureMM = (FontedEditText) view.findViewById(R.id.txtBldPressureMM);
        txtBldPressureMM.setOnFocusChangeListener(this);
        
        txtBldPressureHG = (FontedEditText) view.findViewById(R.id.txtBldPressureHG);
        txtBldPressureHG.setOnFocusChangeListener(this);
        
        lblBPInt = (FontedTextView) view.findViewById(R.id.lblBPInt);
        
        txtRespiratoryRate = (FontedEditText) view.findViewById(R.id.txtRespiratoryRate);
        txtRespiratoryRate.setOnFocusChangeListener(this);
        
        lblRespRateInt = (FontedTextView) view.findViewById(R.id.lblRespRateInt);
        
        // No focus listener here, so saturation never gets an interpretation label and is only
        // saved as entered.
        txtO2Saturation = (FontedEditText) view.findViewById(R.id.txtO2Saturation);
        
        spnFeverOpt = (Spinner) view.findViewById(R.id.spnFeverOpt);
        // The fever spinner controls whether the temperature input, unit spinner and label are
        // visible; see feverListener.
        spnFeverOpt.setAdapter(febrileUnitsAdapter);
        spnFeverOpt.setOnItemSelectedListener(feverListener);
        
        spnTempUnit = (Spinner) view.findViewById(R.id.spnTempUnit);
        spnTempUnit.setAdapter(tempUnitsAdapter);
        spnTempUnit.setOnItemSelectedListener(tempUnitListener);
        
        btnAdd = (Button) view.findViewById(R.id.btnAdd);

        // adding the click listener
        btnAdd.setOnClickListener(this);

        // Sets todays date in the date selection field
        setTodaysDate();
    }

    /**
     * Sets the todays date.
     */
    public void setTodaysDate() {
        // Fills the date and time fields from one Calendar snapshot so both show the same moment,
        // and also resets the selection fields used later by validation and saving.
        Calendar c = Calendar.getInstance();
        // Calendar months run from 0 and LocalDate months from 1, hence the +1 here, while
        // monthOfYear below keeps the zero-based value.
        examinationDate = new LocalDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        
        year = c.get(Calendar.YEAR);
        monthOfYear = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        
        // Two-digit padding: day 7 in month index 0 gives "07-01-", and only the last two digits
        // of the year follow, so the shown date is dd-MM-yy.
        DecimalFormat f = new DecimalFormat("00");
        String day = f.format(c.get(Calendar.DAY_OF_MONTH));
        String month = f.format(c.get(Calendar.MONTH) + 1);
        // This local String hides the int field of the same name; the field was already set above.
        String year = f.format(c.get(Calendar.YEAR) % 100);

        txtExamDate.setText(day + "-" + month + "-" + year);
        
        // updateTime returns the 12-hour text and, as a side effect, stores hours, mins and
        // timeSet for later saving.
        txtExamTime.setText(updateTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
    }

    /** {@inheritDoc} */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        // Only picker flag 0 is handled, and the time is checked against the date held in year,
        // monthOfYear and dayOfMonth. On rejection the field keeps its previous text, and the
        // stored hour and minute are not changed.
        if (timePickFlag == 0) { // EVENT TIME PICK
            if (isExamTimeSelectedValid(year, monthOfYear, dayOfMonth, hourOfDay, minute)) {
                txtExamTime.setText(updateTime(hourOfDay, minute));
                txtExamTime.setError(null);
            }
            else
                shortToast(getString(R.string.time_invalid_err_msg));
        }
    }

    /**
     * Update time.
     * 
     * @param hours
     *            the hours
     * @param mins
     *            the mins
     * @return the string
     */
    private String updateTime(int hours, int mins) {

        String timeSet = "";
        // Converts a 0 to 23 hour to 12-hour form: 0 becomes 12 AM, 12 stays 12 PM, 13 becomes 1
        // PM and 9 stays 9 AM.
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        }
        else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        }
        else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";

        String minutes = "";
        // Minutes are padded to two digits, so 5 becomes "05"; hours are not padded, giving text
        // such as "9:05 AM".
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        // Append in a StringBuilder
        String aTime = new StringBuilder().append(hours).append(':').append(minutes).append(" ").append(timeSet)
                .toString();
        
        // These writes happen on every call, including the one from setTodaysDate, so the fields
        // always match the last text produced.
        this.hours = hours;
        this.mins = mins;
        this.timeSet = timeSet;
        
        return aTime;
    }
    
    /** {@inheritDoc} */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The selection fields are overwritten before validation, so a rejected date still changes
        // what later time checks compare against. The text field and examinationDate keep the last
        // accepted date.
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        // The birth date is parsed again on each pick; when it is null the birth date check is
        // skipped.
        if(isEventDateSelectedValid(year, monthOfYear, dayOfMonth, getBirthDate())) {
            int month = monthOfYear + 1;
            DecimalFormat f = new DecimalFormat("00");
            // examinationDate changes only for an accepted date, so age-based interpretations keep
            // using the last accepted one.
            examinationDate = new LocalDate(year, month, dayOfMonth);
            String day = f.format(dayOfMonth);
            String emon = f.format(month);
            String eyear = f.format(year % 100);
            txtExamDate.setText(day + "-" + emon + "-" + eyear);
            txtExamDate.setError(null);
        }
    }
    
    /**
     * Rejects a date later than today, with a toast, by comparing year, then month within this
     * year, then day within this month. It then rejects a date before the birth date and, if a
     * time is already entered, a combined date and time later than now. For example, with today in
     * month index 4, picking month index 5 of this year fails the second check.
     */
    public boolean isEventDateSelectedValid(int year, int monthOfYear, int dayOfMonth, LocalDate birthDate) {
        boolean  validation = false;
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        LocalDate examinationDate = new LocalDate(year, monthOfYear + 1, dayOfMonth);
        
        if(year > currentYear) {
            shortToast(getString(R.string.date_invalid_err_msg));
            return validation;
            }
            
            if(monthOfYear > currentMonth && year == currentYear) {
                // If this year and month selected is from the future, prompt an error and return.
                shortToast(getString(R.string.date_invalid_err_msg));
                return validation;
                }
                
                if(dayOfMonth > currentDay && year == currentYear && monthOfYear == currentMonth) {
                    // If this day month and year selected is from the future, prompt an error and return.
                    shortToast(getString(R.string.date_invalid_err_msg));
                    return validation;
                }
                
                // isBefore is strict, so an examination on the birth date itself passes.
                if(birthDate != null && examinationDate.isBefore(birthDate)) {
                    shortToast(getString(R.string.birthdate_greater_than_exam_date_err_msg));
                    return validation;
        }
                
                if(!isEmpty(txtExamTime.getText().toString())) {
                    /*
                     * if a time is selected, the examination date and time
                     * must not lie in the future.
                     */
                    Calendar examinationCalendar = Calendar.getInstance();
                    // hours, mins and timeSet come from the last updateTime call; the 12-hour hour is
                    // turned back into the hour of the day. Seconds and milliseconds
                    // are not cleared, so they carry over from the moment this Calendar was
                    // created.
                    examinationCalendar.set(year, monthOfYear, dayOfMonth, hours % 12 + ("PM".equals(timeSet) ? 12 : 0), mins);
                    
                    // Only -1 and 0 accept; a later moment shows the error toast, and any other
                    // result leaves validation false.
                    switch (examinationCalendar.compareTo(cal)) {
                    case -1: // less than returns -1
                        validation = true;
                        break;
        
                    case 0: // equals returns 0
                        validation = true;
                        break;
        
                    case 1: // greater than returns 1
                        shortToast(getString(R.string.date_invalid_err_msg));
                        break;
        
                    default:
                        break;
                    }
                }else {
                    /*
                     * If only the date is selected the checks above are
                     * sufficient.
                     */
                    validation = true;
                }
        
                return validation;
    }
    
    /**
     * Parses the stored date of birth, expected as dd-MM-yyyy with a four-digit year, into a
     * LocalDate with a one-based month; returns null when there is no user or no date of birth.
     */
    private LocalDate getBirthDate() {
        LocalDate birthDate = null;
        
        if(userData != null && !isEmpty(userData.getDob())) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date dob = null;
            
            try {
                dob = dateFormat.parse(userData.getDob());
            }catch (ParseException e) {
                e.printStackTrace();
            }
            
            // Going through a Calendar extracts the date parts in the default time zone and drops
            // the time of day.
            Calendar dobCal = Calendar.getInstance();
            dobCal.setTime(dob);
            birthDate = new LocalDate(dobCal.get(Calendar.YEAR), dobCal.get(Calendar.MONTH) + 1, dobCal.get(Calendar.DAY_OF_MONTH));
        }
        return birthDate;
    }
    
 /**
  * With an empty date field any time is accepted; otherwise the date and chosen time together must
  * not be later than now.
  */
 public boolean isExamTimeSelectedValid(int year, int monthOfYear, int dayOfMonth, int hour, int min) {
        
        if(isEmpty(txtExamDate.getText().toString())) {
            // return true if only time is to be selected
            return true;
        }else{
            if(isExaminationDateLessThanCurrentDate(year, monthOfYear, dayOfMonth, hour, min)) {
                return true;
                }
        }
        
        return false;
        }
        
    /**
     * Builds a Calendar for the given moment, with seconds and milliseconds kept from its
     * creation. It accepts that moment when it is earlier than or equal to a Calendar taken just
     * before, and the default branch leaves false for a later one.
     */
    public boolean isExaminationDateLessThanCurrentDate(int year, int monthOfYear, int dayOfMonth, int hour, int min) {
        boolean validation = false;
        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal2.set(year, monthOfYear, dayOfMonth, hour, min);
        switch (cal2.compareTo(cal)) {
        case -1: // less than returns -1
            validation = true;
            break;

        case 0: // equals returns 0
            validation = true;
            break;

        default:
            break;
        }

        return validation;
        }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imgEventDatePick:
            // Flag 0 is the only value these dialogs are opened with, and the callbacks act on
            // that value.
            showDatePickerDialog(0);
            break;
        case R.id.imgEventTimePick:
            showTimePickerDialog(0);
            break;
        case R.id.btnAdd:            
            // Clicking the button may not move focus, so the focused input's interpretation is
            // refreshed by hand; otherwise the saved label could lag behind the last typed value.
            // The true passed here is ignored by onFocusChange.
            View focused = v.getRootView().findFocus();
            if(focused != null) {
                onFocusChange(focused, true);
            }
            if(isValidationSuccess()) {
                addData();
            }
            break;
        }
    }
    
    /**
     * Grades the two pressures and merges them into one text. Returns null when both are empty, no
     * user is loaded or no date of birth is stored.
     */
    public String getBloodPressureInterpretation(String systolic, String diastolic) {
        
        if((isEmpty(systolic) && isEmpty(diastolic)) || userData == null || isEmpty(userData.getDob())) {
            return null;
        }
        
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Calendar c = Calendar.getInstance();
        
        Date dob = null;
        try {
            dob = dateFormat.parse(userData.getDob());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(dob);
        
        LocalDate dobDate= new LocalDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        // Age is the count of whole months from birth to the examination date. Above 216 months,
        // that is 18 years, fixed thresholds apply; at or below it, the DAO supplies a range keyed
        // by the month count as a string.
        Months age = Months.monthsBetween(dobDate, examinationDate);
        
        String dbpInt = "", sbpInt = "", pressureInt = null;
        BloodPressureNRData bpData = null; 
               
        // A missing side becomes "0" so parseInt succeeds, and 0 then maps to an empty grade.
        if(isEmpty(systolic))
            systolic = "0";
        
        if(isEmpty(diastolic))
            diastolic = "0";
        
        Integer systVal = Integer.parseInt(systolic);
        Integer diasVal = Integer.parseInt(diastolic);
        
        // Systolic bands, for example: 85 is Hypotension, 110 Normal, 130 Prehypertension, 150
        // Stage 1 Hypertension and 170 Stage 2 Hypertension.
        if(age.getMonths() > 216) {
            // normal range
            
            // For Systolic
            if(systVal == 0)
                sbpInt = "";
            else if(systVal < 90)
                sbpInt = "Hypotension";
            else if(systVal < 120)
                sbpInt = "Normal";
            else if(systVal >= 120 && systVal <= 139)
                sbpInt = "Prehypertension";
            else if(systVal >= 140 && systVal <= 159)
                sbpInt = "Stage 1 Hypertension";
            else if(systVal >= 160) 
                sbpInt = "Stage 2 Hypertension";
            
            // For Diastolic
            if(diasVal == 0) {
                dbpInt = "";
            
            }else {
                // Diastolic band edges are 60, 80, 90 and 100, so 75 is Normal and 95 Stage 1
                // Hypertension.
                if(diasVal < 60)
                    dbpInt = "Hypotension";
                else if(diasVal < 80)
                    dbpInt = "Normal";
                else if(diasVal >= 80 && diasVal <= 89)
                    dbpInt = "Prehypertension";
                else if(diasVal >= 90 && diasVal <= 99)
                    dbpInt = "Stage 1 Hypertension";
                else if(diasVal >= 100)
                    dbpInt = "Stage 2 Hypertension";
            }    
            
        }else{
            // nursing range
            try {
                // Fetching pressure as per child age 
                bpData = bloodPressureDAO.getBloodPressureRangeByAge(String.valueOf(age.getMonths()));
                
                //For Systolic
                if(systVal == 0)
                    sbpInt = "";
                else if(systVal >= bpData.getSystolicRangeStart() && systVal <= bpData.getSystolicRangeEnd())
                    sbpInt = "Normal";
                else if(systVal < bpData.getSystolicRangeStart())
                    sbpInt = "Low Blood Pressure";
                else if(systVal > bpData.getSystolicRangeEnd())
                    sbpInt = "High Blood Pressure";
                    
                // For Diastolic
                if(diasVal == 0) 
                    dbpInt = "";
                else if(diasVal >= bpData.getDiastolicRangeStart() && diasVal <= bpData.getDiastolicRangeEnd())
                    dbpInt = "Normal";
                else if(diasVal < bpData.getDiastolicRangeStart())
                    dbpInt = "Low Blood Pressure";
                else if(diasVal > bpData.getDiastolicRangeEnd())
                    dbpInt = "High Blood Pressure";
                
            }catch(DAOException e) {
                // A failed range lookup logs the error; setting dbpInt to null makes the merge
                // below skip, so the method returns null.
                e.printStackTrace();
                dbpInt = null;
            }         
        }
        
        // generating the string to be shown regardless of normal or nursing range
        if(sbpInt != null && dbpInt != null) {
            // if both are normals
            if(sbpInt.equals("Normal") && dbpInt.equals("Normal")) {
                // Merge: both normal gives "Normal Range", a normal systolic defers to the
                // diastolic text, and otherwise the systolic text is used. For example, adult
                // systolic 130 with diastolic 75 gives "Prehypertension".
                pressureInt = "Normal Range";
            }else if(sbpInt.equals("Normal") && !dbpInt.equals("Normal")){
                pressureInt = dbpInt; 
            }else if(!sbpInt.equals("Normal") && dbpInt.equals("Normal")) {
                pressureInt = sbpInt; 
            }else if(!sbpInt.equals("Normal") && !dbpInt.equals("Normal")) {
                pressureInt = sbpInt; 
            }
        }
        return pressureInt;
    }
    
    /**
     * Returns null for an empty rate, no user or no date of birth. Otherwise it grades against 12
     * to 20 breaths above 216 months, or against the DAO's start and end for the age in months,
     * with below-start as Bradypnea and above-end as Tachypnea.
     */
    public String getRespiratoryRateInterpretation(String aRespRate) {
            
                     
            if(isEmpty(aRespRate) || userData == null || isEmpty(userData.getDob())) {
                return null;
            }
            
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            Calendar c = Calendar.getInstance();
            
            Date dob = null;
            try {
                dob = dateFormat.parse(userData.getDob());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c.setTime(dob);
            
            LocalDate dobDate= new LocalDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            Months age = Months.monthsBetween(dobDate, examinationDate);
           
            String rrInt = null;
            // parseInt expects digits only, and the bounds are inclusive, so an adult rate of
            // exactly 20 is "Normal Range".
            Integer aRespRateVal = Integer.parseInt(aRespRate);
            RespiratoryRateNRData rrData = null;
            
            if(age.getMonths() > 216) {
                // normal range
                if(aRespRateVal < 12)
                    rrInt = "Bradypnea";
                else if(aRespRateVal > 20)
                    rrInt = "Tachypnea";
                else
                    rrInt = "Normal Range";
                       
            }else{
                // nursing range
                try {
                    //Fetching respiration rate string as per child age
                    rrData = respRateDAO.getRespiratoryRateByAge(String.valueOf(age.getMonths()));
                    
                    if(aRespRateVal < rrData.getRespRangeStart())
                        rrInt = "Bradypnea";
                    else if(aRespRateVal > rrData.getRespRangeEnd())
                        rrInt = "Tachypnea";
                    else
                        rrInt = "Normal Range";
                            
                }catch(DAOException e) {
                    // On a failed lookup rrInt stays null, which leaves the label empty.
                    e.printStackTrace();
                }                                
            }
            return rrInt;
    }
    
    /**
     * Same flow as the respiratory method: adult limits are 60 and 100 beats, inclusive as normal,
     * and younger users are checked against the range for their age in months. A DAO failure
     * returns null.
     */
    public String getPulseRateInterpretation(String aPulseRate) {
             
        if(isEmpty(aPulseRate) || userData == null || isEmpty(userData.getDob())) {
            return null;
        }
        
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Calendar c = Calendar.getInstance();
        
        Date dob = null;
        try {
            dob = dateFormat.parse(userData.getDob());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(dob);
        
        LocalDate dobDate= new LocalDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        Months age = Months.monthsBetween(dobDate, examinationDate);
        
        String pulseInt = null;
        // The Integer is unboxed for the comparisons below, so 100 is "Normal Range" and 101
        // "Tachycardia".
        Integer pulseRate = Integer.parseInt(aPulseRate);
        HeartRateNRData hrRateRangeData = null;
        
        if(age.getMonths() > 216) {
            // normal range
            if(pulseRate < 60)
                pulseInt = "Bradycardia";
            else if(pulseRate > 100)
                pulseInt = "Tachycardia";
            else
                pulseInt = "Normal Range";
            
        }else{
            // nursing range
            try {
                //Fetching heart rate string as per child age
                hrRateRangeData = heartRateDAO.getHeartRateByAge(String.valueOf(age.getMonths()));
                
                // Only the awake range is consulted for younger users.
                if(pulseRate < hrRateRangeData.getAwakeRangeStart())
                    pulseInt = "Bradycardia";
                else if(pulseRate > hrRateRangeData.getAwakeRangeEnd())
                    pulseInt = "Tachycardia";
                else
                    pulseInt = "Normal Range";
                
            }catch(DAOException e) {
                e.printStackTrace();
            }                                
        }
        return pulseInt;
    }
    
    /**
     * Grades a temperature by matching the unit text to the Celsius or Fahrenheit label resource.
     * Any other unit, an empty unit or a null value gives null, and 0 gives an empty grade.
     */
    public String calCTempratureInterpretation(String unit, Double aTemperature) {
        String tempVal = null;
        
        if(isEmpty(unit) || aTemperature == null) {
            return null;
        }
        
        if(unit.equals(getString(R.string.lbl_degree_c))) {
            if(aTemperature == 0) {
                tempVal = "";
            }else if(aTemperature < 35.0) {
                tempVal = "Hypothermia";
            }else if(aTemperature >= 35.0 && aTemperature <= 37.5){
                tempVal = "Normal";
            }else if(aTemperature > 37.5 && aTemperature <= 39.99) {
                tempVal = "Fever/Hyperthermia";
            }else if(aTemperature >= 40.0 && aTemperature <= 41.5) {
                tempVal = "Hyperpyrexia";
            }
        }else if(unit.equals(getString(R.string.lbl_degree_f))){
            if(aTemperature == 0) {
                tempVal = "";
            }else if(aTemperature < 95.0) {
                tempVal = "Hypothermia";
            }else if(aTemperature >= 95.0 && aTemperature <= 99.5){
                tempVal = "Normal";
            }else if(aTemperature > 99.5 && aTemperature <= 103.9) {
                tempVal = "Fever/Hyperthermia";
            }else if(aTemperature >= 104.0 && aTemperature <= 106.7) {
                tempVal = "Hyperpyrexia";
            }
        }
        
        return tempVal;
    }
    
    /**
     * Builds the record from the current inputs, with empty numeric fields becoming null. The
     * interpretation columns are copied from the labels, so they reflect the last focus change
     * rather than being recomputed here.
     */
    private void addData() {      
        VitalSignsData vitalData = new VitalSignsData();
        vitalData.setUserId(getApp().getSettings().getActiveUserId());
        vitalData.setDateOfExamination(txtExamDate.getText().toString());
        vitalData.setTimeOfExamination(txtExamTime.getText().toString());
        // Position 0 of each spinner stands for no choice and is stored as null.
        vitalData.setTemperature(spnFeverOpt.getSelectedItemPosition() == 0 ? null : spnFeverOpt.getSelectedItem().toString());
        vitalData.setTemperatureFebrile(!isEmpty(txtTemp.getText().toString()) ? Double.valueOf(txtTemp.getText().toString()) : null);
        vitalData.setTempratureUnit(spnTempUnit.getSelectedItemPosition() == 0 ? null : spnTempUnit.getSelectedItem().toString());
        // The temperature key is derived from the stored unit: one escaped symbol gives "C", the
        // other "F", and anything else, including no unit, gives null.
        vitalData.setTempKey(vitalData.getTempratureUnit() != null && vitalData.getTempratureUnit().equals("\u2103") ? "C" : vitalData.getTempratureUnit() != null && vitalData.getTempratureUnit().equals("\u2109") ? "F" : null);
        vitalData.setTempIntp(lblTempInt.getText().toString());
        vitalData.setPulseInBPM(isEmpty(txtPulseRate.getText().toString()) ? null : Integer.parseInt(txtPulseRate.getText().toString()));
        vitalData.setPulseInBPMIntp(lblPulseInt.getText().toString());
        vitalData.setBloodPressureMM(isEmpty(txtBldPressureMM.getText().toString()) ? null : Integer.parseInt(txtBldPressureMM.getText().toString()));
        vitalData.setBloodPressureHG(isEmpty(txtBldPressureHG.getText().toString()) ? null : Integer.parseInt(txtBldPressureHG.getText().toString()));
        vitalData.setBloodPressureIntp(lblBPInt.getText().toString());
        // Hour, minute and meridian come from the fields set by the last updateTime call, not from
        // parsing the time text.
        vitalData.setExaminationHour(hours);
        vitalData.setExaminationMinute(mins);
        vitalData.setExaminationMeridian(timeSet);
        vitalData.setRespiratoryRate(isEmpty(txtRespiratoryRate.getText().toString()) ? null : Integer.parseInt(txtRespiratoryRate.getText().toString()));
        vitalData.setRespirationIntp(lblRespRateInt.getText().toString());
        vitalData.setPulseOximatry(!isEmpty(txtO2Saturation.getText().toString()) ? Double.valueOf(txtO2Saturation.getText().toString()) : null);
        vitalData.setCreatedDate(getCurrentDate());
        vitalData.setFresh(true);
        
        try {
            // A -1 return from create counts as a failed insert. Only a successful save clears the
            // form and checks the free-record limit.
            if(vitalSignsDAO.create(vitalData) != -1) {
                shortToast(getString(R.string.data_save_success_msg));
                clearValues();
                checkForRegularLimitations();
            }else
                shortToast(getString(R.string.data_save_error_msg));
        }catch (DAOException e) {
            shortToast(getString(R.string.data_save_error_msg));
            e.printStackTrace();
        } 
    }
    
    /**
     * Resets every input, spinner and label; setTodaysDate then refills the date and time with the
     * current moment, so the form is never left without a date.
     */
    private void clearValues() {
        txtExamDate.setText(null);
        txtExamTime.setText(null);
        txtTemp.setText(null);
        txtPulseRate.setText(null);
        txtBldPressureMM.setText(null);
        txtBldPressureHG.setText(null);
        txtRespiratoryRate.setText(null);
        txtO2Saturation.setText(null);
        // When the position changes, selecting 0 on the fever spinner triggers feverListener,
        // which hides and clears the temperature group.
        spnFeverOpt.setSelection(0);
        spnTempUnit.setSelection(0);
        lblTempInt.setText(null);
        lblPulseInt.setText(null);
        lblRespRateInt.setText(null);
        lblBPInt.setText(null);
        setTodaysDate();
    }
    
    /**
     * Checks run in a fixed order and stop at the first failure: date, time, at least one
     * measurement, a unit for any temperature, then the free-record limit. The error is shown on
     * the field or as a toast, and false is returned.
     */
    private boolean isValidationSuccess() {
        if(isEmpty(txtExamDate.getText().toString())) {
            txtExamDate.setFocusableInTouchMode(true);
            txtExamDate.requestFocus();
            txtExamDate.setError(getSpanStringBuilder(getString(R.string.date_of_exam_req_alert_msg)));
        
        }else if(isEmpty(txtExamTime.getText().toString())){
            txtExamTime.setFocusableInTouchMode(true);
            txtExamTime.requestFocus();
            txtExamTime.setError(getSpanStringBuilder(getString(R.string.time_of_exam_req_alert_msg)));
        
        }else if(isEmpty(txtTemp.getText().toString()) && isEmpty(txtPulseRate.getText().toString()) 
                && isEmpty(txtBldPressureMM.getText().toString()) && isEmpty(txtBldPressureHG.getText().toString())
                && isEmpty(txtRespiratoryRate.getText().toString()) && isEmpty(txtO2Saturation.getText().toString())){ 
            shortToast(getString(R.string.relavant_detais_req_alert_msg));
            
        }else if(!isEmpty(txtTemp.getText().toString()) && spnTempUnit.getSelectedItemPosition() == 0) {
            shortToast(getString(R.string.temp_unit_req_alert_msg));
            
        }else if(!getApp().getSettings().isPro()) {
            // For a non-pro user, the number of records returned by findAll must be below
            // MAX_LIMIT; with 3 stored, the dialog is shown and nothing is saved.
            if(vitalSignsDAO.findAll().size() >= MAX_LIMIT) {
                showGoProDialog();
            } else {
                return true;
            }
        }
        else {
            return true;
        }
        return false;
    }
    
    /**
     * Runs after a successful save, so a user who has just reached MAX_LIMIT is warned before the
     * next attempt.
     */
    private void checkForRegularLimitations() {
        if(!getApp().getSettings().isPro()) {
            if(vitalSignsDAO.findAll().size() >= MAX_LIMIT){
                longToast(getString(R.string.go_pro_msg));
            }
        }
    }
    
    /**
     * The dialog always opens on today rather than on the last chosen date; the flag is stored so
     * the callback knows which field asked.
     */
    private void showDatePickerDialog(int datePickFlag) {
        Calendar c = Calendar.getInstance();     
        this.datePickFlag = datePickFlag;
        new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
    
    private void showTimePickerDialog(int timePickFlag) {
        Calendar c = Calendar.getInstance();
        this.timePickFlag = timePickFlag;
        // false selects the 12-hour picker, matching the AM/PM text that updateTime produces.
        new TimePickerDialog(getActivity(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs both when focus arrives and when it leaves, since hasFocus is not checked, so the
        // label is recomputed on either change.
        switch(v.getId()) {
        case R.id.txtTemp:
            // Temperature is only graded when a fever option and a unit are chosen and a value is
            // entered.
            if(spnFeverOpt.getSelectedItemPosition() != 0 && spnTempUnit.getSelectedItemPosition() != 0 && !isEmpty(txtTemp.getText().toString())) {
                lblTempInt.setText(calCTempratureInterpretation(spnTempUnit.getSelectedItem().toString(), Double.parseDouble(txtTemp.getText().toString())));
            }      
            break;
        case R.id.txtPulseRate:
            lblPulseInt.setText(getPulseRateInterpretation(txtPulseRate.getText().toString()));
            break;
        // Either pressure field recomputes the combined label from the current text of both
        // fields.
        case R.id.txtBldPressureMM:
            lblBPInt.setText(getBloodPressureInterpretation(txtBldPressureMM.getText().toString(), txtBldPressureHG.getText().toString()));
            break;    
        case R.id.txtBldPressureHG:
            lblBPInt.setText(getBloodPressureInterpretation(txtBldPressureMM.getText().toString(), txtBldPressureHG.getText().toString()));
            break;    
        case R.id.txtRespiratoryRate:
            lblRespRateInt.setText(getRespiratoryRateInterpretation(txtRespiratoryRate.getText().toString()));
            break;            
        }
    }
    
    /**
     * Position 1 shows the temperature group. Any other position hides it and clears the value,
     * label and unit, so a hidden temperature is not saved.
     */
    AdapterView.OnItemSelectedListener feverListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                long id) {
            if(position == 1) {
                txtTemp.setVisibility(View.VISIBLE);
                spnTempUnit.setVisibility(View.VISIBLE);
                lblTempInt.setVisibility(View.VISIBLE);
            } else {
                txtTemp.setVisibility(View.INVISIBLE);
                spnTempUnit.setVisibility(View.INVISIBLE);
                lblTempInt.setVisibility(View.INVISIBLE);
                txtTemp.setText(null);
                lblTempInt.setText(null);
                spnTempUnit.setSelection(0);
            }
            // After the group is shown, an already chosen unit triggers grading of the current
            // temperature text.
            if(position != 0 && spnTempUnit.getSelectedItemPosition() != 0) {
                lblTempInt.setText(calCTempratureInterpretation(spnTempUnit.getSelectedItem().toString(), Double.parseDouble(txtTemp.getText().toString())));
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    
    /**
     * Regrades the entered temperature when a real unit is chosen; position 0 leaves the label as
     * it is.
     */
    AdapterView.OnItemSelectedListener tempUnitListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                long id) {
            if(position != 0 && !isEmpty(txtTemp.getText().toString())) {
                lblTempInt.setText(calCTempratureInterpretation(spnTempUnit.getSelectedItem().toString(), Double.parseDouble(txtTemp.getText().toString())));
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
}
