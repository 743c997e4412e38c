package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

/**
 * Latest app version on the service; the code comes as a string.
 */
public class AppVersion extends Base implements WsModel {

    private static final String APP_VERSION_CODE = "AppVersionCode";

    /**
     * Only Gson sets this. As text "10" sorts before "9", so versions have to be parsed before
     * they are compared.
     */
    @SerializedName(APP_VERSION_CODE)
    private String appVersionCode;

    public String getAppVersionCode() {
        return appVersionCode;
    }
}
