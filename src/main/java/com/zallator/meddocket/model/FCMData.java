/*
 * Builds the payload that registers a device for push messages, on top of the fields from Base. It
 * holds the device IMEI, the Firebase instance id, the app name and the platform. Each field is
 * sent under the key in the constant above it. No value is checked or defaulted, so unset fields
 * stay null.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

public class FCMData extends Base implements WsModel{

    private static final String IMEI_NO = "IMEINo";
    /**
     * The field is called firebaseInstanceId, but it is sent under the key "DeviceRegID".
     */
    private static final String FIREBASE_INSTANCE_ID= "DeviceRegID";
    private static final String APP_NAME = "AppName";
    private static final String PLATFORM = "Platform";

    @SerializedName(IMEI_NO)
    private String imeiNo;
    @SerializedName(FIREBASE_INSTANCE_ID)
    private String firebaseInstanceId;
    @SerializedName(APP_NAME)
    private String appName;
    @SerializedName(PLATFORM)
    private String platform;

    public String getImeiNo() {
        return imeiNo;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }

    public String getFirebaseInstanceId() {
        return firebaseInstanceId;
    }

    public void setFirebaseInstanceId(String firebaseInstanceId) {
        this.firebaseInstanceId = firebaseInstanceId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
