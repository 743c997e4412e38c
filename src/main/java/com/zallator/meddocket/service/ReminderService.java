/*
 * Posts a planner reminder notification for each intent it receives. On creation the service
 * enters the foreground with a bare notification on one channel. onHandleIntent then builds the
 * reminder on a second channel from the "subject", "description" and "id" extras. Tapping the
 * reminder opens the planner screen.
 */
package com.zallator.meddocket.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zallator.meddocket.R;
import com.zallator.meddocket.ui.PlannerActivity;

public class ReminderService extends IntentService {
    public ReminderService() {
        super("ReminderService");
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // The foreground notification uses id 1, and startForeground requires a nonzero id.
        // Calling it from onCreate puts the service in the foreground before any intent is
        // handled.
        startForeground(1, getNotification());
    }

    public Notification getNotification(){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "reminder_channel_01");

        builder.setSmallIcon(R.drawable.ic_launcher_white);

        // Creates only the foreground channel; onHandleIntent creates "reminder_channel_02".
        createNotificationChannel("reminder_channel_01");

        return builder.build();
    }

    private void createNotificationChannel(String CHANNEL_ID) {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String description = "Reminder alarm notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String NOTIFICATION_CHANNEL_ID_04 = "reminder_channel_02";
        // From API 26 a notification on a channel that does not exist is not shown.
        createNotificationChannel(NOTIFICATION_CHANNEL_ID_04);
        // A missing subject or description extra becomes an empty string rather than null.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID_04)
                        .setSmallIcon(R.drawable.yellow)
                        .setContentTitle(intent.getStringExtra("subject") != null ? intent.getStringExtra("subject") : "")
                        .setContentText(intent.getStringExtra("description") != null ? intent.getStringExtra("description") : "");

        Intent notificationIntent = new Intent(this, PlannerActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The "id" extra must be a decimal string, because a missing or non-numeric value makes
        // parseInt throw NumberFormatException here. Using that number as the request code with
        // FLAG_UPDATE_CURRENT means each reminder id reuses and updates its own pending intent.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, Integer.parseInt(intent.getStringExtra("id")), notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        long when = System.currentTimeMillis();

        Notification notification = notificationBuilder.build();
        // The shown timestamp is the moment the reminder is posted, not any scheduled time.
        notification.when = when;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The tag "reminder" together with the parsed id identifies the notification. A second
        // reminder with the same id replaces the first instead of adding another, and the tag
        // keeps it apart from notifications using the same number under other tags.
        notificationManager.notify("reminder", Integer.parseInt(intent.getStringExtra("id")), notification);
    }
}
