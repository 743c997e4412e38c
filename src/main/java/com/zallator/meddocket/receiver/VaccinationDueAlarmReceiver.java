/*
 * Handles an alarm broadcast by forwarding its "id", "subject" and "description" extras to
 * VaccinationDueReminderService. The service is started with startForegroundService on API 26 and
 * later, and with startService below that. When settings report pro, every alarm is forwarded.
 * Otherwise a stored count limits forwarding: it is checked first, then incremented after each
 * forward. A partial wake lock tagged REMINDER is held while the services are started.
 */
package com.zallator.meddocket.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.zallator.meddocket.MedDocketApplication;
import com.zallator.meddocket.R;
import com.zallator.meddocket.service.VaccinationDueReminderService;

import java.util.Random;

public class VaccinationDueAlarmReceiver extends BroadcastReceiver
{
    /**
     * Tag passed to newWakeLock for both wake locks in onReceive.
     */
    public static final String REMINDER = "reminder";
    @Override
    public void onReceive(Context context, Intent intent) {

        // The pro path neither reads nor changes the vaccine-due count.
        if (getApp(context).getSettings().isPro()) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, REMINDER);
            wakeLock.acquire();
            Intent service1 = new Intent(context, VaccinationDueReminderService.class);

            service1.putExtra("id", intent.getStringExtra("id"));
            service1.putExtra("subject", intent.getStringExtra("subject"));
            service1.putExtra("description", intent.getStringExtra("description"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service1);
            } else {
                context.startService(service1);
            }
            wakeLock.release();
        } else {
            // Non-pro users get a limited number of reminders
            if (getApp(context).getSettings().getVaccineDueCount() < 2) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, REMINDER);
                wakeLock.acquire();
                Intent service1 = new Intent(context, VaccinationDueReminderService.class);

                service1.putExtra("id", intent.getStringExtra("id"));
                service1.putExtra("subject", intent.getStringExtra("subject"));
                service1.putExtra("description", intent.getStringExtra("description"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(service1);
                } else {
                    context.startService(service1);
                }
                // Worked trace: count 0 forwards one reminder and the count becomes 1; count 1
                // forwards a reminder plus this limit notice and the count becomes 2; count 2 or
                // more fails the check above, so nothing is started.
                if (getApp(context).getSettings().getVaccineDueCount() == 1) {
                    Random rand = new Random();
                    // A random int, possibly negative, is used as the notice's id, so it is
                    // unlikely to match the forwarded reminder's id.
                    int n = rand.nextInt();
                    Intent service2 = new Intent(context, VaccinationDueReminderService.class);

                    service2.putExtra("id", String.valueOf(n));
                    service2.putExtra("subject", context.getString(R.string.kmi_immun_vaccine_due));
                    service2.putExtra("description", context.getString(R.string.max_limit_reached_for_vaccine_due));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(service2);
                    } else {
                        context.startService(service2);
                    }
                }
                // Reads the count again and stores it plus one, and only on this non-pro path.
                getApp(context).getSettings().setVaccineDueCount(getApp(context).getSettings().getVaccineDueCount() + 1);
                wakeLock.release();
            }
        }
    }
    /**
     * The cast throws ClassCastException unless the application object is a MedDocketApplication.
     */
    protected MedDocketApplication getApp(Context context) {
        return ((MedDocketApplication)context.getApplicationContext());
    }
}
