/*
 * Supplies the tetanus toxoid kind to KMIImmunizationOtherListFragment. It gives the title, a
 * loader that reads the active user's doses through the inherited db, and the adapter built over
 * those rows.
 */
package com.zallator.meddocket.ui.fragment;

import android.widget.ListAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.KMIImmuneTetanusToxoidAdapter;
import com.zallator.meddocket.adapter.endless.EndlessKMIImmuneTetanusToxoidAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.TetanusToxoidDAO;
import com.zallator.meddocket.model.TetanusToxoid;

import java.util.List;

/**
 * Read-only list of the active user's tetanus toxoid doses.
 */
public class KMIImmunizationOtherTetanusToxoidFragment extends KMIImmunizationOtherListFragment {

    /**
     * Filled by loadRecords from the base class's onCreate and read by createAdapter once the view
     * is inflated. It stays null if the DAO throws.
     */
    private List<TetanusToxoid> tetanusToxoids;

    @Override
    protected int getTitleId() {
        return R.string.lbl_immune_tetanus_toxoid;
    }

    @Override
    protected void loadRecords(Long activeUserId) throws DAOException {
        tetanusToxoids = new TetanusToxoidDAO(getActivity(), db).findAllByUserId(activeUserId);
    }

    @Override
    protected ListAdapter createAdapter(long userId) {
        KMIImmuneTetanusToxoidAdapter adapter = new KMIImmuneTetanusToxoidAdapter(getActivity(), R.layout.kmi_tetanus_toxoid_list_item, tetanusToxoids);
        // The inner adapter and the wrapper share this list. The wrapper also gets the original
        // user id from settings and the base class's userId.
        return new EndlessKMIImmuneTetanusToxoidAdapter<TetanusToxoid>(getActivity(), adapter, this, tetanusToxoids,
                getApp().getSettings().getOriginalUserId(), userId, R.layout.pending);
    }
}
