/*
 * Shows a transaction status passed in by the launching intent and, for status code "0", fetches
 * the user's details from a web service to upgrade the local account. onCreate opens the database
 * and loads the stored user, then checks the IMEI and network before sending the request. The
 * asynchronous reply lands in onCallComplete, which saves the first returned user record as pro,
 * turns pro on in the app settings and calls startSync. startSync launches AutoSyncService and
 * shows a progress dialog that the broadcast receiver closes; the receiver is only registered
 * between onStart and onStop.
 */
package com.zallator.meddocket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.User;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.service.AutoSyncService;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.util.NetworkConnection;
import com.zallator.meddocket.view.FontedTextView;
import com.zallator.meddocket.ws.AsyncWebServiceAdapter;
import com.zallator.meddocket.ws.WebService;
import com.zallator.meddocket.ws.WebServiceCallCompleteListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class StatusActivity extends BaseActivity implements WebServiceCallCompleteListener {

	private static final Logger logger = Logger.getLogger(StatusActivity.class);
	/**
	 * A broadcast with this action closes the upload progress dialog that startSync shows.
	 */
	private static final String BROADCAST_ACTION = "com.zallator.meddocket.service.receiver";
	private static final int MOBILE_NO_SIZE = 10;
	/**
	 * Request code handed to the async adapter and matched in onCallComplete, so only the
	 * user-details reply is handled there.
	 */
	private static final int GET_USER_DETAILS_RESPONSE = 111;
	/**
	 * Log file that startSync deletes before each sync.
	 */
	public static final String sharePath = "/sdcard/MEDDOCKET_LOGS/logs/meddocketlog4J.txt";

	private SQLiteDatabase db;
	private UserData userData;
	private UserDetailsDAO userDetailsDAO;
	private String imeino;

	/**
	 * Closes whatever progress dialog is showing when the sync broadcast arrives.
	 */
	private BroadcastReceiver syncCompleteAlertReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			closeProgressDialog();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_status);

		// The database stays open for the activity's whole life, is shared with userDetailsDAO,
		// and is closed in onDestroy.
		db = new DatabaseHelper(StatusActivity.this).getReadableDatabase();
		userDetailsDAO = new UserDetailsDAO(this, db);
		try {
			// The local user is stored under primary key 1; its name and mobile number are sent by
			// getUserDetailWs.
			userData = userDetailsDAO.findByPrimaryKey(1L);
		} catch (DAOException e) {
			e.printStackTrace();
		}

		imeino = getMyImeiNO(this);

		Intent intent = getIntent();
		String transStatus = intent.getStringExtra("transStatus");
		String status_code = intent.getStringExtra("status_code");

		FontedTextView statusText = (FontedTextView) findViewById(R.id.lblStatus);
		FontedTextView descText = (FontedTextView) findViewById(R.id.lblDesc);
		// Status code "0" is the only code that shows the description and the only one that can
		// trigger the user-details request.
		descText.setVisibility(status_code.equals("0") ? View.VISIBLE : View.GONE);
		statusText.setText(transStatus);

		if(status_code.equals("0") && isValidationSuccess()) {
			getUserDetailWs();
		}
	}

	public boolean isValidationSuccess() {
		// The IMEI is checked before the network, so only the first failure is toasted; true is
		// returned only when both checks pass.
		if(isEmpty(imeino)) {
			shortToast(getString(R.string.imei_no_not_found_err_msg));
		} else if(!NetworkConnection.isNetworkAvailable(this)) {
			shortToast(getString(R.string.network_unavailable_error_msg));
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registers the syncCompleteAlertReceiver and its intent filters
		IntentFilter syncCompleteIntentFilter = new IntentFilter();
		syncCompleteIntentFilter.addAction(BROADCAST_ACTION);
		registerReceiver(syncCompleteAlertReceiver, syncCompleteIntentFilter);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Unregisters the listener and filters
		unregisterReceiver(syncCompleteAlertReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(db != null && db.isOpen()) db.close();
	}

	public void getUserDetailWs() {
		HashMap<String, Object> postDataParams = new HashMap<String, Object>();
		postDataParams.put("UserName", userData.getUserName());
		postDataParams.put("MobileNo", userData.getPhoneNoMobile());
		postDataParams.put("IMEINo", imeino);
		// The three date fields are sent as null.
		postDataParams.put("ModifiedDate", null);
		postDataParams.put("CreatedDate", null);
		postDataParams.put("RequestDate", null);
		postDataParams.put("TimeZone", getTimeZone());

		WebService<User> webService = new WebService<User>(postDataParams, "https://service.example/mobile/AppService.svc/GetUserDetails/", User.class, WebService.TYPE_GET);
		webService.setDebug(false);

		AsyncWebServiceAdapter<User> asyncWebServiceAdapter = new AsyncWebServiceAdapter<User>();
		asyncWebServiceAdapter.getResponseObject(webService, this, GET_USER_DETAILS_RESPONSE);
		// The call is asynchronous, so the dialog is shown after dispatch and closed in
		// onCallComplete.
		showProgressDialog();
	}

	public void showToast(String msg) {
		Toast.makeText(this, "Toast: " + msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCallComplete(Object object, int requestCode) {
        if (requestCode == GET_USER_DETAILS_RESPONSE) {
			// The dialog closes before the result is inspected, so it closes on every outcome for
			// this request.
			closeProgressDialog();
			if(object != null) {
				User user = (User) object;
				// String.valueOf makes the comparison work for whatever type getErrorCode returns.
				if(String.valueOf(user.getErrorCode()).equals("0")) {
					List<UserData> userDataList = user.getUserData();
					if (userDataList != null && userDataList.size() != 0) {
						try {
							UserData userData = userDataList.get(0);

							// "O +ve" gives 1, "AB -ve" gives 0, and null or a value with neither
							// suffix gives -1.
							int rhFactor = userData.getBloodGroup() != null
									&& userData.getBloodGroup().endsWith("-ve") ? 0
									: userData.getBloodGroup() != null
									&& userData.getBloodGroup().endsWith("+ve") ? 1 :  -1 ;
							userData.setRhFactor(rhFactor);

							if(userData.getBloodGroup() != null) {
								// Keeps the text before the first space, so "O +ve" is stored as
								// "O".
								String[] bloodGrp = userData.getBloodGroup().split(" ");
								userData.setBloodGroup(bloodGrp.length > 0 ? bloodGrp[0] : null);
							}

							userData.setPro(true);
							getApp().getSettings().setPro(true);
							// Sync starts only after the save succeeds; a DAOException skips it.
							userDetailsDAO.createOrUpdate(userData);
							startSync();
						} catch (DAOException e) {
							e.printStackTrace();
						}
					}
				} else {
					// A nonzero error code shows the server's own message.
					longToast(user.getErrorMsg());
				}
			} else {
				longToast(getString(R.string.server_connection_error_msg));
			}
        }
	}

	private void startSync() {
		File file = new File(sharePath);
		// The result of the delete is only logged, and the service starts either way.
		if(file.delete()) {
			logger.info("File deleted successfully");
		} else {
			logger.info("File not deleted");
		}
		startService(new Intent(this, AutoSyncService.class));
		showProgressDialog(getString(R.string.data_upload_continue));
	}

	@Override
	public void onError(String message) {

	}
}
