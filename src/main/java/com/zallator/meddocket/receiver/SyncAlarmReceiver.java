/*
 * Runs the app's periodic sync. setAlarm registers a repeating RTC_WAKEUP broadcast back to this
 * receiver. onReceive then checks network, account state, Pro status and phone-state permission
 * before starting AutoSyncService with the broadcast's extras. The "sync_master" extra separates
 * two schedules (request code 0 for masters, 1 otherwise) and picks the failure text. A failed
 * check may show a toast or the Pro dialog and always posts a notification that opens the settings
 * screen.
 */
package com.zallator.meddocket.receiver;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.PowerManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.zallator.meddocket.MedDocketApplication;
import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.service.AutoSyncService;
import com.zallator.meddocket.settings.SettingsActivity;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.util.NetworkConnection;

import java.util.concurrent.TimeUnit;

public class SyncAlarmReceiver extends BroadcastReceiver {
    public static final String SYNC = "sync";
    private static final int NOTIFICATION_ID = 101;
    private static final String TAG = "SyncAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to false, so a broadcast without this extra is treated as the regular sync.
        boolean isSyncMaster = intent.getBooleanExtra("sync_master", false);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The wake lock covers only the checks and the service start inside onReceive; it is
        // released before the service does its work.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                SYNC);
        wakeLock.acquire();

        if (isvalidationSuccess(context)) {
            // Shows the app name as a brief toast each time a sync is about to start.
            Toast.makeText(context, R.string.app_name, Toast.LENGTH_SHORT).show();
            Intent serviceIntent = new Intent(context, AutoSyncService.class);
            // Forwards every extra, so AutoSyncService receives the same "sync_master" flag that
            // this alarm was built with.
            serviceIntent.putExtras(intent.getExtras());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        } else {
            sendSyncFailNotification(context, isSyncMaster);
        }

        wakeLock.release();
    }

    private void sendSyncFailNotification(Context context, boolean isSyncMaster) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "auto_sync_channel_02")
                .setSmallIcon(R.drawable.yellow)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(isSyncMaster ? context.getString(R.string.sync_masters_failed) : context.getString(R.string.sync_failed));
        Intent targetIntent = new Intent(context, SettingsActivity.class);
        // NEW_TASK is needed because the activity is launched from a receiver context, not from an
        // Activity.
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();
        Notification notification = builder.build();
        notification.when = when;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Fixed id 101, so a later failure notification replaces an earlier one instead of
        // stacking.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }


    /**
     * Returns true only when all four checks pass, tried in order: network available, the user row
     * with key 1 not marked authenticated == 1, Pro enabled in settings, and READ_PHONE_STATE
     * granted. The first failing check decides the feedback: a toast for no network, the
     * deactivated toast for authenticated == 1, the dialog for non-Pro, and nothing for a missing
     * permission. The database is closed on both return paths.
     */
    public boolean isvalidationSuccess(Context context) {
        SQLiteDatabase db = null;
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        db = databaseHelper.getWritableDatabase();
        UserDetailsDAO udao = new UserDetailsDAO(context, db);
        UserData userData = null;
        try {
            // A DAOException is only printed and leaves userData null, which passes over the
            // authenticated check rather than ending validation.
            userData = udao.findByPrimaryKey(1L);
        } catch (DAOException exception) {
            exception.printStackTrace();
        }

        // Check Network Connectivity
        if (!NetworkConnection.isNetworkAvailable(context)) {
            shortToast(context, context.getString(R.string.network_unavailable_error_msg));
        } else if (userData != null && userData.getAuthenticated() == 1) {
            shortToast(context, context.getString(R.string.err_msg_app_deactivated));
        }
        // Check PRO Enabled
        else if (!getApp(context).getSettings().isPro()) {
            showGoProDialog(context);
        }

        // Check phone permission granted
        else if (isPermsGranted(context)) {
            if ((db != null) && (db.isOpen())) {
                db.close();
            }
            return true;
        }


        if ((db != null) && (db.isOpen())) {
            db.close();

        }
        return false;
    }

    public boolean isPermsGranted(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    protected void showGoProDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Go Pro Today");
        builder.setMessage(
                "And take charge of your Health!");

        builder.setPositiveButton("Go Pro Now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setNegativeButton("Go Pro Later",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


        // Cancelable, so back or an outside touch closes the dialog without choosing a button.
        builder.setCancelable(true);
        builder.show();
    }

    protected MedDocketApplication getApp(Context context) {
        return ((MedDocketApplication) context.getApplicationContext());
    }

    public void setAlarm(Context context, long frequency, boolean isSyncMaster) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, SyncAlarmReceiver.class);
        intent.putExtra("sync_master", isSyncMaster);
        // Request codes 0 and 1 keep the masters and regular schedules as distinct PendingIntents,
        // so setting or cancelling one leaves the other in place.
        PendingIntent pi = isSyncMaster ? PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
        if (frequency == 0) {
            // Cancel only the alarm matching this request code
            am.cancel(pi);
        } else {
            // frequency counts days: for 2 the repeat interval is 2 × 86,400,000 = 172,800,000 ms,
            // and the first run is that same span from now via toMilliseconds.
            long time = TimeUnit.MILLISECONDS.convert(frequency, TimeUnit.DAYS);
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + toMilliseconds(frequency), time, pi);
        }
    }

    public void cancelAlarm(Context context) {
        Intent intent = new Intent(context, SyncAlarmReceiver.class);
        // This builds request code 0 with FLAG_IMMUTABLE, as setAlarm does. It can only match the
        // masters alarm if the flags compare equal.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    protected void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Converts days to ms as numDays × 24 × 60 × 60 × 1000; 1 gives 86,400,000 and 0.5 gives
     * 43,200,000, and the cast drops any fractional millisecond.
     */
    public long toMilliseconds(double numDays) {
        return (long) (numDays * 24l * 60l * 60l * 1000l);
    }

}
