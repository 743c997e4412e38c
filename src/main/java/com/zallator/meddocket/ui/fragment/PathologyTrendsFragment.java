/*
 * Collects the inputs for a pathology trend chart. onCreate loads the active user's investigations
 * into trendsFor and builds trendsWith as a placeholder entry followed by those same entries;
 * inItViews binds the two lists to spinners and routes the date icons and the button to onClick. A
 * date icon records in datePickFlag which field the picker fills, and onDateSet writes the chosen
 * day there. The button runs isValidationSuccess and, if it passes, showTrends packs the choices
 * into intent extras.
 */
package com.zallator.meddocket.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.TrendsAdapter;
import com.zallator.meddocket.adapter.TrendsAdapter1;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.TrendsDAO;
import com.zallator.meddocket.model.TrendsData;
import com.zallator.meddocket.ui.PathologyTrendsActivity;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Trends tab: picks an investigation, optionally a second one to compare with and a date range,
 * and opens PathologyTrendsActivity with them.
 */
public class PathologyTrendsFragment extends BaseFragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {

    private SQLiteDatabase db;
    private TrendsDAO trendsDAO;
    /**
     * Investigations recorded for the active user; an empty list when the DAO throws, which
     * isValidationSuccess turns into the not-found message.
     */
    private List<TrendsData> trendsFor;
    /** The same names after a leading "Select One" entry, which means no second investigation. */
    private List<TrendsData> trendsWith;
    private Spinner spnTrendsFor;
    private Spinner spnTrendsWith;
    private FontedEditText txtFromDate;
    private FontedEditText txtToDate;
    private ImageView imgFromDatePic;
    private ImageView imgToDatePic;
    private Button btnShowTrends;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        trendsDAO = new TrendsDAO(getActivity(), db);
        try {
            trendsFor = trendsDAO.findAllByUserId(getApp().getSettings().getActiveUserId());
        } catch (DAOException e) {
            trendsFor = new ArrayList<TrendsData>();
            e.printStackTrace();
        }
        // Placeholder with only its name set, kept at index 0 of trendsWith.
        TrendsData none = new TrendsData();
        none.setInvestigationName(getString(R.string.lbl_select_one));
        trendsWith = new ArrayList<TrendsData>();
        trendsWith.add(none);
        // trendsWith is a separate list but holds the same TrendsData objects as trendsFor.
        trendsWith.addAll(trendsFor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pathology_trends_layout, container, false);
        inItViews(v);
        return v;
    }

    private void inItViews(View view) {
        spnTrendsFor = (Spinner) view.findViewById(R.id.spnTrendsFor);
        spnTrendsFor.setAdapter(new TrendsAdapter(getActivity(), R.layout.trends_spinner_item, trendsFor));
        spnTrendsWith = (Spinner) view.findViewById(R.id.spnTrendsWith);
        spnTrendsWith.setAdapter(new TrendsAdapter1(getActivity(), R.layout.trends_spinner_item, trendsWith));
        txtFromDate = (FontedEditText) view.findViewById(R.id.txtFromDate);
        txtToDate = (FontedEditText) view.findViewById(R.id.txtToDate);
        imgFromDatePic = (ImageView) view.findViewById(R.id.imgFromDatePic);
        imgFromDatePic.setOnClickListener(this);
        imgToDatePic = (ImageView) view.findViewById(R.id.imgToDatePic);
        imgToDatePic.setOnClickListener(this);
        btnShowTrends = (Button) view.findViewById(R.id.btnShowTrends);
        btnShowTrends.setOnClickListener(this);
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
            case R.id.imgFromDatePic:
                // 0 selects the From field and 1 the To field when onDateSet runs.
                showDatePickerDialog(0);
                break;

            case R.id.imgToDatePic:
                showDatePickerDialog(1);
                break;

            case R.id.btnShowTrends:
                if (isValidationSuccess()) {
                    showTrends();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Without dates every stored point is charted; with them only points created between the two
     * days, both included.
     */
    private void showTrends() {
        Intent intent = new Intent(getActivity(), PathologyTrendsActivity.class);
        intent.putExtra("InvestigationNameFor", ((TrendsData) spnTrendsFor.getSelectedItem()).getInvestigationName());
        // Position 0 is the placeholder, so no second investigation extra is sent for it.
        if (spnTrendsWith.getSelectedItemPosition() > 0) {
            intent.putExtra("InvestigationNameWith", ((TrendsData) spnTrendsWith.getSelectedItem()).getInvestigationName());
        }
        // Validation has already required both dates or neither, so the From text alone decides
        // whether both date extras are added.
        if (!isEmpty(txtFromDate.getText().toString())) {
            intent.putExtra("FromDate", txtFromDate.getText().toString());
            intent.putExtra("ToDate", txtToDate.getText().toString());
        }
        startActivity(intent);
    }

    private boolean isValidationSuccess() {
        String fromDate = txtFromDate.getText().toString();
        String toDate = txtToDate.getText().toString();
        // Checks run in order and only the first failure is shown; for example, a From date with
        // an empty To date fails the second check and the method returns false.
        if (trendsFor.isEmpty()) {
            shortToast(getString(R.string.trends_not_found_msg));
        } else if (isEmpty(fromDate) != isEmpty(toDate)) {
            shortToast(getString(R.string.trends_dates_req_alert_msg));
        } else if (fromDate.compareTo(toDate) > 0) {
            // yyyy-MM-dd text sorts in date order.
            shortToast(getString(R.string.trends_date_range_err_msg));
        } else {
            // Reached with investigations present and either both dates empty, where compareTo of
            // two empty strings is 0, or a From day not after the To day; equal days pass.
            return true;
        }
        return false;
    }

    private void showDatePickerDialog(int datePickFlag) {
        // The picker always opens on today's date, not on the field's current text.
        Calendar c = Calendar.getInstance();
        // Stored before the dialog shows, because onDateSet gets no hint of which icon was tapped.
        this.datePickFlag = datePickFlag;
        new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are zero-based, hence month + 1, so month 0 becomes 01; a date that
        // isDateSelectedValid rejects leaves the field unchanged.
        if (isDateSelectedValid(year, month, day, null)) {
            // yyyy-MM-dd, the form of the trend rows' created dates that the range is compared with.
            String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
            (datePickFlag == 0 ? txtFromDate : txtToDate).setText(date);
        }
    }
}
