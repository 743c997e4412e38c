/*
 * Loads the active user's radiology records and shows them in a list driven by an endless adapter
 * that wraps the row adapter. onCreate opens one readable database shared by both DAOs and fetches
 * the records and the user's id into fields. onCreateView then builds the adapters from those
 * fields, so it relies on onCreate having run first. The database stays open for the fragment's
 * lifetime and is closed in onDestroy.
 */
package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.RadiologyImagesAdapter;
import com.zallator.meddocket.adapter.endless.EndlessRadiologyImagesAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.RadiologyDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.RadiologyData;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

/**
 * @desc  RadiologyImagesFragment is use to display Radiology Images List.
 */
public class RadiologyImagesFragment extends BaseFragment {

    private ListView listRadiology;
    private FontedTextView lblFNF;
    private List<RadiologyData> radiologyData;
    private SQLiteDatabase db;
    private RadiologyDAO radiologyDAO;
    private UserDetailsDAO userDetailsDAO;
    private RadiologyImagesAdapter radiologyImagesAdapter;
    private EndlessRadiologyImagesAdapter<RadiologyData> endlessRadiologyImagesAdapter;

    private long userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single readable connection is handed to both DAOs, so closing it in onDestroy ends
        // both.
        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        radiologyDAO = new RadiologyDAO(getActivity(), db);
        userDetailsDAO = new UserDetailsDAO(getActivity(), db);
        try {
            // If either lookup throws, the exception is only printed, so radiologyData can stay
            // null and userId keeps its default of 0.
            radiologyData = radiologyDAO.findAllByUserId(getApp().getSettings().getActiveUserId());
            UserData data = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId());
            // userId comes from the stored user-details row rather than straight from the settings
            // value.
            userId = data.getUserId();
        } catch (DAOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_radiology_images_layout, container, false);
        inItViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isOpen check avoids closing a connection twice.
        if (this.db != null && this.db.isOpen()) {
            this.db.close();
        }
    }

    private void inItViews(View rootView) {
        lblFNF = (FontedTextView) rootView.findViewById(R.id.lblFNF);
        listRadiology = (ListView) rootView.findViewById(R.id.listRadiology);
        // While the adapter has no rows, the list hides itself and shows lblFNF instead.
        listRadiology.setEmptyView(lblFNF);
        radiologyImagesAdapter = new RadiologyImagesAdapter(getActivity(), R.layout.row_radiology_list_item, radiologyData);
        // The endless adapter gets the same list as the row adapter, plus the original and active
        // user ids and the pending layout.
        endlessRadiologyImagesAdapter = new EndlessRadiologyImagesAdapter<>(getActivity(), radiologyImagesAdapter, this, radiologyData, getApp().getSettings().getOriginalUserId(), userId, R.layout.pending);
        listRadiology.setAdapter(endlessRadiologyImagesAdapter);
    }


}
