/*
 * Holds the ChartNormalRangeData rows read from the JSON key "Data", alongside the fields from
 * Base. A missing key leaves the list null, so callers must check before iterating.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChartNormalRange extends Base implements WsModel {

    @SerializedName("Data")
    private List<ChartNormalRangeData> chartNormalRangeData;

    public List<ChartNormalRangeData> getChartNormalRangeData() {
        return chartNormalRangeData;
    }

    public void setChartNormalRangeData(List<ChartNormalRangeData> chartNormalRangeData) {
        this.chartNormalRangeData = chartNormalRangeData;
    }
}
