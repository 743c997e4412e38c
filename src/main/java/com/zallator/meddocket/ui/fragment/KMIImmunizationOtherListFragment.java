package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

/**
 * Read-only list of one kind of the active user's other immunizations, shown by
 * KMIImmunizationOthersActivity and paged through the kind's endless adapter.
 */
public abstract class KMIImmunizationOtherListFragment extends BaseFragment {

    protected SQLiteDatabase db;
    private long userId;

    /** The screen title of this kind. */
    protected abstract int getTitleId();

    /** Reads the active user's rows of this kind through db. */
    protected abstract void loadRecords(Long activeUserId) throws DAOException;

    /**
     * The list's adapter: the endless wrapper pages server rows into the same list for a Pro user
     * with network; otherwise only the local rows are shown.
     */
    protected abstract ListAdapter createAdapter(long userId);

    /**
     * Subclasses supply the title, the rows and the adapter; this class owns the database handle
     * and the user lookup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the host activity's title once per fragment instance, before any view exists.
        getActivity().setTitle(getTitleId());
        // Opened here and closed in onDestroy, so the endless adapter must not query through it
        // after the fragment is destroyed.
        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        try {
            // If this throws, the list stays null and userId stays 0, and both are still passed
            // on to the adapters.
            loadRecords(getApp().getSettings().getActiveUserId());
            // Runs only if loadRecords succeeded, since a DAOException there skips this lookup as
            // well.
            userId = new UserDetailsDAO(getActivity(), db).findByUserId(getApp().getSettings().getActiveUserId()).getUserId();
        } catch (DAOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kmi_immunization_other_layout, container, false);
        ListView listImmunization = (ListView) view.findViewById(R.id.listImmunization);
        // lblFNF shows in place of the list whenever the adapter reports no rows.
        listImmunization.setEmptyView((FontedTextView) view.findViewById(R.id.lblFNF));
        // userId is read here, after onCreate has set it or left it at 0.
        listImmunization.setAdapter(createAdapter(userId));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
