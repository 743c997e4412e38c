/*
 * Form for adding an emergency contact for the active user. onCreate opens a writable database and
 * a ContactsDAO over it, and both are kept until onDestroy closes the database; onCreateView wires
 * the four text fields and the submit button. A click runs the checks in a fixed order, builds a
 * ContactsData from the fields and stores it through the DAO. After a successful save it clears
 * the form and warns once the free limit is reached. Users without pro cannot save once the DAO's
 * findAll returns MAX_LIMIT or more records.
 */
package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.ContactsDAO;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.model.ContactsData;
import com.zallator.meddocket.ui.BaseActivity;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.util.EmailValidator;
import com.zallator.meddocket.view.FontedEditText;

public class KMIContactsEmergencyAddFragment extends BaseFragment implements View.OnClickListener {
	private Button btnSubmit;
	private FontedEditText txtFName, txtLName, txtMobNo, txtEmailId;
	/**
	 * Cap on stored contacts for users without pro: when findAll already returns 2 records, the
	 * next submit is refused and the go-pro dialog shows instead.
	 */
	private static final int MAX_LIMIT = 2;
	protected SQLiteDatabase db;
	private ContactsDAO contactDAO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One writable database is shared with contactDAO for the fragment's whole life and is
		// closed in onDestroy, not after each save.
		db = new DatabaseHelper(getActivity()).getWritableDatabase();
		contactDAO = new ContactsDAO(getActivity(), db);
		((BaseActivity)getActivity()).closeProgressDialog();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_kmi_contact_add_details_layout, container, false);
		initViews(rootView);
		return rootView;
	}

	private void initViews(View rootView) {
		txtFName = (FontedEditText) rootView.findViewById(R.id.txtFName);
		txtLName = (FontedEditText) rootView.findViewById(R.id.txtLName);
		txtMobNo = (FontedEditText) rootView.findViewById(R.id.txtMobNo);
		txtEmailId = (FontedEditText) rootView.findViewById(R.id.txtEmailId);
		btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
		// Each listener clears its field's error when an editor action fires, and returning false
		// lets the default action, such as moving focus, still run. The email field has no
		// listener, so its error stays until the next check.
		txtFName.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				txtFName.setError(null);
				return false;
			}
		});
		txtLName.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				txtLName.setError(null);
				return false;
			}
		});
		txtMobNo.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				txtMobNo.setError(null);
				return false;
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (db != null && db.isOpen())
			db.close();
	}

	@Override
	public void onClick(View v) {
		// Nothing is saved unless every check passes; a failing check has already shown its own
		// error or dialog.
		if (isValidationSuccess()) {
			String fName = txtFName.getText().toString();
			String lName = txtLName.getText().toString();
			ContactsData contact = new ContactsData();
			contact.setUserId(getApp().getSettings().getActiveUserId());
			// The display name joins the two parts with one space, so "Ann" and "Lee" give "Ann
			// Lee".
			contact.setName(fName + " " + lName);
			contact.setFirstName(txtFName.getText().toString());
			contact.setLastName(txtLName.getText().toString());
			contact.setContactNo(txtMobNo.getText().toString());
			contact.setEmailId(txtEmailId.getText().toString());
			contact.setCreatedDate(getCurrentDate());
			contact.setRequestDate(getCurrentDate());
			// This type string is what marks the stored record as an emergency contact.
			contact.setContactType("EmergencyContacts");
			contact.setFresh(true);
			try {
				// A return of -1 counts as a failed insert, just like a DAOException. The form is
				// cleared only on success, so a failed save keeps what the user typed.
				if (contactDAO.create(contact) != -1) {
					shortToast(getString(R.string.data_save_success_msg));
					clearValues();
					// This runs after the insert, so the message appears as soon as the new record
					// reaches the limit: one stored contact plus this one gives 2, which shows the
					// go-pro toast.
					checkForRegularLimitations();
				}
				else {
					shortToast(getString(R.string.data_save_error_msg));
				}
			} catch (DAOException e) {
				shortToast(getString(R.string.data_save_error_msg));
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks run top to bottom and stop at the first failure, which gets focus and an error
	 * message. The mobile number needs at least 10 characters, so 9 digits fail. Email is optional
	 * and goes to EmailValidator only when it is not empty. The pro limit is checked last, so
	 * field errors are reported before the upgrade dialog.
	 */
	private boolean isValidationSuccess() {
		if (isEmpty(txtFName.getText().toString())) {
			txtFName.setFocusableInTouchMode(true);
			txtFName.requestFocus();
			txtFName.setError(getSpanStringBuilder(getString(R.string.first_name_req_err_msg)));
			return false;
		} else if (isEmpty(txtLName.getText().toString())) {
			txtLName.setFocusableInTouchMode(true);
			txtLName.requestFocus();
			txtLName.setError(getSpanStringBuilder(getString(R.string.last_name_req_err_msg)));
			return false;
		} else if (isEmpty(txtMobNo.getText().toString())) {
			txtMobNo.setFocusableInTouchMode(true);
			txtMobNo.requestFocus();
			txtMobNo.setError(getSpanStringBuilder(getString(R.string.mob_no_req_err_msg)));
			return false;
		} else if (txtMobNo.getText().toString().length() < 10) {
			txtMobNo.setFocusableInTouchMode(true);
			txtMobNo.requestFocus();
			txtMobNo.setError(getSpanStringBuilder(getString(R.string.mob_no_invalid_err_msg)));
			return false;
		} else if (!(isEmpty(txtEmailId.getText().toString())) && !EmailValidator.validate(txtEmailId.getText().toString())) {
			txtEmailId.setFocusableInTouchMode(true);
			txtEmailId.requestFocus();
			txtEmailId.setError(getSpanStringBuilder(getString(R.string.email_invalid_alert)));
			return false;
		} else if (!getApp().getSettings().isPro() && (contactDAO.findAll().size()>=MAX_LIMIT)) {
			showGoProDialog();
			return false;
		}
		return true;
	}

	private void checkForRegularLimitations() {
		if (!getApp().getSettings().isPro()&&(contactDAO.findAll().size()>=MAX_LIMIT))
			longToast(getString(R.string.go_pro_msg));
	}

	private void clearValues() {
		// Each field is made focusable in touch mode again, so the user can tap straight into the
		// empty form for the next contact.
		txtFName.setText(null);
		txtFName.setFocusableInTouchMode(true);
		txtLName.setText(null);
		txtLName.setFocusableInTouchMode(true);
		txtMobNo.setText(null);
		txtMobNo.setFocusableInTouchMode(true);
		txtEmailId.setText(null);
		txtEmailId.setFocusableInTouchMode(true);
	}
}
