package com.zallator.meddocket.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.zallator.meddocket.MedDocketApplication;
import com.zallator.meddocket.R;
import com.zallator.meddocket.ui.SubscriptionActivity;

import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Base for the app's fragments: application access, the shared text font, its own progress
 * dialog, toasts, date checks and the Go Pro prompt.
 */
public class BaseFragment extends Fragment {

	private static final String FONT_PATH = "fonts/Roboto-Regular.ttf";

	/** Loaded in onAttach, so it is set before onCreate and onCreateView run. */
	protected Typeface font;

	/** Tell the date and time picker callbacks which field asked for the value. */
	protected int datePickFlag;
	protected int timePickFlag;

	private ProgressDialog progressDialog;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		font = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
	}

	/**
	 * Null while the fragment is not attached to an activity.
	 */
	protected MedDocketApplication getApp() {
		FragmentActivity activity = getActivity();
		return activity != null ? (MedDocketApplication) activity.getApplication() : null;
	}

	protected String getAppTag() {
		// Each subclass gets its own simple name, e.g. "KMIImmunizationFragment".
		return getClass().getSimpleName();
	}

	protected ActionBar getActionBar() {
		// A host that is not an AppCompatActivity throws ClassCastException here.
		return ((AppCompatActivity) getActivity()).getSupportActionBar();
	}

	protected boolean isUserPro() {
		// getApp() is null while detached, so this may only be called while the fragment is
		// attached.
		return getApp().getSettings().isPro();
	}

	protected void showProgressDialog() {
		// An empty message leaves only the title showing.
		showProgressDialog("");
	}

	/**
	 * Shows a "please wait" dialog that the user cannot dismiss; a dialog already showing is
	 * closed first.
	 */
	protected void showProgressDialog(String progressMsg) {
		closeProgressDialog();
		// Indeterminate and not cancelable, so Back does not close it; only closeProgressDialog
		// does.
		progressDialog = ProgressDialog.show(getActivity(), getString(R.string.title_pls_wait), progressMsg, true, false);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	protected void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when the dialog was already gone, so the next show starts with no old
		// reference.
		progressDialog = null;
	}

	protected boolean isEmpty(String txt) {
		return TextUtils.isEmpty(txt);
	}

	protected void shortToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	protected void longToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Colours the whole message red; a null message gives null back.
	 */
	protected SpannableStringBuilder getSpanStringBuilder(String msg) {
		if (msg == null) {
			return null;
		}
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msg);
		// The span covers the whole text, e.g. 0 to 8 for "Required".
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, msg.length(), 0);
		return spannableStringBuilder;
	}

	protected void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view only supplies the window token; any view in the focused window will do.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	protected String getCurrentDate() {
		// Device-local wall time to the millisecond. The text carries no zone, and getTimeZone
		// gives that separately.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		return df.format(System.currentTimeMillis());
	}

	/**
	 * Returns a short zone name such as "IST" for the current instant.
	 */
	protected String getTimeZone() {
		// The short name depends on the default locale, and one short name can stand for more than
		// one zone.
		return DateTimeZone.getDefault().getShortName(DateTimeUtils.currentTimeMillis());
	}

	/**
	 * Returns the device's Android ID, or null while the phone state permission is not granted;
	 * in that case a snackbar on the given view says why the permission is needed.
	 */
	protected String getMyImeiNO(Context context, View view) {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			Snackbar.make(view, R.string.get_app_id_perms_msg, Snackbar.LENGTH_LONG).show();
			return null;
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Rejects future dates and dates before the given birth date (which may be null); month is
	 * the picker's 0-11 month.
	 */
	public boolean isDateSelectedValid(int year, int month, int dayOfMonth, LocalDate dob) {
		// month + 1 turns the picker's 0-11 month into Joda's 1-12 month, e.g. picker month 11
		// becomes 12.
		LocalDate selectedDate = new LocalDate(year, month + 1, dayOfMonth);
		// Compared by date only, so today itself passes and only later days fail.
		if (selectedDate.isAfter(LocalDate.fromCalendarFields(Calendar.getInstance()))) {
			shortToast(getString(R.string.date_invalid_err_msg));
			return false;
		}
		// A date on the birth date itself passes; only earlier days fail.
		if (dob != null && selectedDate.isBefore(dob)) {
			shortToast(getString(R.string.birthdate_greater_than_exam_date_err_msg));
			return false;
		}
		return true;
	}

	/**
	 * Offers the number to the phone's dialer; nothing is called without the user's tap there.
	 */
	protected void showCallAlert(final String number) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(number);
		builder.setPositiveButton(getString(R.string.lbl_call), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_DIAL only fills in the dialer, so no CALL_PHONE permission is needed.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
			}
		});
		builder.setNegativeButton(getString(R.string.lbl_cancel), null);
		builder.show();
	}

	/**
	 * Tells the user the free limit is reached and offers the subscription screen.
	 */
	protected void showGoProDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.lbl_go_pro_today));
		builder.setMessage(getString(R.string.max_limit_reached));
		builder.setPositiveButton(getString(R.string.lbl_go_pro_now), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
				startActivity(intent);
			}
		});
		builder.setNegativeButton(getString(R.string.lbl_go_pro_later), null);
		// Back or a tap outside closes it the same way as "later".
		builder.setCancelable(true);
		builder.show();
	}

}
