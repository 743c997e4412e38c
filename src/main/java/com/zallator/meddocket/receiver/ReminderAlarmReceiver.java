/*
 * Turns planner entries into timed broadcasts and, when one fires, hands its subject and
 * description to ReminderService. setReminder parses each reminder time, drops times already past,
 * and registers an RTC_WAKEUP alarm whose PendingIntent targets this same receiver. onReceive then
 * copies the id, subject and description extras into a service start. setAlarm and cancelAlarm
 * form a separate pair built on request code 0 with flags 0.
 */
package com.zallator.meddocket.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.zallator.meddocket.MedDocketApplication;
import com.zallator.meddocket.model.PlannerData;
import com.zallator.meddocket.service.ReminderService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ReminderAlarmReceiver extends BroadcastReceiver {

    public static final String REMINDER = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The partial wake lock keeps the CPU up only while onReceive runs; it is released as soon
        // as the start call returns, so it does not cover the service's later work.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                REMINDER);
        wakeLock.acquire();

        Intent serviceIntent = new Intent(context, ReminderService.class);
        serviceIntent.putExtra("id", intent.getStringExtra("id"));
        serviceIntent.putExtra("subject", intent.getStringExtra("subject"));
        serviceIntent.putExtra("description", intent.getStringExtra("description"));
        // From Android O onward a background start needs startForegroundService, and the started
        // service must then call startForeground promptly or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
        wakeLock.release();
    }

    protected MedDocketApplication getApp(Context context) {
        return ((MedDocketApplication) context.getApplicationContext());
    }

    /**
     * The request code and the "id" extra are the entry's position from indexOf, so each entry
     * gets its own PendingIntent. Calling this again replaces alarms at the same positions,
     * because extras take no part in PendingIntent matching and FLAG_UPDATE_CURRENT swaps in the
     * new ones. Entries that compare equal share the first match's index.
     */
    public void setReminder(Context context, List<PlannerData> plannerDataList) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        Calendar cal = Calendar.getInstance();
        for (PlannerData plannerData : plannerDataList) {
            Date date = null;
            // The try sits inside the loop, so one unparsable or malformed date skips only that
            // entry and the rest are still scheduled.
            try {
                if (!TextUtils.isEmpty(plannerData.getReminderDate())) {
                    date = sdf.parse(plannerData.getReminderDate().trim());
                    cal.setTime(date);
                    Calendar curCal = Calendar.getInstance();
                    // Calendar.compareTo yields -1 only when the reminder is earlier than now, so
                    // times equal to or after now are scheduled and past ones are skipped.
                    if (cal.compareTo(curCal) != -1) {
                        long alarmTime = cal.getTimeInMillis();

                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        Intent intent = new Intent(context, ReminderAlarmReceiver.class);
                        intent.putExtra("id", String.valueOf(plannerDataList.indexOf(plannerData)));
                        intent.putExtra("subject", plannerData.getSubject());
                        intent.putExtra("description", plannerData.getDescription());
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, plannerDataList.indexOf(plannerData), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Schedules a single entry with the same format and past-time rule. The request code is a
     * fresh random int, so repeated calls add alarms rather than replacing one. The "id" extra
     * comes from a separate nextInt call, so it generally differs from the request code.
     */
    public void setReminder(Context context, PlannerData plannerData) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        Date date = null;
        Calendar cal = Calendar.getInstance();
        try {
            if (!TextUtils.isEmpty(plannerData.getReminderDate())) {
                date = sdf.parse(plannerData.getReminderDate().trim());
                cal.setTime(date);

                Calendar curCal = Calendar.getInstance();
                if (cal.compareTo(curCal) != -1) {

                    long alarmTime = cal.getTimeInMillis();

                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Random rand = new Random();
                    Intent intent = new Intent(context, ReminderAlarmReceiver.class);
                    intent.putExtra("id", String.valueOf(rand.nextInt()));
                    intent.putExtra("subject", plannerData.getSubject());
                    intent.putExtra("description", plannerData.getDescription());

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, rand.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    public void setAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ReminderAlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        // First fires about 10 seconds from now, then every 500000 ms (500 seconds); the intent
        // has no extras, so onReceive forwards null subject and description.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10000, 500000, pi);
    }

    public void cancelAlarm(Context context) {
        Intent intent = new Intent(context, ReminderAlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

}
