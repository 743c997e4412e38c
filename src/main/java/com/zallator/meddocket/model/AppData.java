/*
 * Carries device and app details outward only. The class has setters but no getters, so its fields
 * leave the object only through Gson, which reads them by reflection under the keys in the
 * constants.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

/**
 * Device and app details posted once to the service.
 */
public class AppData implements WsModel {

    private static final String USER_ID = "UserID";
    private static final String IMEI_NO = "IMEINo";
    private static final String ANDROID_VERSION = "AndroidVersion";
    private static final String MODEL_NAME = "ModelName";
    private static final String APP_VERSION = "AppVersion";
    private static final String OPERATOR_NAME = "OperatorName";

    @SerializedName(USER_ID)
    private Long userId;
    @SerializedName(IMEI_NO)
    private String imeiNo;
    @SerializedName(ANDROID_VERSION)
    private String androidVersion;
    @SerializedName(MODEL_NAME)
    private String modelName;
    /**
     * A primitive, so it stays 0 until setAppVersion is called; with default settings Gson writes
     * it even at 0 but leaves out any Long or String field still null.
     */
    @SerializedName(APP_VERSION)
    private int appVersion;
    @SerializedName(OPERATOR_NAME)
    private String operatorName;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }
}
