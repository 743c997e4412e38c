/*
 * Applies incremental changes to the local medication route table. InitWebServices sends the user
 * and device ids plus the table's latest modified and created dates, and makes one GET. For each
 * returned record it then inserts, updates or deletes according to the flag, matching local rows
 * on the rout_id column with the route id converted to a string. Failures are reported only by
 * logging, and the db handle is closed in finally.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.util.Log;

import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.RouteDAO;
import com.zallator.meddocket.model.Route;
import com.zallator.meddocket.model.RouteData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetMedicationRouteTask extends BaseServiceTask implements Runnable {

    private static final Logger logger = Logger.getLogger(GetMedicationRouteTask.class);
    private RouteDAO routeDAO;

    public GetMedicationRouteTask(Context context) {
        super(context);
        // The DAO holds the inherited db handle, and that handle is closed when InitWebServices
        // finishes.
        routeDAO = new RouteDAO(context, db);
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
            // These dates are taken from the local table before any change below is applied.
            urlParam.put("ModifiedDate", routeDAO.getMaxModifiedDate());
            urlParam.put("CreatedDate", routeDAO.getMaxCreatedDate());

            WebService webService = new WebService(urlParam,
                    "https://sync-api.example/mobile/MedDocketAppService.svc/GetRouteList/",
                    Route.class, WebService.TYPE_GET);
            webService.setDebug(true);
            Route routeList = (Route) webService.getResponseObject();

            if (routeList != null && routeList.getRouteData() != null
                    && routeList.getRouteData().size() > 0) {
                // Flags: I = insert, U = update, D = delete
                for (RouteData routeData : routeList.getRouteData()) {
                    // Flags are compared case-sensitively with equals, so "i" or any other value
                    // is ignored.
                    if (routeData.getFlag().equals("I")) {
                        routeDAO.create(routeData);
                    } else if (routeData.getFlag().equals("U")) {
                        // For U, an existing row keyed by String.valueOf(routeId), for example 12
                        // as "12", keeps its local id and is updated. With no match, the record is
                        // inserted.
                        if (routeDAO.findFirstByField("rout_id",
                                String.valueOf(routeData.getRouteId())) != null) {
                            routeData.setId(routeDAO.findFirstByField("rout_id",
                                    String.valueOf(routeData.getRouteId())).getId());
                            routeDAO.update(routeData);
                        } else {
                            routeDAO.create(routeData);
                        }
                    } else if (routeData.getFlag().equals("D")) {
                        // For D, the existence check comes before deleteByField, so an unknown
                        // route id changes nothing.
                        if (routeDAO.findFirstByField("rout_id",
                                String.valueOf(routeData.getRouteId())) != null) {
                            routeDAO.deleteByField("rout_id",
                                    String.valueOf(routeData.getRouteId()));
                        }
                    }
                }
            }
            logger.info("GetMedicationRouteTask updated successfully");
        } catch (JsonSyntaxException e) {
            logger.error(Log.getStackTraceString(e));
        } catch (IllegalStateException e) {
            logger.error(Log.getStackTraceString(e));
        } catch (IOException e) {
            logger.error(Log.getStackTraceString(e));
        } catch (DAOException e) {
            logger.error(Log.getStackTraceString(e));
        } catch (Exception e) {
            // This last catch turns every other Exception, such as a NullPointerException from a
            // null flag, into a log line, so run returns normally.
            logger.error(Log.getStackTraceString(e));
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }
}
