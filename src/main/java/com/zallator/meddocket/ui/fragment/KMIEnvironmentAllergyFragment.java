/*
 * Lists the active user's environmental allergies with more rows loaded on scroll. It reuses the
 * food-allergy layout, list id and KMIFoodAllergiesAdapter, so only the DAO and the number passed
 * to EndlessKMIAllergiesAdapter (3) set it apart from the food screen. onCreate opens a readable
 * connection and loads the allergies and user id. inItViews wires the adapters, and onDestroy
 * closes the connection.
 */
package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.KMIFoodAllergiesAdapter;
import com.zallator.meddocket.adapter.endless.EndlessKMIAllergiesAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.EnvironmentalAllergyDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.AllergyData;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class KMIEnvironmentAllergyFragment extends BaseFragment {

    private SQLiteDatabase db;
    private EnvironmentalAllergyDAO environmentalAllergyDAO;
    private List<AllergyData> environmentalAllergies;
    private UserDetailsDAO userDetailsDAO;
    private ListView listEnvironmentAllergy;
    private KMIFoodAllergiesAdapter allergyAdapter;
    private EndlessKMIAllergiesAdapter<AllergyData> endlessAllergyAdapter;
    private FontedTextView lblFNF;
    private long userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same readable connection backs both DAOs created below.
        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        environmentalAllergyDAO = new EnvironmentalAllergyDAO(getActivity(), db);
        userDetailsDAO = new UserDetailsDAO(getActivity(), db);

        try {
            // Both lookups share one try block. If the allergy query throws, the user lookup is
            // skipped and userId stays 0.
            environmentalAllergies = environmentalAllergyDAO.findAllByUserId(
                    getApp().getSettings().getActiveUserId());
            UserData user = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId());
            userId = user.getUserId();
        } catch (DAOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the food-allergy layout, so any change to that layout also changes this screen.
        View v = inflater.inflate(R.layout.fragment_kmi_food_allergy_layout, container, false);
        inItViews(v);
        return v;
    }

    private void inItViews(View v) {
        lblFNF = (FontedTextView) v.findViewById(R.id.lblFNF);
        // The list is found under the listFoodAllergy id because the food-allergy layout was
        // inflated above.
        listEnvironmentAllergy = (ListView) v.findViewById(R.id.listFoodAllergy);
        listEnvironmentAllergy.setEmptyView(lblFNF);
        // The food-allergy adapter and its row layout display the environmental entries too.
        allergyAdapter = new KMIFoodAllergiesAdapter(getActivity(), R.layout.kmi_food_envt_allergy_list_item,
                environmentalAllergies);
        // The number 3 is the argument that sets this wrapper apart from the drug (1) and food (2)
        // screens.
        endlessAllergyAdapter = new EndlessKMIAllergiesAdapter<AllergyData>(getActivity(), allergyAdapter,
                this, environmentalAllergies, getApp().getSettings().getOriginalUserId(), userId,
                3, R.layout.pending);
        listEnvironmentAllergy.setAdapter(endlessAllergyAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
