/*
 * Wraps a single GrowthChartStndData for JSON exchange through Gson, read from and written to the
 * "GrowthChartStdData" key; the field stays null when that key is absent.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

public class GrowthChartStnd extends Base implements WsModel {

    private static final String GROWTH_CHART_STD_DATA = "GrowthChartStdData";

    @SerializedName(GROWTH_CHART_STD_DATA)
    private GrowthChartStndData growthChartStndData;

    public GrowthChartStndData getGrowthChartStndData() {
        return growthChartStndData;
    }

    public void setGrowthChartStndData(final GrowthChartStndData growthChartStndData) {
        this.growthChartStndData = growthChartStndData;
    }

}
