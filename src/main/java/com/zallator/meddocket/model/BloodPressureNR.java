/*
 * Wraps the list of BloodPressureNRData rows that arrives under the JSON key "Data", together with
 * whatever Base adds. If the key is absent, Gson leaves the list null rather than empty.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BloodPressureNR extends Base implements WsModel{

    @SerializedName("Data")
    private List<BloodPressureNRData> bloodPressureNRData;

    public List<BloodPressureNRData> getBloodPressureNRData() {
        return bloodPressureNRData;
    }

    public void setBloodPressureNRData(List<BloodPressureNRData> bloodPressureNRData) {
        this.bloodPressureNRData = bloodPressureNRData;
    }
}
