/*
 * Wraps a single RSA key string, read from or written to the JSON key RSAKey, alongside the fields
 * inherited from Base.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

public class RSA extends Base implements WsModel {

    private final static String RSA_KEY = "RSAKey";

    @SerializedName(RSA_KEY)
    private String rsaKey;

    public String getRsaKey() {
        return rsaKey;
    }

    public void setRsaKey(String rsaKey) {
        this.rsaKey = rsaKey;
    }
}
