/*
 * Shows the active user's diagnoses in a list that loads more rows as it is scrolled. onCreate
 * opens a readable connection, reads the first list through findAllKMIByUserId and resolves the
 * user id. inItViews wraps a KMIDiagnosesAdapter over that list in an EndlessKMIDiagnosesAdapter.
 * The wrapper also receives this fragment, the original and active user ids, and a pending row
 * layout. onDestroy closes the connection.
 */
package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.KMIDiagnosesAdapter;
import com.zallator.meddocket.adapter.endless.EndlessKMIDiagnosesAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.DiagnosisDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.DiagnosisData;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.ui.BaseActivity;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class KMIDiagnosesFragment extends BaseFragment {

    private SQLiteDatabase db;
    private DiagnosisDAO diagnosisDAO;
    private List<DiagnosisData> diagnosis;
    private UserDetailsDAO userDetailsDAO;
    private long userId;
    private ListView listDiagnoses;
    private KMIDiagnosesAdapter diagnosesAdapter;
    private EndlessKMIDiagnosesAdapter<DiagnosisData> endlessDiagnosesAdapter;
    private FontedTextView lblFNF;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).closeProgressDialog();
        // One readable connection is shared by both DAOs created here.
        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        diagnosisDAO = new DiagnosisDAO(getActivity(), db);
        // The data is read once here, before any view exists, so that inItViews can hand the same
        // list to both adapters.
        diagnosis = diagnosisDAO.findAllKMIByUserId(getApp().getSettings().getActiveUserId());
        userDetailsDAO = new UserDetailsDAO(getActivity(), db);

        try {
            UserData user = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId());
            // If the lookup throws, the exception is only printed and userId keeps its default of
            // 0.
            userId = user.getUserId();
        } catch (DAOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_kmi_diagnoses_layout, container, false);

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
        listDiagnoses = (ListView) view.findViewById(R.id.listDiagnoses);
        // lblFNF takes the list's place whenever the adapter reports no items.
        listDiagnoses.setEmptyView(lblFNF);
        diagnosesAdapter = new KMIDiagnosesAdapter(getActivity(),
                R.layout.kmi_diagnoses_list_item, diagnosis);
        // Both adapters get the same diagnosis list. The endless wrapper gets both the original
        // user id from settings and the active user's id, plus R.layout.pending for its loading
        // row.
        endlessDiagnosesAdapter = new EndlessKMIDiagnosesAdapter<DiagnosisData>(getActivity(),
                diagnosesAdapter, this, diagnosis, getApp().getSettings().getOriginalUserId(),
                userId, R.layout.pending);
        listDiagnoses.setAdapter(endlessDiagnosesAdapter);
    }
}
