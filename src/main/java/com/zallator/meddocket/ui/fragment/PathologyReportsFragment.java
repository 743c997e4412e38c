/*
 * Lists the active user's stored pathology results through an endless adapter that wraps the plain
 * row adapter. onCreate opens one readable database shared by two DAOs, loads the rows and the
 * user-details id, and falls back to an empty list if loading fails. onCreateView then builds the
 * list from those fields, so it depends on onCreate having run, and onDestroy closes the database.
 */
package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.PathologyReportsAdapter;
import com.zallator.meddocket.adapter.endless.EndlessPathologyDataAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.PathologyDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.PathologyData;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports tab: the active user's pathology results stored on the device, followed by the server's
 * later pages, which the endless adapter loads for Pro users with a network.
 */
public class PathologyReportsFragment extends BaseFragment {

    private SQLiteDatabase db;
    private PathologyDAO pathologyDAO;
    private UserDetailsDAO userDetailsDAO;
    private List<PathologyData> pathologyData;
    /**
     * Id read from the user-details row and handed to the endless adapter; it keeps the default 0
     * when either lookup throws, because the rows are loaded first and a failure skips this line.
     */
    private long userId;
    private ListView listPathologyReports;
    private PathologyReportsAdapter pathologyReportsAdapter;
    private EndlessPathologyDataAdapter<PathologyData> endlessPathologyDataAdapter;
    private FontedTextView lblFNF;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here and closed in onDestroy, so both DAOs share it.
        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        pathologyDAO = new PathologyDAO(getActivity(), db);
        userDetailsDAO = new UserDetailsDAO(getActivity(), db);

        try {
            // The stored rows are the server's first page (the sync keeps it); online the endless
            // adapter appends the pages after it.
            pathologyData = pathologyDAO.findAllByUserId(getApp().getSettings().getActiveUserId());
            userId = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId()).getUserId();
        } catch (DAOException e) {
            e.printStackTrace();
            // Null here only when the first lookup threw; if the second one threw, the rows
            // already loaded are kept, so a failed load shows the empty view instead of passing
            // null to the adapters.
            if (pathologyData == null) {
                pathologyData = new ArrayList<PathologyData>();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pathology_reports_layout, container, false);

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
        listPathologyReports = (ListView) view.findViewById(R.id.listPathologyReports);
        // lblFNF takes the list's place whenever the adapter reports no rows.
        listPathologyReports.setEmptyView(lblFNF);
        pathologyReportsAdapter = new PathologyReportsAdapter(getActivity(),
                R.layout.pathology_reports_list_item, pathologyData);
        // The endless adapter wraps the row adapter and receives the same list instance that
        // adapter reads from, along with the original user id, the user-details id and the
        // pending-row layout.
        endlessPathologyDataAdapter = new EndlessPathologyDataAdapter<PathologyData>(getActivity(),
                pathologyReportsAdapter, this, pathologyData, getApp().getSettings().getOriginalUserId(),
                userId, R.layout.pending);
        listPathologyReports.setAdapter(endlessPathologyDataAdapter);
    }
}
