/*
 * Holds one recorded location as coordinates, a text label and the date it was taken. It has no
 * Gson key bindings, and its Model hooks leave every field as the caller set it.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;

/**
 * A location with the date it was recorded.
 */
public class MapData implements WsModel, Model {

    private Long id;
    /**
     * latitude and longitude are boxed Doubles, so a missing coordinate is null, and unboxing it
     * into a double throws NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    private String location;
    /**
     * The date is kept as text; no format is checked or parsed here.
     */
    private String locationDate;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationDate() {
        return locationDate;
    }

    public void setLocationDate(String locationDate) {
        this.locationDate = locationDate;
    }

    @Override
    public void beforeCreate(DAO dao) throws DAOException {
        //noop
    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {
        //noop
    }
}
