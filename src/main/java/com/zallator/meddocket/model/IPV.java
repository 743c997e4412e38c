/*
 * Records four numbered entries, each paired with a "Taken" string, under the keys IPV1 to IPV4
 * and IPV1Taken to IPV4Taken, plus an id. Unlike IOPData it does not extend Base. Nothing here
 * links an entry to its Taken value, so a caller can set one without the other and the two can
 * disagree.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class IPV implements WsModel, Model {

    private static final String IPV1 ="IPV1";
    private static final String IPV1TAKEN= "IPV1Taken";
    private static final String IPV2= "IPV2";
    private static final String IPV2TAKEN= "IPV2Taken";
    private static final String IPV3= "IPV3";
    private static final String IPV3TAKEN ="IPV3Taken";
    private static final String IPV4= "IPV4";
    private static final String IPV4TAKEN= "IPV4Taken";

    private Long id;

    /**
     * Every value is a raw String that Gson leaves null when its key is absent from the JSON, so
     * readers must null-check each entry.
     */
    @SerializedName(IPV1)
    private String ipv1;

    @SerializedName(IPV1TAKEN)
    private String ipv1Taken;

    @SerializedName(IPV2)
    private String ipv2;

    @SerializedName(IPV2TAKEN)
    private String ipv2Taken;

    @SerializedName(IPV3)
    private String ipv3;

    @SerializedName(IPV3TAKEN)
    private String ipv3Taken;

    @SerializedName(IPV4)
    private String ipv4;

    @SerializedName(IPV4TAKEN)
    private String ipv4Taken;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIpv1() {
        return ipv1;
    }

    public void setIpv1(String ipv1) {
        this.ipv1 = ipv1;
    }

    public String getIpv1Taken() {
        return ipv1Taken;
    }

    public void setIpv1Taken(String ipv1Taken) {
        this.ipv1Taken = ipv1Taken;
    }

    public String getIpv2() {
        return ipv2;
    }

    public void setIpv2(String ipv2) {
        this.ipv2 = ipv2;
    }

    public String getIpv2Taken() {
        return ipv2Taken;
    }

    public void setIpv2Taken(String ipv2Taken) {
        this.ipv2Taken = ipv2Taken;
    }

    public String getIpv3() {
        return ipv3;
    }

    public void setIpv3(String ipv3) {
        this.ipv3 = ipv3;
    }

    public String getIpv3Taken() {
        return ipv3Taken;
    }

    public void setIpv3Taken(String ipv3Taken) {
        this.ipv3Taken = ipv3Taken;
    }

    public String getIpv4() {
        return ipv4;
    }

    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }

    public String getIpv4Taken() {
        return ipv4Taken;
    }

    public void setIpv4Taken(String ipv4Taken) {
        this.ipv4Taken = ipv4Taken;
    }

    /**
     * Empty hook, so no field is filled or checked before a create through the DAO; beforeUpdate
     * below is empty too.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }


}
