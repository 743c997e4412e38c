/*
 * Uploads the image files belonging to radiology records one at a time as multipart posts. run
 * checks the unuploaded count and otherwise calls releaseResource. initWebServices loads the
 * unuploaded images and hands each one to multipost. multipost temporarily renames the file on
 * disk so that its name carries the image id, a report flag, the user id and the app id, posts the
 * file with a blocking client, and renames it back in either callback. The server's reply decides
 * whether the image row is stored as no longer fresh or as fresh again, and the status is written
 * to the caller's Intent under AddRadiologyImagesTask.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.RadiologyImageDAO;
import com.zallator.meddocket.model.RadiologyImage;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.settings.Settings;
import com.zallator.meddocket.task.BaseServiceTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class AddRadiologyImagesTask extends BaseServiceTask implements Runnable {

    private static final Logger logger = Logger
            .getLogger(AddRadiologyImagesTask.class);

    private RadiologyImageDAO radiologyImageDAO;

    private Intent intent;
    private static final String TAG = "AddRadiologyImagesTask";

    public AddRadiologyImagesTask(Context context, Intent intent) {
        super(context);
        this.intent = intent;
        // The DAO shares the inherited db, which initWebServices closes after all images have been
        // processed.
        radiologyImageDAO = new RadiologyImageDAO(context, db);
    }

    public void run() {
        if (this.radiologyImageDAO.getUnuploadedCount() > 0) {
            initWebServices();
        } else {
            releaseResource();
        }
    }

    private void initWebServices() {
        List<RadiologyImage> list = null;
        try {
            // If loading fails, the DAOException is only logged and list stays null, so no image
            // is posted.
            list = this.radiologyImageDAO.findAllUnuploaded();
        } catch (DAOException e) {
            e.printStackTrace();
            logger.error(e);
        }
        if (list != null) {
            for (RadiologyImage image : list) {
                multipost(image);
            }
            // The db is closed only after the loop, because each multipost callback still uses
            // radiologyImageDAO to store that image's result.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    private ResultData1 multipost(final RadiologyImage image) {
        ResultData1 results = null;
        try {
            // Images without a file path or without an image id are skipped and return null.
            // AddRadiologyTask is the code here that sets the image id, once it has accepted the
            // image's radiology record.
            if (image != null && !TextUtils.isEmpty(image.getFilePath()) && image.getImageId() != null) {
                String filename = null;
                String path = image.getFilePath();  //        path="/var/sdcard/download/filename.txt"
                // For /sdcard/docs/scan.jpg, the last split segment gives scan.jpg and in points
                // at the final slash, so the directory is /sdcard/docs. A path with no slash makes
                // in equal -1, and substring then throws, which the last catch turns into a
                // failure message.
                String[] temp = path.split("/");
                filename = temp[temp.length - 1];
                int in = path.lastIndexOf("/");
                File file = new File(path.substring(0, in), filename);
                // rep is 1 for a report and 0 otherwise. For example, with image id 42, user 7 and
                // app id A, scan.jpg becomes scan.jpg~42~1~7~A.
                int rep = (image.isReport() == true) ? 1 : 0;
                // The upload name carries image id, report flag, user and app id separated by '~'
                filename = filename + "~" + image.getImageId() + "~" + rep + "~" + getUserId() + "~" + getAppId();
                Log.d(TAG, filename);
                logger.info(filename);
                // fileFrom names the same file as file, and fileTo is the encoded name in the same
                // directory. The file is posted as fileTo, so the server receives the encoded
                // name.
                File fileFrom = new File(path.substring(0, in), file.getName());
                File fileTo = new File(path.substring(0, in), filename);
                // The rename result is only logged, and the post goes ahead whether or not the
                // rename succeeded.
                boolean Rename = fileFrom.renameTo(fileTo);
                Log.d("Rename Success", Rename + "");
                Log.d("Directory is", path.substring(0, in));
                RequestParams params = new RequestParams();
                params.put("Radiology", fileTo);

                // SyncHttpClient runs the request on the calling thread and calls the handler
                // before post returns. Images therefore go out one after another, and each file is
                // renamed back before the next one starts. The timeout is 20000 ms.
                SyncHttpClient client = new SyncHttpClient();
                client.setTimeout(20000);
                client.post(context, Settings.serverUrl("https://sync-service.example/mobile/AppServiceAdd.svc/Upload"), params, new JsonHttpResponseHandler() {

                    // The body is parsed as a single ResultData1. Error code 0 stores the image as
                    // not fresh with the success message; any other code stores it as fresh again
                    // with the failure message and SyncSuccess false.
                    public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        boolean ReRename = fileTo.renameTo(fileFrom);
                        Log.d("ReRename Success", ReRename + "");
                        // Exceptions in this block are only printed, so a body that cannot be
                        // parsed or a failed update leaves the Intent unchanged for this image.
                        try {
                            ResultData1 resultData1 = new Gson().fromJson(responseBody.toString(), ResultData1.class);
                            if (resultData1.getErrorCode1() == 0) {
                                image.setFresh(false);
                                radiologyImageDAO.update(image);
                                intent.putExtra("AddRadiologyImagesTask", context
                                        .getString(R.string.sync_success_msg));

                            } else {
                                image.setFresh(true);
                                radiologyImageDAO.update(image);
                                intent.putExtra("AddRadiologyImagesTask", context
                                        .getString(R.string.sync_failed_msg));
                                intent.putExtra("SyncSuccess", false);
                            }
                            Log.d("ABC", String.valueOf(resultData1.getErrorCode1()));
                            logger.info("AddRadiologyImagesTask added successfully");
                        } catch (DAOException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request only restores the original file name; the image row and the
                    // Intent stay as they were.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable errorResponse, JSONObject responseBody) {
                        super.onFailure(statusCode, headers, errorResponse, responseBody);
                        boolean ReRename = fileTo.renameTo(fileFrom);
                        Log.d("ReRename Success", ReRename + "");
                    }
                });
            }
        } catch (IOException e) {
            logger.error(Log.getStackTraceString(e));
            intent.putExtra("AddRadiologyImagesTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);

        } catch (DAOException e) {
            logger.error(Log
                    .getStackTraceString(e));
            intent.putExtra("AddRadiologyImagesTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
        } catch (JsonSyntaxException e) {
            logger.error(Log
                    .getStackTraceString(e));
            intent.putExtra("AddRadiologyImagesTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
        } catch (IllegalStateException e) {
            logger.error(Log
                    .getStackTraceString(e));
            intent.putExtra("AddRadiologyImagesTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
        } catch (Exception e) {
            logger.error(Log
                    .getStackTraceString(e));
            intent.putExtra("AddRadiologyImagesTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
        }
        return results;

    }

}
