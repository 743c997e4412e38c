/*
 * Holds one route master row read by Gson and kept through empty Model hooks. toString returns the
 * route text.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * Medication route master row.
 */
public class RouteData extends Base implements WsModel, Model {

    private static final String ROUTE_ID = "RouteID";
    private static final String ROUTE = "Route";
    private static final String FLAG = "Flag";

    /**
     * id has no key binding; routeId is the value tied to the RouteID key.
     */
    private Long id;
    @SerializedName(ROUTE_ID)
    private Long routeId;
    @SerializedName(ROUTE)
    private String route;
    @SerializedName(FLAG)
    private String flag;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getRouteId() {
        return routeId;
    }

    public void setRouteId(Long routeId) {
        this.routeId = routeId;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    /**
     * flag has no setter; Gson fills it from the Flag key by reflection.
     */
    public String getFlag() {
        return flag;
    }

    @Override
    public void beforeCreate(DAO dao) throws DAOException {
        //noop
    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {
        //noop
    }

    /**
     * Returns null when no route text was read.
     */
    @Override
    public String toString() {
        return route;
    }
}
