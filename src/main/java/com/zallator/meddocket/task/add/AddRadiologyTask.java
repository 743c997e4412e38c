/*
 * Posts all unuploaded radiology records in one request. For each record the server accepts, it
 * marks the record as not fresh and copies the server-supplied image id onto every image row
 * linked to that record. run checks the unuploaded count and otherwise calls releaseResource. Both
 * DAOs share the inherited db, which the finally block closes when the attempt ends.
 * AddRadiologyImagesTask skips images that have no image id, so a record's files are uploaded only
 * after this task has accepted that record.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.RadiologyDAO;
import com.zallator.meddocket.dao.RadiologyImageDAO;
import com.zallator.meddocket.model.Radiology;
import com.zallator.meddocket.model.RadiologyData;
import com.zallator.meddocket.model.RadiologyImage;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class AddRadiologyTask extends BaseServiceTask implements Runnable {

    private static final Logger logger = Logger
            .getLogger(AddRadiologyTask.class);

    private RadiologyDAO radiologyDAO;

    private RadiologyImageDAO radiologyImageDAO;

    private Intent intent;

    public AddRadiologyTask(Context context, Intent intent) {
        super(context);
        this.intent = intent;
        radiologyDAO = new RadiologyDAO(context, db);
        // radiologyDAO and radiologyImageDAO are built on the same db handle, so closing it at the
        // end of initWebServices ends both.
        radiologyImageDAO = new RadiologyImageDAO(context, db);
    }

    public void run() {
        if (this.radiologyDAO.getUnuploadedCount() > 0) {
            initWebServices();
        } else {
            releaseResource();
        }
    }

    private void initWebServices() {
        try {
            Radiology radiology = new Radiology();
            radiology.setUserId(getUserId());
            radiology.setImeiNo(getAppId());
            // The records are loaded once here to build the payload; matching below reloads them
            // from the DAO.
            radiology.setRadiologyData(radiologyDAO.findAllUnuploaded());
            WebService<Result1> ws = new WebService<Result1>(
                    radiology,
                    "https://sync-service.example/mobile/AppServiceAdd.svc/AddRadiologyImageId",
                    Result1.class, WebService.TYPE_POST);
            ws.setDebug(true);
            Result1 result = ws.getResponseObject();
            // If the response or its result list is null, nothing is written to the Intent or the
            // database, but the success line is still logged.
            if (result != null && result.getResultData() != null) {
                for (ResultData1 resultData : result.getResultData()) {
                    // Result items are processed in order, and later writes replace earlier ones
                    // under the same key. Code 0 leaves SyncSuccess unset.
                    if (resultData.getErrorCode1().longValue() == 0) {
                        // For every accepted result the unuploaded records are queried again and
                        // matched on both id and userId. For example, a result with id 5 and
                        // userId 9 touches only record 5 of user 9.
                        List<RadiologyData> tList = radiologyDAO
                                .findAllUnuploaded();
                        for (RadiologyData rdata : tList) {
                            if (resultData.getId().longValue() == rdata.getId()
                                    .longValue()
                                    && resultData.getUserId().longValue() == rdata
                                    .getUserId().longValue()) {
                                rdata.setFresh(false);
                                radiologyDAO.update(rdata);
                                // Attach the server-assigned image id to every image of this record
                                List<RadiologyImage> imga = radiologyImageDAO
                                        .findAllByField("radiology_id",
                                                String.valueOf(rdata.getId()),
                                                null);
                                // If no image row has radiology_id equal to the record's id, this
                                // loop does nothing, but the record is still marked as uploaded.
                                for (RadiologyImage image : imga) {
                                    image.setImageId(resultData.getImageId());
                                    radiologyImageDAO.update(image);
                                }
                            }
                        }
                        intent.putExtra("AddRadiologyTask", context
                                .getString(R.string.sync_success_msg));
                    } else if (resultData.getErrorCode1().longValue() == 3) {
                        // Codes 3 and 6 write their text under the key AddDemographicDataTask
                        // rather than AddRadiologyTask, so a reader of the AddRadiologyTask key
                        // sees whatever value was written there earlier.
                        intent.putExtra("AddDemographicDataTask", context
                                .getString(R.string.sync_failed_msg));
                        intent.putExtra("SyncSuccess", false);
                    } else if (resultData.getErrorCode1().longValue() == 6) {
                        intent.putExtra("AddDemographicDataTask",
                                context.getString(R.string.sync_failed_access_denied_msg));
                        intent.putExtra("SyncSuccess", false);
                    } else {
                        // Any code other than 0, 3 or 6 is reported as success, with SyncSuccess
                        // set to true.
                        intent.putExtra("AddRadiologyTask", context
                                .getString(R.string.sync_success_msg));
                        intent.putExtra("SyncSuccess", true);
                    }
                }
            }
            logger.info("AddRadiologyTask added successfully");
        } catch (JsonSyntaxException e) {
            // Every catch logs the trace, stores the failure message under AddRadiologyTask and
            // sets SyncSuccess to false. Unboxing a null code, id or userId ends up in the last
            // catch.
            logger.error(Log
                    .getStackTraceString(e));
            intent.putExtra("AddRadiologyTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
        } catch (IllegalStateException e) {
            logger.error(Log
                    .getStackTraceString(e));
            intent.putExtra("AddRadiologyTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
        } catch (IOException e) {
            logger.error(Log
                    .getStackTraceString(e));
            intent.putExtra("AddRadiologyTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
        } catch (Exception e) {
            logger.error(Log
                    .getStackTraceString(e));
            intent.putExtra("AddRadiologyTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
        } finally {
            // Closing here ends the connection for both DAOs, on success and after any caught
            // exception.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

}
