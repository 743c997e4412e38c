/*
 * Brings the local heart-rate normal-range table in line with a web service. run calls
 * initWebServices, which sends the user id, the app id, and the newest modified and created dates
 * stored by heartRateNRDataDAO. Each returned row is inserted, updated or deleted according to its
 * "I", "U" or "D" flag, and local rows are matched on age alone. Exceptions are printed to
 * standard error rather than logged, and no success message is written.
 */
package com.zallator.meddocket.task;

import android.content.Context;

import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.HeartRateNRDataDAO;
import com.zallator.meddocket.model.HeartRateNR;
import com.zallator.meddocket.model.HeartRateNRData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetHeartRateMasterTask extends BaseServiceTask implements Runnable {

    /**
     * This DAO is built on the inherited db handle, which run closes when it finishes.
     */
    private HeartRateNRDataDAO heartRateNRDataDAO;

    public GetHeartRateMasterTask(Context context) {
        super(context);
        heartRateNRDataDAO = new HeartRateNRDataDAO(context, db);
    }

    @Override
    public void run() {
        initWebServices();
    }

    private void initWebServices() {
        try {

            Map<String, Object> getHeartRateMasterParams = new HashMap<String, Object>();
            getHeartRateMasterParams.put("UserID", getUserId());
            getHeartRateMasterParams.put("IMEINo", getAppId());
            getHeartRateMasterParams.put("ModifiedDate", heartRateNRDataDAO.getMaxModifiedDate());
            getHeartRateMasterParams.put("CreatedDate", heartRateNRDataDAO.getMaxCreatedDate());

            WebService getHearRateMasterWebService = new WebService<HeartRateNR>(
                    getHeartRateMasterParams,
                    "https://service.example/mobile/AppService.svc/GetheartrateMasterList/",
                    HeartRateNR.class,
                    WebService.TYPE_GET);

            getHearRateMasterWebService.setDebug(true);
            final HeartRateNR HeartRateNRResponseObject = (HeartRateNR) getHearRateMasterWebService.getResponseObject();

            // A missing or empty list leaves the table as it is.
            if (HeartRateNRResponseObject != null && HeartRateNRResponseObject.getHeartRateNRData() != null && HeartRateNRResponseObject.getHeartRateNRData().size() > 0) {

                for (HeartRateNRData data : HeartRateNRResponseObject.getHeartRateNRData()) {
                    if (data.getFlag().equals("I")) {
                        heartRateNRDataDAO.create(data);
                    } else if (data.getFlag().equals("U")) {
                        // Age alone identifies a local row. The matched row's id is copied onto
                        // the incoming row so the update replaces it instead of adding a
                        // duplicate.
                        if (heartRateNRDataDAO.findFirstByField("age", data.getAge()) != null) {
                            data.setId((heartRateNRDataDAO.findFirstByField("age", data.getAge())).getId());
                            heartRateNRDataDAO.update(data);
                        } else {
                            // An update with no matching age is stored as a new row.
                            heartRateNRDataDAO.create(data);
                        }
                    } else if (data.getFlag().equals("D")) {
                        // A delete for an age not stored locally is ignored.
                        if (heartRateNRDataDAO.findFirstByField("age", data.getAge())!= null) {
                            heartRateNRDataDAO.delete((heartRateNRDataDAO.findFirstByField("age", data.getAge())).getId());
                        }
                    }
                }
            }

        } catch (JsonSyntaxException e) {
            // Each catch block prints the stack trace and carries on, so the caller sees no
            // failure.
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
            // The handle is closed whatever the outcome, which ends this task's use of its DAO.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

}
