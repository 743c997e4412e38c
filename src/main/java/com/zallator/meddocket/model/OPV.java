/*
 * Holds four OPV dose entries. Each is a pair of string fields for the dose value and its taken
 * value, bound to the JSON keys OPV1 through OPV4 and OPV1Taken through OPV4Taken. It also
 * implements Model, so it carries a Long id and the two DAO callbacks.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class OPV implements WsModel, Model {

    private Long id;

    /**
     * All eight values are strings, so no date or flag parsing happens here, and a missing key
     * leaves its field null.
     */
    @SerializedName(OPV1)
    private String opv1;

    @SerializedName(OPV1TAKEN)
    private String opv1Taken;

    @SerializedName(OPV2)
    private String opv2;

    @SerializedName(OPV2TAKEN)
    private String opv2Taken;

    @SerializedName(OPV3)
    private String opv3;

    @SerializedName(OPV3TAKEN)
    private String opv3Taken;

    @SerializedName(OPV4)
    private String opv4;

    @SerializedName(OPV4TAKEN)
    private String opv4Taken;

    private static final String OPV1 = "OPV1";
    private static final String OPV1TAKEN = "OPV1Taken";
    private static final String OPV2 = "OPV2";
    private static final String OPV2TAKEN = "OPV2Taken";
    private static final String OPV3 = "OPV3";
    private static final String OPV3TAKEN = "OPV3Taken";
    private static final String OPV4 = "OPV4";
    private static final String OPV4TAKEN = "OPV4Taken";

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Empty hooks: nothing is validated or filled in before the DAO creates or updates this
     * record.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {
    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {
    }

    public String getOpv1() {
        return opv1;
    }

    public void setOpv1(String opv1) {
        this.opv1 = opv1;
    }

    public String getOpv1Taken() {
        return opv1Taken;
    }

    public void setOpv1Taken(String opv1Taken) {
        this.opv1Taken = opv1Taken;
    }

    public String getOpv2() {
        return opv2;
    }

    public void setOpv2(String opv2) {
        this.opv2 = opv2;
    }

    public String getOpv2Taken() {
        return opv2Taken;
    }

    public void setOpv2Taken(String opv2Taken) {
        this.opv2Taken = opv2Taken;
    }

    public String getOpv3() {
        return opv3;
    }

    public void setOpv3(String opv3) {
        this.opv3 = opv3;
    }

    public String getOpv3Taken() {
        return opv3Taken;
    }

    public void setOpv3Taken(String opv3Taken) {
        this.opv3Taken = opv3Taken;
    }

    public String getOpv4() {
        return opv4;
    }

    public void setOpv4(String opv4) {
        this.opv4 = opv4;
    }

    public String getOpv4Taken() {
        return opv4Taken;
    }

    public void setOpv4Taken(String opv4Taken) {
        this.opv4Taken = opv4Taken;
    }
}
