/*
 * Carries the ChartCommonMasterData rows that arrive under the JSON key "Data", on top of the
 * fields from Base. The getter returns null when the response had no "Data" key.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChartCommonMaster extends Base implements WsModel {

    @SerializedName("Data")
    private List<ChartCommonMasterData> chartCommonMasterData;

    public List<ChartCommonMasterData> getChartCommonMasterData() {
        return chartCommonMasterData;
    }

    public void setChartCommonMasterData(List<ChartCommonMasterData> chartCommonMasterData) {
        this.chartCommonMasterData = chartCommonMasterData;
    }
}
