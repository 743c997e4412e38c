/*
 * Pulls incremental changes to respiratory-rate reference rows and applies them one by one to the
 * local table. The request carries the newest created and modified dates already stored locally.
 * Each returned record has a flag: "I" inserts it, "U" updates the local row with the same age (or
 * inserts it if there is none), and "D" deletes that row. Errors are only printed, nothing is
 * reported back to a caller, and the db handle is closed at the end.
 */
package com.zallator.meddocket.task;

import android.content.Context;

import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.RespiratoryRateNRDataDAO;
import com.zallator.meddocket.model.RespiratoryRateNR;
import com.zallator.meddocket.model.RespiratoryRateNRData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetRespiratoryRateMasterTask extends BaseServiceTask implements
        Runnable {

    /**
     * Used both to read the date markers for the request and to apply every returned change.
     */
    private RespiratoryRateNRDataDAO respiratoryRateNRDataDAO;

    public GetRespiratoryRateMasterTask(Context context) {
        super(context);
        // The DAO shares the base-class db handle that initWebServices closes in its finally
        // block.
        respiratoryRateNRDataDAO = new RespiratoryRateNRDataDAO(context, db);
    }

    @Override
    public void run() {
        initWebServices();
    }

    private void initWebServices() {
        try {
            Map<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("UserID", getUserId());
            requestParams.put("IMEINo", getAppId());
            // Asking for rows changed after the local maxima lets the server send only the
            // difference rather than the whole list.
            requestParams.put("ModifiedDate",
                    respiratoryRateNRDataDAO.getMaxModifiedDate());
            requestParams.put("CreatedDate",
                    respiratoryRateNRDataDAO.getMaxCreatedDate());

            String webMethod = "GetRespiratoryRateMasterList/";

            WebService<RespiratoryRateNR> webServiceRespiratory = new WebService<RespiratoryRateNR>(
                    requestParams,
                    "https://sync.example/mobile/AppService.svc/" + webMethod,
                    RespiratoryRateNR.class, WebService.TYPE_GET);
            webServiceRespiratory.setDebug(true);
            RespiratoryRateNR respiratoryRateNR = webServiceRespiratory
                    .getResponseObject();

            if (respiratoryRateNR != null) {
                // A missing or empty list means nothing to apply, and the table is left unchanged.
                if (respiratoryRateNR.getRespiratoryRateNRData() != null
                        && respiratoryRateNR.getRespiratoryRateNRData().size() > 0) {
                    for (RespiratoryRateNRData respiratoryRateNRData : respiratoryRateNR
                            .getRespiratoryRateNRData()) {
                        // A null flag throws here and ends the loop; records already applied stay,
                        // and any flag other than I, U or D is skipped.
                        if (respiratoryRateNRData.getFlag().equals("I")) {
                            respiratoryRateNRDataDAO
                                    .create(respiratoryRateNRData);
                        } else if (respiratoryRateNRData.getFlag().equals("U")) {
                            // Age is the matching key. For example, a "U" record for age 5, where
                            // local row 12 has age 5, takes id 12 and overwrites that row. The
                            // lookup is repeated to fetch the id.
                            if (respiratoryRateNRDataDAO.findFirstByField(
                                    "age", respiratoryRateNRData.getAge()) != null) {
                                respiratoryRateNRData
                                        .setId(respiratoryRateNRDataDAO
                                                .findFirstByField("age",
                                                        respiratoryRateNRData.getAge())
                                                .getId());
                                respiratoryRateNRDataDAO
                                        .update(respiratoryRateNRData);
                            } else {
                                respiratoryRateNRDataDAO
                                        .create(respiratoryRateNRData);
                            }

                        } else if (respiratoryRateNRData.getFlag().equals("D")) {
                            // A delete for an age that has no local row does nothing.
                            if (respiratoryRateNRDataDAO.findFirstByField("age",
                                    respiratoryRateNRData.getAge()) != null)
                                respiratoryRateNRDataDAO.delete(
                                        respiratoryRateNRDataDAO.findFirstByField("age",
                                                respiratoryRateNRData.getAge())
                                                .getId());
                        }
                    }
                }
            }

        } catch (JsonSyntaxException e) {
            // Each failure is only printed to standard error, with no retry and no status for the
            // caller.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DAOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing here ends the handle's use by this task, whatever the outcome.
            if (db != null && db.isOpen())
                db.close();
        }
    }
}
