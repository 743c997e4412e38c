/*
 * Turns Firebase Cloud Messaging traffic into system notifications, and posts each new
 * registration token to the records server. A message without a "url" data entry is shown at once
 * by sendNotification. A message with one goes to SendNotificationTask, which downloads the image
 * on a background thread and then builds a big-picture notification on the main thread. Both paths
 * map the "module" data entry to the screen the notification opens. A new token waits in regToken
 * while the post is in flight, and onCallComplete saves it to settings only when the server
 * replies with error code 0.
 */
package com.zallator.meddocket.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.zallator.meddocket.MedDocketApplication;
import com.zallator.meddocket.R;
import com.zallator.meddocket.model.Base;
import com.zallator.meddocket.model.FCMData;
import com.zallator.meddocket.settings.SettingsActivity;
import com.zallator.meddocket.ui.DocketDataEntryActivity;
import com.zallator.meddocket.ui.GrowthChartsActivity;
import com.zallator.meddocket.ui.KeyMedicalInfoActivity;
import com.zallator.meddocket.ui.MainActivity;
import com.zallator.meddocket.ui.NewsWebViewActivity;
import com.zallator.meddocket.ui.PathologyReportsActivity;
import com.zallator.meddocket.ui.PlannerActivity;
import com.zallator.meddocket.ui.RadiologyImagesActivity;
import com.zallator.meddocket.ui.SelectUserActivity;
import com.zallator.meddocket.ui.VitalStatsActivity;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.util.NetworkConnection;
import com.zallator.meddocket.ws.AsyncWebServiceAdapter;
import com.zallator.meddocket.ws.WebService;
import com.zallator.meddocket.ws.WebServiceCallCompleteListener;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class FCMFirebaseMessagingService extends FirebaseMessagingService implements WebServiceCallCompleteListener {

    /**
     * Call id handed to AsyncWebServiceAdapter and matched in onCallComplete, so the reply to the
     * token post can be recognised.
     */
    private static final int SEND_GCM_REG_ID = 111;
    public static final String TAG = "FCMMessagingService";
    private SQLiteDatabase db;

    /**
     * Holds the token from the latest onNewToken that differed from the stored one, so
     * onCallComplete can save it after a successful reply. It is shared by the two callbacks, so a
     * second token arriving before the first reply overwrites it.
     */
    private String regToken;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Opened for each message and closed by releaseResources at the end of this method.
        db = new DatabaseHelper(this).getWritableDatabase();

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // The presence of a "url" data key picks the path. Without it, the notification is
        // text-only and is built here synchronously. With it, the image must be fetched off the
        // main thread first.
        if(remoteMessage.getData().get("url") == null){
            sendNotification(remoteMessage); //We got a text message
        }
        else{
            String strTitle = remoteMessage.getData().get("title");
            String strDesc = remoteMessage.getData().get("body");
            String strImageUrl = remoteMessage.getData().get("url");
            String strurltoshow = remoteMessage.getData().get("urltoshow");
            String strModule = remoteMessage.getData().get("module");

            try {
                // The image URL may arrive percent-encoded, and decoding turns "%2F" back into "/"
                // before the download. If decoding fails, the failure is only logged and the raw
                // value is used.
                if (!TextUtils.isEmpty(strImageUrl)) {
                    strImageUrl = URLDecoder.decode(strImageUrl, "UTF-8");
                    Log.d("Decoded Url", strImageUrl);
                }
            } catch (Exception r) {
                r.printStackTrace();
            }

            // The argument order is fixed, because doInBackground reads params[0] to params[4] as
            // title, body, image URL, page URL and module.
            new SendNotificationTask(this.getApplicationContext()).execute(strTitle, strDesc, strImageUrl, strurltoshow, strModule);
        }

        // This runs before the task finishes, which is harmless because the task reads only its
        // own fields and context, never db.
        releaseResources();
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // Registers again only when no token is stored or the stored one differs. A repeat of the
        // stored token sends nothing.
        if(isEmpty(getApp().getSettings().getFirebaseRegId()) || !getApp().getSettings().getFirebaseRegId().equals(token)) {
            regToken = token;
            sendRegistrationIdToServer(regToken);
        }
    }

    /**
     * Posts the token together with the device ID, app name and platform. Nothing is sent when the
     * device ID is empty, when the token is null, or when there is no network. Only the no-network
     * case tells the user, through a toast.
     */
    private void sendRegistrationIdToServer(String token) {
        if (!isEmpty(getMyImeiNO(this))) {
            if (NetworkConnection.isNetworkAvailable(this)) {
                if (token != null) {

                    FCMData fcm = new FCMData();
                    fcm.setImeiNo(getMyImeiNO(this));
                    fcm.setAppName(getString(R.string.lbl_power));
                    fcm.setFirebaseInstanceId(token);
                    fcm.setPlatform("Android");
                    String url = "https://records-service.example/mobile/AppServiceAdd.svc/AddGCMRegistrationID";
                    WebService ws = new WebService<Base>(fcm, url, Base.class, WebService.TYPE_POST);
                    ws.setDebug(true);
                    // The call is asynchronous, and its result comes back to onCallComplete tagged
                    // with SEND_GCM_REG_ID.
                    new AsyncWebServiceAdapter().getResponseObject(ws, this, SEND_GCM_REG_ID);
                }
            } else {
                shortToast(getString(R.string.network_unavailable_error_msg));
            }
        }
    }

    @Override
    public void onError(String message) {

    }

    /**
     * Show short toast message on screen
     *
     * @param message text message to be shown
     */
    protected void shortToast(final String message) {
        // onNewToken runs on a worker thread without a Looper, so the toast is shown on the main one.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FCMFirebaseMessagingService.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the device's Android ID when the phone state permission is granted.
     *
     * @param context context used for the permission check and content resolver
     * @return the Android ID, or null without the permission
     */
    protected String getMyImeiNO(Context context) {
        // Staying null here makes sendRegistrationIdToServer skip the post entirely.
        String myIMEINo = null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

        }else{
            myIMEINo = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return myIMEINo;
    }

    /**
     * Treats null and "" the same way.
     */
    protected boolean isEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        return false;
    }

    /**
     * Formats the current local time with millisecond precision, using the pattern given.
     */
    private String getCurrentDateTime() {
        String curdt = "";
        SimpleDateFormat iso8601Format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS");
        Date date = new Date(System.currentTimeMillis());
        curdt = iso8601Format.format(date);
        return curdt;
    }

    /**
     * Closes the database opened in onMessageReceived. The null and isOpen checks make a second
     * call harmless.
     */
    private void releaseResources(){
        if(null != db && db.isOpen()){
            db.close();
        }
    }

    /**
     * The cast throws ClassCastException unless the application class is MedDocketApplication.
     */
    protected MedDocketApplication getApp() {
        return (MedDocketApplication) getApplication();
    }

    /**
     * Create and show a simple notification containing the received message.
     *
     * @param message message received.
     */
    public void sendNotification(RemoteMessage message) {

        // Any of these may be null when the payload lacks the key, and a null title or text just
        // leaves that part of the notification blank.
        String strTitle = message.getData().get("title");
        String strDesc = message.getData().get("body");
        String strUrlToShow = message.getData().get("urltoshow");
        String strModule = message.getData().get("module");

        Intent intent = null;

        // One Random supplies both the PendingIntent request code and the notification id. Each
        // notification therefore gets its own id and intent instead of replacing the previous one,
        // unless two random values happen to collide.
        Random random = new Random();

        // A message with no "module" key opens the main screen. The same module-to-screen table
        // appears in SendNotificationTask.onPostExecute, so both must change together.
        if(strModule == null || strModule.equals("0")){
            intent = new Intent(getApplicationContext(), MainActivity.class);
        }else if(strModule.equals("3") || strModule.equals("4") || strModule.equals("5") || strModule.equals("6") || strModule.equals("7")){
            intent = new Intent(getApplicationContext(), KeyMedicalInfoActivity.class);
        }else if(strModule.equals("8") || strModule.equals("9") || strModule.equals("10") || strModule.equals("11")){
            intent = new Intent(getApplicationContext(), VitalStatsActivity.class);
        }else if(strModule.equals("13")){
            intent = new Intent(getApplicationContext(), PathologyReportsActivity.class);
        }else if(strModule.equals("14")){
            intent = new Intent(getApplicationContext(), RadiologyImagesActivity.class);
        }else if(strModule.equals("16") || strModule.equals("17") || strModule.equals("18")){
            intent = new Intent(getApplicationContext(), KeyMedicalInfoActivity.class);
        }else if(strModule.equals("19") || strModule.equals("20") || strModule.equals("21")){
            intent = new Intent(getApplicationContext(), GrowthChartsActivity.class);
        }else if(strModule.equals("29")){
            intent = new Intent(getApplicationContext(), PlannerActivity.class);
        }else if(strModule.equals("31")){
            intent = new Intent(getApplicationContext(), DocketDataEntryActivity.class);
        }else if(strModule.equals("32")){
            intent = new Intent(getApplicationContext(), SelectUserActivity.class);
        }else if(strModule.equals("33")){
            intent = new Intent(getApplicationContext(), SettingsActivity.class);
        }else if(strModule.equals("34")){
            // Module "34" opens the news page only when a page URL came with it. Otherwise it uses
            // an empty Intent that has no target.
            if(TextUtils.isEmpty(strUrlToShow)) {
                intent = new Intent();
            }
            else{
                intent = new Intent(getApplicationContext(), NewsWebViewActivity.class);
                intent.putExtra("url_str", strUrlToShow);
            }
        }else if(strModule.equals("35")){
            // Module "35" opens the app's store listing. The view intent is restricted to one
            // package, so only that app handles the link.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zallator.meddocket"));
            intent.setPackage("com.android.vending");

        }else{
            intent = new Intent(getApplicationContext(), MainActivity.class);
        }

        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target screen,
        // delivers the intent to it, and finishes the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Passes the raw module code to the opened screen as the "module" extra, which is null
        // when the payload had none.
        intent.putExtra("module", strModule);
        // FLAG_ONE_SHOT lets the pending intent fire only once, and the random request code keeps
        // it apart from earlier ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, random.nextInt()/* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "MODULE_NAV_CH_ID")
                        .setContentTitle(strTitle)
                        .setContentText(strDesc)
                .setColor(getResources().getColor(R.color.md_orange))
                        .setSmallIcon(R.drawable.ic_launcher_white)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

        builder.setContentIntent(pendingIntent);
        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);

        // Hide the notification after its selected
        builder.setAutoCancel(true);

        // From API 26 the channel must exist before notify is called. Creating a channel that
        // already exists only updates its name and description.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            CharSequence name = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("MODULE_NAV_CH_ID", name, importance);
            mChannel.setDescription("Module navigation");

            notificationManager.createNotificationChannel(mChannel);

        }

        // Using a random id makes notifications stack instead of replacing one another.
        notificationManager.notify(random.nextInt(), builder.build());

        Log.d(TAG, "Custom notification sent");
    }

    /**
     * Downloads the notification image on a background thread, then posts a big-picture
     * notification on the main thread. The execute arguments are copied into fields in
     * doInBackground so that onPostExecute can read them later.
     */
    class SendNotificationTask extends AsyncTask<String, String, Bitmap> {

        String title;
        String urlStr;
        String body;
        String urlToShow;
        String module;
        Context context;

        public SendNotificationTask(Context context) {
            this.context = context;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            Bitmap loadedImage = null;
            URL url;
            try {
                title = params[0];
                body = params[1];
                urlStr = params[2];
                urlToShow = params[3];
                module = params[4];
                // Trimming and turning spaces into "%20" makes a decoded URL such as "a b.png"
                // acceptable to URL again. Other characters are left as they are.
                urlStr = urlStr.trim();
                urlStr = urlStr.replaceAll(" ", "%20");

                url = new URL(urlStr);

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream is = connection.getInputStream();

                // decodeStream returns null when the bytes are not a decodable image.
                loadedImage = BitmapFactory.decodeStream(is);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception r) {
                r.printStackTrace();
            }

            return loadedImage;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            super.onPostExecute(image);

            // As in sendNotification, random values give each notification its own id and
            // pending-intent request code.
            Random random = new Random();
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intent = null;
            // module is null if the payload lacked it; that opens the main screen.
            if(module == null || module.equals("0")){
                intent = new Intent(getApplicationContext(), MainActivity.class);
            }else if(module.equals("3") || module.equals("4") || module.equals("5") || module.equals("6") || module.equals("7")){
                intent = new Intent(getApplicationContext(), KeyMedicalInfoActivity.class);
            }else if(module.equals("8") || module.equals("9") || module.equals("10") || module.equals("11")){
                intent = new Intent(getApplicationContext(), VitalStatsActivity.class);
            }else if(module.equals("13")){
                intent = new Intent(getApplicationContext(), PathologyReportsActivity.class);
            }else if(module.equals("14")){
                intent = new Intent(getApplicationContext(), RadiologyImagesActivity.class);
            }else if(module.equals("16") || module.equals("17") || module.equals("18")){
                intent = new Intent(getApplicationContext(), KeyMedicalInfoActivity.class);
            }else if(module.equals("19") || module.equals("20") || module.equals("21")){
                intent = new Intent(getApplicationContext(), GrowthChartsActivity.class);
            }else if(module.equals("29")){
                intent = new Intent(getApplicationContext(), PlannerActivity.class);
            }else if(module.equals("31")){
                intent = new Intent(getApplicationContext(), DocketDataEntryActivity.class);
            }else if(module.equals("32")){
                intent = new Intent(getApplicationContext(), SelectUserActivity.class);
            }else if(module.equals("33")){
                intent = new Intent(getApplicationContext(), SettingsActivity.class);
            }else if(module.equals("34")){
                if(TextUtils.isEmpty(urlToShow)) {
                    intent = new Intent();
                }
                else{
                    intent = new Intent(getApplicationContext(), NewsWebViewActivity.class);
                    intent.putExtra("url_str", urlToShow);
                }
            }else if(module.equals("35")){
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zallator.meddocket"));
                intent.setPackage("com.android.vending");

            }else{
                intent = new Intent(getApplicationContext(), MainActivity.class);
            }

            // Same flags and "module" extra as the text path, so both kinds of notification open
            // screens the same way.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("module", module);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), random.nextInt(), intent,
                    PendingIntent.FLAG_ONE_SHOT);

            // Uses its own channel, separate from the text-only one, and shows the downloaded
            // image expanded with the body as its summary text.
            Notification notification =
                    new NotificationCompat.Builder(context, "IMG_NOTIFICATION_CH_ID")
                    .setContentTitle(title)
                    .setContentText(body)
                    .setColor(getResources().getColor(R.color.md_orange))
                    .setSmallIcon(R.drawable.ic_launcher_white)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(image)
                            .setSummaryText(body)).build();

            // Sound and auto-cancel are set on the built Notification's fields rather than through
            // the builder. Unlike the text path, vibration and lights are not added.
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                CharSequence name = getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel("IMG_NOTIFICATION_CH_ID", name, importance);
                mChannel.setDescription("Image Notification");

                notificationManager.createNotificationChannel(mChannel);

            }

            notificationManager.notify(random.nextInt(), notification);
        }

    }

    @Override
    public void onCallComplete(Object result, int callId) {
        switch (callId) {
            case SEND_GCM_REG_ID:
                if (result != null) {
                    Base b = (Base) result;
                    if (b != null && b.getErrorCode() == 0) {
                        if (!isEmpty(regToken)) {
                            getApp().getSettings().setFirebaseRegId(regToken);
                        }
                    }
                }
                break;
        }
    }
}
