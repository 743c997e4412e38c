/*
 * Lists the active user's body-measurement records and, when a row is tapped, shows its BMI and
 * head circumference in a popup coloured by their interpretation text. onCreate opens a readable
 * database, loads the records and the user's id through two DAOs that share that connection, then
 * closes the host activity's progress dialog. onCreateView builds the list from that preloaded
 * data. A tap hands the row's item to showDetails, which skips records that have neither a BMI
 * interpretation nor a head circumference. onDestroy closes the connection.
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
import com.zallator.meddocket.adapter.endless.EndlessVitalStatsAdapter;
import com.zallator.meddocket.adapter.vitalstats.VitalStatsAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.dao.VitalStatsDAO;
import com.zallator.meddocket.model.VitalStatsData;
import com.zallator.meddocket.ui.BaseActivity;
import com.zallator.meddocket.ui.fragment.BaseFragment;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class VitalStatsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Shared by both DAOs and closed in onDestroy, after which neither DAO can be used.
     */
    private SQLiteDatabase db;

    private ListView listVitalStats;

    private VitalStatsDAO vitalStatsDAO;
    private UserDetailsDAO userDetailsDAO;

    /**
     * Stays 0 if either lookup in onCreate throws.
     */
    private long userId;

    /**
     * The same list reference goes to both adapters. It stays null if loading threw.
     */
    private List<VitalStatsData> vitalStatsDataList;

    private VitalStatsAdapter vitalStatsAdapter;

    private FontedTextView lblFNF;

    private EndlessVitalStatsAdapter<VitalStatsData> endlessVitalStatsAdapter ;

    public VitalStatsFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        vitalStatsDAO = new VitalStatsDAO(getActivity(), db);
        userDetailsDAO = new UserDetailsDAO(getActivity(), db);

        // If the records query throws, the user lookup is skipped as well. The error is only
        // printed and view creation still proceeds.
        try {
            vitalStatsDataList = vitalStatsDAO.findAllByUserId(getApp().getSettings().getActiveUserId());
            userId = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId()).getUserId();
        } catch (DAOException e) {
            e.printStackTrace();
        }

        ((BaseActivity) getActivity()).closeProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_vital_stats_layout, container, false);

        inItViews(rootView);

        return rootView;
    }

    private void inItViews(View rootView) {

        lblFNF = (FontedTextView)rootView.findViewById(R.id.lblFNF);

        listVitalStats = (ListView)rootView.findViewById(R.id.listVitalStats);
        // lblFNF replaces the list whenever the adapter reports no items.
        listVitalStats.setEmptyView(lblFNF);

        vitalStatsAdapter = new VitalStatsAdapter(getActivity(), R.layout.vital_stats_list_item, vitalStatsDataList);

        // The wrapping adapter is the one set on the list. It receives the inner adapter, this
        // fragment, the shared list, the original user id and the looked-up userId.
        endlessVitalStatsAdapter = new EndlessVitalStatsAdapter<VitalStatsData>(getActivity(),
                                                                                    vitalStatsAdapter,
                                                                                    this,
                                                                                    vitalStatsDataList,
                                                                                    getApp().getSettings().getOriginalUserId(),
                                                                                    userId,
                                                                                    R.layout.pending);

        listVitalStats.setAdapter(endlessVitalStatsAdapter);

        listVitalStats.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Skips the close when the connection is missing or already closed.
        if(null != db && db.isOpen()) {
            db.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long itemId) {

        // The item is resolved through the endless adapter that is set on the list.
        VitalStatsData vitalStatsData = (VitalStatsData) listView.getItemAtPosition(position);

        showDetails(vitalStatsData);
    }

    public void showDetails(VitalStatsData data) {

        // No dialog opens when there is nothing to show, that is, when isEmpty reports the ideal
        // BMI as empty and the head circumference is null. The BMI row is keyed on getIdealBMI
        // rather than getBmi, so a record with a BMI value but no ideal BMI text hides that row.
        if(isEmpty(data.getIdealBMI()) && null == data.getHeadCircumference()) {
            return;
        }

        Dialog dialog = new Dialog(getActivity());

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.vital_stats_dialog_layout);

        TableRow trBMI = (TableRow)dialog.findViewById(R.id.trBMI);
        TableRow trHC = (TableRow)dialog.findViewById(R.id.trHC);

        trBMI.setVisibility(!isEmpty(data.getIdealBMI())
                                    ? View.VISIBLE
                                    : View.GONE);

        trHC.setVisibility(null != data.getHeadCircumference()
                                    ? View.VISIBLE
                                    : View.GONE);

        FontedTextView txtBMI = (FontedTextView)dialog.findViewById(R.id.txtBMI);
        FontedTextView txtHC = (FontedTextView)dialog.findViewById(R.id.txtHC);
        FontedTextView lblBMIInt = (FontedTextView)dialog.findViewById(R.id.lblBMIInt);
        FontedTextView lblHCInt = (FontedTextView)dialog.findViewById(R.id.lblHCInt);

        // The BMI value and its interpretation come from separate fields: getBmi supplies the
        // value, and getIdealBMI supplies the label and drives its colour.
        txtBMI.setText(data.getBmi());
        // String.valueOf turns the measurement into text. A null gives empty text, and the row is
        // hidden in that case anyway.
        txtHC.setText(null != data.getHeadCircumference() ? String.valueOf(data.getHeadCircumference()) : "");
        lblBMIInt.setText(data.getIdealBMI());
        lblHCInt.setText(data.getHcInterpretation());

        // Each helper colours the value and its label together, using the same interpretation
        // string that the label shows.
        setBMIInterpretationColor(txtBMI, lblBMIInt, data.getIdealBMI());
        setHCInterpretationColor(txtHC, lblHCInt, data.getHcInterpretation());

        dialog.show();
    }

    /**
     * Case-insensitive, so both "underweight" and "UnderWeight" match. Normal is white, Grade-I
     * yellow, and OverWeight and Grade-II orange. UnderWeight, Grade-III, Grade-IV and Obese are
     * red, and any other text keeps the layout colour.
     */
    private void setBMIInterpretationColor(FontedTextView txtBMI, FontedTextView txtBMIInt, String bmiInt) {

        if (!TextUtils.isEmpty(bmiInt)) {
            if (bmiInt.equalsIgnoreCase("Normal")) {
                txtBMI.setTextColor(getResources().getColor(R.color.white));
                txtBMIInt.setTextColor(getResources().getColor(R.color.white));
            } else if (bmiInt.equalsIgnoreCase("UnderWeight")) {
                txtBMI.setTextColor(getResources().getColor(R.color.red));
                txtBMIInt.setTextColor(getResources().getColor(R.color.red));
            } else if (bmiInt.equalsIgnoreCase("Overweight, Grade-I Obesity")) {
                txtBMI.setTextColor(getResources().getColor(R.color.yellow));
                txtBMIInt.setTextColor(getResources().getColor(R.color.yellow));
            } else if (bmiInt.equalsIgnoreCase("OverWeight") || bmiInt.equalsIgnoreCase("Obese, Grade-II Obesity")) {
                txtBMI.setTextColor(getResources().getColor(R.color.md_orange));
                txtBMIInt.setTextColor(getResources().getColor(R.color.md_orange));
            } else if (bmiInt.equalsIgnoreCase("Moderately Obese, Grade-III Obesity")) {
                txtBMI.setTextColor(getResources().getColor(R.color.red));
                txtBMIInt.setTextColor(getResources().getColor(R.color.red));
            } else if (bmiInt.equalsIgnoreCase("Morbid Obesity, Grade-IV Obesity")) {
                txtBMI.setTextColor(getResources().getColor(R.color.red));
                txtBMIInt.setTextColor(getResources().getColor(R.color.red));
            } else if (bmiInt.equalsIgnoreCase("Obese")) {
                txtBMI.setTextColor(getResources().getColor(R.color.red));
                txtBMIInt.setTextColor(getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * Case-sensitive, unlike the BMI method, and only Macrocephaly is trimmed before the
     * comparison. Either abnormal result is red, Normal is white, and unmatched text keeps the
     * layout colour.
     */
    private void setHCInterpretationColor(FontedTextView txtHC, FontedTextView txtHCInt, String hcInt) {

        if (!TextUtils.isEmpty(hcInt)) {
            if(hcInt.equals("Normal")) {
                txtHC.setTextColor(getResources().getColor(R.color.white));
                txtHCInt.setTextColor(getResources().getColor(R.color.white));
            } else if (hcInt.equals("Microcephaly")) {
                txtHC.setTextColor(getResources().getColor(R.color.red));
                txtHCInt.setTextColor(getResources().getColor(R.color.red));
            } else if(hcInt.trim().equals("Macrocephaly")) {
                txtHC.setTextColor(getResources().getColor(R.color.red));
                txtHCInt.setTextColor(getResources().getColor(R.color.red));
            }
        }
    }
}
