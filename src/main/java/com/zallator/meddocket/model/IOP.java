/*
 * Envelope that pairs a device number under "IMEINo" with a list of IOPData rows under "Data";
 * either field stays null when its key is absent.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IOP extends Base implements WsModel {

    private static final String IMEINO = "IMEINo";

    @SerializedName(IMEINO)
    private String imeiNo;

    @SerializedName("Data")
    private List<IOPData> iopData;

    public String getImeiNo() {
        return imeiNo;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }

    public List<IOPData> getIopData() {
        return iopData;
    }

    public void setIopData(List<IOPData> iopData) {
        this.iopData = iopData;
    }
}
