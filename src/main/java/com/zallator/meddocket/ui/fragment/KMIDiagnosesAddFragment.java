/*
 * Lets the active user add a diagnosis entry. onCreate opens one writable database, loads the
 * active user and builds a suggestion adapter from the symptoms for that user's gender. Typing in
 * the condition field refreshes the suggestions through onTextChanged. The image opens a date
 * picker, and a date that passes the birth-date check fills the date field as dd-MM-yy. Submit
 * runs isValidationSuccess before insertData; validation requires both fields and, for non-pro
 * users, fewer than MAX_LIMIT stored diagnoses. The three DAOs share the connection, which
 * onDestroy closes.
 */
package com.zallator.meddocket.ui.fragment;

import android.app.DatePickerDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.SymptomMasterAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.DiagnosisDAO;
import com.zallator.meddocket.dao.SymptomsDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.DiagnosisData;
import com.zallator.meddocket.model.SymptomsData;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.ui.BaseActivity;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedAutoCompleteTextView;
import com.zallator.meddocket.view.FontedEditText;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

public class KMIDiagnosesAddFragment extends BaseFragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TextWatcher {

    public static final String TAG = "KMIDiagnosesAddFragment";
    /**
     * Record cap for users whose settings are not pro. Validation refuses a new save once
     * diagnosisDAO.findAll() returns this many or more, and a notice is shown after the save that
     * reaches the cap.
     */
    private static final int MAX_LIMIT = 5;
    private SQLiteDatabase db;
    private DiagnosisDAO diagnosisDAO;
    private UserDetailsDAO userDetailsDAO;
    private SymptomsDAO symptomsDAO;
    private UserData user;
    private FontedAutoCompleteTextView autoTxtConditions;
    private FontedEditText txtDate;
    private ImageView imgDatePic;
    private Button btnSubmit;
    private SymptomMasterAdapter symptomMasterAdapter;
    private List<SymptomsData> symptomsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This single writable connection is handed to all three DAOs created below.
        db = new DatabaseHelper(getActivity()).getWritableDatabase();
        userDetailsDAO = new UserDetailsDAO(getActivity(), db);

        try {
            // The loaded user supplies the gender that filters symptom suggestions and the user id
            // stamped on each saved diagnosis.
            user = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId());
        } catch (DAOException e) {
            e.printStackTrace();
        }

        diagnosisDAO = new DiagnosisDAO(getActivity(), db);
        symptomsDAO = new SymptomsDAO(getActivity(), db);
        // The adapter starts with every symptom for the user's gender; onTextChanged later swaps
        // in narrower suggestions for the typed text.
        symptomMasterAdapter = new SymptomMasterAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item,
                R.id.itemText, symptomsDAO.findAll(user.getGender()));
        ((BaseActivity) getActivity()).closeProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_kmi_diagnoses_add_layout, container, false);
        inItViews(v);
        return v;
    }

    public void inItViews(View view) {
        autoTxtConditions = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtConditions);
        autoTxtConditions.setAdapter(symptomMasterAdapter);
        autoTxtConditions.addTextChangedListener(this);
        // Any editor action, such as the keyboard's action key, closes the suggestion drop-down.
        // Returning false lets the default handling of the action continue.
        autoTxtConditions.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                autoTxtConditions.dismissDropDown();
                return false;
            }
        });
        txtDate = (FontedEditText) view.findViewById(R.id.txtDate);
        imgDatePic = (ImageView) view.findViewById(R.id.imgDatePic);
        imgDatePic.setOnClickListener(this);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgDatePic:
                // showDatePickerDialog stores this flag in datePickFlag before opening the dialog.
                showDatePickerDialog(0);
                break;

            case R.id.btnSubmit:
                // A save happens only when validation passes; validation itself shows the field
                // error or the upgrade dialog.
                if (isValidationSuccess()) {
                    insertData();
                }
                break;

            default:
                break;
        }
    }

    private void insertData() {
        try {

            // Looks up the master symptom whose name field matches the typed text. With no match,
            // the symptom, form and link ids fall back to 0 and key info to false, so a free-text
            // condition is still saved.
            SymptomsData symptomsData = symptomsDAO.findFirstByField("name", autoTxtConditions.getText().toString());

            DiagnosisData diagnosisData = new DiagnosisData();
            diagnosisData.setUserId(user.getUserId());
            diagnosisData.setName(autoTxtConditions.getText().toString());
            diagnosisData.setDateOfOnSet(txtDate.getText().toString());
            diagnosisData.setSymptomId(symptomsData != null
                    ? symptomsData.getSymptomId() : 0);
            diagnosisData.setFormId(symptomsData != null
                    ? symptomsData.getFormId() : 0);
            diagnosisData.setLinkSymptomId(symptomsData != null
                    ? symptomsData.getLinkSymptomId() : 0);
            diagnosisData.setKeyInfo(symptomsData != null
                    ? symptomsData.isKeyInfo() : false);
            // Both the request date and the created date take getCurrentDate() at the moment of
            // saving.
            diagnosisData.setRequestDate(getCurrentDate());
            diagnosisData.setCreatedDate(getCurrentDate());
            diagnosisData.setFresh(true);

            // An id of -1 counts as a failed insert. On success the form is cleared and the record
            // count is checked again, so the user who has just reached the cap is told.
            long id = diagnosisDAO.create(diagnosisData);
            if (id != -1) {
                shortToast(getString(R.string.data_save_success_msg));
                clearValues();
                checkForRegularLimitations();
            } else {
                shortToast(getString(R.string.data_save_err_msg));
            }
        } catch (DAOException e) {
            shortToast(getString(R.string.data_save_err_msg));
            e.printStackTrace();
        }
    }

    /**
     * Runs only after a successful save. Validation allows a save only while the count is below
     * MAX_LIMIT, so the message appears when this save brings the count to the cap. For example, a
     * non-pro user with 4 records saves a fifth, 5 >= 5, and the go-pro toast shows.
     */
    private void checkForRegularLimitations() {
        if (!getApp().getSettings().isPro()) {
            int records = diagnosisDAO.findAll().size();
            if (records >= MAX_LIMIT) {
                longToast(getString(R.string.go_pro_msg));
            }
        }
    }

    private void clearValues() {
        // Turns touch-mode focus off again, undoing what a failed validation turned on to show its
        // error.
        autoTxtConditions.setFocusableInTouchMode(false);
        autoTxtConditions.setText(null);
        // symptomsList holds the last suggestion list fetched by onTextChanged.
        symptomsList.clear();
        txtDate.setText(null);
        txtDate.setFocusableInTouchMode(false);
    }

    /**
     * Checks the fields in order and stops at the first problem: the condition, then the date, so
     * only one error shows at a time. Returns true only when both fields are filled and the user
     * is pro or has fewer than MAX_LIMIT diagnoses. With 5 stored records, a non-pro user gets the
     * upgrade dialog and nothing is saved.
     */
    private boolean isValidationSuccess() {

        boolean isSuccess = false;

        if (isEmpty(autoTxtConditions.getText().toString())) {
            // Focus in touch mode is enabled before requestFocus so the field can actually take
            // focus and show its error.
            autoTxtConditions.setFocusableInTouchMode(true);
            autoTxtConditions.requestFocus();
            autoTxtConditions.setError(getSpanStringBuilder(getString(R.string.medical_condition_req_err_msg)));
        } else if (isEmpty(txtDate.getText().toString())) {
            txtDate.setFocusableInTouchMode(true);
            txtDate.requestFocus();
            // The date check runs only when the condition field is already filled.
            txtDate.setError(getSpanStringBuilder(getString(R.string.date_of_onset__req_err_msg)));
        } else {

            // check for regular limitations
            if (!getApp().getSettings().isPro()) {
                int records = diagnosisDAO.findAll().size();
                if (records >= MAX_LIMIT) {
                    showGoProDialog();

                } else {
                    isSuccess = true;
                }
            } else {
                isSuccess = true;
            }
        }

        return isSuccess;
    }

    protected void showDatePickerDialog(int datePickFlag) {
        // Use the current date as the default date in the picker
        Calendar c = Calendar.getInstance();
        this.datePickFlag = datePickFlag;
        new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e(TAG, "User input: " + s);
        // Empty text, such as after clearValues, skips the query, so the adapter keeps its
        // previous suggestions.
        if (!TextUtils.isEmpty(s)) {
            try {

                // Re-queries suggestions for the current text and the user's gender on every
                // change. The list is kept so clearValues can empty it after a save.
                symptomsList = symptomsDAO.getSuggestionsFor(s.toString(), user.getGender());
                symptomMasterAdapter.setSymptomMasterData(symptomsList);
                symptomMasterAdapter.notifyDataSetChanged();
            } catch (DAOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picked date is accepted only if isDateSelectedValid approves it against the birth
        // date, which is null when the user has no stored dob. A rejected date leaves the field
        // and its error as they were.
        boolean isDateSelectedValid = isDateSelectedValid(year, month, day, getBirthDate());
        if (isDateSelectedValid) {
            // Builds dd-MM-yy with two-digit parts. The picker's zero-based month index 0 becomes
            // "01", and a year ending in 05 becomes "05" through year % 100.
            DecimalFormat mFormat = new DecimalFormat("00");
            String dd = mFormat.format(day);
            String mm = mFormat.format(month + 1);
            String yy = mFormat.format(year % 100);
            txtDate.setText(dd + "-" + mm + "-" + yy);
            txtDate.setError(null);
        }
    }

    /**
     * Parses the stored dob as dd-MM-yyyy and adds 1 to Calendar's zero-based month, because
     * LocalDate months start at 1. Returns null when there is no user or no dob.
     */
    private LocalDate getBirthDate() {
        LocalDate birthDate = null;
        if (user != null && !isEmpty(user.getDob())) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Date date = null;
            try {
                date = sdf.parse(user.getDob());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar c = Calendar.getInstance();
            c.setTime(date);

            birthDate = new LocalDate(c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        }
        return birthDate;
    }
}
