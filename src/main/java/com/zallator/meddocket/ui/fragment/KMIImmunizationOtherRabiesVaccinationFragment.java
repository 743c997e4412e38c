package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.KMIImmuneRabiesVaccinationAdapter;
import com.zallator.meddocket.adapter.endless.EndlessKMIImmuneRabiesVaccinationAdapter;
import com.zallator.meddocket.dao.RabiesVaccinationDAO;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.RabiesVaccination;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

/**
 * Read-only list of the active user's rabies vaccinations, shown by
 * KMIImmunizationOthersActivity and paged through an endless adapter.
 */
public class KMIImmunizationOtherRabiesVaccinationFragment extends BaseFragment {

    private SQLiteDatabase db;
    private RabiesVaccinationDAO rabiesVaccinationDAO;
    private UserDetailsDAO userDetailsDAO;
    private List<RabiesVaccination> rabiesVaccinations;
    private long userId;
    private ListView listImmunization;
    private FontedTextView lblFNF;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.lbl_immune_rabies_vaccine);
        // Opened here and closed in onDestroy, so the endless adapter must not query through it
        // after the fragment is destroyed.
        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        rabiesVaccinationDAO = new RabiesVaccinationDAO(getActivity(), db);
        userDetailsDAO = new UserDetailsDAO(getActivity(), db);

        try {
            // If this throws, the list stays null and userId stays 0, and both are still passed
            // on to the adapters.
            rabiesVaccinations = rabiesVaccinationDAO.findAllByUserId(getApp().getSettings().getActiveUserId());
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
        KMIImmuneRabiesVaccinationAdapter adapter = new KMIImmuneRabiesVaccinationAdapter(getActivity(),
                R.layout.kmi_drug_allergy_list_item, rabiesVaccinations);
        // The endless wrapper pages server rows into the same list for a Pro user with network;
        // otherwise only the local rows are shown.
        listImmunization.setAdapter(new EndlessKMIImmuneRabiesVaccinationAdapter<RabiesVaccination>(getActivity(),
                adapter, this, rabiesVaccinations,
                getApp().getSettings().getOriginalUserId(), userId, R.layout.pending));
    }
}
