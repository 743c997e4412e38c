/*
 * Brings the local head-circumference normal-range table in line with a web service. run calls
 * initWebServices, which sends the user id, the app id, and the latest modified and created dates
 * held by hcNormalDAO. It applies each returned row according to its flag: insert for "I",
 * update-or-insert for "U", and delete for "D". Local rows are matched on chart id and x value
 * together. Rows with any other flag are skipped. Failures are only logged, and the db handle is
 * closed after the run.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.util.Log;

import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.HCNormalRangeDataDAO;
import com.zallator.meddocket.model.HCNormalRange;
import com.zallator.meddocket.model.HCNormalRangeData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetHCNormalRangeMasterTask extends BaseServiceTask implements Runnable {

    private static final Logger logger = Logger.getLogger(GetHCNormalRangeMasterTask.class);

    /**
     * This DAO shares the inherited db handle, which is closed when run finishes.
     */
    private HCNormalRangeDataDAO hcNormalDAO;

    public GetHCNormalRangeMasterTask(Context context) {
        super(context);
        hcNormalDAO = new HCNormalRangeDataDAO(context, db);
    }

    @Override
    public void run() {
        initWebServices();
    }

    private void initWebServices() {
        try {

            Map<String, Object> getHCNormalRangeMasterParams = new HashMap<String, Object>();
            getHCNormalRangeMasterParams.put("UserID", getUserId());
            getHCNormalRangeMasterParams.put("IMEINo", getAppId());
            // The newest modified and created dates come from the rows already stored, so they
            // move forward as syncs add rows.
            getHCNormalRangeMasterParams.put("ModifiedDate", hcNormalDAO.getMaxModifiedDate());
            getHCNormalRangeMasterParams.put("CreatedDate", hcNormalDAO.getMaxCreatedDate());

            WebService getHCNormalRangeWebService = new WebService<HCNormalRange>(
                    getHCNormalRangeMasterParams,
                    "https://service.example/mobile/AppService.svc/GetNRHeadCircumferenceMasterList/",
                    HCNormalRange.class,
                    WebService.TYPE_GET);

            getHCNormalRangeWebService.setDebug(true);
            final HCNormalRange HCNormalRangeResponseObject = (HCNormalRange) getHCNormalRangeWebService.getResponseObject();

            // A missing or empty list changes nothing, and the success message is still logged.
            if (HCNormalRangeResponseObject != null && HCNormalRangeResponseObject.getHcNormalRangeData() != null && HCNormalRangeResponseObject.getHcNormalRangeData().size() > 0) {

                for (HCNormalRangeData data : HCNormalRangeResponseObject.getHcNormalRangeData()) {
                    if (data.getFlag().equals("I")) {
                        hcNormalDAO.create(data);
                    } else if (data.getFlag().equals("U")) {
                        // Chart id and x value together identify a local row. Both are turned into
                        // strings with String.valueOf for the lookup, so a chart id of 2 is
                        // matched as "2".
                        if (hcNormalDAO.findFirstByFields("chart_id",
                                String.valueOf(data.getChartId()), "xvalue", String.valueOf(data.getxValue())) != null) {
                            // Copying the local id onto the incoming row makes the update
                            // overwrite the matched row rather than add a second one.
                            data.setId((hcNormalDAO.findFirstByFields("chart_id",
                                    String.valueOf(data.getChartId()), "xvalue", String.valueOf(data.getxValue()))).getId());
                            hcNormalDAO.update(data);
                        } else {
                            // With no match, the "U" row is inserted, so the table ends up holding
                            // it either way.
                            hcNormalDAO.create(data);
                        }
                    } else if (data.getFlag().equals("D")) {
                        // Deletes only when a match exists. A delete for a row the device never
                        // stored is ignored.
                        if (hcNormalDAO.findFirstByFields("chart_id",
                                String.valueOf(data.getChartId()), "xvalue", String.valueOf(data.getxValue())) != null) {
                            hcNormalDAO.delete((hcNormalDAO.findFirstByFields("chart_id",
                                    String.valueOf(data.getChartId()), "xvalue", String.valueOf(data.getxValue()))).getId());
                        }
                    }
                }
            }

            logger.info("GetHCNormalRangeMasterTask updated successfully");
        }
        catch (JsonSyntaxException e) {
            // Each failure is logged and swallowed. The caller gets no status, and the finally
            // block still closes the handle.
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
