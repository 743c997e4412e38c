package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.KMIImmuneAnimalBitesAdapter;
import com.zallator.meddocket.adapter.endless.EndlessKMIImmuneAnimalBitesAdapter;
import com.zallator.meddocket.dao.AnimalBitesDAO;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.AnimalBites;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

/**
 * Read-only list of the active user's animal bite treatments, shown by
 * KMIImmunizationOthersActivity and paged through an endless adapter.
 */
public class KMIImmunizationOtherAnimalBitesFragment extends BaseFragment {

    private SQLiteDatabase db;
    private AnimalBitesDAO animalBitesDAO;
    private UserDetailsDAO userDetailsDAO;
    private List<AnimalBites> animalBites;
    private long userId;
    private ListView listImmunization;
    private FontedTextView lblFNF;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.lbl_immune_animal_bites);
        // Opened here and closed in onDestroy, so the endless adapter must not query through it
        // after the fragment is destroyed.
        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        animalBitesDAO = new AnimalBitesDAO(getActivity(), db);
        userDetailsDAO = new UserDetailsDAO(getActivity(), db);

        try {
            // If this throws, the list stays null and userId stays 0, and both are still passed
            // on to the adapters.
            animalBites = animalBitesDAO.findAllByUserId(getApp().getSettings().getActiveUserId());
            userId = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId()).getUserId();
        } catch (DAOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_kmi_immunization_other_layout, container, false);

        inItViews(v);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    private void inItViews(View view) {
        lblFNF = (FontedTextView) view.findViewById(R.id.lblFNF);
        listImmunization = (ListView) view.findViewById(R.id.listImmunization);
        listImmunization.setEmptyView(lblFNF);
        KMIImmuneAnimalBitesAdapter adapter = new KMIImmuneAnimalBitesAdapter(getActivity(),
                R.layout.kmi_diagnoses_list_item, animalBites);
        // The endless wrapper pages server rows into the same list for a Pro user with network;
        // otherwise only the local rows are shown.
        listImmunization.setAdapter(new EndlessKMIImmuneAnimalBitesAdapter<AnimalBites>(getActivity(),
                adapter, this, animalBites,
                getApp().getSettings().getOriginalUserId(), userId, R.layout.pending));
    }
}
