package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

/**
 * Pairs a device IMEI with a push registration id for the web service, on top of the fields from
 * Base. The id travels under "GCMRegID" and the IMEI under "IMEINo".
 */
public class GCMRegistrationData extends Base implements WsModel{

    private static final String IMEINO = "IMEINo";
    private static final String GCM_REG_ID= "GCMRegID";
    @SerializedName(IMEINO)
    private String imeiNo;
    @SerializedName(GCM_REG_ID)
    private String regId;

    public String getImeiNo() {
        return imeiNo;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }
}
