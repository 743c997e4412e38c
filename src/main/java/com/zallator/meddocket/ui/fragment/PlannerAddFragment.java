/*
 * Collects one planner appointment from date and time pickers and text fields, checks it, saves it
 * through PlannerDAO and hands it to ReminderAlarmReceiver to schedule its reminder. The picker
 * icons go through onClick to showDatePickerDialog or showTimePickerDialog, which record 0 for the
 * event or 1 for the reminder in a flag that onDateSet and onTimeSet read back to choose which
 * field to fill. Each pick is also cached in the int fields so the validators can rebuild
 * Calendars later. Dates are written as dd-MM-yyyy and times as hh:mm AM/PM, and addPlannerData
 * splits the time on its space. The writable database opened in onCreate is shared with the DAO
 * and closed in onDestroy.
 */
package com.zallator.meddocket.ui.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TimePicker;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.PlannerDAO;
import com.zallator.meddocket.model.PlannerData;
import com.zallator.meddocket.receiver.ReminderAlarmReceiver;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedEditText;

import java.text.DecimalFormat;
import java.util.Calendar;

public class PlannerAddFragment extends BaseFragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, CompoundButton.OnCheckedChangeListener, TimePickerDialog.OnTimeSetListener {

    private CheckBox chkReminder;
    public final static String DATE_FORMAT = "yyyy-MM-dd hh:mm";
    private ImageView imgEventDatePick, imgEventTimePick, imgRemDatePicker, imgRemTimePicker;
    private FontedEditText txtEventDate, txtEventTime, txtSubject, txtDescription, txtEmailId,
            txtRemDate, txtRemTime;
    private TableRow trReminderTime, trReminderDate, trEmailId;
    private Button btnAdd;
    private SQLiteDatabase db;
    /**
     * Last values picked in the dialogs: months are zero-based as DatePicker delivers them, and
     * hours run 0 to 23. They are assigned before the validators run, so a rejected pick still
     * replaces the cached value.
     */
    private int year, monthOfYear, dayOfMonth, remYear,remMonthOfYear, remDayOfMonth, hours, mins, remHours, remMins;
    private PlannerDAO plannerDAO;
    /**
     * Count of entries, as returned by findAll, at which a non-pro user is stopped from adding
     * more.
     */
    private static final int MAX_LIMIT = 10;
    private ReminderAlarmReceiver reminderReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same open connection is used by plannerDAO for every read and write in this fragment
        // until onDestroy closes it.
        db = new DatabaseHelper(getActivity()).getWritableDatabase();
        plannerDAO = new PlannerDAO(getActivity(), db);
        reminderReceiver = new ReminderAlarmReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_planner_add_layout, container, false);
        inItViews(view);
        return view;
    }

    public void inItViews(View view) {
        imgEventDatePick = view.findViewById(R.id.imgEventDatePick);
        imgEventDatePick.setOnClickListener(this);
        imgEventTimePick = view.findViewById(R.id.imgEventTimePick);
        imgEventTimePick.setOnClickListener(this);
        imgRemDatePicker = view.findViewById(R.id.imgRemDatePicker);
        imgRemDatePicker.setOnClickListener(this);
        imgRemTimePicker = view.findViewById(R.id.imgRemTimePicker);
        imgRemTimePicker.setOnClickListener(this);
        txtEventDate = view.findViewById(R.id.txtEventDate);
        txtEventTime = view.findViewById(R.id.txtEventTime);
        txtSubject = view.findViewById(R.id.txtSubject);
        txtDescription = view.findViewById(R.id.txtDescription);
        txtEmailId = view.findViewById(R.id.txtEmailId);
        txtRemDate = view.findViewById(R.id.txtRemDate);
        txtRemTime = view.findViewById(R.id.txtRemTime);
        chkReminder = view.findViewById(R.id.chkReminder);
        chkReminder.setOnCheckedChangeListener(this);
        trReminderTime = view.findViewById(R.id.trReminderTime);
        trReminderDate = view.findViewById(R.id.trReminderDate);
        trEmailId = view.findViewById(R.id.trEmailId);
        btnAdd = view.findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    @Override
    public void onClick(View v) {
        // Flag 0 targets the event fields and flag 1 the reminder fields in the dialog callbacks.
        switch (v.getId()) {
            case R.id.imgEventDatePick:
                showDatePickerDialog(0);
                break;
            case R.id.imgEventTimePick:
                showTimePickerDialog(0);
                break;
            case R.id.imgRemDatePicker:
                showDatePickerDialog(1);
                break;
            case R.id.imgRemTimePicker:
                showTimePickerDialog(1);
                break;
            case R.id.btnAdd:
                addPlannerData();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Does nothing unless every check passes. On success it builds a PlannerData from the field
     * texts, saves it, schedules the reminder, clears the form and then warns if the limit has
     * just been reached.
     */
    private void addPlannerData() {
        if (isValidationSuccess()) {
            PlannerData data = new PlannerData();
            data.setUserId(getApp().getSettings().getActiveUserId());
            // Stored as the displayed date and time joined by a space, for example "05-03-… 09:05
            // PM".
            data.setAppointmentDate(txtEventDate.getText().toString()+" "+txtEventTime.getText().toString());
            // A time such as "09:05 PM" splits into "09:05" and "PM", so the event time must have
            // been filled by updateTime.
            String[] appointmentTime=txtEventTime.getText().toString().split(" ");
            data.setTime(appointmentTime[0]);
            data.setMeridian(appointmentTime[1]);
            data.setSubject(txtSubject.getText().toString());
            data.setDescription(txtDescription.getText().toString());
            data.setEmailId(txtEmailId.getText().toString());
            // Written even when the reminder is off; with both reminder fields empty this stores a
            // single space.
            data.setReminderDate(txtRemDate.getText().toString()+" "+txtRemTime.getText().toString());
            // Stays null when no reminder time was picked, which skips the reminder time and
            // meridian below.
            String[] reminderTime=null;
                if(!isEmpty(txtRemTime.getText().toString())) {
                    reminderTime = txtRemTime.getText().toString().split(" ");
                }
            if(reminderTime!=null&&reminderTime.length>0){
                data.setReminderTime(reminderTime[0]);
                data.setReminderMeridian(reminderTime[1]);
            }
            data.setReminder(chkReminder.isChecked());
            data.setFresh(true);
            try {
                // A result of -1 from create means the row was not saved, so nothing is scheduled
                // and the form keeps its values.
                if (plannerDAO.create(data) != -1) {
                    reminderReceiver.setReminder(getActivity(),data);
                    shortToast(getString(R.string.data_save_success_msg));
                    clearValuesForEnvtAllergy();
                    checkForRegularLimitations();
                } else {
                    shortToast(getString(R.string.data_save_error_msg));
                }
            } catch (DAOException e) {
                shortToast(getString(R.string.data_save_error_msg));
                e.printStackTrace();
            }
        }
    }

    /**
     * Unchecking chkReminder here also fires onCheckedChanged, which hides the reminder and email
     * rows again.
     */
    private void clearValuesForEnvtAllergy() {
        txtEventDate.setText(null);
        txtEventTime.setText(null);
        txtSubject.setText(null);
        txtDescription.setText(null);
        txtEmailId.setText(null);
        chkReminder.setChecked(false);
        txtRemDate.setText(null);
        txtRemTime.setText(null);
    }

    /**
     * Checks the fields in a fixed order and stops at the first one that is empty, giving it focus
     * and an error. The reminder date and time count only while the checkbox is ticked. When all
     * fields pass, a non-pro user at the limit gets the upgrade dialog instead of a true result.
     */
    private boolean isValidationSuccess() {
        if (isEmpty(txtEventDate.getText().toString())) {
            // Makes the field focusable in touch mode so requestFocus can move focus to it and the
            // error shows there.
            txtEventDate.setFocusableInTouchMode(true);
            txtEventDate.requestFocus();
            txtEventDate.setError(getSpanStringBuilder(getString(R.string.date_of_event_req_err_msg)));
        } else if (isEmpty(txtEventTime.getText().toString())) {
            txtEventTime.setFocusableInTouchMode(true);
            txtEventTime.requestFocus();
            txtEventTime.setError(getSpanStringBuilder(getString(R.string.time_of_event_req_err_msg)));
        } else if (isEmpty(txtSubject.getText().toString())) {
            txtSubject.setFocusableInTouchMode(true);
            txtSubject.requestFocus();
            txtSubject.setError(getSpanStringBuilder(getString(R.string.subject_of_event_req_err_msg)));
        } else if (chkReminder.isChecked()&&isEmpty(txtRemDate.getText().toString())) {
            txtRemDate.setFocusableInTouchMode(true);
            txtRemDate.requestFocus();
            txtRemDate.setError(getSpanStringBuilder(getString(R.string.date_of_reminder_req_err_msg)));
        } else if (chkReminder.isChecked()&&isEmpty(txtRemTime.getText().toString())) {
            txtRemTime.setFocusableInTouchMode(true);
            txtRemTime.requestFocus();
            txtRemTime.setError(getSpanStringBuilder(getString(R.string.time_of_reminder_req_err_msg)));
        } else {
            // With MAX_LIMIT 10, a non-pro user whose findAll returns 10 entries is blocked before
            // the eleventh is saved.
            if (!getApp().getSettings().isPro() && plannerDAO.findAll().size() >= MAX_LIMIT) {
                showGoProDialog();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs after a save, so the ninth entry passes silently and saving the tenth shows this
     * notice.
     */
    private void checkForRegularLimitations() {
        if (!getApp().getSettings().isPro() && plannerDAO.findAll().size() >= MAX_LIMIT) {
            longToast(getString(R.string.go_pro_msg));
        }
    }

    /**
     * The dialog opens on today's date, and the flag tells onDateSet which pair of fields receives
     * the result.
     */
    private void showDatePickerDialog(int pickFlag) {
        Calendar calendar = Calendar.getInstance();
        datePickFlag = pickFlag;
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void showTimePickerDialog(int pickFlag) {
        Calendar calendar = Calendar.getInstance();
        timePickFlag = pickFlag;
        // The last argument false shows a 12-hour picker, but onTimeSet still receives hourOfDay
        // from 0 to 23.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), PlannerAddFragment.this,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                false);
        timePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Pads to two digits, so day 5 becomes "05".
        DecimalFormat formatter = new DecimalFormat("00");
        if (datePickFlag == 0) {
            this.year=year;
            this.monthOfYear=monthOfYear;
            this.dayOfMonth=dayOfMonth;
                if(isEventDateSelectedValid(year,monthOfYear,dayOfMonth)) {
                    String date = formatter.format(dayOfMonth);
                    // Adds one because monthOfYear is zero-based: a monthOfYear of 2 is shown as
                    // "03".
                    String month = formatter.format(monthOfYear + 1);
                    txtEventDate.setText(date + "-" + month + "-" + year);
                    txtEventDate.setError(null);
                }
        } else if (datePickFlag == 1) {
            remYear=year;
            remMonthOfYear=monthOfYear;
            remDayOfMonth=dayOfMonth;
                if(isReminderDateSelectedValid(year,monthOfYear,dayOfMonth)) {
                    String date = formatter.format(dayOfMonth);
                    String month = formatter.format(monthOfYear + 1);
                    txtRemDate.setText(date + "-" + month + "-" + year);
                    txtRemDate.setError(null);
                }


        }
    }

    /**
     * Method is get the current time as  month ,dayofmonth and year
     * And compaers with the selected month ,day of month and year
     * If it is less than shows the error message other wise performs the field setting
     *
     * @return boolean
     */
    public boolean isEventDateSelectedValid(int year, int monthOfYear, int dayOfMonth) {
        // Stays false unless one of the accepting branches below sets it.
        boolean flag = false;
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(calendar.YEAR);
        int currentMonth = calendar.get(calendar.MONTH);
        int currentDayOfMonth = calendar.get(calendar.DAY_OF_MONTH);

        // Check if the date selected is less than the current date (invalid case)

        if (year < currentYear) {
            shortToast(getString(R.string.date_invalid_err_msg));
        } else if (monthOfYear < currentMonth && year == currentYear) {
            shortToast(getString(R.string.date_invalid_err_msg));
        } else if (dayOfMonth < currentDayOfMonth && year == currentYear && monthOfYear == currentMonth) {
            shortToast(getString(R.string.date_invalid_err_msg));
        } else {
            // A day that is not in the past is checked again against the current moment when an
            // event time was already picked, using the cached hours and mins.
            if (!isEmpty(txtEventTime.getText().toString())) {
                Calendar calendar2 = Calendar.getInstance();
                // set leaves the seconds and milliseconds taken from getInstance, so the two
                // Calendars differ by only those parts plus the chosen day and time.
                calendar2.set(year, monthOfYear, dayOfMonth, hours, mins);
                int result = calendar2.compareTo(calendar);
                switch (result) {
                    case -1: {
                        shortToast(getString(R.string.date_invalid_err_msg));
                        break;
                    }
                    case 0: {
                        flag = true;
                        break;
                    }
                    case 1: {
                        flag = true;
                    }
                }

            } else {
                flag=true;
            }
        }
        return flag;
    }

    /**
     * Requires the event date and time to be filled first and rejects days before today. When a
     * reminder time was already picked, it also rejects a reminder moment earlier than now or
     * later than the event.
     */
    public boolean isReminderDateSelectedValid(int year, int monthOfYear, int dayOfMonth) {
        boolean flag = false;
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(calendar.YEAR);
        int currentMonth = calendar.get(calendar.MONTH);
        int currentDayOfMonth = calendar.get(calendar.DAY_OF_MONTH);

        // Check if the date selected is less than the current date (invalid case)
        if(isEmpty(txtEventDate.getText().toString())){
            shortToast(getString(R.string.date_of_event_req_err_msg));
        } else if(isEmpty(txtEventTime.getText().toString())){
            shortToast(getString(R.string.time_of_event_req_err_msg));
        }else if (year < currentYear) {
            shortToast(getString(R.string.date_invalid_err_msg));
        } else if (monthOfYear < currentMonth && year == currentYear) {
            shortToast(getString(R.string.date_invalid_err_msg));
        } else if (dayOfMonth < currentDayOfMonth && year == currentYear && monthOfYear == currentMonth) {
            shortToast(getString(R.string.date_invalid_err_msg));
        } else {
            if (!isEmpty(txtRemTime.getText().toString())) {
                Calendar calendarOne = Calendar.getInstance();
                calendarOne.set(year, monthOfYear, dayOfMonth, remHours, remMins);
                int remCurrentResult = calendarOne.compareTo(calendar);
                Calendar calendarTwo = Calendar.getInstance();
                // Built from the cached event fields rather than from the parameters, which
                // describe the reminder.
                calendarTwo.set(this.year, this.monthOfYear, this.dayOfMonth, hours, mins);
                // A positive value means the event, built from its own date and time, is later
                // than the reminder.
                int remEventResult = calendarTwo.compareTo(calendarOne);

                // A result of -1 from remCurrentResult means the reminder is earlier than now; a
                // result of -1 from remEventResult means the event is earlier than the reminder.
                if (remCurrentResult == -1) {
                    shortToast(getString(R.string.date_invalid_err_msg));
                } else if (remEventResult == -1){
                    shortToast(getString(R.string.date_invalid_err_msg));
                } else {
                    flag = true;
                }
            }else{
                flag=true;
            }
        }
        return flag;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The reminder date, reminder time and email rows are shown only while the checkbox is
        // ticked.
        if(isChecked){
            trReminderTime.setVisibility(View.VISIBLE);
            trReminderDate.setVisibility(View.VISIBLE);
            trEmailId.setVisibility(View.VISIBLE);
        }else{
            trReminderTime.setVisibility(View.GONE);
            trReminderDate.setVisibility(View.GONE);
            trEmailId.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Caches the picked time first and then fills the field only if its validator accepts the
        // value; otherwise the field keeps its old text and a toast is shown.
        if (timePickFlag == 0) {
            hours=hourOfDay;
            mins=minute;
                if(isEventTimeSelectedValid(hourOfDay,minute)) {
                    txtEventTime.setText(updateTime(hourOfDay, minute));
                }else {
                    shortToast(getString(R.string.time_invalid_err_msg));
                }
        } else if (timePickFlag == 1) {
            remHours=hourOfDay;
            remMins=minute;
                if(isReminderTimeSelectedValid()) {
                    txtRemTime.setText(updateTime(hourOfDay, minute));
                }else{
                    shortToast(getString(R.string.rem_time_invalid_err_msg));
                }
            }
    }

    /**
     * Turns a 24-hour value into 12-hour text: 0 becomes 12 AM, 12 stays 12 PM, and 21:05 becomes
     * "09:05 PM" because 21 minus 12 is 9 and both parts are padded to two digits.
     */
    private String updateTime(int hours, int mins) {
        String timeSet = "";
        DecimalFormat formatter = new DecimalFormat("00");
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";

        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);
        String aTime = formatter.format(hours) + ':' +
                minutes + " " + timeSet;

        return aTime;
    }

    /**
     * Method is get the current time as run hours and mins
     * And compaers with the selected hours and mins
     * If it is less than shows the error message other wise performs the field setting
     *
     * @return boolean
     */
    public boolean isEventTimeSelectedValid(int hoursSelected, int minSelected) {
        // Any time is accepted while no event date is set or when that date is not today. For
        // today, times are compared as minutes since midnight, for example 14:30 as 870, and only
        // a value below the current one is rejected.
        boolean flag = false;
        String setTime = txtEventDate.getText().toString();
        if(isEmpty(setTime)){
            flag=true;
        }else {

            // Uses the cached event date, not the text in txtEventDate.
            boolean is = isDateSetIsCurrentDate(year, monthOfYear, dayOfMonth);
            if (!is) {
                return true;
            } else {
                Calendar localCalendar = Calendar.getInstance();
                int currentHour = localCalendar.get(Calendar.HOUR_OF_DAY);
                int currentMinutes = localCalendar.get(Calendar.MINUTE);
                long timeSelected = hoursSelected * 60 + minSelected;
                long timeCurrent = currentHour * 60 + currentMinutes;
                System.out.println((timeSelected == timeCurrent)+ " "+timeSelected + " "+timeCurrent);
                if (timeSelected < timeCurrent) {
                } else {
                    flag = true;
                }
            }

        }
        return flag;
    }

    /**
     * Any time is accepted while no reminder date is set; otherwise the reminder moment must not
     * be earlier than now and not later than the event.
     */
    public boolean isReminderTimeSelectedValid() {
        boolean flag=false;
        if(isEmpty(txtRemDate.getText().toString())){
            flag=true;
        }else {
            if (isReminderDateGreaterThanCurrentDate() && isReminderDateLessThanEqualEventDate()) {
                flag = true;
            }
        }
        return  flag;
    }


    public boolean isReminderDateGreaterThanCurrentDate(){

        Calendar calendarOne = Calendar.getInstance();
        Calendar calendarTwo = Calendar.getInstance();
        calendarTwo.set(remYear, remMonthOfYear, remDayOfMonth, remHours, remMins);
        // A result of -1 means the reminder is earlier than the current moment; 0 and 1 are both
        // accepted.
        int result = calendarTwo.compareTo(calendarOne);
        switch (result) {
            case -1: {
                return false;
            }
            case 0: {
                return true;

            }
            case 1:{
                return true;
            }
        }
        return false;
    }

    public boolean isReminderDateLessThanEqualEventDate(){
        Calendar calendarOne = Calendar.getInstance();
        Calendar calendarThree = Calendar.getInstance();
        calendarOne.set(remYear, remMonthOfYear, remDayOfMonth, remHours, remMins);
        calendarThree.set(year, monthOfYear, dayOfMonth, hours, mins);

        // A result of 0 or 1 means the event is at or after the reminder, which is accepted.
        int result = calendarThree.compareTo(calendarOne);

        switch (result) {
            case -1: {
                return false;
            }
            case 0: {
                return true;
            }
            case 1:{
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the day, month and year all match today.
     */
    public boolean isDateSetIsCurrentDate(int year, int monthOfYear, int dayOfMonth) {
        boolean isToday = true;
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(calendar.YEAR);
        int currentMonth = calendar.get(calendar.MONTH);
        int currentDayOfMonth = calendar.get(calendar.DAY_OF_MONTH);

        if (dayOfMonth != currentDayOfMonth || year != currentYear || monthOfYear != currentMonth) {
            isToday = false;
        }
        return isToday;
    }
}
