package com.zallator.meddocket.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zallator.meddocket.MedDocketApplication;
import com.zallator.meddocket.R;

import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;

/**
 * Base for the app's activities: application access, one progress dialog, toasts and small
 * helpers shared by the screens.
 */
public class BaseActivity extends AppCompatActivity {

	/**
	 * At most one dialog is tracked; showing another replaces it.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AppCompat hides the action bar icon by default; the screens set their own icon on it.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(true);
		}
	}

	protected MedDocketApplication getApp() {
		return (MedDocketApplication) getApplication();
	}

	protected void showProgressDialog() {
		// An empty message shows the title alone.
		showProgressDialog("");
	}

	/**
	 * Shows a "please wait" dialog that the user cannot dismiss; a dialog already showing is
	 * closed first.
	 */
	protected void showProgressDialog(String progressMsg) {
		closeProgressDialog();
		// Indeterminate, and not cancelable, so Back does not close it.
		progressDialog = ProgressDialog.show(this, getString(R.string.title_pls_wait), progressMsg, true, false);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Public because fragments close their host activity's dialog once their data is loaded.
	 */
	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when nothing was showing, so calling this repeatedly or before any show
		// does nothing harmful.
		progressDialog = null;
	}

	protected boolean isEmpty(String txt) {
		// True for null and "", but false for whitespace such as "  ".
		return TextUtils.isEmpty(txt);
	}

	protected void shortToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void longToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	protected void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With a view that has no window token the keyboard stays up; view must not be null.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Returns a short zone name such as "IST" for the current instant.
	 */
	protected String getTimeZone() {
		// The name is taken for the current instant, so zones with daylight saving give different
		// names across the year.
		return DateTimeZone.getDefault().getShortName(DateTimeUtils.currentTimeMillis());
	}

	/**
	 * Returns the device's Android ID, or null while the phone state permission is not granted.
	 */
	protected String getMyImeiNO(Context context) {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		// On Android 8.0 and later ANDROID_ID differs per app signing key and user, and it changes
		// after a factory reset.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

}
