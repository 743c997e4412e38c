/*
 * Supplies the general other-immunization kind to KMIImmunizationOtherListFragment. It gives the
 * title, a loader that reads the active user's rows through the inherited db, and an adapter built
 * from them.
 */
package com.zallator.meddocket.ui.fragment;

import android.widget.ListAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.KMIImmuneOtherAdapter;
import com.zallator.meddocket.adapter.endless.EndlessKMIImmuneOtherAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.OtherImmunizationDAO;
import com.zallator.meddocket.model.OtherImmunization;

import java.util.List;

/**
 * Read-only list of the active user's other immunizations.
 */
public class KMIImmunizationOtherFragment extends KMIImmunizationOtherListFragment {

    /**
     * Set by loadRecords inside the base class's onCreate and consumed by createAdapter when the
     * view is built. It is left null if the DAO throws.
     */
    private List<OtherImmunization> otherImmunizations;

    @Override
    protected int getTitleId() {
        return R.string.lbl_immune_other_immunization;
    }

    @Override
    protected void loadRecords(Long activeUserId) throws DAOException {
        otherImmunizations = new OtherImmunizationDAO(getActivity(), db).findAllByUserId(activeUserId);
    }

    @Override
    protected ListAdapter createAdapter(long userId) {
        KMIImmuneOtherAdapter adapter = new KMIImmuneOtherAdapter(getActivity(), R.layout.kmi_food_envt_allergy_list_item, otherImmunizations);
        // Both adapters share one list instance. The wrapper also takes the original user id from
        // settings and the userId resolved by the base class.
        return new EndlessKMIImmuneOtherAdapter<OtherImmunization>(getActivity(), adapter, this, otherImmunizations,
                getApp().getSettings().getOriginalUserId(), userId, R.layout.pending);
    }
}
