/*
 * Supplies the rabies vaccination kind to KMIImmunizationOtherListFragment. It gives its title
 * string, a loader that queries the active user's rows through the inherited db, and the list
 * adapter over those rows.
 */
package com.zallator.meddocket.ui.fragment;

import android.widget.ListAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.KMIImmuneRabiesVaccinationAdapter;
import com.zallator.meddocket.adapter.endless.EndlessKMIImmuneRabiesVaccinationAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.RabiesVaccinationDAO;
import com.zallator.meddocket.model.RabiesVaccination;

import java.util.List;

/**
 * Read-only list of the active user's rabies vaccinations.
 */
public class KMIImmunizationOtherRabiesVaccinationFragment extends KMIImmunizationOtherListFragment {

    /**
     * Assigned by loadRecords while the base class runs onCreate, then read by createAdapter in
     * onCreateView. It remains null when the query throws.
     */
    private List<RabiesVaccination> rabiesVaccinations;

    @Override
    protected int getTitleId() {
        return R.string.lbl_immune_rabies_vaccine;
    }

    @Override
    protected void loadRecords(Long activeUserId) throws DAOException {
        rabiesVaccinations = new RabiesVaccinationDAO(getActivity(), db).findAllByUserId(activeUserId);
    }

    @Override
    protected ListAdapter createAdapter(long userId) {
        KMIImmuneRabiesVaccinationAdapter adapter = new KMIImmuneRabiesVaccinationAdapter(getActivity(), R.layout.kmi_drug_allergy_list_item, rabiesVaccinations);
        // The wrapper is handed the same list as the inner adapter, the original user id from
        // settings and the userId the base class looked up.
        return new EndlessKMIImmuneRabiesVaccinationAdapter<RabiesVaccination>(getActivity(), adapter, this, rabiesVaccinations,
                getApp().getSettings().getOriginalUserId(), userId, R.layout.pending);
    }
}
