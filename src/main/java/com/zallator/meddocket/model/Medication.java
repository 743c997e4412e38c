/*
 * Wraps an IMEINo string and a list of MedicationData records under "Data". Unlike Immunization it
 * takes the "Data" key from a constant, but both classes map the same two keys.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Medication extends Base implements WsModel {

    private static final String IMEINO = "IMEINo";
    private static final String DATA = "Data";

    @SerializedName(IMEINO)
    private String imeiNo;

    @SerializedName(DATA)
    private List<MedicationData> medicationData;

    public List<MedicationData> getMedicationData() {
        return medicationData;
    }

    public void setMedicationData(List<MedicationData> medicationData) {
        this.medicationData = medicationData;
    }

    public String getImeiNo() {
        return imeiNo;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }

}
