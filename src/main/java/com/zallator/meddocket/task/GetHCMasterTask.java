/*
 * Brings the local head-circumference master table in line with a web service. run calls
 * initWebServices, which sends the user id, the app id, and the latest modified and created dates
 * held by hcCommonDAO. It then applies each returned row according to its flag. "I" inserts the
 * row. "U" updates the local row with the same gender and range, or inserts the row if there is
 * none. "D" deletes that matching row. Rows with any other flag are skipped. Errors are only
 * logged, and no status is passed back to a caller.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.util.Log;

import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.HCCommonDataDAO;
import com.zallator.meddocket.model.HCCommon;
import com.zallator.meddocket.model.HCCommonData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetHCMasterTask extends BaseServiceTask implements Runnable {

    private static final Logger logger = Logger.getLogger(GetHCMasterTask.class);

    /**
     * This DAO is bound to the inherited db handle at construction, and that handle is closed at
     * the end of run.
     */
    private HCCommonDataDAO hcCommonDAO;

    public GetHCMasterTask(Context context) {
        super(context);
        hcCommonDAO = new HCCommonDataDAO(context, db);
    }

    @Override
    public void run() {
        initWebServices();
    }

    private void initWebServices() {
        try {

            Map<String, Object> getHCMasterParams = new HashMap<String, Object>();
            getHCMasterParams.put("UserID", getUserId());
            getHCMasterParams.put("IMEINo", getAppId());
            // The two dates are read from rows already stored locally, so each request reflects
            // what earlier syncs have written.
            getHCMasterParams.put("ModifiedDate", hcCommonDAO.getMaxModifiedDate());
            getHCMasterParams.put("CreatedDate", hcCommonDAO.getMaxCreatedDate());

            WebService getHCListWebService = new WebService<HCCommon>(
                    getHCMasterParams,
                    "https://service.example/mobile/AppService.svc/GetHeadCircumferenceMasterList/",
                    HCCommon.class,
                    WebService.TYPE_GET);

            getHCListWebService.setDebug(true);
            final HCCommon HCCommonResponseObject = (HCCommon) getHCListWebService.getResponseObject();

            // A missing or empty list leaves the table untouched, and the success message is still
            // logged.
            if (HCCommonResponseObject != null && HCCommonResponseObject.getHcCommonData() != null && HCCommonResponseObject.getHcCommonData().size() > 0) {

                for (HCCommonData data : HCCommonResponseObject.getHcCommonData()) {
                    if (data.getFlag().equals("I")) {
                        hcCommonDAO.create(data);
                    } else if (data.getFlag().equals("U")) {
                        // Gender and range together identify a local row. The incoming row takes
                        // that row's id so the update overwrites it. For example, a match with id
                        // 42 gives data the id 42.
                        if (hcCommonDAO.findFirstByFields("gender",
                                data.getGender(), "range", data.getRange()) != null) {
                            data.setId((hcCommonDAO.findFirstByFields("gender",
                                    data.getGender(), "range", data.getRange())).getId());
                            hcCommonDAO.update(data);
                        } else {
                            // An update for a row the device does not have is inserted instead, so
                            // the row still ends up stored.
                            hcCommonDAO.create(data);
                        }
                    } else if (data.getFlag().equals("D")) {
                        // A delete for a row that is not stored locally is ignored.
                        if (hcCommonDAO.findFirstByFields("gender",
                                data.getGender(), "range", data.getRange())!= null) {
                            hcCommonDAO.delete((hcCommonDAO.findFirstByFields("gender",
                                    data.getGender(), "range", data.getRange())).getId());
                        }
                    }
                }
            }

            logger.info("GetHCMasterTask updated successfully");

        }
        catch (JsonSyntaxException e) {
            // Each failure type is only logged, and the task reports no status.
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
            // The handle is closed whatever the outcome, so the DAO built in the constructor works
            // for one run only.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }
}
