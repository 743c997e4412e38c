/*
 * Wraps the list of RespiratoryRateNRData rows that Gson reads from the JSON array under Data. The
 * list is null when Data is absent.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RespiratoryRateNR extends Base implements WsModel{

    @SerializedName("Data")
    private List<RespiratoryRateNRData> respiratoryRateNRData;

    public List<RespiratoryRateNRData> getRespiratoryRateNRData() {
        return respiratoryRateNRData;
    }

    public void setRespiratoryRateNRData(List<RespiratoryRateNRData> respiratoryRateNRData) {

        this.respiratoryRateNRData = respiratoryRateNRData;
    }
}
