/*
 * Wraps an IMEINo string together with a "Data" list of ImmunizationData entries, so that one JSON
 * payload carries many records.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Immunization extends Base implements WsModel{

    private static final String IMEINO = "IMEINo";

    @SerializedName(IMEINO)
    private String imeiNo;

    /**
     * The getter and setter pass this list by reference. It stays null when the JSON lacks the
     * key.
     */
    @SerializedName("Data")
    private List<ImmunizationData> immunizationData;

    public String getImeiNo() {
        return imeiNo;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }

    public List<ImmunizationData> getImmunizationData() {
        return immunizationData;
    }

    public void setImmunizationData(List<ImmunizationData> immunizationData) {
        this.immunizationData = immunizationData;
    }


}
