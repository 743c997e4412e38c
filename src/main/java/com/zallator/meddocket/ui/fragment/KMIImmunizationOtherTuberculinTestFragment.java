package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.KMIImmuneTuberculinTestAdapter;
import com.zallator.meddocket.adapter.endless.EndlessKMIImmuneTuberculinTestAdapter;
import com.zallator.meddocket.dao.TuberculinTestDAO;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.TuberculinTest;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

/**
 * Read-only list of the active user's tuberculin tests, shown by
 * KMIImmunizationOthersActivity and paged through an endless adapter.
 */
public class KMIImmunizationOtherTuberculinTestFragment extends BaseFragment {

    private SQLiteDatabase db;
    private TuberculinTestDAO tuberculinTestDAO;
    private UserDetailsDAO userDetailsDAO;
    private List<TuberculinTest> tuberculinTests;
    private long userId;
    private ListView listImmunization;
    private FontedTextView lblFNF;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.lbl_immune_tuberculin_test);
        // Opened here and closed in onDestroy, so the endless adapter must not query through it
        // after the fragment is destroyed.
        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        tuberculinTestDAO = new TuberculinTestDAO(getActivity(), db);
        userDetailsDAO = new UserDetailsDAO(getActivity(), db);

        try {
            // If this throws, the list stays null and userId stays 0, and both are still passed
            // on to the adapters.
            tuberculinTests = tuberculinTestDAO.findAllByUserId(getApp().getSettings().getActiveUserId());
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
        KMIImmuneTuberculinTestAdapter adapter = new KMIImmuneTuberculinTestAdapter(getActivity(),
                R.layout.kmi_diagnoses_list_item, tuberculinTests);
        // The endless wrapper pages server rows into the same list for a Pro user with network;
        // otherwise only the local rows are shown.
        listImmunization.setAdapter(new EndlessKMIImmuneTuberculinTestAdapter<TuberculinTest>(getActivity(),
                adapter, this, tuberculinTests,
                getApp().getSettings().getOriginalUserId(), userId, R.layout.pending));
    }
}
