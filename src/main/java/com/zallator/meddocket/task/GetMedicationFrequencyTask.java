/*
 * Applies incremental changes from the sync service to the local medication frequency table.
 * InitWebServices sends the user and device ids plus the table's latest modified and created
 * dates, and makes one GET. It then walks the returned records and inserts, updates or deletes
 * each one by frequency_id according to its flag. Failures are only logged, nothing reports the
 * outcome to the caller, and the db handle is closed at the end.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.util.Log;

import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.FrequencyDAO;
import com.zallator.meddocket.model.Frequency;
import com.zallator.meddocket.model.FrequencyData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetMedicationFrequencyTask extends BaseServiceTask implements
        Runnable {

    private static final Logger logger = Logger
            .getLogger(GetMedicationFrequencyTask.class);

    private FrequencyDAO freqDAO;

    public GetMedicationFrequencyTask(Context context) {
        super(context);
        freqDAO = new FrequencyDAO(context, db);
    }

    @Override
    public void run() {
        InitWebServices();
    }

    @SuppressWarnings("unchecked")
    private void InitWebServices() {
        try {
            Map<String, Object> urlParam = new HashMap<String, Object>();
            urlParam.put("UserID", getUserId());
            urlParam.put("IMEINo", getAppId());
            urlParam.put("ModifiedDate", freqDAO.getMaxModifiedDate());
            urlParam.put("CreatedDate", freqDAO.getMaxCreatedDate());

            WebService webService = new WebService(urlParam,
                    "https://sync-api.example/mobile/MedDocketAppService.svc/GetFrequencyList/",
                    Frequency.class, WebService.TYPE_GET);
            webService.setDebug(true);
            Frequency freqList = (Frequency) webService.getResponseObject();

            // An empty or missing list changes nothing, and the table is never cleared wholesale
            // here.
            if (freqList != null && freqList.getFreqData() != null
                    && freqList.getFreqData().size() > 0) {
                // Flags: I = insert, U = update, D = delete
                for (FrequencyData freqData : freqList.getFreqData()) {
                    // A record with a null flag throws a NullPointerException here, which the
                    // final catch handles, so the remaining records are not processed. Flags other
                    // than I, U and D are skipped.
                    if (freqData.getFlag().equals("I")) {
                        freqDAO.create(freqData);
                    } else if (freqData.getFlag().equals("U")) {
                        // An update falls back to an insert when no local row has this
                        // frequency_id. For example, freqId 7 is looked up as the string "7" and
                        // is created if absent.
                        if (freqDAO.findFirstByField("frequency_id",
                                String.valueOf(freqData.getFreqId())) != null) {
                            // Copying the local row's id into the incoming object makes update
                            // target that row. The lookup runs a second time with the same key.
                            freqData.setId(freqDAO.findFirstByField(
                                    "frequency_id",
                                    String.valueOf(freqData.getFreqId())).getId());
                            freqDAO.update(freqData);
                        } else {
                            freqDAO.create(freqData);
                        }
                    } else if (freqData.getFlag().equals("D")) {
                        if (freqDAO.findFirstByField("frequency_id",
                                String.valueOf(freqData.getFreqId())) != null) {
                            freqDAO.deleteByField("frequency_id",
                                    String.valueOf(freqData.getFreqId()));
                        }
                    }
                }
            }
            logger.info("GetMedicationFrequencyTask updated successfully");
        } catch (JsonSyntaxException e) {
            logger.error(Log.getStackTraceString(e));
        } catch (IllegalStateException e) {
            logger.error(Log.getStackTraceString(e));
        } catch (IOException e) {
            logger.error(Log.getStackTraceString(e));
        } catch (DAOException e) {
            logger.error(Log.getStackTraceString(e));
        } catch (Exception e) {
            logger.error(Log.getStackTraceString(e));
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

}
