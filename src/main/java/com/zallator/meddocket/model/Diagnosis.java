/*
 * Wraps the list of DiagnosisData entries under the JSON key "Data", plus the device IMEI under
 * "IMEINo". Both sit on top of the fields from Base. A missing key leaves that field null.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Diagnosis extends Base implements WsModel{

    private static final String IMEINO = "IMEINo";
    @SerializedName(IMEINO)
    private String imeiNo;
    @SerializedName("Data")
    private List<DiagnosisData> diagnosisData;

    public List<DiagnosisData> getDiagnosisData() {
        return diagnosisData;
    }

    public void setDiagnosisData(List<DiagnosisData> diagnosisData) {
        this.diagnosisData = diagnosisData;
    }

    public String getImeiNo() {
        return imeiNo;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }

}
