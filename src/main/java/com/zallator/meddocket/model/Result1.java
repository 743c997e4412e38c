/*
 * Carries only a list of ResultData1 entries under the JSON key Data. Unlike Result, it does not
 * extend Base.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result1 implements WsModel {

    private final static String DATA = "Data";

    @SerializedName(DATA)
    private List<ResultData1> resultData;

    public List<ResultData1> getResultData() {
        return resultData;
    }

    public void setResultData(List<ResultData1> resultData) {
        this.resultData = resultData;
    }
}
