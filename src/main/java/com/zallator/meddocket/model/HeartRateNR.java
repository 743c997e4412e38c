/*
 * Envelope holding a list of HeartRateNRData rows read from the JSON key "Data"; the list is null
 * when the key is missing, and the getter returns it by reference.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HeartRateNR extends Base implements WsModel {

    @SerializedName("Data")
    private List<HeartRateNRData> heartRateNRData;

    public List<HeartRateNRData> getHeartRateNRData() {
        return heartRateNRData;
    }

    public void setHeartRateNRData(List<HeartRateNRData> heartRateNRData) {
        this.heartRateNRData = heartRateNRData;
    }

}
