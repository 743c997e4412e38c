/*
 * Groups a list of RadiologyData entries under the JSON key Data together with the IMEINo string.
 * Gson builds the list from a JSON array.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Radiology extends Base implements  WsModel{

    private final static String IMEINO = "IMEINo";

    /**
     * This list is null, not empty, when the Data key is absent.
     */
    @SerializedName("Data")
    private List<RadiologyData> radiologyData;

    @SerializedName(IMEINO)
    private String imeiNo;


    public String getImeiNo() {
        return imeiNo;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }

    public List<RadiologyData> getRadiologyData() {
        return radiologyData;
    }

    public void setRadiologyData(List<RadiologyData> radiologyData) {
        this.radiologyData = radiologyData;
    }


}
