/*
 * Builds a form that saves one pathology result row for the active user. That user, an age string
 * and every DAO are set up once in onCreate on one shared writable handle. The radio group
 * switches between a free-text single test, which gets suggestions from the single test masters
 * while the user types, and a panel spinner that refills a second spinner with that panel's tests.
 * Picking a test copies its unit and normal range into editable fields through setMasterValues.
 * Submit runs isValidationSuccess and then insertData, which stores the row as fresh and clears
 * only the fields that change per result.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.PanelMasterAdapter;
import com.zallator.meddocket.adapter.PanelTestMasterAdapter;
import com.zallator.meddocket.adapter.SingleTestMasterAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.PanelMasterDAO;
import com.zallator.meddocket.dao.PanelTestMasterDAO;
import com.zallator.meddocket.dao.PathologyDAO;
import com.zallator.meddocket.dao.SingleTestMasterDAO;
import com.zallator.meddocket.dao.SingleTestUOMMasterDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.PanelMasterData;
import com.zallator.meddocket.model.PanelTestMasterData;
import com.zallator.meddocket.model.PathologyData;
import com.zallator.meddocket.model.SingleInvestigationMasterData;
import com.zallator.meddocket.model.SingleMasterData;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedAutoCompleteTextView;
import com.zallator.meddocket.view.FontedEditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.LocalDate;
import org.joda.time.Years;

/**
 * Form for adding one pathology result for the active user: a single test, or one test of a
 * panel. Units and normal ranges are filled in from the masters for the user's gender and age.
 * Rows are saved fresh; those without a panel id are uploaded by AddSingleTestReportsTask, those
 * with one by AddPanelTestReportsTask.
 */
public class PathologyReportsAddFragment extends BaseFragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TextWatcher, RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Count of stored pathology rows at which a non-Pro user is warned after a save and blocked at
     * validation. With 2 rows stored, a submit passes and the save makes 3, which shows the toast;
     * the next submit gets the go-pro dialog.
     */
    private static final int MAX_LIMIT = 3;
    private SQLiteDatabase db;
    private PathologyDAO pathologyDAO;
    private UserDetailsDAO userDetailsDAO;
    private SingleTestMasterDAO singleTestMasterDAO;
    private SingleTestUOMMasterDAO singleTestUOMMasterDAO;
    private PanelMasterDAO panelMasterDAO;
    private PanelTestMasterDAO panelTestMasterDAO;
    /**
     * Stays null when the lookup throws; getBirthDate then returns null and age becomes empty.
     */
    private UserData user;
    /** Age in whole years for the master lookups; empty when the birth date is unknown. */
    private String age;
    private SingleTestMasterAdapter singleTestMasterAdapter;
    private PanelMasterAdapter panelMasterAdapter;
    private PanelTestMasterAdapter panelTestMasterAdapter;
    /** Unit offered by the master; its id is saved only while the unit text is left as offered. */
    private String masterUom;
    /**
     * Id of masterUom, or null when no master value is on offer.
     */
    private Integer masterUomId;
    private RadioGroup rgTestType;
    private FontedEditText txtDate;
    private ImageView imgDatePic;
    private FontedAutoCompleteTextView autoTxtTestName;
    private Spinner spnPanel;
    private Spinner spnPanelTest;
    private FontedEditText txtResult;
    private FontedEditText txtUom;
    private FontedEditText txtLowRange;
    private FontedEditText txtHighRange;
    private FontedEditText txtAdditionalInfo;
    private Button btnSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One writable handle is shared by every DAO below and closed in onDestroy.
        db = new DatabaseHelper(getActivity()).getWritableDatabase();
        userDetailsDAO = new UserDetailsDAO(getActivity(), db);
        try {
            user = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId());
        } catch (DAOException e) {
            e.printStackTrace();
        }
        LocalDate birthDate = getBirthDate();
        // Whole years only: a birth date one day short of its tenth anniversary gives 9.
        age = birthDate != null ? String.valueOf(Years.yearsBetween(birthDate, LocalDate.now()).getYears()) : "";

        pathologyDAO = new PathologyDAO(getActivity(), db);
        singleTestMasterDAO = new SingleTestMasterDAO(getActivity(), db);
        singleTestUOMMasterDAO = new SingleTestUOMMasterDAO(getActivity(), db);
        panelMasterDAO = new PanelMasterDAO(getActivity(), db);
        panelTestMasterDAO = new PanelTestMasterDAO(getActivity(), db);
        // Starts with every single test master; onTextChanged swaps in suggestions for the typed
        // text.
        singleTestMasterAdapter = new SingleTestMasterAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item,
                R.id.itemText, singleTestMasterDAO.findAll());
        // Holds every panel; selecting one fills panelTestMasterAdapter through onItemSelected.
        panelMasterAdapter = new PanelMasterAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item,
                R.id.itemText, panelMasterDAO.findAll());
        // Filled with the tests of a panel when one is selected.
        panelTestMasterAdapter = new PanelTestMasterAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item,
                R.id.itemText, new ArrayList<PanelTestMasterData>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pathology_reports_add_layout, container, false);
        inItViews(v);
        return v;
    }

    /**
     * Needs the adapters built in onCreate, so it runs only after onCreate.
     */
    public void inItViews(View view) {
        rgTestType = (RadioGroup) view.findViewById(R.id.rgTestType);
        rgTestType.setOnCheckedChangeListener(this);
        txtDate = (FontedEditText) view.findViewById(R.id.txtDate);
        imgDatePic = (ImageView) view.findViewById(R.id.imgDatePic);
        imgDatePic.setOnClickListener(this);
        autoTxtTestName = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtTestName);
        // The fragment is both the text watcher that loads suggestions and the click listener that
        // fills the unit and ranges.
        autoTxtTestName.setAdapter(singleTestMasterAdapter);
        autoTxtTestName.addTextChangedListener(this);
        autoTxtTestName.setOnItemClickListener(this);
        spnPanel = (Spinner) view.findViewById(R.id.spnPanel);
        spnPanel.setAdapter(panelMasterAdapter);
        // Both spinners report to the same onItemSelected, which tells them apart by view id.
        spnPanel.setOnItemSelectedListener(this);
        spnPanelTest = (Spinner) view.findViewById(R.id.spnPanelTest);
        spnPanelTest.setAdapter(panelTestMasterAdapter);
        spnPanelTest.setOnItemSelectedListener(this);
        txtResult = (FontedEditText) view.findViewById(R.id.txtResult);
        txtUom = (FontedEditText) view.findViewById(R.id.txtUom);
        txtLowRange = (FontedEditText) view.findViewById(R.id.txtLowRange);
        txtHighRange = (FontedEditText) view.findViewById(R.id.txtHighRange);
        txtAdditionalInfo = (FontedEditText) view.findViewById(R.id.txtAdditionalInfo);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every DAO uses this handle, so none of them can be used once it is closed here.
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgDatePic:
                showDatePickerDialog(0);
                break;

            case R.id.btnSubmit:
                // Nothing is written unless every check passes.
                if (isValidationSuccess()) {
                    insertData();
                }
                break;

            default:
                break;
        }
    }

    private boolean isPanelTest() {
        // Reads the radio group each time, so every caller sees the mode currently chosen.
        return rgTestType.getCheckedRadioButtonId() == R.id.rbPanelTest;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean panelTest = isPanelTest();
        // Only the widgets for the chosen mode are shown; the hidden ones keep their content.
        autoTxtTestName.setVisibility(panelTest ? View.GONE : View.VISIBLE);
        spnPanel.setVisibility(panelTest ? View.VISIBLE : View.GONE);
        spnPanelTest.setVisibility(panelTest ? View.VISIBLE : View.GONE);
        // The panel spinners keep their selection while hidden, so that test's values come back.
        setPanelTestValues(panelTest ? (PanelTestMasterData) spnPanelTest.getSelectedItem() : null);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.spnPanel) {
            try {
                PanelMasterData panel = panelMasterAdapter.getItem(position);
                // Loads the tests of the chosen panel that match the user's gender and age.
                panelTestMasterAdapter.setPanelMasterData(panelTestMasterDAO.findAllByFields(
                        String.valueOf(panel.getPanelId()), user.getGender(), age));
                panelTestMasterAdapter.notifyDataSetChanged();
                // No callback comes when the selection stays at position 0 of the new list, so the
                // first test's values are set here.
                spnPanelTest.setSelection(0);
                setPanelTestValues(panelTestMasterAdapter.getCount() > 0 ? panelTestMasterAdapter.getItem(0) : null);
            } catch (DAOException e) {
                e.printStackTrace();
            }
        } else {
            // A pick in the test spinner copies that test's unit and ranges.
            setPanelTestValues(panelTestMasterAdapter.getItem(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * A suggestion picked for a single test offers the unit and ranges of its master row for the
     * user's gender and age.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Matches on the full text the field now holds after the suggestion was picked.
            SingleMasterData test = singleTestMasterDAO.findFirstByField(SingleTestMasterDAO.INVESTIGATION_NAME,
                    autoTxtTestName.getText().toString());
            if (test != null) {
                // If no range row fits this gender and age, or no master matched, the fields keep
                // their earlier values.
                SingleInvestigationMasterData range = singleTestUOMMasterDAO.findFirstByField(
                        SingleTestUOMMasterDAO.INVESTIGATION_ID, String.valueOf(test.getInvestigationId()),
                        user.getGender(), age);
                if (range != null) {
                    setMasterValues(range.getUomName1(), range.getUomId1(), range.getLowRange(), range.getHighRange());
                }
            }
        } catch (DAOException e) {
            e.printStackTrace();
        }
    }

    private void setPanelTestValues(PanelTestMasterData test) {
        // Null clears the unit, the ranges and the remembered master unit.
        if (test != null) {
            setMasterValues(test.getUomName1(), test.getUomId1(), test.getLowRange(), test.getHighRange());
        } else {
            setMasterValues(null, null, null, null);
        }
    }

    private void setMasterValues(String uom, Integer uomId, Double lowRange, Double highRange) {
        // The fields stay editable; insertData compares the final unit text with masterUom.
        masterUom = uom;
        masterUomId = uomId;
        txtUom.setText(uom);
        txtLowRange.setText(format(lowRange));
        txtHighRange.setText(format(highRange));
    }

    /**
     * Writes a range without trailing zeros, so 5.0 becomes "5" and 0.0 becomes "0".
     */
    private String format(Double value) {
        // BigDecimal.valueOf goes through the double's decimal string, so 0.1 stays "0.1", and
        // toPlainString turns the stripped 100.0, which would print as "1E+2", into "100".
        return value != null ? BigDecimal.valueOf(value).stripTrailingZeros().toPlainString() : null;
    }

    private void insertData() {
        try {
            PathologyData data = new PathologyData();
            // Uses the user loaded in onCreate, not a fresh lookup.
            data.setUserId(user.getUserId());
            // Holds the dd-MM-yyyy text written by onDateSet.
            data.setInvestigationDate(txtDate.getText().toString());
            if (isPanelTest()) {
                PanelTestMasterData test = (PanelTestMasterData) spnPanelTest.getSelectedItem();
                // A panel id marks the row as a panel result, which decides how it is uploaded.
                data.setPanelId(test.getPanelId());
                data.setInvestigationId(test.getInvestigationId());
                data.setInvestigationName(test.getInvestigationName());
            } else {
                // A name typed freely is saved without an investigation id.
                SingleMasterData test = singleTestMasterDAO.findFirstByField(SingleTestMasterDAO.INVESTIGATION_NAME,
                        autoTxtTestName.getText().toString());
                data.setInvestigationId(test != null ? test.getInvestigationId() : null);
                data.setInvestigationName(autoTxtTestName.getText().toString());
            }
            String uom = txtUom.getText().toString();
            data.setResult(txtResult.getText().toString());
            // Unit and ranges are stored as null, not as an empty string, when left blank.
            data.setUom(isEmpty(uom) ? null : uom);
            // If the offered unit is changed, the row keeps the text but drops the id. An empty
            // field with no unit on offer also stores null, because "" never equals a null
            // masterUom.
            data.setUomId(uom.equals(masterUom) ? masterUomId : null);
            data.setLowRange(isEmpty(txtLowRange.getText().toString()) ? null : txtLowRange.getText().toString());
            data.setHighRange(isEmpty(txtHighRange.getText().toString()) ? null : txtHighRange.getText().toString());
            data.setAdditionalInfo(isEmpty(txtAdditionalInfo.getText().toString()) ? null : txtAdditionalInfo.getText().toString());
            // Request and created dates both take the current date.
            data.setRequestDate(getCurrentDate());
            data.setCreatedDate(getCurrentDate());
            data.setFresh(true);

            // A returned -1 counts as a failed insert and leaves the form as it was.
            long id = pathologyDAO.create(data);
            if (id != -1) {
                shortToast(getString(R.string.data_save_success_msg));
                clearValues();
                // Runs after the save, so the warning shows as soon as this row brings the count
                // to MAX_LIMIT.
                checkForRegularLimitations();
            } else {
                shortToast(getString(R.string.data_save_err_msg));
            }
        } catch (DAOException e) {
            shortToast(getString(R.string.data_save_err_msg));
            e.printStackTrace();
        }
    }

    private void checkForRegularLimitations() {
        if (!getApp().getSettings().isPro()) {
            if (pathologyDAO.findAll().size() >= MAX_LIMIT) {
                longToast(getString(R.string.go_pro_msg));
            }
        }
    }

    /**
     * The date and, for a panel, the panel and test stay, so further results of the same report
     * can follow.
     */
    private void clearValues() {
        // Result and notes always clear; the single-test name and its master values clear only in
        // single mode.
        txtResult.setText(null);
        txtAdditionalInfo.setText(null);
        if (!isPanelTest()) {
            autoTxtTestName.setText(null);
            autoTxtTestName.dismissDropDown();
            setMasterValues(null, null, null, null);
        }
    }

    /**
     * Checks date, test, result and ranges in that order and marks only the first failure; a
     * non-Pro user with MAX_LIMIT stored results gets the go-pro dialog instead.
     */
    private boolean isValidationSuccess() {
        boolean isSuccess = false;

        // The date field is made focusable first so that requestFocus can move to it.
        if (isEmpty(txtDate.getText().toString())) {
            txtDate.setFocusableInTouchMode(true);
            txtDate.requestFocus();
            txtDate.setError(getSpanStringBuilder(getString(R.string.date_of_test_req_err_msg)));
        } else if (!isPanelTest() && isEmpty(autoTxtTestName.getText().toString().trim())) {
            autoTxtTestName.requestFocus();
            autoTxtTestName.setError(getSpanStringBuilder(getString(R.string.test_name_req_err_msg)));
        } else if (isPanelTest() && spnPanelTest.getSelectedItem() == null) {
            shortToast(getString(R.string.panel_test_req_alert_msg));
        } else if (isEmpty(txtResult.getText().toString())) {
            txtResult.requestFocus();
            txtResult.setError(getSpanStringBuilder(getString(R.string.result_req_err_msg)));
        } else if (!isNumber(txtResult)) {
            txtResult.requestFocus();
            txtResult.setError(getSpanStringBuilder(getString(R.string.number_invalid_err_msg)));
        } else if (!isEmpty(txtLowRange.getText().toString()) && !isNumber(txtLowRange)) {
            txtLowRange.requestFocus();
            txtLowRange.setError(getSpanStringBuilder(getString(R.string.number_invalid_err_msg)));
        } else if (!isEmpty(txtHighRange.getText().toString()) && !isNumber(txtHighRange)) {
            txtHighRange.requestFocus();
            txtHighRange.setError(getSpanStringBuilder(getString(R.string.number_invalid_err_msg)));
        } else if (!getApp().getSettings().isPro() && pathologyDAO.findAll().size() >= MAX_LIMIT) {
            showGoProDialog();
        } else {
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * The trend chart parses results and ranges as doubles, so only numbers are stored.
     */
    private boolean isNumber(FontedEditText field) {
        try {
            // parseDouble trims surrounding spaces and also accepts forms such as "1e3" and "NaN".
            Double.parseDouble(field.getText().toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    protected void showDatePickerDialog(int datePickFlag) {
        // The dialog opens on the current date.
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
        // Empty text skips the query, so the adapter keeps its last suggestions.
        if (!TextUtils.isEmpty(s)) {
            try {
                singleTestMasterAdapter.setSingleTestMasterData(singleTestMasterDAO.getSuggestionsFor(s.toString()));
                singleTestMasterAdapter.notifyDataSetChanged();
            } catch (DAOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Checks the picked date together with the birth date, which may be null; a date that
        // fails the check leaves the field unchanged.
        if (isDateSelectedValid(year, month, day, getBirthDate())) {
            DecimalFormat mFormat = new DecimalFormat("00");
            // Stored as dd-MM-yyyy, the form PathologyDAO sorts by.
            txtDate.setText(mFormat.format(day) + "-" + mFormat.format(month + 1) + "-" + year);
            // Removes any "date required" error left by an earlier submit.
            txtDate.setError(null);
        }
    }

    /**
     * Returns null when the user or the stored date of birth (dd-MM-yyyy) is missing or unreadable.
     */
    private LocalDate getBirthDate() {
        LocalDate birthDate = null;
        if (user != null && !isEmpty(user.getDob())) {
            try {
                // Uses the same dd-MM-yyyy pattern that onDateSet writes for test dates.
                Date date = new SimpleDateFormat("dd-MM-yyyy").parse(user.getDob());
                birthDate = LocalDate.fromDateFields(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return birthDate;
    }
}
