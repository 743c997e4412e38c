/*
 * Runs the first step of user registration: it collects an email and a password typed twice,
 * checks them on the device, asks a remote service whether the email is taken, and on a clear
 * answer stores the user locally and opens the personal-info step. onCreate opens a writable
 * SQLite database and a DAO over it, onCreateView wires the views and listeners, and onDestroy
 * closes the database. A submit click runs isValidationSuccess, and only if that passes does
 * checkUserEmailId send an asynchronous request whose reply comes back through onCallComplete. The
 * back key is intercepted so the user is asked before the activity is closed.
 */
package com.zallator.meddocket.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.Result;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.util.EmailValidator;
import com.zallator.meddocket.util.JavaMD5DES;
import com.zallator.meddocket.util.NetworkConnection;
import com.zallator.meddocket.util.PasswordValidator;
import com.zallator.meddocket.view.FontedEditText;
import com.zallator.meddocket.view.FontedTextView;
import com.zallator.meddocket.ws.AsyncWebServiceAdapter;
import com.zallator.meddocket.ws.WebService;
import com.zallator.meddocket.ws.WebServiceCallCompleteListener;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc RegistrationFragment is use for user registration
 */
public class RegistrationFragment extends BaseFragment implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener, WebServiceCallCompleteListener {

    private FontedEditText txtEmailId;
    private FontedEditText txtPassword;
    private FontedEditText txtRetypPwd;
    private CheckBox chkTermsCondition;
    private FontedTextView lblTermsCondition,lblPrivacyPolicy;
    private UserDetailsDAO userDAO;
    /**
     * Same handle the DAO was built with, so userDAO works only between onCreate and onDestroy,
     * which closes it.
     */
    private SQLiteDatabase db;
    private Button submit;
    /**
     * Set from the server's email check in onCallComplete: true when the email is free, false when
     * it is taken.
     */
    private boolean emailValid;

    /**
     * Minimum password length: a five-character password fails the length check, while a
     * six-character one goes on to PasswordValidator.
     */
    private static final int PASSWORD_CHAR_LIMIT = 6;
    /**
     * Request code given to the async adapter and matched in onCallComplete to pick out the
     * email-check reply.
     */
    private static final int CHECK_EMAIL_RESPONSE = 111;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened in onCreate rather than onCreateView, so it lasts for the fragment's whole life
        // and not just its view's.
        db = new DatabaseHelper(getActivity()).getWritableDatabase();
        userDAO = new UserDetailsDAO(getActivity(), db);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_registration_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    public void initViews(View rootView) {

        txtEmailId = (FontedEditText) rootView.findViewById(R.id.txtEmailId);
        // The fragment watches this field itself, so onTextChanged refreshes the tick or error
        // icon on every edit.
        txtEmailId.addTextChangedListener(this);
        txtPassword = (FontedEditText) rootView.findViewById(R.id.txtPassword);
        txtRetypPwd = (FontedEditText) rootView.findViewById(R.id.txtRetypPwd);
        lblPrivacyPolicy = (FontedTextView) rootView.findViewById(R.id.lblPrivacyPolicy);
        // LinkMovementMethod lets links inside the label text be tapped.
        lblPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        lblTermsCondition = (FontedTextView) rootView.findViewById(R.id.lblTermsCondition);
        lblTermsCondition.setMovementMethod(LinkMovementMethod.getInstance());
        chkTermsCondition = (CheckBox) rootView.findViewById(R.id.chkTermsCondition);
        // Ticking the box clears the error that validation puts on it.
        chkTermsCondition.setOnCheckedChangeListener(this);
        submit = (Button) rootView.findViewById(R.id.btnSubmit);
        submit.setTypeface(font);
        submit.setOnClickListener(this);

        // The root view must be focusable and hold focus to receive key events; otherwise the
        // back-key listener below never fires.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                Log.i(getAppTag(), "KeyCode: " + keyCode);
                // Only the down event is handled, so one back press opens one dialog, and
                // returning true consumes it so the default back handling does not run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    showExitConfirmDialog();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.db != null && this.db.isOpen()) {
            this.db.close();
        }
    }

    @Override
    public void onClick(View view) {
        // The network request starts only after every local check has passed.
        if(isValidationSuccess()) {
            checkUserEmailId();
        }
    }

    private String encryptPwd(String password) {
        // Called only from isValidationSuccess, where an empty result stops submission.
        String encyPwd = JavaMD5DES.encrypt(password);
        return encyPwd;
    }

    private void gotoNextScreen() {
        // The email text fills both the user name and the email id.
        UserData userData = new UserData();
        userData.setUserName(txtEmailId.getText().toString());
        userData.setEmailId(txtEmailId.getText().toString());
        userData.setPassword(txtPassword.getText().toString());

        try {
            // A DAOException is only printed, and the move to the next screen below still happens.
            userDAO.create(userData);
        } catch (DAOException e) {
            e.printStackTrace();
        }

        PersonalInfoRegistrationFragment fragment = new PersonalInfoRegistrationFragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        // Putting the transaction on the back stack lets a pop return to this form.
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which gets focus plus an error or
     * a toast. For example, an empty retype field and a malformed email report the retype field,
     * because the email format is checked after the retype field.
     */
    private boolean isValidationSuccess(){
        boolean isSuccess = false;
        if (isEmpty(txtEmailId.getText().toString())) {
            txtEmailId.setFocusableInTouchMode(true);
            txtEmailId.requestFocus();
            txtEmailId.setError(getSpanStringBuilder(getString(R.string.email_id_req_err_msg)));
        } else if (isEmpty(txtPassword.getText().toString())) {
            txtPassword.setFocusableInTouchMode(true);
            txtPassword.requestFocus();
            txtPassword.setError(getSpanStringBuilder(getString(R.string.pwd_req_err_msg)));
        } else if(txtPassword.getText().toString().length() < PASSWORD_CHAR_LIMIT){
            txtPassword.setFocusableInTouchMode(true);
            txtPassword.requestFocus();
            txtPassword.setError(getSpanStringBuilder(getString(R.string.pwd_min_char_req_err_msg)));
        } else if(!PasswordValidator.validate(txtPassword.getText().toString())){
            txtPassword.setFocusableInTouchMode(true);
            txtPassword.requestFocus();
            txtPassword.setError(getSpanStringBuilder(getString(R.string.invalid_pwd_err_msg)));
        } else if (isEmpty(txtRetypPwd.getText().toString())) {
            txtRetypPwd.setFocusableInTouchMode(true);
            txtRetypPwd.requestFocus();
            txtRetypPwd.setError(getSpanStringBuilder(getString(R.string.retype_pwd_err_msg)));
        }else if (!EmailValidator.validate(txtEmailId.getText().toString())) {
            txtEmailId.setFocusableInTouchMode(true);
            txtEmailId.requestFocus();
            txtEmailId.setError(getSpanStringBuilder(getString(R.string.email_invalid_alert)));
        } else if (!txtPassword.getText().toString().equals(txtRetypPwd.getText().toString())) {
            txtRetypPwd.setFocusableInTouchMode(true);
            txtRetypPwd.requestFocus();
            txtRetypPwd.setError(getSpanStringBuilder(getString(R.string.pwd_no_match_err_msg)));
        } else if (!chkTermsCondition.isChecked()) {
            chkTermsCondition.setFocusableInTouchMode(true);
            chkTermsCondition.requestFocus();
                chkTermsCondition.setError(getSpanStringBuilder(getString(R.string.terms_and_condition_acceptance_req_err_msg)));
        } else if (!NetworkConnection.isNetworkAvailable(getActivity())){
            shortToast(getString(R.string.network_unavailable_error_msg));
        } else if (isEmpty(encryptPwd(txtPassword.getText().toString()))) {
            shortToast(getString(R.string.pwd_encry_err_msg));
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }

    private void checkUserEmailId(){
        Map<String,String> map = new HashMap<>();
        map.put("EmailID", txtEmailId.getText().toString());

        // GET request that sends the email under the key EmailID and parses the reply into a
        // Result.
        WebService webService = new WebService(map, "https://records.example/mobile/AppService.svc/GetCheckUserEmailID/", Result.class, WebService.TYPE_GET);
        webService.setDebug(true);

        AsyncWebServiceAdapter asyncWebServiceAdapter = new AsyncWebServiceAdapter();
        asyncWebServiceAdapter.getResponseObject(webService, this, CHECK_EMAIL_RESPONSE);
        // The dialog is shown after the request is queued and is closed in onCallComplete once the
        // reply comes back.
        showProgressDialog();
    }

    @Override
    public void onCallComplete(Object response, int request) {
        // isAdded stops a late reply from touching a fragment that has left its activity, where
        // getString and getActivity could not be used.
        if (isAdded()) {
            if (request == CHECK_EMAIL_RESPONSE) {
                closeProgressDialog();
                // A null response only closes the dialog: no message appears and the form stays as
                // it is.
                if (response != null) {
                    Result result = (Result) response;
                    long resultId = result.getErrorCode();
                    // An error code of 0 means the email is free, and any other code is taken to
                    // mean it is already registered.
                    if (resultId == 0) {
                        emailValid = true;
                        gotoNextScreen();
                    } else {
                        emailValid = false;
                        shortToast(getString(R.string.email_already_exists_alert_msg));
                    }
                }
            }
        }
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text always shows the error icon, whatever EmailValidator returns for an empty
        // string.
        if(EmailValidator.validate(s.toString()) && s.length() > 0){
            txtEmailId.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.tick, 0);
        } else {
            txtEmailId.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.error, 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking sets no error. The error comes back only when a later submit fails this check.
        if(isChecked){
            chkTermsCondition.setFocusableInTouchMode(false);
            chkTermsCondition.setError(null);
        }
    }

    /**
     * Activate Exit confirmation dialog.
     */
    private void showExitConfirmDialog() {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
        alertbox.setTitle(getString(R.string.pref_dialog_title));
        alertbox.setMessage(getString(R.string.registration_incomplete_msg));
        alertbox.setPositiveButton(R.string.btn_lbl_exit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        alertbox.setNegativeButton(R.string.lbl_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Being cancelable lets a tap outside or the back key dismiss the dialog the same way as
        // the No button.
        alertbox.setCancelable(true);
        alertbox.show();
    }
}
