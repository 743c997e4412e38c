/*
 * Pairs an IMEINo string with a LastLoginDate string for JSON exchange. The date is kept as raw
 * text, so no format or time zone is checked or applied.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

public class LoginData extends Base implements WsModel {

    private static final String IMEINO = "IMEINo";
    private static final String LAST_LOGIN_DATE = "LastLoginDate";

    @SerializedName(IMEINO)
    private String imeiNo;
    @SerializedName(LAST_LOGIN_DATE)
    private String lastLoginDate;

    public String getImeiNo() {
        return imeiNo;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }


}
