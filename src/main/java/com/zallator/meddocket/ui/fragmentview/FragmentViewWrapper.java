/*
 * Abstract base for helpers that set up and release a fragment's views. Subclasses supply view
 * setup, cleanup and onDateSet. This class adds shared UI tools that all run on the constructor's
 * Context: toasts, red text, an upgrade prompt, formatted current-date strings and date-picker
 * checks. showDatePickerDialog stores a flag before it opens the picker, so the subclass's
 * onDateSet can read datePickFlag to route the chosen date and then test it with
 * isDateSelectedValid.
 */
package com.zallator.meddocket.ui.fragmentview;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zallator.meddocket.MedDocketApplication;
import com.zallator.meddocket.R;
import com.zallator.meddocket.ui.SubscriptionActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.joda.time.LocalDate;

public abstract class FragmentViewWrapper implements DatePickerDialog.OnDateSetListener {


    protected Context context;

    public abstract void inItView(View view);

    public abstract void releaseResource();

    /**
     * Each showDatePickerDialog call overwrites this value, so only the most recent request is
     * remembered.
     */
    protected int datePickFlag;


    public FragmentViewWrapper(Context context) {
        this.context = context;
    }

    protected void showDatePickerDialog(int datePickFlag) {
        final Calendar c = Calendar.getInstance();
        this.datePickFlag = datePickFlag;
        // The picker starts on today's date and reports the choice back to this object through
        // onDateSet.
        DatePickerDialog dpd = new DatePickerDialog(context, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }


    /**
     * A null message gives null back; otherwise the span covers index 0 to msg.length(), so the
     * whole text is red.
     */
    protected SpannableStringBuilder getSpanStringBuilder(String msg) {
        SpannableStringBuilder spannableStringBuilder = null;
        int color = Color.RED;
        if (msg != null) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            spannableStringBuilder = new SpannableStringBuilder(msg);
            spannableStringBuilder.setSpan(foregroundColorSpan, 0, msg.length(), 0);
        }
        return spannableStringBuilder;
    }

    protected void showGoProDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.lbl_go_pro_today));
        builder.setMessage(context.getString(R.string.max_limit_reached));
        // The positive button starts SubscriptionActivity from the same Context.
        builder.setPositiveButton(context.getString(R.string.lbl_go_pro_now), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, SubscriptionActivity.class);
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton(context.getString(R.string.lbl_go_pro_later), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Lets the back key dismiss the dialog as well as the negative button.
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    protected MedDocketApplication getApp() {
        // The cast requires the Context to be a FragmentActivity, or it throws ClassCastException;
        // a null context casts to null and this returns null.
        FragmentActivity activity = (FragmentActivity) context;
        return activity != null ? (MedDocketApplication) activity.getApplication() : null;
    }

    protected String getCurrentDate() {
        // Pattern gives 24-hour time with milliseconds, in the default locale and time zone.
        String dateTimeFormat = "yyyy-MM-dd HH:mm:ss.SSS";
        SimpleDateFormat df = new SimpleDateFormat(dateTimeFormat);
        return df.format(System.currentTimeMillis());
    }

    protected String getCurrentShortDate() {
        // Day first, unlike the year-first pattern of getCurrentDate.
        String dateTimeFormat = "dd-MM-yyyy";
        SimpleDateFormat df = new SimpleDateFormat(dateTimeFormat);
        return df.format(System.currentTimeMillis());
    }

    protected void shortToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    protected void longToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
    protected boolean isEmpty(String txt) {
        boolean isEmpty = false;
        // Both null and zero-length strings count as empty; whitespace-only text does not.
        if (TextUtils.isEmpty(txt)) {
            isEmpty = true;
        }
        return isEmpty;
    }
    // Rejects future dates and dates before the given birth date
    public boolean isDateSelectedValid(int year, int month, int dayOfMonth, LocalDate dob) {
        boolean validDate = false;
        final Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH);
        int curDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar months count from 0 and Joda months from 1, hence month+1; a picker month of 0
        // becomes Joda month 1.
        LocalDate selectedDate = new LocalDate(year, month+1, dayOfMonth);
        // The three checks compare year, then month, then day. For example, if today is month 2,
        // day 10, then month 2 day 11 fails the day test and month 3 day 1 fails the month test.
        if (year > curYear) {
            shortToast(context.getString(R.string.date_invalid_err_msg));
        } else if (month > curMonth && year == curYear) {
            shortToast(context.getString(R.string.date_invalid_err_msg));
        } else if (dayOfMonth > curDay && year == curYear && month == curMonth) {
            shortToast(context.getString(R.string.date_invalid_err_msg));
        } else if(dob != null && selectedDate.isBefore(dob)){
            shortToast(context.getString(R.string.birthdate_greater_than_exam_date_err_msg));
        }   else {
            validDate = true;
        }
        // Every false result has already shown a toast explaining why.
        return validDate;
    }

}
