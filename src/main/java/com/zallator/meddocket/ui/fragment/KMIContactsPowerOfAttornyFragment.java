/*
 * Lists the active user's power-of-attorney contacts as rows with name, number, address and email,
 * or shows a not-found label when there are none. onCreate opens a readable database, queries
 * ContactsDAO once and stores the list. onCreateView inflates the shared contact screen, binds the
 * container and label in inItViews and then fills them in displayContacts, so the binding must
 * come first. The database is closed in onDestroy.
 */
package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.ContactsDAO;
import com.zallator.meddocket.model.ContactsData;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class KMIContactsPowerOfAttornyFragment extends BaseFragment {
    private ContactsDAO contactsDAO;
    private SQLiteDatabase db;
    /**
     * Holds the result of findPowerOfAttornyContacts for the active user id; it is loaded once per
     * fragment instance and reused whenever the view is rebuilt.
     */
    List<ContactsData> emergencyContacts;
    private LinearLayout contactsContainer;
    private FontedTextView lblFNF;
    /**
     * Inflater from the activity, used for the rows; inside onCreateView the parameter of the same
     * name shadows it.
     */
    private LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        contactsDAO = new ContactsDAO(getActivity(), db);
        emergencyContacts = contactsDAO.findPowerOfAttornyContacts(getApp().getSettings().getActiveUserId());
        inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kmi_contact, container, false);
        inItViews(view);
        displayContacts();
        return view;
    }


    public void inItViews(View view) {
        contactsContainer = (LinearLayout) view.findViewById(R.id.llContainer);
        lblFNF = (FontedTextView) view.findViewById(R.id.lblFNF);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    public void displayContacts() {
        for (ContactsData data : emergencyContacts) {
            // Rows reuse the general contact details layout; each is inflated with no parent and
            // then added, so its XML layout parameters from the root are not applied.
            View child = inflater.inflate(R.layout.fragment_kmi_contact_details_layout, null);
            FontedTextView txtName = (FontedTextView) child.findViewById(R.id.txtName);
            txtName.setText(data.getName());

            FontedTextView txtNumber = (FontedTextView) child.findViewById(R.id.txtNumber);
            txtNumber.setText(data.getContactNo());

            FontedTextView txtAddress = (FontedTextView) child.findViewById(R.id.txtAddress);
            txtAddress.setText(data.getAddress());

            FontedTextView txtEmail = (FontedTextView) child.findViewById(R.id.txtEmail);
            txtEmail.setText(data.getEmailId());
            contactsContainer.addView(child);
        }
        // The label is shown for an empty list and hidden otherwise; each new view starts with an
        // empty, freshly inflated container.
        if (emergencyContacts.size() == 0) {
            lblFNF.setVisibility(View.VISIBLE);
        } else {
            lblFNF.setVisibility(View.GONE);
        }
    }
}
