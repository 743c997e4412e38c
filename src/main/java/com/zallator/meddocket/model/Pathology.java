/*
 * Same shape as PanelTestMaster but for PathologyData: an IMEI number plus the list found under
 * the JSON key Data, on top of Base.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Pathology extends Base implements WsModel{

    @SerializedName(IMEINO)
    private String imeiNo;

    /**
     * A missing Data key leaves this list null rather than empty, so callers must check before
     * iterating.
     */
    @SerializedName("Data")
    private List<PathologyData> pathologyData;

    private static final String IMEINO = "IMEINo";

    public List<PathologyData> getPathologyData() {
        return pathologyData;
    }

    public void setPathologyData(List<PathologyData> pathologyData) {
        this.pathologyData = pathologyData;
    }

    public String getImeiNo() {
        return imeiNo;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }
}
