/*
 * Wraps the list of PanelMasterData found under the JSON key Data, adding it to whatever Base
 * holds; the list stays null when Data is absent.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PanelMaster extends Base implements WsModel {

    @SerializedName("Data")
    private List<PanelMasterData> panelMasterData;

    public List<PanelMasterData> getPanelMasterData() {
        return panelMasterData;
    }

    public void setPanelMasterData(List<PanelMasterData> panelMasterData) {
        this.panelMasterData = panelMasterData;
    }
}
