/*
 * Pairs an IMEI number with the list of PanelTestMasterData found under the JSON key Data, on top
 * of whatever Base holds.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PanelTestMaster extends Base implements WsModel {

    @SerializedName(IMEINO)
    private String imeiNo;

    /**
     * The Data key is written inline rather than as a constant, unlike IMEINo. A missing Data key
     * leaves this list null rather than empty.
     */
    @SerializedName("Data")
    private List<PanelTestMasterData> panelTestMasterData;

    private static final String IMEINO = "IMEINo";

    public String getImeiNo() {
        return imeiNo;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }

    public List<PanelTestMasterData> getPanelTestMasterData() {
        return panelTestMasterData;
    }

    public void setPanelTestMasterData(List<PanelTestMasterData> panelTestMasterData) {
        this.panelTestMasterData = panelTestMasterData;
    }
}
