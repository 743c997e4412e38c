/*
 * Holds three numbered doses, each as a value string and a "Taken" string bound to fixed JSON
 * keys, plus an id with no fixed key. The class only stores and returns these values; its Model
 * hooks do nothing.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class HPV implements WsModel, Model {

    /**
     * These constants use the JSON key spelling directly, so each name equals its value; the Taken
     * keys pair with HPV1 to HPV3 by number.
     */
    private static final String HPV1Taken = "HPV1Taken";
    private static final String HPV2Taken = "HPV2Taken";
    private static final String HPV3Taken = "HPV3Taken";
    private static final String HPV1 = "HPV1";
    private static final String HPV2 = "HPV2";
    private static final String HPV3 = "HPV3";

    /**
     * Stored as received; nothing ties a Taken value to its paired dose value.
     */
    @SerializedName(HPV1Taken)
    private String hpv1Taken;

    @SerializedName(HPV2Taken)
    private String hpv2Taken;

    @SerializedName(HPV3Taken)
    private String hpv3Taken;

    @SerializedName(HPV1)
    private String hpv1;

    @SerializedName(HPV2)
    private String hpv2;

    @SerializedName(HPV3)
    private String hpv3;

    private Long id;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getHpv1() {
        return hpv1;
    }

    public void setHpv1(String hpv1) {
        this.hpv1 = hpv1;
    }

    public String getHpv1Taken() {
        return hpv1Taken;
    }

    public void setHpv1Taken(String hpv1Taken) {
        this.hpv1Taken = hpv1Taken;
    }

    public String getHpv2() {
        return hpv2;
    }

    public void setHpv2(String hpv2) {
        this.hpv2 = hpv2;
    }

    public String getHpv2Taken() {
        return hpv2Taken;
    }

    public void setHpv2Taken(String hpv2Taken) {
        this.hpv2Taken = hpv2Taken;
    }

    public String getHpv3() {
        return hpv3;
    }

    public void setHpv3(String hpv3) {
        this.hpv3 = hpv3;
    }

    public String getHpv3Taken() {
        return hpv3Taken;
    }

    public void setHpv3Taken(String hpv3Taken) {
        this.hpv3Taken = hpv3Taken;
    }

    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }
}
