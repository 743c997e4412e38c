/*
 * Envelope for a list of HCNormalRangeData rows under the JSON key "Data"; the setter stores the
 * given list as is and the getter returns that same reference.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HCNormalRange extends Base implements WsModel {

    @SerializedName("Data")
    private List<HCNormalRangeData> hcNormalRangeData;

    public List<HCNormalRangeData> getHcNormalRangeData() {
        return hcNormalRangeData;
    }

    public void setHcNormalRangeData(List<HCNormalRangeData> hcNormalRangeData) {
        this.hcNormalRangeData = hcNormalRangeData;
    }

}
