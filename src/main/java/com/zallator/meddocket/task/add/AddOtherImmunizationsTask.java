/*
 * Uploads four kinds of pending immunization records in a single POST and reports the outcome
 * through extras on the caller's Intent. run starts the upload when any of the four DAOs has
 * pending records; otherwise it hands off to the inherited releaseResource. initWebServices
 * fetches all four pending lists, even the empty ones, into one OtherImmunizations payload. Each
 * ResultData1 in the reply carries one id pair and four codes, one per record kind. A code of 0
 * clears the fresh flag on matching records of that kind, and every code rewrites the same message
 * and SyncSuccess keys. All four DAOs share the inherited db handle, which the finally block
 * closes.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.OtherImmunizationDAO;
import com.zallator.meddocket.dao.RabiesVaccinationDAO;
import com.zallator.meddocket.dao.TetanusToxoidDAO;
import com.zallator.meddocket.dao.TuberculinTestDAO;
import com.zallator.meddocket.model.OtherImmunization;
import com.zallator.meddocket.model.OtherImmunizations;
import com.zallator.meddocket.model.RabiesVaccination;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.model.TetanusToxoid;
import com.zallator.meddocket.model.TuberculinTest;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Task to sync Other Immunization with server
 */
public class AddOtherImmunizationsTask extends BaseServiceTask implements
        Runnable {

    /**
     * Caller's Intent, which receives the message and SyncSuccess extras and is never sent from
     * here.
     */
    private Intent intent;
    private static final Logger logger = Logger
            .getLogger(AddOtherImmunizationsTask.class);
    /**
     * These four DAOs are built on the same inherited db handle, so closing that handle at the end
     * of initWebServices affects all of them.
     */
    private OtherImmunizationDAO otherImmuneDAO;
    private RabiesVaccinationDAO rabiesVaccineDAO;
    private TetanusToxoidDAO tetanusToxoidDAO;
    private TuberculinTestDAO tuberculinTestDAO;

    public AddOtherImmunizationsTask(Context context, Intent intent) {
        super(context);
        this.intent = intent;
        otherImmuneDAO = new OtherImmunizationDAO(context, db);
        rabiesVaccineDAO = new RabiesVaccinationDAO(context, db);
        tetanusToxoidDAO = new TetanusToxoidDAO(context, db);
        tuberculinTestDAO = new TuberculinTestDAO(context, db);
    }

    @Override
    public void run() {
        // One kind with pending records is enough to upload. In that case the other three lists
        // are sent too, possibly empty, and their loops below do nothing.
        if (otherImmuneDAO.getUnuploadedCount() > 0
                || rabiesVaccineDAO.getUnuploadedCount() > 0
                || tetanusToxoidDAO.getUnuploadedCount() > 0
                || tuberculinTestDAO.getUnuploadedCount() > 0) {
            initWebServices();
        } else {
            releaseResource();
        }
    }

    private void initWebServices() {
        try {
            // The four lists stored in the payload are the objects later searched for acknowledged
            // records, so their in-memory fresh flags change before each update is saved.
            OtherImmunizations ois = new OtherImmunizations();
            ois.setUserId(getUserId());
            ois.setImeiNo(getAppId());
            ois.setOtherImmunizations(otherImmuneDAO.findAllUnuploaded());
            ois.setRabiesVaccinations(rabiesVaccineDAO.findAllUnuploaded());
            ois.setTetanusToxoid(tetanusToxoidDAO.findAllUnuploaded());
            ois.setTuberCulinTest(tuberculinTestDAO.findAllUnuploaded());
            // The whole payload goes in one request, so a network or parse failure reports all
            // four kinds as failed together.
            WebService<Result1> ws = new WebService<Result1>(
                    ois,
                    "https://meddocket.co.in/mobile/MedDocketAppServiceAdd.svc/AddOtherImmunization",
                    Result1.class, WebService.TYPE_POST);
            ws.setDebug(true);
            // A null reply or a null result list leaves the intent without extras and no records
            // updated.
            Result1 r1 = (Result1) ws.getResponseObject();
            if (r1 != null && r1.getResultData() != null) {
                // each error code reports the result for one kind of record
                for (ResultData1 rs : r1.getResultData()) {
                    // Error code 1 belongs to the other immunization list. Its id match unboxes
                    // with longValue, so a null id throws and the generic catch reports failure.
                    if (rs.getErrorCode1() == 0) {
                        for (OtherImmunization oi : ois
                                .getOtherImmunizations()) {
                            if (rs.getId().longValue() == oi.getId().longValue()
                                    && rs.getUserId().longValue() == oi.getUserId().longValue()) {
                                oi.setFresh(false);
                                otherImmuneDAO.update(oi);
                            }
                        }
                        intent.putExtra("AddOtherImmunizationsTask",
                                context.getString(R.string.sync_success_msg));
                    } else if (rs.getErrorCode1() == 3) {
                        intent.putExtra("AddOtherImmunizationsTask",
                                context.getString(R.string.sync_failed_msg));
                        intent.putExtra("SyncSuccess", false);
                    } else if (rs.getErrorCode1() == 6) {
                        intent.putExtra(
                                "AddOtherImmunizationsTask",
                                context.getString(R.string.sync_failed_access_denied_msg));
                        intent.putExtra("SyncSuccess", false);
                    } else {
                        intent.putExtra("AddOtherImmunizationsTask",
                                context.getString(R.string.sync_success_msg));
                        intent.putExtra("SyncSuccess", true);
                    }
                    // The rabies list is checked against the same id and userId as code 1. It uses
                    // null-guarded equals, so a null id in the entry or the record simply matches
                    // nothing.
                    if (rs.getErrorCode2() == 0) {
                        for (RabiesVaccination rb : ois.getRabiesVaccinations()) {
                            // Because one id pair is tested against every list, a record of any
                            // kind with that id and userId is marked uploaded when its own code is
                            // 0.
                            if (rs.getId() != null && rs.getId().equals(rb.getId())
                                    && rs.getUserId() != null && rs.getUserId().equals(rb.getUserId())) {
                                rb.setFresh(false);
                                rabiesVaccineDAO.update(rb);
                            }
                        }
                        // Each code block overwrites the message written by the previous one, so
                        // within an entry code 4 decides the final message.
                        intent.putExtra("AddOtherImmunizationsTask",
                                context.getString(R.string.sync_success_msg));
                    } else if (rs.getErrorCode2() == 3) {
                        intent.putExtra("AddOtherImmunizationsTask",
                                context.getString(R.string.sync_failed_msg));
                        intent.putExtra("SyncSuccess", false);
                    } else if (rs.getErrorCode2() == 6) {
                        intent.putExtra(
                                "AddOtherImmunizationsTask",
                                context.getString(R.string.sync_failed_access_denied_msg));
                        intent.putExtra("SyncSuccess", false);
                    } else {
                        intent.putExtra("AddOtherImmunizationsTask",
                                context.getString(R.string.sync_success_msg));
                        intent.putExtra("SyncSuccess", true);
                    }
                    // Tetanus toxoid records follow the same rules as rabies: code 0 marks matches
                    // as uploaded, codes 3 and 6 report failure, and any other code reports
                    // success.
                    if (rs.getErrorCode3() == 0) {
                        for (TetanusToxoid tt : ois.getTetanusToxoid()) {
                            if (rs.getId() != null && rs.getId().equals(tt.getId())
                                    && rs.getUserId() != null && rs.getUserId().equals(tt.getUserId())) {
                                tt.setFresh(false);
                                tetanusToxoidDAO.update(tt);
                            }
                        }
                        intent.putExtra("AddOtherImmunizationsTask",
                                context.getString(R.string.sync_success_msg));
                    } else if (rs.getErrorCode3() == 3) {
                        intent.putExtra("AddOtherImmunizationsTask",
                                context.getString(R.string.sync_failed_msg));
                        intent.putExtra("SyncSuccess", false);
                    } else if (rs.getErrorCode3() == 6) {
                        intent.putExtra(
                                "AddOtherImmunizationsTask",
                                context.getString(R.string.sync_failed_access_denied_msg));
                        intent.putExtra("SyncSuccess", false);
                    } else {
                        intent.putExtra("AddOtherImmunizationsTask",
                                context.getString(R.string.sync_success_msg));
                        intent.putExtra("SyncSuccess", true);
                    }
                    // Worked example: with codes (3, 0, 0, 0), code 1 sets the failure message and
                    // SyncSuccess false, then codes 2 to 4 replace the message with success.
                    // Because code 0 never writes SyncSuccess, it remains false.
                    if (rs.getErrorCode4() == 0) {
                        for (TuberculinTest tb : ois.getTuberCulinTest()) {
                            if (rs.getId() != null && rs.getId().equals(tb.getId())
                                    && rs.getUserId() != null && rs.getUserId().equals(tb.getUserId())) {
                                tb.setFresh(false);
                                tuberculinTestDAO.update(tb);
                            }
                        }
                        intent.putExtra("AddOtherImmunizationsTask",
                                context.getString(R.string.sync_success_msg));
                    } else if (rs.getErrorCode4() == 3) {
                        intent.putExtra("AddOtherImmunizationsTask",
                                context.getString(R.string.sync_failed_msg));
                        intent.putExtra("SyncSuccess", false);
                    } else if (rs.getErrorCode4() == 6) {
                        intent.putExtra(
                                "AddOtherImmunizationsTask",
                                context.getString(R.string.sync_failed_access_denied_msg));
                        intent.putExtra("SyncSuccess", false);
                    } else {
                        // An unknown code 4 sets SyncSuccess true, which overrides a false set by
                        // codes 1 to 3 in the same entry.
                        intent.putExtra("AddOtherImmunizationsTask",
                                context.getString(R.string.sync_success_msg));
                        intent.putExtra("SyncSuccess", true);
                    }
                }
            }
            // Logged after any run that throws nothing, even if the reply held error codes or was
            // null.
            logger.info("AddOtherImmunizationsTask added successfully");
        } catch (JsonSyntaxException e) {
            // Every catch writes the same failure message and SyncSuccess false over anything the
            // loop set. Records already updated stay marked as uploaded.
            logger.error(Log.getStackTraceString(e));
            intent.putExtra("AddOtherImmunizationsTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
        } catch (IllegalStateException e) {
            logger.error(Log.getStackTraceString(e));
            intent.putExtra("AddOtherImmunizationsTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
        } catch (IOException e) {
            logger.error(Log.getStackTraceString(e));
            intent.putExtra("AddOtherImmunizationsTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
        } catch (Exception e) {
            logger.error(Log.getStackTraceString(e));
            intent.putExtra("AddOtherImmunizationsTask",
                    context.getString(R.string.sync_failed_msg));
            intent.putExtra("SyncSuccess", false);
        } finally {
            // Closes the handle shared by all four DAOs after success or any caught exception, and
            // skips the close when it is absent or already closed.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

}
