/*
 * Runs a sync as a foreground IntentService, queuing network tasks on a single-thread executor and
 * picking which groups to queue from settings and intent flags. On first launch it queues
 * user-data downloads and then master-data downloads. If "sync_master" is set, it queues master
 * data only. Otherwise it queues uploads and then user-data downloads. onHandleIntent blocks until
 * the executor has terminated, then replaces it with a fresh one, broadcasts the intent's extras
 * under NOTIFICATION, and posts a success or failure dialog through the handler. The executor
 * field and msg are the state shared between these steps.
 */
package com.zallator.meddocket.service;

import android.app.AlertDialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.zallator.meddocket.MedDocketApplication;
import com.zallator.meddocket.R;
import com.zallator.meddocket.task.GetAllergenTask;
import com.zallator.meddocket.task.GetAllergyTask;
import com.zallator.meddocket.task.GetAppVersionTask;
import com.zallator.meddocket.task.GetBloodPressureMasterTask;
import com.zallator.meddocket.task.GetChartCommonMasterTask;
import com.zallator.meddocket.task.GetChartNormalRangeCDCMasterTask;
import com.zallator.meddocket.task.GetChartNormalRangeMasterTask;
import com.zallator.meddocket.task.GetChartNormalRangeWHOMasterTask;
import com.zallator.meddocket.task.GetContactsTask;
import com.zallator.meddocket.task.GetDiagnosisTask;
import com.zallator.meddocket.task.GetEyeVisionTask;
import com.zallator.meddocket.task.GetGrowthChartsStndTask;
import com.zallator.meddocket.task.GetHCMasterTask;
import com.zallator.meddocket.task.GetHCNormalRangeMasterTask;
import com.zallator.meddocket.task.GetHeartRateMasterTask;
import com.zallator.meddocket.task.GetIOPTask;
import com.zallator.meddocket.task.GetImmunizationTask;
import com.zallator.meddocket.task.GetMedicationFrequencyTask;
import com.zallator.meddocket.task.GetMedicationGenericNameTask;
import com.zallator.meddocket.task.GetMedicationRouteTask;
import com.zallator.meddocket.task.GetMedicationsTask;
import com.zallator.meddocket.task.GetOtherImmunizationTask;
import com.zallator.meddocket.task.GetPanelInvestigationMasterTask;
import com.zallator.meddocket.task.GetPanelMasterTask;
import com.zallator.meddocket.task.GetPathologyReportsTask;
import com.zallator.meddocket.task.GetPathologyStaticTrendsTask;
import com.zallator.meddocket.task.GetPathologyTrendsTask;
import com.zallator.meddocket.task.GetPlannerTask;
import com.zallator.meddocket.task.GetProfileImageTask;
import com.zallator.meddocket.task.GetRadiologyInvestigationMasterTask;
import com.zallator.meddocket.task.GetRadiologyTask;
import com.zallator.meddocket.task.GetRespiratoryRateMasterTask;
import com.zallator.meddocket.task.GetSingleInvestigationMasterTask;
import com.zallator.meddocket.task.GetSingleMasterTask;
import com.zallator.meddocket.task.GetSymptomsMasterListTask;
import com.zallator.meddocket.task.GetUserDetailsTask;
import com.zallator.meddocket.task.GetVaccinationDueTask;
import com.zallator.meddocket.task.GetVisionMasterTask;
import com.zallator.meddocket.task.GetVitalSignsTask;
import com.zallator.meddocket.task.GetVitalStatsTask;
import com.zallator.meddocket.task.add.AddAppInfoTask;
import com.zallator.meddocket.task.add.AddChildhoodImmunizationTask;
import com.zallator.meddocket.task.add.AddDemographicDataTask;
import com.zallator.meddocket.task.add.AddDocketDataTask;
import com.zallator.meddocket.task.add.AddDrugAllergyTask;
import com.zallator.meddocket.task.add.AddEmergencyContactsTask;
import com.zallator.meddocket.task.add.AddEnvtAllergyTask;
import com.zallator.meddocket.task.add.AddEyeVisionTask;
import com.zallator.meddocket.task.add.AddFoodAllergyTask;
import com.zallator.meddocket.task.add.AddGrowthChartsStndTask;
import com.zallator.meddocket.task.add.AddIOPTask;
import com.zallator.meddocket.task.add.AddLastAccessedByTask;
import com.zallator.meddocket.task.add.AddMedicalConditionTask;
import com.zallator.meddocket.task.add.AddMedicationDataTask;
import com.zallator.meddocket.task.add.AddOtherImmunizationsTask;
import com.zallator.meddocket.task.add.AddPanelTestReportsTask;
import com.zallator.meddocket.task.add.AddPlannerTask;
import com.zallator.meddocket.task.add.AddRadiologyImagesTask;
import com.zallator.meddocket.task.add.AddRadiologyTask;
import com.zallator.meddocket.task.add.AddSingleTestReportsTask;
import com.zallator.meddocket.task.add.AddVaccinationDueTask;
import com.zallator.meddocket.task.add.AddVitalSignsTask;
import com.zallator.meddocket.task.add.AddVitalStatsTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

public class AutoSyncService extends IntentService {

    private static final String TAG = "AutoSyncService";
    /**
     * With one thread, tasks run one at a time in submission order. On a normal sync every Add
     * (upload) task therefore finishes before any Get task starts. The thread has a Looper because
     * the upload tasks' loopj response handlers require one when they are created; their
     * SyncHttpClient still calls them back on this thread.
     */
    ExecutorService executor = Executors.newFixedThreadPool(1, new ThreadFactory() {
        // Each pool thread calls Looper.prepare once before running the pool worker, which then
        // runs every task queued to that thread. Because each thread is new, prepare is never
        // called twice on the same thread.
        @Override
        public Thread newThread(final Runnable tasks) {
            return new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    tasks.run();
                }
            });
        }
    });
    /**
     * Text of the last result dialog; it is written inside the runnable posted to handler.
     */
    String msg;
    /**
     * Created when the service is constructed, which happens on the main thread, so runnables
     * posted here run on the main thread rather than on the IntentService worker thread.
     */
    private Handler handler=new Handler();
    public AutoSyncService() {
        super("AutoSyncService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Going into the foreground in onCreate, before any intent is handled, puts the
        // notification up as soon as the service starts. The notification has only a small icon
        // and uses id 2.
        startForeground(2, getNotification());
    }

    /**
     * The channel id passed to the builder must match the one created here. Below API 26 the id is
     * ignored and no channel is made.
     */
    public Notification getNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"auto_sync_channel_01");
        builder.setSmallIcon(R.drawable.ic_launcher_white);
        createNotificationChannel("auto_sync_channel_01");
        return builder.build();
    }

    /**
     * Creating a channel whose id already exists does not make a second channel, so calling this
     * on every getNotification is harmless.
     */
    private void createNotificationChannel(String CHANNEL_ID) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String description = "Auto sync";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Defaults to false when the extra is absent.
        boolean syncMaster = intent.getBooleanExtra("sync_master",false);
        // First launch takes priority over sync_master: both user and master data are downloaded,
        // and nothing is uploaded.
        if(getApp().getSettings().isFirstLaunch()) {
            executeGetUserDataTask(intent);
            executeGetMasterDataTask();
        } else {
            // A master-only sync skips both uploads and user-data downloads.
            if(syncMaster) {
                executeGetMasterDataTask();
            } else {
                executeAddUserDataTask(intent);
                executeGetUserDataTask(intent);
            }
        }
        // After shutdown this executor accepts no more tasks, so a new one is made for the next
        // intent once it ends. The loop below spins until every queued task has ended.
        executor.shutdown();
        // Wait for all queued tasks to finish
        while (!executor.isTerminated()) {
        }
        // The thread factory is read from the terminated executor so that its replacement still
        // prepares a Looper on each thread. The cast relies on newFixedThreadPool returning a
        // ThreadPoolExecutor.
        executor = Executors.newFixedThreadPool(1, ((ThreadPoolExecutor) executor).getThreadFactory());
        // Read only after every task has ended; defaults to true when the extra is absent.
        final boolean syncSuccess = intent.getBooleanExtra("SyncSuccess",true);
        final Bundle data = intent.getExtras();
        // Sent after every queued task has ended, so any broadcast receiver registered for
        // NOTIFICATION learns the sync is finished and gets the intent's extras.
        publishResults(data);
        Log.d("TEST", "Finished all threads");
        // The dialog is built on the main thread through handler, not on the worker thread that
        // runs onHandleIntent.
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Failures from getString or from building the dialog are only logged.
                try {
                    if (syncSuccess) {
                        msg = getString(R.string.pref_sync_success_msg);
                    } else {
                        msg = getString(R.string.pref_sync_fail_msg);
                    }
                    createAlertDialog(msg);
                } catch (Exception e) {
                    Log.e(TAG, "run"+e.getMessage());
                }
            }
        });

    }
    /**
     * Queues 21 tasks, each given this service and the incoming intent. The last one,
     * AddAppInfoTask, is an Add task queued among the Get tasks, so on a normal sync it runs after
     * every download in this group.
     */
    private void executeGetUserDataTask(Intent intent) {
        executor.execute(new GetUserDetailsTask(this, intent));
        executor.execute(new GetMedicationsTask(this, intent));
        executor.execute(new GetDiagnosisTask(this, intent));
        executor.execute(new GetAllergyTask(this, intent));
        executor.execute(new GetContactsTask(this, intent));
        executor.execute(new GetOtherImmunizationTask(this, intent));
        executor.execute(new GetVaccinationDueTask(this, intent));
        executor.execute(new GetImmunizationTask(this, intent));
        executor.execute(new GetRadiologyTask(this, intent));
        executor.execute(new GetPathologyReportsTask(this, intent));
        executor.execute(new GetPathologyTrendsTask(this, intent));
        executor.execute(new GetPathologyStaticTrendsTask(this, intent));
        executor.execute(new GetPlannerTask(this, intent));
        executor.execute(new GetProfileImageTask(this, intent));
        executor.execute(new GetAppVersionTask(this, intent));
        executor.execute(new GetIOPTask(this, intent));
        executor.execute(new GetVitalSignsTask(this, intent));
        executor.execute(new GetVitalStatsTask(this, intent));
        executor.execute(new GetEyeVisionTask(this, intent));
        executor.execute(new GetGrowthChartsStndTask(this, intent));
        executor.execute(new AddAppInfoTask(this, intent));
    }
    /**
     * Queues 22 upload tasks, each given this service and the incoming intent, in the order they
     * run on the single thread.
     */
    private void executeAddUserDataTask(Intent intent) {
        executor.execute(new AddDemographicDataTask(this, intent));
        executor.execute(new AddMedicationDataTask(this, intent));
        executor.execute(new AddEmergencyContactsTask(this, intent));
        executor.execute(new AddFoodAllergyTask(this, intent));
        executor.execute(new AddDrugAllergyTask(this, intent));
        executor.execute(new AddEnvtAllergyTask(this, intent));
        executor.execute(new AddChildhoodImmunizationTask(this, intent));
        executor.execute(new AddOtherImmunizationsTask(this, intent));
        executor.execute(new AddVaccinationDueTask(this, intent));
        executor.execute(new AddSingleTestReportsTask(this, intent));
        executor.execute(new AddPanelTestReportsTask(this, intent));
        executor.execute(new AddPlannerTask(this, intent));
        executor.execute(new AddVitalSignsTask(this, intent));
        executor.execute(new AddVitalStatsTask(this, intent));
        executor.execute(new AddIOPTask(this, intent));
        executor.execute(new AddRadiologyTask(this, intent));
        executor.execute(new AddMedicalConditionTask(this, intent));
        executor.execute(new AddEyeVisionTask(this, intent));
        executor.execute(new AddRadiologyImagesTask(this, intent));
        executor.execute(new AddGrowthChartsStndTask(this, intent));
        executor.execute(new AddLastAccessedByTask(this, intent));
        executor.execute(new AddDocketDataTask(this, intent));
    }
    /**
     * Queues 20 master-data tasks; unlike the user-data groups, they get only the service and not
     * the intent.
     */
    private void executeGetMasterDataTask() {
        executor.execute(new GetMedicationGenericNameTask(this));
        executor.execute(new GetMedicationRouteTask(this));
        executor.execute(new GetMedicationFrequencyTask(this));
        executor.execute(new GetSymptomsMasterListTask(this));
        executor.execute(new GetAllergenTask(this));
        executor.execute(new GetVisionMasterTask(this));
        executor.execute(new GetSingleInvestigationMasterTask(this));
        executor.execute(new GetPanelInvestigationMasterTask(this));
        executor.execute(new GetRadiologyInvestigationMasterTask(this));
        executor.execute(new GetPanelMasterTask(this));
        executor.execute(new GetSingleMasterTask(this));
        executor.execute(new GetHCNormalRangeMasterTask(this));
        executor.execute(new GetHCMasterTask(this));
        executor.execute(new GetChartNormalRangeMasterTask(this));
        executor.execute(new GetChartNormalRangeWHOMasterTask(this));
        executor.execute(new GetChartNormalRangeCDCMasterTask(this));
        executor.execute(new GetChartCommonMasterTask(this));
        executor.execute(new GetHeartRateMasterTask(this));
        executor.execute(new GetRespiratoryRateMasterTask(this));
        executor.execute(new GetBloodPressureMasterTask(this));
    }
    /**
     * A dialog shown from a Service has no activity window, so it is given an overlay window type:
     * TYPE_APPLICATION_OVERLAY from API 26 and TYPE_SYSTEM_ALERT below that. If show fails, for
     * example because overlay permission is not granted, the exception is caught and logged, and
     * no dialog appears.
     */
    protected void createAlertDialog(String msg) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_launcher)
                    .setTitle(R.string.pref_dialog_title)
                    .setMessage(msg)
                    .setPositiveButton(R.string.lbl_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The OK button only dismisses the dialog.
                            dialog.cancel();
                        }
                    })
                    .create();
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            alertDialog.show();
        } catch(Exception e) {
            Log.e(TAG, "createAlertDialog :-"+e.getMessage());
        }
    }
    /**
     * The cast throws ClassCastException unless the application object is a MedDocketApplication.
     */
    protected MedDocketApplication getApp() {
        return((MedDocketApplication)getApplication());
    }

    /**
     * Action string of the broadcast sent by publishResults; a receiver must register for this
     * action to hear that a sync has finished.
     */
    public static final String NOTIFICATION = "com.zallator.meddocket.service.receiver";

    private void publishResults(Bundle data) {
        Intent intent = new Intent(NOTIFICATION);
        intent.putExtras(data);
        sendBroadcast(intent);
    }
}
