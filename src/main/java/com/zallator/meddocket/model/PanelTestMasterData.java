package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

/**
 * Normal ranges and units of one test of a pathology panel: a single test's master row plus the
 * panel it belongs to and the test's name.
 */
public class PanelTestMasterData extends SingleInvestigationMasterData {

    /**
     * Neither key may repeat one declared in SingleInvestigationMasterData or Base, because Gson
     * rejects a class with two fields under one JSON name.
     */
    private static final String PANEL_ID = "PanelID";
    private static final String INVESTIGATION_NAME = "InvestigationName";

    @SerializedName(PANEL_ID)
    private Long panelId;
    @SerializedName(INVESTIGATION_NAME)
    private String investigationName;

    public Long getPanelId() {
        return panelId;
    }

    public void setPanelId(Long panelId) {
        this.panelId = panelId;
    }

    public String getInvestigationName() {
        return investigationName;
    }

    public void setInvestigationName(String investigationName) {
        this.investigationName = investigationName;
    }

    @Override
    public String toString() {
        return investigationName;
    }
}
