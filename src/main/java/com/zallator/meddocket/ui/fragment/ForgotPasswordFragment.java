/*
 * Lets a user recover a forgotten password by checking what they type against the user record
 * stored on the device. onCreate loads that record by the settings' original user id. Submit runs
 * isValidationSuccess, whose checks differ by isUserPro(). Pro users send an asynchronous GET
 * request that answers through onCallComplete or onError, while other users, once name, mobile
 * number and birth date match, see the stored password in a toast. The birth-date field opens a
 * date picker, and onDateSet stores the chosen date in birthDate, which validation later compares
 * with the record.
 */
package com.zallator.meddocket.ui.fragment;

import android.app.DatePickerDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.Result;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.util.NetworkConnection;
import com.zallator.meddocket.view.FontedEditText;
import com.zallator.meddocket.ws.AsyncWebServiceAdapter;
import com.zallator.meddocket.ws.WebService;
import com.zallator.meddocket.ws.WebServiceCallCompleteListener;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.LocalDate;

public class ForgotPasswordFragment extends BaseFragment implements View.OnClickListener,TextWatcher,DatePickerDialog.OnDateSetListener,WebServiceCallCompleteListener{

	private FontedEditText txtUserName;
	private FontedEditText txtDOB;
	private FontedEditText txtMobileNo;
	private Button btnSubmit;
	/**
	 * Set only by onDateSet and stays null until a past or present date is picked, so
	 * isDateSelectedValid then fails.
	 */
	private LocalDate birthDate;
	private SQLiteDatabase db;
	/**
	 * Request code handed to the adapter and matched in onCallComplete to route the reply.
	 */
	private static final int GET_PASSWORD_RESPONSE=111;
	/**
	 * Left null if the lookup throws, and validation then rejects every user name.
	 */
	private UserData user;
	private UserDetailsDAO userDAO;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db=(new DatabaseHelper(getActivity())).getReadableDatabase();
		userDAO=new UserDetailsDAO(getActivity(), db);
		try {
			// Input is only ever compared against this one record, found by the original user id
			// from settings.
			user=userDAO.findByUserId(getApp().getSettings().getOriginalUserId());
		} catch (DAOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView=inflater.inflate(R.layout.fragment_forgot_pwd_layout, container,false);
		initViews(rootView);
		return rootView;
	}
	public void initViews(View rootView){
		txtUserName=(FontedEditText) rootView.findViewById(R.id.txtUserName);
		txtUserName.addTextChangedListener(this);
		txtDOB=(FontedEditText) rootView.findViewById(R.id.txtDOB);
		txtDOB.addTextChangedListener(this);
		// Pro users get neither the birth-date nor the mobile field, and other users get both,
		// matching the isUserPro() branches in validation.
		txtDOB.setVisibility(isUserPro() ? View.GONE : View.VISIBLE);
		txtDOB.setOnClickListener(this);
		txtMobileNo=(FontedEditText) rootView.findViewById(R.id.txtMobileNo);
		txtMobileNo.addTextChangedListener(this);
		txtMobileNo.setVisibility(!isUserPro() ? View.VISIBLE : View.GONE);
		btnSubmit=(Button) rootView.findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
	}
	/**
	 * Runs the checks in order and stops at the first failure, focusing that field and setting its
	 * error; rootView is used only for the IMEI lookup.
	 */
	private boolean isValidationSuccess(View rootView){
		if(isEmpty(txtUserName.getText().toString())){
			txtUserName.setFocusableInTouchMode(true);
			txtUserName.requestFocus();
			txtUserName.setError(getSpanStringBuilder(getString(R.string.user_name_req_err_msg)));
			return false;
		}
		else if(user == null || !txtUserName.getText().toString().equalsIgnoreCase(user.getUserName())){
			txtUserName.setFocusableInTouchMode(true);
			txtUserName.requestFocus();
			txtUserName.setError(getSpanStringBuilder(getString(R.string.incorrect_user_name_err_msg)));
			return false;
		}
		else if(!isUserPro() && isEmpty(txtDOB.getText().toString())){
			txtDOB.setFocusableInTouchMode(true);
			txtDOB.requestFocus();
			txtDOB.setError(getSpanStringBuilder(getString(R.string.dob_req_alert_msg)));
			return false;
		}
		else if(!isUserPro() && isEmpty(txtMobileNo.getText().toString())){
			txtMobileNo.setFocusableInTouchMode(true);
			txtMobileNo.requestFocus();
			txtMobileNo.setError(getSpanStringBuilder(getString(R.string.mob_no_req_err_msg)));
			return false;
		}
		else if(!isUserPro() && txtMobileNo.getText().toString().length()<10){
			txtMobileNo.setFocusableInTouchMode(true);
			txtMobileNo.requestFocus();
			txtMobileNo.setError(getSpanStringBuilder(getString(R.string.mob_no_invalid_err_msg)));
			return false;
		}
		else if(!isUserPro() && !txtMobileNo.getText().toString().equals(user.getPhoneNoMobile())){
			txtMobileNo.setFocusableInTouchMode(true);
			txtMobileNo.requestFocus();
			txtMobileNo.setError(getSpanStringBuilder(getString(R.string.mob_no_doesnot_match_err_msg)));
			return false;
		}
		else if(!isUserPro() && !isDateSelectedValid()){
			txtDOB.setFocusableInTouchMode(true);
			txtDOB.requestFocus();
			txtDOB.setError(getSpanStringBuilder(getString(R.string.incorrect_dob_err_msg)));
			return false;
		}
		else if(isUserPro() && !NetworkConnection.isNetworkAvailable(getActivity())){
			shortToast(getString(R.string.network_unavailable_error_msg));
			return false;
		}
		else if(isUserPro() && isEmpty(getMyImeiNO(getActivity(), rootView))){
			return false;
		}
		return true;
	}
	
	/**
	 * Parses the stored dob as dd-MM-yyyy and adds 1 to the Calendar month because Calendar months
	 * start at 0 and LocalDate months at 1, so stored "05-03-1990" gives Calendar month 2 and
	 * LocalDate 1990-03-05, which must equal birthDate.
	 */
	private boolean isDateSelectedValid(){
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
		Date date=null;
		try {
			date=format.parse(user.getDob());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar c=Calendar.getInstance();
		c.setTime(date);
		LocalDate selectedDate=new LocalDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE));
		return selectedDate.equals(birthDate);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			// Pro users go to the server request and everyone else to the local password toast.
			if(isValidationSuccess(v) && isUserPro()){
				getPassword(v);
			}
			else if(isValidationSuccess(v))
				displayPassword();
			break;
		case R.id.txtDOB:
			showDatePickerDialog();
			break;
		}
	}
	private void displayPassword() {
		longToast(String.format(getString(R.string.pwd_value), user.getPassword()));
	}
	private void getPassword(View rootView) {
		// Keys are the parameter names the request sends.
		Map map = new HashMap();
			map.put("UserID", user.getUserId());
			map.put("IMEINo", getMyImeiNO(getActivity(), rootView));
			map.put("UserName", user.getUserName());
		WebService<Result> ws = new WebService<Result>(map,"https://api.example/mobile/AppService.svc/ForgotPassword/" , Result.class, WebService.TYPE_GET);
		ws.setDebug(true);
		AsyncWebServiceAdapter<Result> adapter = new AsyncWebServiceAdapter<Result>();
		// The reply arrives in onCallComplete or onError, which close the progress dialog opened
		// next.
		adapter.getResponseObject(ws, this, GET_PASSWORD_RESPONSE);
		showProgressDialog();
	}
	
	private void showDatePickerDialog(){
		Calendar cal=Calendar.getInstance();
		// The picker opens on today's date.
		DatePickerDialog dialog=new DatePickerDialog(getActivity(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
		dialog.show();
	}
	@Override
	public void onCallComplete(Object obj, int requestType) {
		// Replies arriving after the fragment is detached are dropped, since getString and toasts
		// need an attached fragment.
		if(!isAdded()) return;
		if(requestType==GET_PASSWORD_RESPONSE){
			closeProgressDialog();
			// A null reply closes the dialog but shows nothing.
			if(obj!=null){
				Result result=(Result) obj;
				// Error code 0 means the server accepted the request, and any other code shows the
				// server's message.
				if(result.getErrorCode()==0){
					longToast(getString(R.string.email_sent_with_pwd_msg));
				}
				else
				longToast(result.getErrorMsg());
			}
		}
	}
	@Override
	public void onError(String message) {
		if(!isAdded()) return;
		closeProgressDialog();
		shortToast(message);
	}
	public void clearValues() {
		txtUserName.setText(null);
		txtDOB.setText(null);
		txtMobileNo.setText(null);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Non-empty text in any of the three fields clears the errors on all three.
		if(!TextUtils.isEmpty(s)){
			txtUserName.setError(null);
			txtDOB.setError(null);
			txtMobileNo.setError(null);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}	
	@Override
	public void onDateSet(DatePicker dp, int year, int monthOfYear,
			int dayOfMonth) {
		// A future date is rejected after a toast, and the field and birthDate keep their old
		// values.
		if(isEventDateSelectedValid(year, monthOfYear, dayOfMonth)){
			// The picker's month starts at 0, so it is raised by one for LocalDate and the text,
			// so 1990, 2, 5 becomes "05-03-1990".
			monthOfYear++;
			DecimalFormat f = new DecimalFormat("00");
			birthDate=new LocalDate(year,monthOfYear,dayOfMonth);
			String day=f.format(dayOfMonth);
			String month=f.format(monthOfYear);
			txtDOB.setText(day+"-"+month+"-"+year);
			txtDOB.setError(null);
		}
	}
	/**
	 * Compares year, then month, then day with today, with both months counted from 0. It returns
	 * true only when none is later, so today itself passes. A later month in the current year
	 * fails, and so does a later day in the current month, each after a toast.
	 */
	public boolean isEventDateSelectedValid(int year,int monthOfYear,int dayOfMonth){
		Calendar calendar = Calendar.getInstance();
		final int currentYear=calendar.get(Calendar.YEAR);
		final int currentMonth=calendar.get(Calendar.MONTH);
		final int currentDay=calendar.get(Calendar.DATE);
		if(year>currentYear){
			shortToast(getString(R.string.date_invalid_err_msg));
		}
		else if(monthOfYear>currentMonth&&year==currentYear){
			shortToast(getString(R.string.date_invalid_err_msg));
		}
		else if(dayOfMonth>currentDay&&year==currentYear&&monthOfYear==currentMonth){
			shortToast(getString(R.string.date_invalid_err_msg));
		}
		else{
			return true;
		}
		return false;
	}
}
