/*
 * Lists the active user's emergency contacts, one inflated row each, and offers to call a number
 * when the user long-presses it. The contacts are read once in onCreate through a ContactsDAO on a
 * readable database that stays open until onDestroy. onCreateView adds a row for each contact to
 * the container, or shows the not-found label when there are none. Touches on a number go to a
 * gesture detector, and the touched view is kept in mView so onLongPress can read the number from
 * its tag.
 */
package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.GestureDetectorCompat;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.ContactsDAO;
import com.zallator.meddocket.model.ContactsData;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class KMIContactsEmergencyFragment extends BaseFragment implements GestureDetector.OnGestureListener {

	private LinearLayout contactsContainer;
	private LayoutInflater inflater;
	private SQLiteDatabase db;
	private ContactsDAO contactsDAO;
	private List<ContactsData> emergencyContacts;
	private FontedTextView lblFNF;
	private GestureDetectorCompat mDetector;
	private View mView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = new DatabaseHelper(getActivity()).getReadableDatabase();
		contactsDAO = new ContactsDAO(getActivity(), db);
		// The list is loaded once for each fragment instance, so a contact added later shows only
		// after this fragment is created again.
		emergencyContacts = contactsDAO.findEmergencyContacts(getApp().getSettings().getActiveUserId());
		inflater = LayoutInflater.from(getActivity());
		mDetector = new GestureDetectorCompat(getActivity(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_kmi_contact, container, false);
		inItViews(v);
		displayContacts();
		return v;
	}

	public void inItViews(View v) {
		contactsContainer = (LinearLayout) v.findViewById(R.id.llContainer);
		lblFNF = (FontedTextView) v.findViewById(R.id.lblFNF);
	}

	public void displayContacts() {
		for (ContactsData contactsData : emergencyContacts) {
			// Rows are inflated with no parent, so the row layout's root layout params are not
			// applied; each row is added below the one before it.
			View rowView = inflater.inflate(R.layout.fragment_kmi_contact_details_layout, null);
			FontedTextView txtName = (FontedTextView) rowView.findViewById(R.id.txtName);
			txtName.setText(contactsData.getName());
			FontedTextView txtNumber = (FontedTextView) rowView.findViewById(R.id.txtNumber);
			txtNumber.setTextAppearance(getActivity(), R.style.TextStyle);
			SpannableString spanText = new SpannableString(contactsData.getContactNo());
			spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), 0);
			spanText.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spanText.length(), 0);
			txtNumber.setText(spanText);
			// The plain number is stored as the tag, so onLongPress can read it back without the
			// underline and colour spans.
			txtNumber.setTag(contactsData.getContactNo());
			txtNumber.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Keep the touched number view, because the detector's callbacks receive only
					// the MotionEvent and not the view.
					mView = v;
					return mDetector.onTouchEvent(event);
				}
			});
			FontedTextView txtAddress = (FontedTextView) rowView.findViewById(R.id.txtAddress);// address
			txtAddress.setText(contactsData.getAddress());
			FontedTextView txtEmail = (FontedTextView) rowView.findViewById(R.id.txtEmail);// email
			txtEmail.setText(contactsData.getEmailId());
			contactsContainer.addView(rowView);
		}
		// The not-found label shows only when no contact rows were added.
		if (emergencyContacts.size() == 0)
			lblFNF.setVisibility(View.VISIBLE);
		else
			lblFNF.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (db != null && db.isOpen())
			db.close();
	}

	/**
	 * Only the long press is acted on; the other gesture callbacks do nothing and return false,
	 * leaving the event unconsumed.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// Reads the number that displayContacts stored as the tag; an empty number shows no call
		// prompt.
		String number=(String)mView.getTag();
		if(!isEmpty(number))
			showCallAlert(number);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

}
