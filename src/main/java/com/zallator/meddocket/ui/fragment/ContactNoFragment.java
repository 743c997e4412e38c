/*
 * Runs the sign-in screen that finds an existing account by user name, ten-digit mobile number and
 * device identifier, stores the user records it gets back, and starts a background sync. Creating
 * the fragment registers a sync-result receiver, opens the shared database for two DAOs and asks
 * for storage and phone-state permissions. A click on Submit runs isValidationSuccess, then
 * getUserDetailWs, then onCallComplete, which saves each record and calls startSync. When the
 * BROADCAST_ACTION intent arrives, the receiver stores its extras as log rows and gotoNextScreen
 * sets alarms and settings and shows the member screen. Separately, the Firebase token is sent to
 * the server whenever it differs from the one kept in settings.
 */
package com.zallator.meddocket.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.LogsDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.logs.ConfigureLog4J;
import com.zallator.meddocket.model.Base;
import com.zallator.meddocket.model.FCMData;
import com.zallator.meddocket.model.Logs;
import com.zallator.meddocket.model.User;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.receiver.SyncAlarmReceiver;
import com.zallator.meddocket.service.AutoSyncService;
import com.zallator.meddocket.util.AssetDatabaseHelper;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.util.NetworkConnection;
import com.zallator.meddocket.view.FontedEditText;
import com.zallator.meddocket.ws.AsyncWebServiceAdapter;
import com.zallator.meddocket.ws.WebService;
import com.zallator.meddocket.ws.WebServiceCallCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Serves as the click listener for both buttons and as the completion listener for both web calls,
 * which onCallComplete tells apart by the request code passed with each call.
 */
public class ContactNoFragment extends BaseFragment implements View.OnClickListener, WebServiceCallCompleteListener, TextWatcher {

    private static final Logger logger = Logger.getLogger(ContactNoFragment.class);
    public static final String sharePath = "/sdcard/MEDDOCKET_LOGS/logs/meddocketlog4J.txt";
    public static final String TAG = "ContactNoFragment";
    /**
     * Only intents with this action reach syncCompleteAlertReceiver, which onCreate registers and
     * onDestroy unregisters.
     */
    private static final String BROADCAST_ACTION = "com.zallator.meddocket.service.receiver";
    /**
     * The two request codes differ so onCallComplete can route each response to its own branch.
     */
    private static final int GET_USER_DETAILS_RESPONSE = 111;
    private static final int SEND_GCM_REG_ID = 222;
    /**
     * Opened in onCreate, shared by userDetailsDAO and logsDAO, and closed in onDestroy.
     */
    private SQLiteDatabase db;
    /**
     * Holds the dialog most recently shown by showProgressDialog; closeProgressDialog dismisses it
     * and clears the field, so a second close does nothing.
     */
    private ProgressDialog progressDialog;
    private FontedEditText userName;
    private FontedEditText mobileNo;
    /**
     * Set by onClick just before validation; an empty value makes isValidationSuccess fail without
     * a message.
     */
    private String imeino;
    /**
     * Latest Firebase token; it is copied into settings only after the server answers the upload
     * with error code 0.
     */
    private String regToken;
    private UserDetailsDAO userDetailsDAO;
    private SyncAlarmReceiver receiver;
    private String encryptedPwd;
    /**
     * One request code covers both permissions, so onRequestPermissionsResult reads both results
     * from a single callback.
     */
    private static final int PERM_WRITE_EXT_STORAGE_AND_READ_PHONE_STATE = 1;
    /**
     * An exact length, not a minimum: both 9 and 11 digits are rejected.
     */
    private static final int MOBILE_NO_SIZE = 10;
    private LogsDAO logsDAO;
    private Button submit;
    private Button joinNow;

    /**
     * Closes the dialog opened by startSync, turns every extra of the intent into a Logs row,
     * replaces the stored logs with them and then moves on.
     */
    private BroadcastReceiver syncCompleteAlertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Remove Dialog
            closeProgressDialog();
            Bundle bundle = arg1.getExtras();
            List<Logs> lstLogs = new ArrayList<Logs>();

            // Each extra key becomes one row; for example, key "AddReport" with value true becomes
            // type ADD, module "Report", result "true".
            for (String key : bundle.keySet()) {
                lstLogs.add(setLogs(key, String.valueOf(bundle.get(key))));
            }

            try {
                // Clearing the table first means it keeps only this sync's results; the row whose
                // module name is SyncSuccess is then removed again.
                logsDAO.deleteAll();

                for (Logs logs : lstLogs) {
                    logsDAO.create(logs);
                }
                logsDAO.deleteByField("module_name", "SyncSuccess");

            } catch (DAOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Log.e(TAG, "onReceive:- " + e.getMessage());
            }
            // Runs after both catch blocks, so a failure while storing logs does not stop
            // navigation.
            gotoNextScreen();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register Receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this receiver.
        ContextCompat.registerReceiver(getActivity(), syncCompleteAlertReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        AssetDatabaseHelper ia = new AssetDatabaseHelper(getActivity());

        // A leftover temporary database is deleted before the main helper opens its own database.
        if (getApp().getDatabasePath(ia.TEMP_DB_NAME).exists()) {
            /**
             * Delete the temporary DB if exists
             */
            getActivity().deleteDatabase(ia.TEMP_DB_NAME);
        }
        DatabaseHelper dh = new DatabaseHelper(getActivity());
        // Both DAOs write through this handle (createOrUpdate, deleteAll, create);
        // SQLiteOpenHelper returns the writable database here unless it can only be opened
        // read-only.
        db = dh.getReadableDatabase();
        userDetailsDAO = new UserDetailsDAO(getActivity(), db);
        logsDAO = new LogsDAO(getActivity(), db);
        receiver = new SyncAlarmReceiver();

        // Runs on each creation; when both permissions are already granted, nothing is shown or
        // requested.
        checkPermissions();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_no_layout, container, false);

        // Init views
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears validation errors left from an earlier attempt when the screen becomes visible
        // again.
        userName.setError(null);
        mobileNo.setError(null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister Receiver
        getActivity().unregisterReceiver(syncCompleteAlertReceiver);
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * The views assigned here must exist before onClick, isValidationSuccess or
     * sendRegistrationIdToServer run; the font field used for the typefaces is inherited.
     */
    public void initViews(View view) {
        submit = view.findViewById(R.id.btnSubmit);
        submit.setTypeface(font);
        submit.setOnClickListener(this);
        userName = view.findViewById(R.id.Etxtusernm);
        mobileNo = view.findViewById(R.id.Etxtmobileno);
        userName.setTypeface(font);
        mobileNo.setTypeface(font);
        joinNow = view.findViewById(R.id.btnJoinNow);
        joinNow.setTypeface(font);
        joinNow.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is tied to the activity, so the Play Services task drops it when the
        // activity stops; the token is uploaded only when settings hold no id or a different one.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(getActivity(), new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        regToken = instanceIdResult.getToken();
                        if (isEmpty(getApp().getSettings().getFirebaseRegId()) || !getApp().getSettings().getFirebaseRegId().equals(regToken)) {
                            Log.e("RegToken", "New registration token received");
                            sendRegistrationIdToServer(regToken);
                        }
                    }
                });
    }

    /**
     * A single missing permission is enough to act: either the explanation dialog appears, or both
     * permissions are requested at once.
     */
    public void checkPermissions() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {

                showDialog();
            } else {

                // No explanation needed, we can request the permission.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, PERM_WRITE_EXT_STORAGE_AND_READ_PHONE_STATE);
            }
        }
    }

    /**
     * Three guards apply in turn: an empty device id skips the upload silently, no network shows a
     * toast, and a null token skips it. The submit button is passed as the view that getMyImeiNO
     * needs.
     */
    private void sendRegistrationIdToServer(final String token) {
        if (!isEmpty(getMyImeiNO(getActivity(), submit))) {
            if (NetworkConnection.isNetworkAvailable(getActivity())) {
                if (token != null) {
                    FCMData data = new FCMData();
                    data.setImeiNo(getMyImeiNO(getActivity(), submit));
                    data.setAppName(getString(R.string.lbl_power));
                    data.setFirebaseInstanceId(token);
                    data.setPlatform("Android");
                    // The response is parsed as Base, whose error code is all that onCallComplete
                    // checks for this request.
                    WebService ws = new WebService(data, "https://records.example/mobile/RecordsAppServiceAdd.svc/AddGCMRegistrationID", Base.class, WebService.TYPE_POST);
                    ws.setDebug(true);
                    new AsyncWebServiceAdapter().getResponseObject(ws, this, SEND_GCM_REG_ID);
                    // This dialog is closed in the SEND_GCM_REG_ID branch of onCallComplete.
                    showProgressDialog();
                }
            } else
                shortToast(getString(R.string.network_unavailable_error_msg));
        }
    }

    /**
     * OK is the only button, and it makes the same two-permission request under the same request
     * code, so the result is handled in the same place.
     */
    private void showDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.permission_diag_title));
        builder.setMessage(getString(R.string.req_and_explain_need_ext_storage_access_and_read_phone_state_perms_msg));

        builder.setPositiveButton(R.string.lbl_ok, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, PERM_WRITE_EXT_STORAGE_AND_READ_PHONE_STATE);
                    }
                });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // The grant results come in the order of the requested array: index 0 is storage and index
        // 1 is phone state.
        switch (requestCode) {
            case PERM_WRITE_EXT_STORAGE_AND_READ_PHONE_STATE: {
                if (grantResults.length > 0) {
                    boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean readPhoneState = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (storageAccepted && readPhoneState) {
                        // Logging is set up only once storage access is granted.
                        new ConfigureLog4J(getActivity());
                        // Only when no id is stored yet; a stored id that differs is handled by
                        // the fetch in onActivityCreated.
                        if (isEmpty(getApp().getSettings().getFirebaseRegId())) {
                            FirebaseInstanceId.getInstance().getInstanceId()
                                    .addOnSuccessListener(getActivity(), new OnSuccessListener<InstanceIdResult>() {
                                        @Override
                                        public void onSuccess(InstanceIdResult instanceIdResult) {
                                            regToken = instanceIdResult.getToken();
                                            if (isEmpty(getApp().getSettings().getFirebaseRegId()) || !getApp().getSettings().getFirebaseRegId().equals(regToken)) {
                                                Log.e("RegToken", "New registration token received");
                                                sendRegistrationIdToServer(regToken);
                                            }
                                        }
                                    });
                        }
                    } else {
                        // Any denial closes the activity; shouldShowRequestPermissionRationale
                        // returns false after a denial marked not to ask again, and that choice
                        // decides which message is shown.
                        getActivity().finish();
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE))
                            longToast(getString(R.string.get_app_id_perms_msg));
                        else if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            longToast(getString(R.string.req_and_explain_need_ext_storage_access_perms_msg));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                hideKeyboard(mobileNo);
                // The device id is read before validation because isValidationSuccess rejects an
                // empty one.
                imeino = getMyImeiNO(getActivity(), v);
                if (isValidationSuccess()) {
                    getUserDetailWs();
                }
                break;

            case R.id.btnJoinNow:
                gotoRegistration();
                break;
        }

    }

    /**
     * The three date fields are sent as null, and TimeZone comes from the inherited getTimeZone;
     * the result is parsed as User and routed by GET_USER_DETAILS_RESPONSE.
     */
    public void getUserDetailWs() {
        Map<String, Object> map = new HashMap<>();
        map.put("UserName", userName.getText().toString());
        map.put("MobileNo", mobileNo.getText().toString());
        map.put("IMEINo", imeino);
        map.put("ModifiedDate", null);
        map.put("CreatedDate", null);
        map.put("RequestDate", null);
        map.put("TimeZone", getTimeZone());
        WebService ws = new WebService(map, "https://records.example/mobile/RecordsAppService.svc/GetUserDetails/", User.class, WebService.TYPE_GET);
        ws.setDebug(true);
        new AsyncWebServiceAdapter().getResponseObject(ws, this, GET_USER_DETAILS_RESPONSE);
        showProgressDialog();
    }

    @Override
    public void onCallComplete(Object response, int requestCode) {
        // Responses that arrive after the fragment is detached are ignored, since getApp,
        // getString and the views need an attached fragment.
        if (isAdded()) {
            if (requestCode == GET_USER_DETAILS_RESPONSE) {
                closeProgressDialog();
                if (response != null) {
                    User user = (User) response;
                    // Comparing the string form makes the check the same whether getErrorCode
                    // returns a number or text.
                    if (String.valueOf(user.getErrorCode()).equals("0")) {
                        List<UserData> userData = user.getUserData();
                        // A null or empty list stores nothing and starts no sync, and no message
                        // is shown.
                        if (userData != null && userData.size() != 0) {
                            for (UserData u : userData) {
                                try {
                                    // Trailing text sets the factor: "A +ve" gives 1, "O -ve"
                                    // gives 0, and a null group or one with neither ending gives
                                    // -1.
                                    u.setRhFactor(u.getBloodGroup() != null && u.getBloodGroup().endsWith("-ve") ? 0 : u.getBloodGroup() != null && u.getBloodGroup().endsWith("+ve") ? 1 : -1);

                                    if (u.getBloodGroup() != null) {
                                        String acceptableFormatBg = u.getBloodGroup();
                                        // Only the part before the first space is kept, so "A +ve"
                                        // is stored as "A".
                                        String[] bgSpecifierArray = acceptableFormatBg.split(" ");
                                        u.setBloodGroup(bgSpecifierArray.length > 0 ? bgSpecifierArray[0] : null);
                                    }

                                    // The record whose name equals the typed user name becomes
                                    // both the active and the original user; all other records are
                                    // stored as returned.
                                    if (userName.getText().toString().equals(u.getUserName())) {
                                        u.setPro(true);
                                        getApp().getSettings().setPro(true);
                                        getApp().getSettings().setActiveUserId(u.getUserId());
                                        getApp().getSettings().setOriginalUserId(u.getUserId());
                                    }

                                    // Each record is saved on its own, so a DAOException skips
                                    // only that record and the loop goes on.
                                    userDetailsDAO.createOrUpdate(u);
                                } catch (DAOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Sync starts after the loop even if some records failed to save.
                            startSync();
                        }
                    } else {
                        longToast(user.getErrorMsg());
                    }
                } else {
                    longToast(getString(R.string.server_connection_error_msg));
                }
            } else if (requestCode == SEND_GCM_REG_ID) {
                closeProgressDialog();
                if (response != null) {
                    Base mResponse = (Base) response;
                    // Saving the token only after success means a failed upload is tried again
                    // when the next fetched token is compared with settings.
                    if (mResponse != null && mResponse.getErrorCode() == 0 && !isEmpty(regToken)) {
                        getApp().getSettings().setFirebaseRegId(regToken);
                    }
                }
            }
        }
    }

    /**
     * Makes sure logging is set up, starts AutoSyncService and shows the dialog that
     * syncCompleteAlertReceiver later closes.
     */
    private void startSync() {
        // Configure logging only when the log file does not exist yet
        File sharableFile = new File(getActivity().getExternalFilesDir(null) + File.separator + "MEDDOCKET_LOGS" + File.separator + "logs" + File.separator + "meddocketlog4J.txt");
        if (sharableFile.exists()) {
            logger.info("File has already created");
        } else {
            ConfigureLog4J log = new ConfigureLog4J(getActivity());
        }

        Intent intent = new Intent(getActivity(), AutoSyncService.class);
        getActivity().startService(intent);
        showProgressDialog();
    }

    @Override
    public void onError(String error) {

    }

    @Override
    protected void showProgressDialog() {
        // The dialog is indeterminate and cannot be cancelled with Back, and the next line blocks
        // outside touches as well, so it stays until closeProgressDialog runs.
        progressDialog = ProgressDialog.show(getActivity(), getString(R.string.title_pls_wait), getString(R.string.sync_prog_desc), true, false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void gotoNextScreen() {

        // Two alarms are set: one from the stored sync frequency, which must be a whole-number
        // string or Long.parseLong throws, and one with a fixed value of 15 and the flag true.
        receiver.setAlarm(getActivity().getApplicationContext(), Long.parseLong(getApp().getSettings().getSyncFrequency()), false);

        receiver.setAlarm(getActivity().getApplicationContext(), 15L, true);
        // Settings are written before the fragment is replaced, so the next launch sees
        // firstLaunch as false.
        getApp().getSettings().setDBVersion(15);
        getApp().getSettings().setFirstLaunch(false);
        getApp().getSettings().setPro(true);
        Fragment fragment = new MemberDetailsFragment();
        // The transaction is not added to the back stack, so Back does not return to this screen.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

    private void gotoRegistration() {
        // Uses the same container as gotoNextScreen and likewise skips the back stack.
        Fragment fragment = new RegistrationFragment();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

    /**
     * Only the prefix "Add" is stripped; for example, "GetProfile" stays as type GET with module
     * "GetProfile", while "AddProfile" becomes ADD with module "Profile".
     */
    public Logs setLogs(String key, String value) {
        Logs logs = new Logs();
        if (key.startsWith("Add")) {
            logs.setType("ADD");
            logs.setModuleName(key.substring(3));
        } else {
            logs.setType("GET");
            logs.setModuleName(key);
        }
        logs.setResult(value);
        return logs;
    }

    /**
     * Checks run in order and the first failure wins: empty name, empty number, empty device id,
     * wrong length, then network. For example, "98765" passes the empty check but fails the length
     * check with a toast.
     */
    public boolean isValidationSuccess() {
        if (isEmpty(userName.getText().toString())) {
            userName.setFocusableInTouchMode(true);
            userName.requestFocus();
            userName.setError(getSpanStringBuilder(getString(R.string.user_name_req_err_msg)));
            return false;
        } else if (isEmpty(mobileNo.getText().toString())) {
            mobileNo.setFocusableInTouchMode(true);
            mobileNo.requestFocus();
            mobileNo.setError(getSpanStringBuilder(getString(R.string.mobile_no_req_err_msg)));
            return false;
        } else if (isEmpty(imeino)) {
            return false;
        } else if (mobileNo.getText().toString().length() != MOBILE_NO_SIZE) {
            shortToast(getString(R.string.incorrect_mobile_no_err_msg));
            return false;
        } else {
            if (NetworkConnection.isNetworkAvailable(getActivity()))
                return true;
            else
                shortToast(getString(R.string.network_unavailable_error_msg));
        }
        // Reached only when every field check passed but no network is available.
        return false;
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


}
