package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Carries the FrequencyData list that arrives under "Data", alongside the fields from Base. The
 * list is null when the key is absent.
 */
public class Frequency extends Base implements WsModel {

    @SerializedName("Data")
    private List<FrequencyData> freqData;

    public List<FrequencyData> getFreqData() {
        return freqData;
    }

    public void setFreqData(List<FrequencyData> freqData) {
        this.freqData = freqData;
    }
}
