/*
 * Lists the active user's vital-sign readings and, when a row is tapped, shows that reading in a
 * popup where each value is coloured by its interpretation text. onCreate opens a readable
 * database, loads the readings and the user's id through two DAOs that share that connection, then
 * closes the host activity's progress dialog. onCreateView builds the list from the preloaded
 * data, so onCreate must have run first. A tap passes the row's item to showDetails, which hides
 * rows that have no data, formats each value and calls one colour method per reading. onDestroy
 * closes the shared connection.
 */
package com.zallator.meddocket.ui.fragment.vitalstats;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TableRow;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.endless.EndlessVitalSignsAdapter;
import com.zallator.meddocket.adapter.vitalstats.VitalSignsAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.dao.VitalSignsDAO;
import com.zallator.meddocket.model.VitalSignsData;
import com.zallator.meddocket.ui.BaseActivity;
import com.zallator.meddocket.ui.fragment.BaseFragment;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class VitalSignsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Single readable connection shared by both DAOs. It is opened in onCreate and closed in
     * onDestroy, so neither DAO can be used after the fragment is destroyed.
     */
    private SQLiteDatabase db;

    private ListView listVitalSigns;

    private VitalSignsDAO vitalSignsDAO;
    private UserDetailsDAO userDetailsDAO;

    /**
     * Id read from the active user's details record. It stays 0 if either lookup in onCreate
     * throws a DAOException.
     */
    private long userId;

    /**
     * Readings are loaded once in onCreate and passed to both adapters as the same list reference.
     * The field stays null if loading failed.
     */
    private List<VitalSignsData> vitalSignsDataList;

    private VitalSignsAdapter vitalSignsAdapter;

    private FontedTextView lblFNF;

    /**
     * Wraps the plain adapter and is the adapter actually set on the list, so item lookups on a
     * tap go through it.
     */
    private EndlessVitalSignsAdapter<VitalSignsData> endlessVitalSignsAdapter ;

    public VitalSignsFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Both DAOs are built on this one connection instead of each opening its own.
        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        vitalSignsDAO = new VitalSignsDAO(getActivity(), db);
        userDetailsDAO = new UserDetailsDAO(getActivity(), db);

        // Both queries key on the active user id. If the first throws, the second is skipped,
        // which leaves the list null and userId 0. The error is only printed, and the fragment
        // still goes on to build its views.
        try {
            vitalSignsDataList = vitalSignsDAO.findAllByUserId(getApp().getSettings().getActiveUserId());
            userId = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId()).getUserId();
        } catch (DAOException e) {
            e.printStackTrace();
        }

        ((BaseActivity) getActivity()).closeProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_vital_signs_layout, container, false);

        inItViews(rootView);

        return rootView;
    }

    private void inItViews(View rootView) {

        lblFNF = (FontedTextView)rootView.findViewById(R.id.lblFNF);

        listVitalSigns = (ListView)rootView.findViewById(R.id.listVitalSigns);
        // lblFNF is shown in place of the list whenever the list's adapter reports no items.
        listVitalSigns.setEmptyView(lblFNF);

        vitalSignsAdapter = new VitalSignsAdapter(getActivity(), R.layout.vital_signs_list_item, vitalSignsDataList);

        // Receives the inner adapter, this fragment, the same list instance, the original user id
        // from settings and the id looked up in onCreate, plus a layout for a pending row.
        endlessVitalSignsAdapter = new EndlessVitalSignsAdapter<VitalSignsData>(getActivity(),
                                                                                    vitalSignsAdapter,
                                                                                    this,
                                                                                    vitalSignsDataList,
                                                                                    getApp().getSettings().getOriginalUserId(),
                                                                                    userId,
                                                                                    R.layout.pending);

        listVitalSigns.setAdapter(endlessVitalSignsAdapter);

        listVitalSigns.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Skips the close when the connection was never opened or is already closed.
        if(null != db && db.isOpen()) {
            db.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long itemId) {

        // The item is resolved through the endless adapter that is set on the list, not by
        // indexing vitalSignsDataList directly.
        VitalSignsData vitalSignsData = (VitalSignsData) listView.getItemAtPosition(position);

        showDetails(vitalSignsData);
    }

    public void showDetails(VitalSignsData data) {

        // A new dialog is built on each tap and no reference to it is kept.
        Dialog dialog = new Dialog(getActivity());

        // The transparent window background means only what the layout itself draws is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.vital_sign_dialog_layout);

        TableRow trTemp = (TableRow)dialog.findViewById(R.id.trTemp);
        TableRow trPulse = (TableRow)dialog.findViewById(R.id.trPulseRate);
        TableRow trRespRate = (TableRow)dialog.findViewById(R.id.trRespRate);
        TableRow trBP = (TableRow)dialog.findViewById(R.id.trBP);

        // Each row is shown when at least one of its fields is non-null, so a reading with no
        // temperature fields leaves that row out entirely.
        trTemp.setVisibility((data.getTemperature() != null
                                || data.getTemperatureFebrile() != null
                                || data.getTempratureUnit() != null)
                                 ? View.VISIBLE
                                 : View.GONE);

        trPulse.setVisibility(data.getPulseInBPM() != null
                                    ? View.VISIBLE
                                    : View.GONE);

        trRespRate.setVisibility(data.getRespiratoryRate() != null
                                    ? View.VISIBLE
                                    : View.GONE);

        trBP.setVisibility((data.getBloodPressureMM() != null
                            || data.getBloodPressureHG() != null)
                                ? View.VISIBLE
                                : View.GONE);

        FontedTextView txtTemp = (FontedTextView)dialog.findViewById(R.id.txtTemp);
        FontedTextView txtPulseRate = (FontedTextView)dialog.findViewById(R.id.txtPulseRate);
        FontedTextView txtRespRate = (FontedTextView)dialog.findViewById(R.id.txtRespiratoryRate);
        FontedTextView txtBP = (FontedTextView)dialog.findViewById(R.id.txtBldPressureHG);
        FontedTextView lblTempInt = (FontedTextView)dialog.findViewById(R.id.lblTempInt);
        FontedTextView lblPulseInt = (FontedTextView)dialog.findViewById(R.id.lblPulseInt);
        FontedTextView lblRespInt = (FontedTextView)dialog.findViewById(R.id.lblRespRateInt);
        FontedTextView lblBPInt = (FontedTextView)dialog.findViewById(R.id.lblBPInt);

        // The parts are joined with no separator and each null part becomes empty. For example, a
        // temperature of 98.6, no febrile value and unit F gives "98.6F".
        txtTemp.setText(new StringBuilder()
                            .append((data.getTemperature() != null ? data.getTemperature() : ""))
                            .append((data.getTemperatureFebrile() != null ? data.getTemperatureFebrile() : ""))
                            .append((data.getTempratureUnit() != null ? data.getTempratureUnit() : ""))
                            .toString());

        // A null pulse gives empty text; otherwise the value fills the shared per-minute format
        // string.
        txtPulseRate.setText(data.getPulseInBPM() != null
                                ? String.format(getString(R.string.lbl_units_per_minutes_formated), (data.getPulseInBPM() != null ? data.getPulseInBPM() : ""))
                                : "");

        txtRespRate.setText(data.getRespiratoryRate() != null
                                ? String.format(getString(R.string.lbl_units_per_minutes_formated), (data.getRespiratoryRate() != null ? data.getRespiratoryRate() : ""))
                                : "");

        String bloodPressure = "";

        // The format takes the MM part first and the HG part second. A missing part is replaced by
        // an empty string, so a record with only one of the two still produces a partly filled
        // text.
        if(null != data.getBloodPressureMM() || null != data.getBloodPressureHG()) {
            bloodPressure = String.format(getString(R.string.lbl_blood_pressure_formated), (data.getBloodPressureMM() != null ? data.getBloodPressureMM() : ""), (data.getBloodPressureHG() != null ? data.getBloodPressureHG() : ""));
        }

        txtBP.setText(bloodPressure);

        // The labels show the raw interpretation strings from the record. The helpers below colour
        // each label and its value from those same strings.
        lblTempInt.setText(data.getTempIntp());
        lblPulseInt.setText(data.getPulseInBPMIntp());
        lblRespInt.setText(data.getRespirationIntp());
        lblBPInt.setText(data.getBloodPressureIntp());

        setTempretureInterpretationColor(txtTemp, lblTempInt, data.getTempIntp());
        setPulseRateInterpretationColor(txtPulseRate, lblPulseInt, data.getPulseInBPMIntp());
        setRespRateInterpretationColor(txtRespRate, lblRespInt, data.getRespirationIntp());
        setBloodPressureInterpretationColor(txtBP, lblBPInt, data.getBloodPressureIntp());

        dialog.show();
    }

    /**
     * Matching is exact and case-sensitive. An empty, null or unmatched interpretation leaves both
     * views in the colour the layout gave them. Normal is white, Fever/Hyperthermia orange, and
     * both Hypothermia and Hyperpyrexia red.
     */
    private void setTempretureInterpretationColor(FontedTextView txtTemp, FontedTextView txtTempInt, String tempInt) {

        if (!TextUtils.isEmpty(tempInt)) {
            if (tempInt.equals("Normal")) {
                txtTemp.setTextColor(getResources().getColor(R.color.white));
                txtTempInt.setTextColor(getResources().getColor(R.color.white));
            } else if (tempInt.equals("Hypothermia")) {
                txtTemp.setTextColor(getResources().getColor(R.color.red));
                txtTempInt.setTextColor(getResources().getColor(R.color.red));
            } else if (tempInt.equals("Fever/Hyperthermia")) {
                txtTemp.setTextColor(getResources().getColor(R.color.md_orange));
                txtTempInt.setTextColor(getResources().getColor(R.color.md_orange));
            } else if (tempInt.equals("Hyperpyrexia")) {
                txtTemp.setTextColor(getResources().getColor(R.color.red));
                txtTempInt.setTextColor(getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * The normal case needs the exact text "Normal Range". Only Tachycardia is compared after
     * trim, so surrounding spaces are tolerated for that label alone. Both slow and fast rates
     * turn red.
     */
    private void setPulseRateInterpretationColor(FontedTextView txtPulseRate, FontedTextView txtPulseInt, String pulseInt) {

        if (!TextUtils.isEmpty(pulseInt)) {
            if (pulseInt.equals("Normal Range")) {
                txtPulseRate.setTextColor(getResources().getColor(R.color.white));
                txtPulseInt.setTextColor(getResources().getColor(R.color.white));
            } else if (pulseInt.equals("Bradycardia")) {
                txtPulseRate.setTextColor(getResources().getColor(R.color.red));
                txtPulseInt.setTextColor(getResources().getColor(R.color.red));
            } else if (pulseInt.trim().equals("Tachycardia")) {
                txtPulseRate.setTextColor(getResources().getColor(R.color.red));
                txtPulseInt.setTextColor(getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * Same scheme as the pulse method. "Normal Range" is white, Bradypnea and Tachypnea are red,
     * and only Tachypnea is trimmed before the comparison.
     */
    private void setRespRateInterpretationColor(FontedTextView txtRespRate, FontedTextView txtRespInt, String respInt) {

        if (!TextUtils.isEmpty(respInt)) {
            if (respInt.equals("Normal Range")) {
                txtRespRate.setTextColor(getResources().getColor(R.color.white));
                txtRespInt.setTextColor(getResources().getColor(R.color.white));
            } else if (respInt.equals("Bradypnea")) {
                txtRespRate.setTextColor(getResources().getColor(R.color.red));
                txtRespInt.setTextColor(getResources().getColor(R.color.red));
            } else if (respInt.trim().equals("Tachypnea")) {
                txtRespRate.setTextColor(getResources().getColor(R.color.red));
                txtRespInt.setTextColor(getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * Colours follow a scale: white for Normal, yellow for Prehypertension, orange for Stage 1,
     * and red for Stage 2, Hypotension and the Low and High Blood Pressure labels. Comparison is
     * exact and case-sensitive, so "stage 1 hypertension" keeps the layout colour.
     */
    private void setBloodPressureInterpretationColor(FontedTextView txtBldPressure, FontedTextView txtBPInt, String bpInt) {

        if (!TextUtils.isEmpty(bpInt)) {
            if (bpInt.equals("Normal")) {
                txtBldPressure.setTextColor(getResources().getColor(R.color.white));
                txtBPInt.setTextColor(getResources().getColor(R.color.white));
            } else if (bpInt.equals("Hypotension")) {
                txtBldPressure.setTextColor(getResources().getColor(R.color.red));
                txtBPInt.setTextColor(getResources().getColor(R.color.red));
            } else if (bpInt.equals("Prehypertension")) {
                txtBldPressure.setTextColor(getResources().getColor(R.color.yellow));
                txtBPInt.setTextColor(getResources().getColor(R.color.yellow));
            } else if (bpInt.equals("Stage 1 Hypertension")) {
                txtBldPressure.setTextColor(getResources().getColor(R.color.md_orange));
                txtBPInt.setTextColor(getResources().getColor(R.color.md_orange));
            } else if (bpInt.equals("Stage 2 Hypertension")) {
                txtBldPressure.setTextColor(getResources().getColor(R.color.red));
                txtBPInt.setTextColor(getResources().getColor(R.color.red));
            } else if (bpInt.equals("Low Blood Pressure")) {
                txtBldPressure.setTextColor(getResources().getColor(R.color.red));
                txtBPInt.setTextColor(getResources().getColor(R.color.red));
            } else if (bpInt.equals("High Blood Pressure")) {
                txtBldPressure.setTextColor(getResources().getColor(R.color.red));
                txtBPInt.setTextColor(getResources().getColor(R.color.red));
            }
        }
    }
}
