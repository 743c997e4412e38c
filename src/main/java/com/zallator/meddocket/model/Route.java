package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Route master reply; the rows sit under Base1's DATA key and stay null when it is absent.
 */
public class Route extends Base implements WsModel {

    @SerializedName(DATA)
    private List<RouteData> routeData;

    /**
     * Returns this list itself, not a copy.
     */
    public List<RouteData> getRouteData() {
        return routeData;
    }
}
