/*
 * Loads the active user's KMI medications into one list in onCreate, using a readable database
 * handle that stays open until onDestroy, and looks up that user's id through the user details
 * DAO. onCreateView then builds the row adapter over that list, wraps it in the endless adapter
 * with the original user id, the looked-up user id and a pending-row layout, and sets it on the
 * ListView. View creation relies on onCreate having filled the list and the id first.
 */
package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.KMIMedicationAdapter;
import com.zallator.meddocket.adapter.endless.EndlessKMIMedicationAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.MedicationDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.MedicationData;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.ui.BaseActivity;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

/**
 * Read-only list of the active user's KMI medications, shown in pages through an endless adapter.
 */
public class KMIMedicationFragment extends BaseFragment {

    /**
     * Kept for the fragment's life because both DAOs use this handle.
     */
    private SQLiteDatabase db;
    private MedicationDAO medicationDAO;
    private List<MedicationData> medications;
    private UserDetailsDAO userDetailsDAO;
    /**
     * Passed to the endless adapter next to the original user id from the settings.
     */
    private long userId;
    private ListView listMedication;
    private KMIMedicationAdapter medicationAdapter;
    /**
     * Wraps medicationAdapter and is the adapter the ListView actually gets.
     */
    private EndlessKMIMedicationAdapter<MedicationData> endlessMedicationAdapter;
    private FontedTextView lblFNF;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).closeProgressDialog();
        // Opened here and closed in onDestroy.
        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        // Shares the fragment's handle, so it can only be used before onDestroy closes it.
        medicationDAO = new MedicationDAO(getActivity(), db);
        // The same list instance goes to both adapters; the endless adapter appends pages to it.
        medications = medicationDAO.findAllKMIByUserId(getApp().getSettings().getActiveUserId());
        userDetailsDAO = new UserDetailsDAO(getActivity(), db);

        try {
            UserData user = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId());
            // On DAOException, userId stays 0.
            userId = user.getUserId();
        } catch (DAOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_kmi_medication_layout, container, false);

        inItViews(v);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes only a handle that is still open, so a handle that was never opened or was
        // already closed is left alone.
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    private void inItViews(View view) {
        lblFNF = (FontedTextView) view.findViewById(R.id.lblFNF);
        listMedication = (ListView) view.findViewById(R.id.listMedication);
        // The ListView shows lblFNF in place of rows whenever the adapter reports no items.
        listMedication.setEmptyView(lblFNF);
        medicationAdapter = new KMIMedicationAdapter(getActivity(),
                R.layout.kmi_medication_list_item, medications);
        endlessMedicationAdapter = new EndlessKMIMedicationAdapter<MedicationData>(getActivity(),
                medicationAdapter, this, medications, getApp().getSettings().getOriginalUserId(),
                userId, R.layout.pending);
        listMedication.setAdapter(endlessMedicationAdapter);
    }
}
