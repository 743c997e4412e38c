/*
 * Uploads locally stored panel test records that are not yet uploaded and reports the outcome on a
 * caller-supplied Intent. run checks the unuploaded count first and calls either initWebServices
 * or releaseResource, so a request is posted only when there is something to send. initWebServices
 * wraps the records with the user and app ids, posts them in one request, and then marks each
 * record the server accepted as no longer fresh through the same DAO. Status text goes into the
 * Intent under the key AddPanelTestReportsTask along with a SyncSuccess flag, and the inherited db
 * is closed when the attempt ends.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.PathologyDAO;
import com.zallator.meddocket.model.Pathology;
import com.zallator.meddocket.model.PathologyData;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class AddPanelTestReportsTask extends BaseServiceTask implements Runnable {

    private static final Logger logger = Logger
            .getLogger(AddPanelTestReportsTask.class);

    private PathologyDAO pathologyDAO;

    /**
     * The caller owns this Intent and the task only adds extras to it. A later write to the same
     * key replaces an earlier one, so the caller sees the last status written.
     */
    private Intent intent;

    public AddPanelTestReportsTask(Context context, Intent intent) {
        super(context);
        this.intent = intent;
        // The DAO is built on the inherited db handle, the same one the finally block in
        // initWebServices closes, so after one upload attempt this DAO's connection is closed.
        this.pathologyDAO = new PathologyDAO(context, db);
    }

    public void run() {
        // When there are no unuploaded panel tests, nothing is posted and releaseResource is
        // called instead.
        if (this.pathologyDAO.getUnuploadedPanelTestCount() > 0) {
            initWebServices();
        } else {
            releaseResource();
        }
    }

    private void initWebServices() {
        try {
            Pathology pathology = new Pathology();
            pathology.setUserId(getUserId());
            pathology.setImeiNo(getAppId());
            List<PathologyData> list = pathologyDAO.findAllUnuploadedPanelTest();
            // Each record's result is set to null before the list is attached to the payload, so
            // the records are sent without it.
            for (PathologyData pathologyData : list) {
                pathologyData.setResult(null);
            }
            pathology.setPathologyData(list);
            WebService<Result1> ws = new WebService<Result1>(
                    pathology,
                    "https://sync-service.example/mobile/AppServiceAdd.svc/AddPanelTest",
                    Result1.class, WebService.TYPE_POST);
            ws.setDebug(true);
            Result1 result = ws.getResponseObject();
            // If the response or its result list is null, no extras are written, but the success
            // line below is still logged.
            if (result != null && result.getResultData() != null) {
                for (ResultData1 resultData : result.getResultData()) {
                    // Each result item is handled on its own, and every branch writes the same
                    // key, so the Intent ends up with the message for the last item. Code 0 sets
                    // the success text but leaves SyncSuccess as it was.
                    if (resultData.getErrorCode1().longValue() == 0) {
                        for (PathologyData pdata : pathology.getPathologyData()) {
                            // A record is marked only when both id and userId match. For example,
                            // a result with id 5 and userId 9 updates record 5 of user 9 but not
                            // record 5 of user 8.
                            if (resultData.getId().longValue() == pdata.getId()
                                    .longValue()
                                    && resultData.getUserId().longValue() == pdata
                                    .getUserId().longValue()) {
                                pdata.setFresh(false);
                                pathologyDAO.update(pdata);
                            }
                        }
                        intent.putExtra("AddPanelTestReportsTask", context
                                .getString(R.string.sync_success_msg));
                    } else if (resultData.getErrorCode1().longValue() == 3) {
                        intent.putExtra("AddPanelTestReportsTask", context
                                .getString(R.string.sync_failed_msg));
                        intent.putExtra("SyncSuccess", false);
                    } else if (resultData.getErrorCode1().longValue() == 6) {
                        intent.putExtra("AddPanelTestReportsTask",
                                context.getString(R.string.sync_failed_access_denied_msg));
                        intent.putExtra("SyncSuccess", false);
                    } else {
                        intent.putExtra("AddPanelTestReportsTask", context
                                .getString(R.string.sync_success_msg));
                        intent.putExtra("SyncSuccess", true);
                    }
                }
            }
            logger.info("AddPanelTestReportsTask added successfully");
        } catch (JsonSyntaxException e) {
            logger.error(Log.getStackTraceString(e));
            intent.putExtra("AddPanelTestReportsTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
        } catch (IllegalStateException e) {
            logger.error(Log.getStackTraceString(e));
            intent.putExtra("AddPanelTestReportsTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
        } catch (IOException e) {
            logger.error(Log.getStackTraceString(e));
            intent.putExtra("AddPanelTestReportsTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
        } catch (Exception e) {
            logger.error(Log.getStackTraceString(e));
            intent.putExtra("AddPanelTestReportsTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
        } finally {
            // This runs on every exit from the try, including after an exception, so the
            // connection shared with pathologyDAO is closed whichever way the upload ends.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

}
