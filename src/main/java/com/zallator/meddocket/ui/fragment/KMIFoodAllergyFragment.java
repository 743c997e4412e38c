/*
 * Lists the active user's food allergies with more rows loaded on scroll. onCreate opens a
 * readable connection and loads the allergies and the user id. inItViews wraps a
 * KMIFoodAllergiesAdapter in an EndlessKMIAllergiesAdapter with the number 2. The
 * environmental-allergy screen shares this layout, list id and item adapter, so changing them
 * affects both screens. onDestroy closes the connection.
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
import com.zallator.meddocket.dao.FoodAllergyDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.AllergyData;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class KMIFoodAllergyFragment extends BaseFragment {

    private SQLiteDatabase db;
    private FoodAllergyDAO foodAllergyDAO;
    private List<AllergyData> foodAllergies;
    private UserDetailsDAO userDetailsDAO;
    private ListView listFoodAllergy;
    private KMIFoodAllergiesAdapter allergyAdapter;
    private EndlessKMIAllergiesAdapter<AllergyData> endlessAllergyAdapter;
    private FontedTextView lblFNF;
    private long userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same readable connection backs both DAOs created below.
        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        foodAllergyDAO = new FoodAllergyDAO(getActivity(), db);
        userDetailsDAO = new UserDetailsDAO(getActivity(), db);

        try {
            // Both lookups share one try block. If the allergy query throws, the user lookup is
            // skipped and userId stays 0.
            foodAllergies = foodAllergyDAO.findAllByUserId(
                    getApp().getSettings().getActiveUserId());
            UserData user = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId());
            userId = user.getUserId();
        } catch (DAOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view from super.onCreateView is not used; the layout inflated next is what this
        // method returns.
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_kmi_food_allergy_layout, container, false);
        inItViews(v);
        return v;
    }

    private void inItViews(View v) {
        lblFNF = (FontedTextView) v.findViewById(R.id.lblFNF);
        listFoodAllergy = (ListView) v.findViewById(R.id.listFoodAllergy);
        // lblFNF is shown in place of the list when there are no food allergy rows.
        listFoodAllergy.setEmptyView(lblFNF);
        allergyAdapter = new KMIFoodAllergiesAdapter(getActivity(), R.layout.kmi_food_envt_allergy_list_item,
                foodAllergies);
        // The wrapper gets the same list as the inner adapter, both user ids, the number 2 (1 for
        // drug, 3 for environment) and the pending row layout.
        endlessAllergyAdapter = new EndlessKMIAllergiesAdapter<AllergyData>(getActivity(), allergyAdapter,
                this, foodAllergies, getApp().getSettings().getOriginalUserId(), userId,
                2, R.layout.pending);
        listFoodAllergy.setAdapter(endlessAllergyAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
