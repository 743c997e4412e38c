/*
 * Supplies the animal bites kind to KMIImmunizationOtherListFragment. It gives the screen title, a
 * loader that reads the active user's rows through the inherited db, and an adapter built from
 * those rows.
 */
package com.zallator.meddocket.ui.fragment;

import android.widget.ListAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.KMIImmuneAnimalBitesAdapter;
import com.zallator.meddocket.adapter.endless.EndlessKMIImmuneAnimalBitesAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.AnimalBitesDAO;
import com.zallator.meddocket.model.AnimalBites;

import java.util.List;

/**
 * Read-only list of the active user's animal bite treatments.
 */
public class KMIImmunizationOtherAnimalBitesFragment extends KMIImmunizationOtherListFragment {

    /**
     * Filled by loadRecords during the base class's onCreate and read by createAdapter from
     * onCreateView. It stays null if the query throws.
     */
    private List<AnimalBites> animalBites;

    @Override
    protected int getTitleId() {
        return R.string.lbl_immune_animal_bites;
    }

    @Override
    protected void loadRecords(Long activeUserId) throws DAOException {
        animalBites = new AnimalBitesDAO(getActivity(), db).findAllByUserId(activeUserId);
    }

    @Override
    protected ListAdapter createAdapter(long userId) {
        KMIImmuneAnimalBitesAdapter adapter = new KMIImmuneAnimalBitesAdapter(getActivity(), R.layout.kmi_diagnoses_list_item, animalBites);
        // The endless wrapper receives the same list as the inner adapter, the original user id
        // from settings and the userId the base class resolved.
        return new EndlessKMIImmuneAnimalBitesAdapter<AnimalBites>(getActivity(), adapter, this, animalBites,
                getApp().getSettings().getOriginalUserId(), userId, R.layout.pending);
    }
}
