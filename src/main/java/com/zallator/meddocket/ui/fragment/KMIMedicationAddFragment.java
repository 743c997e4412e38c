/*
 * Collects one medication entry for the active user and stores it as a key-info row. onCreate
 * opens a single writable database, loads the user's details and builds three suggestion adapters.
 * inItViews attaches those adapters to the auto-complete fields along with watchers that requery
 * as the user types. A submit runs isValidationSuccess and then insertData. insertData looks up
 * master ids for the typed names, writes the row, clears the form and warns a non-Pro user who has
 * reached MAX_LIMIT. The date icon opens a picker, and an accepted pick fills the start date
 * field.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.GenericNameAdapter;
import com.zallator.meddocket.adapter.MedicationFreqAdapter;
import com.zallator.meddocket.adapter.MedicationRouteAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.FrequencyDAO;
import com.zallator.meddocket.dao.GenericDAO;
import com.zallator.meddocket.dao.MedicationDAO;
import com.zallator.meddocket.dao.RouteDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.FrequencyData;
import com.zallator.meddocket.model.GenericData;
import com.zallator.meddocket.model.MedicationData;
import com.zallator.meddocket.model.RouteData;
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

import org.joda.time.LocalDate;

/**
 * Form for adding one medication for the active user, with generic name, route and frequency
 * suggestions while typing and a date picker for the start date.
 */
public class KMIMedicationAddFragment extends BaseFragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {

    /**
     * Row count at which a non-Pro user's next submit opens the Go Pro dialog instead of saving.
     * With 4 rows stored, a submit saves the fifth; the following submit is refused.
     */
    private static final int MAX_LIMIT = 5;
    private SQLiteDatabase db;
    private MedicationDAO medicationDAO;
    private UserDetailsDAO userDetailsDAO;
    private GenericDAO genericDAO;
    private RouteDAO routeDAO;
    private FrequencyDAO frequencyDAO;
    /**
     * Loaded in onCreate and null if that lookup throws. getBirthDate checks it for null;
     * insertData takes the owner id from it.
     */
    private UserData user;
    private FontedEditText txtStartDate, txtTradeName, txtDrugDose, txtDuration;
    private FontedAutoCompleteTextView autoTxtGenericName, autoTxtRoute, autoTxtFreq;
    private ImageView imgDatePic;
    private Button btnSubmit;
    /**
     * Built in onCreate. The SuggestionWatchers later replace their data and notify them so the
     * dropdowns redraw.
     */
    private GenericNameAdapter genericNameAdapter;
    private MedicationRouteAdapter routeAdapter;
    private MedicationFreqAdapter freqAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One writable handle shared by every DAO below, closed in onDestroy.
        db = new DatabaseHelper(getActivity()).getWritableDatabase();
        userDetailsDAO = new UserDetailsDAO(getActivity(), db);

        try {
            user = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId());
        } catch (DAOException e) {
            e.printStackTrace();
        }

        medicationDAO = new MedicationDAO(getActivity(), db);
        genericDAO = new GenericDAO(getActivity(), db);
        routeDAO = new RouteDAO(getActivity(), db);
        frequencyDAO = new FrequencyDAO(getActivity(), db);
        // The adapters start with the whole master lists; the text watchers swap in suggestions.
        genericNameAdapter = new GenericNameAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item,
                R.id.itemText, genericDAO.findAll());
        routeAdapter = new MedicationRouteAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item,
                R.id.itemText, routeDAO.findAll());
        freqAdapter = new MedicationFreqAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item,
                R.id.itemText, frequencyDAO.findAll());
        ((BaseActivity) getActivity()).closeProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_kmi_medication_add_layout, container, false);
        inItViews(v);
        return v;
    }

    /**
     * Relies on onCreate having built the three adapters and DAOs, because each field and its
     * watcher capture them here.
     */
    public void inItViews(View view) {
        txtStartDate = (FontedEditText) view.findViewById(R.id.txtStartDate);
        imgDatePic = (ImageView) view.findViewById(R.id.imgDatePic);
        imgDatePic.setOnClickListener(this);

        autoTxtGenericName = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtGenericName);
        autoTxtGenericName.setAdapter(genericNameAdapter);
        autoTxtGenericName.addTextChangedListener(new SuggestionWatcher() {
            @Override
            protected void refresh(String s) throws DAOException {
                // Swaps in the DAO's matches for the current text and notifies the adapter so the
                // open dropdown shows them.
                genericNameAdapter.setGenericData(genericDAO.getSuggestionsFor(s));
                genericNameAdapter.notifyDataSetChanged();
            }
        });

        autoTxtRoute = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtRoute);
        autoTxtRoute.setAdapter(routeAdapter);
        autoTxtRoute.addTextChangedListener(new SuggestionWatcher() {
            @Override
            protected void refresh(String s) throws DAOException {
                routeAdapter.setGenericData(routeDAO.getSuggestionsFor(s));
                routeAdapter.notifyDataSetChanged();
            }
        });

        autoTxtFreq = (FontedAutoCompleteTextView) view.findViewById(R.id.autoTxtFreq);
        autoTxtFreq.setAdapter(freqAdapter);
        autoTxtFreq.addTextChangedListener(new SuggestionWatcher() {
            @Override
            protected void refresh(String s) throws DAOException {
                freqAdapter.setGenericData(frequencyDAO.getSuggestionsFor(s));
                freqAdapter.notifyDataSetChanged();
            }
        });

        txtTradeName = (FontedEditText) view.findViewById(R.id.txtTradeName);
        txtDrugDose = (FontedEditText) view.findViewById(R.id.txtDrugDose);
        txtDuration = (FontedEditText) view.findViewById(R.id.txtDuration);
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
                // The flag 0 is stored in datePickFlag, but onDateSet in this class fills the
                // start date without reading it.
                showDatePickerDialog(0);
                break;

            case R.id.btnSubmit:
                // A failed check saves nothing and leaves the typed values in place so the user
                // can correct them.
                if (isValidationSuccess()) {
                    insertData();
                }
                break;

            default:
                break;
        }
    }

    /**
     * A -1 id and a DAOException both end in the save-error toast. In either case the form keeps
     * its text, because clearValues runs only after a successful insert.
     */
    private void insertData() {
        try {
            String genericName = autoTxtGenericName.getText().toString();
            String route = autoTxtRoute.getText().toString();
            String freq = autoTxtFreq.getText().toString();
            // Typed text is matched exactly against the master lists; free text still saves, with
            // the id set to 0.
            GenericData genericData = genericDAO.findFirstByField(GenericDAO.GENERIC_NAME, genericName);
            RouteData routeData = routeDAO.findFirstByField(RouteDAO.ROUTE, route);
            FrequencyData freqData = frequencyDAO.findFirstByField(FrequencyDAO.FREQUENCY, freq);

            MedicationData medicationData = new MedicationData();
            // The owner id comes from the details row loaded in onCreate, not from the settings
            // value.
            medicationData.setUserId(user.getUserId());
            medicationData.setMedicationStartDate(txtStartDate.getText().toString());
            medicationData.setGenericName(genericName);
            // The check on the id itself also covers a master row whose id is null, which is
            // stored as 0 too.
            medicationData.setGenericId(genericData != null && genericData.getGenericId() != null
                    ? genericData.getGenericId() : 0);
            medicationData.setTradeName(txtTradeName.getText().toString());
            medicationData.setDrugDose(txtDrugDose.getText().toString());
            medicationData.setRoute(route);
            medicationData.setRouteId(routeData != null && routeData.getRouteId() != null
                    ? routeData.getRouteId() : 0);
            medicationData.setFreq(freq);
            medicationData.setFreqId(freqData != null && freqData.getFreqId() != null
                    ? freqData.getFreqId() : 0);
            medicationData.setDuration(txtDuration.getText().toString());
            // Entered on the key medical info screen, so it is key info: the list shows only
            // those rows (MedicationDAO.findAllKMIByUserId).
            medicationData.setKeyInfo(true);
            // Two separate getCurrentDate calls, so the request and created stamps can differ by a
            // few milliseconds.
            medicationData.setRequestDate(getCurrentDate());
            medicationData.setCreatedDate(getCurrentDate());
            medicationData.setFresh(true);

            long id = medicationDAO.create(medicationData);
            // Any id other than -1 counts as saved.
            if (id != -1) {
                shortToast(getString(R.string.data_save_success_msg));
                clearValues();
                // The count already includes the new record, so reaching MAX_LIMIT warns about
                // the limit isValidationSuccess enforces on the next submit.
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
     * Only warns; the refusal itself happens in isValidationSuccess. Worked case: with four rows
     * stored, saving one more makes the count 5, which reaches MAX_LIMIT, so the toast appears.
     */
    private void checkForRegularLimitations() {
        if (!getApp().getSettings().isPro()) {
            // findAll has no user filter, so records of every user count toward the limit.
            int records = medicationDAO.findAll().size();
            if (records >= MAX_LIMIT) {
                longToast(getString(R.string.go_pro_msg));
            }
        }
    }

    /**
     * Clears every input and the errors on the two fields that validation marks. The start date
     * goes back to not focusable in touch mode, undoing what validation sets before focusing it.
     */
    private void clearValues() {
        txtStartDate.setText(null);
        txtStartDate.setError(null);
        txtStartDate.setFocusableInTouchMode(false);
        autoTxtGenericName.setText(null);
        autoTxtGenericName.setError(null);
        txtTradeName.setText(null);
        txtDrugDose.setText(null);
        autoTxtRoute.setText(null);
        autoTxtFreq.setText(null);
        txtDuration.setText(null);
    }

    /**
     * Checks the start date, then that a generic or trade name is given, marking only the first
     * failure; returns true only when both pass and a non-pro user has fewer than MAX_LIMIT
     * records, otherwise it shows the go-pro dialog.
     */
    private boolean isValidationSuccess() {

        boolean isSuccess = false;

        if (isEmpty(txtStartDate.getText().toString())) {
            // In touch mode a view takes requestFocus only if it is focusable in touch mode, so
            // this must come before the focus request.
            txtStartDate.setFocusableInTouchMode(true);
            txtStartDate.requestFocus();
            txtStartDate.setError(getSpanStringBuilder(getString(R.string.medication_start_date_req_err_msg)));
        } else if (isEmpty(autoTxtGenericName.getText().toString())
                && isEmpty(txtTradeName.getText().toString())) {
            autoTxtGenericName.requestFocus();
            autoTxtGenericName.setError(getSpanStringBuilder(getString(R.string.gen_trade_name_req_err_msg)));
        } else {

            // check for regular limitations
            if (!getApp().getSettings().isPro()) {
                // Counted before the new row exists. With MAX_LIMIT 5, a non-Pro user with 4 rows
                // passes (4 < 5), and one with 5 rows is refused.
                int records = medicationDAO.findAll().size();
                if (records >= MAX_LIMIT) {
                    // isSuccess stays false, so onClick does not call insertData. The dialog
                    // offers the subscription screen instead.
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

    /**
     * Saves the caller's flag in the inherited datePickFlag before showing the picker.
     * Calendar.MONTH is already zero-based, which is the month form DatePickerDialog expects.
     */
    protected void showDatePickerDialog(int datePickFlag) {
        // Use the current date as the default date in the picker
        Calendar c = Calendar.getInstance();
        this.datePickFlag = datePickFlag;
        new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Worked case: day 5 and picker month 2 are padded by DecimalFormat("00") to 05 and 03. The
     * year is cut to its last two digits by year % 100, and the three parts are joined with
     * dashes.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // A pick rejected against today or the birth date leaves the field unchanged.
        if (isDateSelectedValid(year, month, day, getBirthDate())) {
            DecimalFormat mFormat = new DecimalFormat("00");
            // dd-MM-yy, the form MedicationDAO sorts on; picker months are zero-based.
            txtStartDate.setText(mFormat.format(day) + "-" + mFormat.format(month + 1) + "-"
                    + mFormat.format(year % 100));
            // Removes the required-date error that validation may have set on the empty field.
            txtStartDate.setError(null);
        }
    }

    /**
     * Returns null when the user or the stored date of birth (dd-MM-yyyy) is missing.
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
            // After a ParseException date is still null, so an unparsable dob also yields null,
            // and isDateSelectedValid then rejects only future dates.
            if (date != null) {
                birthDate = LocalDate.fromDateFields(date);
            }
        }
        return birthDate;
    }

    /**
     * Refreshes one field's suggestions as the user types; empty text keeps the last list.
     */
    private abstract class SuggestionWatcher implements TextWatcher {

        /**
         * Runs on the UI thread after each change with the field's non-empty text. A DAOException
         * it throws is caught and logged by onTextChanged.
         */
        protected abstract void refresh(String s) throws DAOException;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text skips the query. Clearing a field, including clearValues after a save,
            // therefore leaves the previous suggestions in the adapter.
            if (!TextUtils.isEmpty(s)) {
                try {
                    refresh(s.toString());
                } catch (DAOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
