/*
 * Wraps a "Data" list of InvestigationData records. The getter returns the same list reference,
 * which stays null when the key is absent.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Investigation extends Base implements WsModel {

    @SerializedName("Data")
    private List<InvestigationData> investigationData;

    public List<InvestigationData> getInvestigationData() {
        return investigationData;
    }

    public void setInvestigationData(List<InvestigationData> investigationData) {
        this.investigationData = investigationData;
    }
}
