/*
 * Supplies the tuberculin test kind to KMIImmunizationOtherListFragment. It gives the title, a
 * loader that reads the active user's tests through the inherited db, and the adapter built from
 * those rows.
 */
package com.zallator.meddocket.ui.fragment;

import android.widget.ListAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.KMIImmuneTuberculinTestAdapter;
import com.zallator.meddocket.adapter.endless.EndlessKMIImmuneTuberculinTestAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.TuberculinTestDAO;
import com.zallator.meddocket.model.TuberculinTest;

import java.util.List;

/**
 * Read-only list of the active user's tuberculin tests.
 */
public class KMIImmunizationOtherTuberculinTestFragment extends KMIImmunizationOtherListFragment {

    /**
     * Assigned by loadRecords in the base class's onCreate and used by createAdapter when the view
     * is created. It is null if the query threw.
     */
    private List<TuberculinTest> tuberculinTests;

    @Override
    protected int getTitleId() {
        return R.string.lbl_immune_tuberculin_test;
    }

    @Override
    protected void loadRecords(Long activeUserId) throws DAOException {
        tuberculinTests = new TuberculinTestDAO(getActivity(), db).findAllByUserId(activeUserId);
    }

    @Override
    protected ListAdapter createAdapter(long userId) {
        KMIImmuneTuberculinTestAdapter adapter = new KMIImmuneTuberculinTestAdapter(getActivity(), R.layout.kmi_diagnoses_list_item, tuberculinTests);
        // The wrapper is given the list the inner adapter shows, the original user id from
        // settings and the userId that the base class resolved.
        return new EndlessKMIImmuneTuberculinTestAdapter<TuberculinTest>(getActivity(), adapter, this, tuberculinTests,
                getApp().getSettings().getOriginalUserId(), userId, R.layout.pending);
    }
}
