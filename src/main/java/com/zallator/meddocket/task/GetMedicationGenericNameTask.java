/*
 * Applies incremental changes to the local generic medication name table. InitWebServices sends
 * the user and device ids with the table's latest modified and created dates, and makes one GET.
 * It then inserts, updates or deletes each returned record according to its flag, matching local
 * rows by the generic_name column rather than a numeric id. Errors are only logged, and the shared
 * db handle is closed when the run ends.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.util.Log;

import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.GenericDAO;
import com.zallator.meddocket.model.Generic;
import com.zallator.meddocket.model.GenericData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetMedicationGenericNameTask extends BaseServiceTask implements Runnable {

    private static final Logger logger = Logger.getLogger(GetMedicationGenericNameTask.class);
    /**
     * This column is the match key for updates and deletes, so for an update only the first row
     * found by findFirstByField has its id copied.
     */
    private static final String GENERIC_NAME = "generic_name";
    private GenericDAO genericDAO;

    public GetMedicationGenericNameTask(Context context) {
        super(context);
        genericDAO = new GenericDAO(context, db);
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
            urlParam.put("ModifiedDate", genericDAO.getMaxModifiedDate());
            urlParam.put("CreatedDate", genericDAO.getMaxCreatedDate());

            WebService webService = new WebService(urlParam,
                    "https://sync-api.example/mobile/MedDocketAppService.svc/GetGenericList/",
                    Generic.class, WebService.TYPE_GET);
            webService.setDebug(true);
            Generic generic = (Generic) webService.getResponseObject();

            // No records means no change, and the loop only touches rows named in the reply.
            if (generic != null && generic.getGenericData() != null
                    && generic.getGenericData().size() > 0) {
                // Flags: I = insert, U = update, D = delete
                for (GenericData genericData : generic.getGenericData()) {
                    if (genericData.getFlag().equals("I")) {
                        genericDAO.create(genericData);
                    } else if (genericData.getFlag().equals("U")) {
                        // Because the key is the name itself, a U record whose name has no local
                        // row is inserted instead of updated.
                        if (genericDAO.findFirstByField(GENERIC_NAME,
                                genericData.getGenericName()) != null) {
                            genericData.setId(genericDAO.findFirstByField(
                                    GENERIC_NAME,
                                    genericData.getGenericName()).getId());
                            genericDAO.update(genericData);
                        } else {
                            genericDAO.create(genericData);
                        }
                    } else if (genericData.getFlag().equals("D")) {
                        // D records are deleted only if a matching row exists, so deleting a name
                        // that is already absent does nothing.
                        if (genericDAO.findFirstByField(GENERIC_NAME,
                                genericData.getGenericName()) != null) {
                            genericDAO.deleteByField(GENERIC_NAME,
                                    genericData.getGenericName());
                        }
                    }
                }
            }
            logger.info("GetMedicationGenericNameTask updated successfully");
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
