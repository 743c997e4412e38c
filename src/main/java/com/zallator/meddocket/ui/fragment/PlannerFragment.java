/*
 * Lists the active user's planner entries. onCreate opens a readable database and loads the
 * entries once with findAllByUserId, and onCreateView passes that list to a PlannerAdapter on the
 * ListView. Entries saved later appear only when the fragment is created again.
 */
package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.PlannerAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.PlannerDAO;
import com.zallator.meddocket.model.PlannerData;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class PlannerFragment extends BaseFragment {

    private FontedTextView lblFNF;
    private ListView listPlanner;
    private PlannerAdapter plannerAdapter;
    private List<PlannerData> planner;
    private SQLiteDatabase db;
    private PlannerDAO plannerDAO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        plannerDAO = new PlannerDAO(getActivity(), db);
        try {
            // If the DAO throws, planner stays null and that null is handed to the adapter in
            // inItViews.
            planner = plannerDAO.findAllByUserId(getApp().getSettings().getActiveUserId());
        } catch (DAOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_planner_layout, container, false);
        inItViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the connection opened in onCreate, which plannerDAO used to load the entries.
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    private void inItViews(View view) {
        listPlanner = view.findViewById(R.id.listPlanner);
        lblFNF = view.findViewById(R.id.lblFNF);
        // lblFNF is shown in place of the list whenever the adapter has no rows.
        listPlanner.setEmptyView(lblFNF);
        plannerAdapter = new PlannerAdapter(getActivity(), R.layout.row_planner_list_item, planner);
        listPlanner.setAdapter(plannerAdapter);
    }
}
