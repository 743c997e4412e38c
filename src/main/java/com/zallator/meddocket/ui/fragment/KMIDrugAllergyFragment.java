/*
 * Lists the active user's drug allergies with more rows loaded on scroll. onCreate opens a
 * readable connection, then fetches the allergies and the user's id in one try block. inItViews
 * builds a KMIDrugAllergiesAdapter and wraps it in the EndlessKMIAllergiesAdapter that the food
 * and environment screens also use, passing 1 where they pass 2 and 3. onDestroy closes the
 * connection.
 */
package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.KMIDrugAllergiesAdapter;
import com.zallator.meddocket.adapter.endless.EndlessKMIAllergiesAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.DrugAllergyDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.AllergyData;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class KMIDrugAllergyFragment extends BaseFragment {

    private SQLiteDatabase db;
    private DrugAllergyDAO drugAllergyDAO;
    private List<AllergyData> drugAllergies;
    private UserDetailsDAO userDetailsDAO;
    private ListView listDrugAllergy;
    private KMIDrugAllergiesAdapter allergyAdapter;
    private EndlessKMIAllergiesAdapter<AllergyData> endlessAllergyAdapter;
    private FontedTextView lblFNF;
    private long userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same readable connection backs both DAOs created below.
        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        drugAllergyDAO = new DrugAllergyDAO(getActivity(), db);
        userDetailsDAO = new UserDetailsDAO(getActivity(), db);

        try {
            // Both lookups share one try block. If fetching the allergies throws, the user lookup
            // is skipped and userId stays 0.
            drugAllergies = drugAllergyDAO.findAllByUserId(getApp().getSettings().getActiveUserId());
            UserData user = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId());
            userId = user.getUserId();
        } catch (DAOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view from super.onCreateView is not used; the layout inflated below is what this
        // method returns.
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_kmi_drug_allergy_layout, container, false);
        inItViews(v);
        return v;
    }

    private void inItViews(View v) {
        lblFNF = (FontedTextView) v.findViewById(R.id.lblFNF);
        listDrugAllergy = (ListView) v.findViewById(R.id.listDrugAllergy);
        // lblFNF is shown in place of the list when there are no allergy rows.
        listDrugAllergy.setEmptyView(lblFNF);
        allergyAdapter = new KMIDrugAllergiesAdapter(getActivity(), R.layout.kmi_drug_allergy_list_item,
                drugAllergies);
        // The wrapper gets the same list as the inner adapter, both user ids, the number 1 and the
        // pending row layout.
        endlessAllergyAdapter = new EndlessKMIAllergiesAdapter<AllergyData>(getActivity(), allergyAdapter,
                this, drugAllergies, getApp().getSettings().getOriginalUserId(), userId,
                1, R.layout.pending);
        listDrugAllergy.setAdapter(endlessAllergyAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
