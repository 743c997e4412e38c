/*
 * Envelope carrying a list of HCCommonData under the JSON key "Data"; the list is null if the
 * payload lacks that key.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HCCommon extends Base implements WsModel {

    @SerializedName("Data")
    private List<HCCommonData> hcCommonData;

    public List<HCCommonData> getHcCommonData() {
        return hcCommonData;
    }

    public void setHcCommonData(List<HCCommonData> hcCommonData) {
        this.hcCommonData = hcCommonData;
    }

}
