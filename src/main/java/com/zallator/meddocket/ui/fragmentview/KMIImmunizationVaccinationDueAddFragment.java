/*
 * Collects a vaccine name and a due date, saves them as a due-vaccine record for the active user,
 * and schedules an alarm two days before the due date. Tapping the date icon opens a picker, and
 * onDateSet rejects past dates before filling the date field and remDate. Submit runs insertData,
 * which validates the input (including the non-pro record limit), schedules the reminder from
 * remDate, then writes through the DAO. The writable database is opened in the constructor, shared
 * with the DAO, and closed by releaseResource.
 */
package com.zallator.meddocket.ui.fragmentview;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.VaccinationDAO;
import com.zallator.meddocket.model.VaccineData;
import com.zallator.meddocket.receiver.VaccinationDueAlarmReceiver;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedEditText;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class KMIImmunizationVaccinationDueAddFragment extends
		FragmentViewWrapper implements View.OnClickListener {

	private FontedEditText txtVCDate;
	private FontedEditText txtVCVaccine;
	private ImageView imgVCDatePic;
	private Button btnVCSubmit;
	private Context context;

	/**
	 * Opened in the constructor and handed to vaccineDAO, so it must stay open until
	 * releaseResource is called.
	 */
	private SQLiteDatabase db;
	private VaccinationDAO vaccineDAO;
	/**
	 * Due date as dd-MM-yyyy, set by onDateSet and parsed by setReminder with the same pattern.
	 */
	private String remDate;
	/**
	 * Non-pro users who already have this many due records are shown the go-pro dialog instead of
	 * saving.
	 */
	private final static int MAX_LIMIT = 2;

	public KMIImmunizationVaccinationDueAddFragment(Context context) {
		super(context);
		this.context = context;
		DatabaseHelper helper = new DatabaseHelper(context);
		db = helper.getWritableDatabase();
		vaccineDAO = new VaccinationDAO(context, db);
	}

	@Override
	public void inItView(View rootView) {
		imgVCDatePic = (ImageView) rootView.findViewById(R.id.imgVCDatePic);
		imgVCDatePic.setOnClickListener(this);

		txtVCDate = (FontedEditText) rootView.findViewById(R.id.txtVCDate);

		txtVCVaccine = (FontedEditText) rootView.findViewById(R.id.txtVCVaccine);
		txtVCVaccine.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Clears a "vaccine required" error as soon as the user acts on the field;
				// returning false keeps the default editor handling.
				txtVCVaccine.setError(null);
				return false;
			}
		});

		btnVCSubmit = (Button) rootView.findViewById(R.id.btnVCSubmit);
		btnVCSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.imgVCDatePic:
			showDatePickerDialog(0);

			break;

		case R.id.btnVCSubmit:
			insertData();
			break;

		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

		boolean valid = isDateSelectedValid(year, monthOfYear, dayOfMonth);

		if (valid) {
			DecimalFormat formatter = new DecimalFormat("00");
			String day = formatter.format(dayOfMonth);

			// DatePicker months are zero-based, so day 5 and monthOfYear 0 become "05-01-" plus
			// the year.
			String month = formatter.format(monthOfYear + 1);

			txtVCDate.setText(day + "-" + month + "-" + year);
			txtVCDate.setError(null);

			remDate = formatter.format(dayOfMonth) + "-"
					+ formatter.format(monthOfYear + 1) + "-" + year;
		}

	}

	/*
	 * Date Time Validation for Discreet Use
	 * 
	 * @param int year
	 * 
	 * @param int month
	 * 
	 * @param int day
	 * 
	 * @return boolean
	 * 
	 * @exception none
	 */
	public boolean isDateSelectedValid(int year, int month, int day) {
		boolean valid = false;
		Calendar currentDate = Calendar.getInstance();
		int cYear = currentDate.get(Calendar.YEAR);
		int cMonth = currentDate.get(Calendar.MONTH);
		int cDay = currentDate.get(Calendar.DAY_OF_MONTH);

		// Compares year, then month, then day, so only dates before today fail and today itself
		// passes; month is zero-based like Calendar.MONTH.
		if (year < cYear)
			shortToast(context.getString(R.string.date_invalid_err_msg));
		else if (month < cMonth && year == cYear)
			shortToast(context.getString(R.string.date_invalid_err_msg));
		else if (day < cDay && year == cYear && month == cMonth)
			shortToast(context.getString(R.string.date_invalid_err_msg));
		else
			valid = true;

		return valid;
	}

	/*
	 * Date Time Validation for Discreet Use
	 * 
	 * @param int year
	 * 
	 * @param int month
	 * 
	 * @param int day
	 * 
	 * @return boolean
	 * 
	 * @exception none
	 */
	public boolean isReminderDateSelectedValid(int year, int month, int day) {
		// Same checks as isDateSelectedValid but starts true and shows no toast.
		boolean valid = true;
		Calendar currentDate = Calendar.getInstance();
		int cYear = currentDate.get(Calendar.YEAR);
		int cMonth = currentDate.get(Calendar.MONTH);
		int cDay = currentDate.get(Calendar.DAY_OF_MONTH);

		if (year < cYear)
			valid = false;
		else if (month < cMonth && year == cYear)
			valid = false;
		else if (day < cDay && year == cYear && month == cMonth)
			valid = false;

		return valid;
	}

	public void insertData() {
		long rowId = 0l;
		if (isValidationSuccess()) {

			// The alarm is scheduled before the record is written, so it is set even if the insert
			// then fails.
			setReminder(context, remDate);

			VaccineData data = new VaccineData();

			data.setUserId(getApp().getSettings().getActiveUserId());
			data.setDate(txtVCDate.getText().toString());
			data.setVaccine(txtVCVaccine.getText().toString());
			data.setFresh(true);
			try {
				rowId = vaccineDAO.create(data);
				// A row id of -1 is treated as a failed insert, as is a DAOException.
				if (rowId != -1) {
					shortToast(context.getResources()
							.getString(R.string.vaccine_due_add_success_msg));
					clearValues();
					// Runs after the new record is saved, so a non-pro user who has just reached
					// the limit is warned at once.
					checkForRegularLimitations();
				} else {
					shortToast(context.getResources().getString(R.string.vaccine_due_add_error_msg));
				}
			} catch (DAOException e) {
				shortToast(context.getResources().getString(R.string.vaccine_due_add_error_msg));
				e.printStackTrace();
			}
		}
	}

	private void clearValues() {
		txtVCDate.setText(null);
		txtVCVaccine.setText(null);
	}

	public boolean isValidationSuccess() {
		boolean isSuccess = false;

		String vaccine = txtVCVaccine.getText().toString();

		// The vaccine name is checked first; only when it is present is the date checked, then the
		// record limit.
		if (isEmpty(vaccine)) {
			txtVCVaccine.setFocusableInTouchMode(true);
			txtVCVaccine.requestFocus();
			txtVCVaccine.setError(getSpanStringBuilder(context
					.getResources().getString(R.string.vaccine_details_req_err_msg)));

		} else if (isEmpty(txtVCDate.getText().toString())) {
			shortToast(context.getString(R.string.vaccine_date_req_err_msg));
		} else {
			if (!getApp().getSettings().isPro()
					&& vaccineDAO.findAllVaccineDue().size() >= MAX_LIMIT) {
				showGoProDialog();
			} else {
				isSuccess = true;
			}
		}

		return isSuccess;
	}

	private void checkForRegularLimitations() {
		if (!getApp().getSettings().isPro()
				&& vaccineDAO.findAllVaccineDue().size() >= MAX_LIMIT) {
			longToast(context.getString(R.string.go_pro_msg));
		}

	}

	@Override
	public void releaseResource() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	public void setReminder(Context context, String vacDueDate) {

		// Both parsers use the pattern onDateSet writes; the SimpleDateFormat result sets the
		// alarm time, the Joda one counts days.
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		DateTimeFormatter dtf = DateTimeFormat.forPattern("dd-MM-yyyy");

		Calendar calendar = Calendar.getInstance();

		Date date;
		try {
			date = formatter.parse(vacDueDate.trim());
			DateTime dateTime = dtf.parseDateTime(vacDueDate);
			// Truncating now to midnight makes daysBetween count whole calendar days, so a due
			// date three days ahead gives 3.
			DateTime todayDateTime = DateTime.now().dayOfMonth().roundFloorCopy();
			Days days = Days.daysBetween(todayDateTime, dateTime);
			int nDays = days.getDays();

			// With nDays 3 the alarm fires at 09:02:00 one day from today; with nDays 2 it fires
			// today at 09:02, and below 2 no alarm is set.
			if (nDays >= 2) {
				calendar.setTime(date);
				calendar.add(Calendar.DAY_OF_MONTH, (-2));
				calendar.set(Calendar.HOUR_OF_DAY, 9);
				calendar.set(Calendar.MINUTE, 2);
				calendar.set(Calendar.SECOND, 0);
				long when = calendar.getTimeInMillis(); // notification time

				AlarmManager alarmManager = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);

				Random random = new Random();
				int m = random.nextInt();

				Intent intent = new Intent(context, VaccinationDueAlarmReceiver.class);
				intent.putExtra("id", String.valueOf(m));
				intent.putExtra("subject", txtVCVaccine.getText().toString());
				intent.putExtra("description", "Vaccine Due for "
						+ txtVCVaccine.getText().toString());
				// A random request code gives each alarm its own PendingIntent, so
				// FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier reminder.
				PendingIntent sender = PendingIntent.getBroadcast(context, random.nextInt(), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				// RTC_WAKEUP uses wall-clock time and wakes the device to deliver the broadcast.
				alarmManager.set(AlarmManager.RTC_WAKEUP, when, sender);
			}

		} catch (ParseException e) {

			// An unparsable date only logs the trace; no alarm is scheduled and insertData still
			// goes on to save the record.
			e.printStackTrace();
		}

	}
}
