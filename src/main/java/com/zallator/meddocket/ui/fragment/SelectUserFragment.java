/*
 * Lets the user pick a family member from a spinner of all stored users; the pick becomes the
 * active user in app settings and a last-access record is saved under the original user. onCreate
 * loads the active user, the original user and the full user list from one readable database, then
 * builds the spinner adapter. initViews preselects the active user's row. onItemSelected updates
 * the label, the settings and the record, and the OK button just finishes the activity.
 */
package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.SpinnerMembersAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.LastAccessDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

/**
 * SelectUserFragment allows a user to chose another family member for which he can view health records
 */
public class SelectUserFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private FontedTextView txtActiveUser;
    private Spinner spnSelectMember;
    private Button btnOk;
    private List<UserData> userDataList;
    private UserData userData = null;
    private UserData originalUser = null;
    private SpinnerMembersAdapter membersAdapter;
    private SQLiteDatabase db;
    private UserDetailsDAO userDetailsDAO;
    private LastAccessDAO lastAccessDAO;

    public SelectUserFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        userDetailsDAO = new UserDetailsDAO(getActivity(), db);
        lastAccessDAO = new LastAccessDAO(getActivity(), db);
        try {
            // A failed lookup is only printed, leaving userData or originalUser null.
            userData = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId());
            originalUser = userDetailsDAO.findByUserId(getApp().getSettings().getOriginalUserId());
        } catch (DAOException e) {
            e.printStackTrace();
        }
        // findAll is called outside the try block, so the list is loaded even when the lookups
        // above fail.
        userDataList = userDetailsDAO.findAll();
        membersAdapter = new SpinnerMembersAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText, userDataList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_select_user_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        txtActiveUser = (FontedTextView) rootView.findViewById(R.id.txtActiveUser);
        spnSelectMember = (Spinner) rootView.findViewById(R.id.spnSelectMember);
        btnOk = (Button) rootView.findViewById(R.id.btnOk);
        btnOk.setTypeface(font);
        btnOk.setOnClickListener(this);
        spnSelectMember.setAdapter(membersAdapter);
        spnSelectMember.setOnItemSelectedListener(this);

        // Matching relies on UserData.equals; with no match the spinner keeps its default first
        // row.
        for (UserData data : userDataList) {
            if (data.equals(userData)) {
                int index = userDataList.indexOf(data);
                spnSelectMember.setSelection(index);
            }
        }
        // This label holds a fixed name only until onItemSelected replaces it with the selected
        // member's full name.
        txtActiveUser.setText(String.format(getString(R.string.formatted_active_user_name), "Alex"));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // This local shadows the userData field, so the field keeps the user loaded in onCreate.
        UserData userData = (UserData) parent.getItemAtPosition(position);
        // A Spinner reports its initial selection once laid out, so opening this screen writes a
        // last-access record too.
        setLastAccessData(userData);
        txtActiveUser.setText(String.format(getString(R.string.formatted_active_user_name), userData.getFirstName() + " " + userData.getLastName()));
        // Only the id and first name are stored in settings; other screens reading the active user
        // see the new member.
        getApp().getSettings().setActiveUserId(userData.getUserId());
        getApp().getSettings().setActiveUserName(userData.getFirstName());
    }

    public void setLastAccessData(UserData activeUser) {
        UserData lastAccess = null;
        try {
            // An existing record is looked up by the selected member's id; a failure is printed
            // and handled as if none existed.
            lastAccess = lastAccessDAO.findByActiveUserId(activeUser.getUserId());
        } catch (DAOException e) {
            e.printStackTrace();
        }

        // With no stored record, a fresh one is created and filled in the same way below.
        if(lastAccess == null){
            lastAccess = new UserData();
        }

        // The record belongs to the original user and names the selected member as active;
        // originalUser must be non-null for the next line.
        lastAccess.setUserId(getApp().getSettings().getOriginalUserId());
        lastAccess.setActiveUserId(activeUser.getUserId());
        lastAccess.setLastAccessBy(originalUser.getFirstName());
        lastAccess.setLastFamilyAccessDate(getCurrentDate());
        lastAccess.setFresh(true);
        try {
            // createOrUpdate saves the record whether it was found or newly created.
            lastAccessDAO.createOrUpdate(lastAccess);
        } catch (DAOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        // The selection is already saved by onItemSelected, so OK only needs to close the
        // activity.
        getActivity().finish();
    }
}
