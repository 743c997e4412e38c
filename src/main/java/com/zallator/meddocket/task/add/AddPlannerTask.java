/*
 * Sends all planner entries that are not yet uploaded to the server in one POST and records the
 * result on a caller-supplied Intent. run asks the DAO for the unuploaded count and either calls
 * initWebServices or releaseResource. initWebServices builds a Planner payload with the user and
 * app ids, reads back one result item per server answer, and marks each accepted entry as no
 * longer fresh. Messages go under the key AddPlannerTask with a SyncSuccess flag, and the
 * inherited db is closed in the finally block.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.PlannerDAO;
import com.zallator.meddocket.model.Planner;
import com.zallator.meddocket.model.PlannerData;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.log4j.Logger;

public class AddPlannerTask extends BaseServiceTask implements Runnable {

    private static final Logger logger = Logger
            .getLogger(AddPlannerTask.class);

    private PlannerDAO plannerDAO;

    private Intent intent;

    public AddPlannerTask(Context context, Intent intent) {
        super(context);
        this.intent = intent;
        // plannerDAO works on the inherited db, which initWebServices closes when it finishes, so
        // the DAO cannot be used again after a run.
        plannerDAO = new PlannerDAO(context, db);
    }

    public void run() {
        // Posting happens only when at least one entry is unuploaded; otherwise releaseResource is
        // called and no request is made.
        if (this.plannerDAO.getUnuploadedCount() > 0) {
            initWebServices();
        } else {
            releaseResource();
        }
    }

    private void initWebServices() {
        try {
            Planner planner = new Planner();
            // The list attached here is the one looped over when matching results below, so only
            // entries sent in this request can be marked.
            planner.setPlannerData(plannerDAO.findAllUnuploaded());
            planner.setUserId(getUserId());
            planner.setImeiNo(getAppId());
            WebService<Result1> ws = new WebService<Result1>(
                    planner,
                    "https://sync-service.example/mobile/AppServiceAdd.svc/AddMyPlanner",
                    Result1.class, WebService.TYPE_POST);
            ws.setDebug(true);
            Result1 result = ws.getResponseObject();
            // A null response or a null result list writes no extras, yet the success line is
            // still logged.
            if (result != null && result.getResultData() != null) {
                for (ResultData1 resultData : result.getResultData()) {
                    // Every branch writes the AddPlannerTask key, so after the loop the Intent
                    // holds the message for the last result item. Code 0 does not touch
                    // SyncSuccess.
                    if (resultData.getErrorCode1().longValue() == 0) {
                        for (PlannerData pdata : planner.getPlannerData()) {
                            // An entry is matched on both id and userId. For example, a result
                            // with id 12 and userId 3 marks only entry 12 of user 3 and writes it
                            // back through plannerDAO.
                            if (resultData.getId().longValue() == pdata.getId()
                                    .longValue()
                                    && resultData.getUserId().longValue() == pdata
                                    .getUserId().longValue()) {
                                pdata.setFresh(false);
                                plannerDAO.update(pdata);
                            }
                        }
                        intent.putExtra("AddPlannerTask", context
                                .getString(R.string.sync_success_msg));
                    } else if (resultData.getErrorCode1().longValue() == 3) {
                        intent.putExtra("AddPlannerTask", context
                                .getString(R.string.sync_failed_msg));
                        intent.putExtra("SyncSuccess", false);
                    } else if (resultData.getErrorCode1().longValue() == 6) {
                        intent.putExtra("AddPlannerTask",
                                context.getString(R.string.sync_failed_access_denied_msg));
                        intent.putExtra("SyncSuccess", false);
                    } else {
                        // Any code other than 0, 3 or 6 is shown as success and sets SyncSuccess
                        // to true.
                        intent.putExtra("AddPlannerTask", context
                                .getString(R.string.sync_success_msg));
                        intent.putExtra("SyncSuccess", true);
                    }
                }
            }
            logger.info("AddPlannerTask added successfully");
        } catch (JsonSyntaxException e) {
            // Each catch logs the stack trace, stores the failure message and sets SyncSuccess to
            // false. Runtime errors, including unboxing a null code or id, fall through to the
            // last catch.
            logger.error(Log
                    .getStackTraceString(e));
            intent.putExtra("AddPlannerTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
        } catch (IllegalStateException e) {
            logger.error(Log
                    .getStackTraceString(e));
            intent.putExtra("AddPlannerTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
        } catch (IOException e) {
            logger.error(Log
                    .getStackTraceString(e));
            intent.putExtra("AddPlannerTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
        } catch (Exception e) {
            logger.error(Log
                    .getStackTraceString(e));
            intent.putExtra("AddPlannerTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
        } finally {
            // The db is closed on success and on every caught failure, ending the connection
            // plannerDAO uses.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }
}
