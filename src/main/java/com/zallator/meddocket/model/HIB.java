/*
 * Records four numbered doses, each as a pair of strings: a value field (HiB1 to HiB4) and a
 * matching "Taken" field. All eight are mapped to fixed JSON keys, but the id is not. The class is
 * a plain holder with empty Model hooks, and it does no parsing of the strings.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class HIB implements WsModel, Model {

    /**
     * JSON key names; the Taken keys pair with the plain keys by number, so if one of a pair is
     * renamed, keep the other in step.
     */
    private static final String HIB1TAKEN = "HiB1Taken";
    private static final String HIB2TAKEN = "HiB2Taken";
    private static final String HIB3TAKEN = "HiB3Taken";
    private static final String HIB4TAKEN = "HiB4Taken";
    private static final String HIB1 = "HiB1";
    private static final String HIB2 = "HiB2";
    private static final String HIB3 = "HiB3";
    private static final String HIB4 = "HiB4";

    /**
     * Kept as raw strings with no format enforced; a missing key leaves the field null.
     */
    @SerializedName(HIB1TAKEN)
    private String hib1Taken;

    @SerializedName(HIB2TAKEN)
    private String hib2Taken;

    @SerializedName(HIB3TAKEN)
    private String hib3Taken;

    @SerializedName(HIB4TAKEN)
    private String hib4Taken;

    @SerializedName(HIB1)
    private String hib1;

    @SerializedName(HIB2)
    private String hib2;

    @SerializedName(HIB3)
    private String hib3;

    @SerializedName(HIB4)
    private String hib4;

    private Long id;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getHib1() {
        return hib1;
    }

    public void setHib1(String hib1) {
        this.hib1 = hib1;
    }

    public String getHib1Taken() {
        return hib1Taken;
    }

    public void setHib1Taken(String hib1Taken) {
        this.hib1Taken = hib1Taken;
    }

    public String getHib2() {
        return hib2;
    }

    public void setHib2(String hib2) {
        this.hib2 = hib2;
    }

    public String getHib2Taken() {
        return hib2Taken;
    }

    public void setHib2Taken(String hib2Taken) {
        this.hib2Taken = hib2Taken;
    }

    public String getHib3() {
        return hib3;
    }

    public void setHib3(String hib3) {
        this.hib3 = hib3;
    }

    public String getHib3Taken() {
        return hib3Taken;
    }

    public void setHib3Taken(String hib3Taken) {
        this.hib3Taken = hib3Taken;
    }

    public String getHib4() {
        return hib4;
    }

    public void setHib4(String hib4) {
        this.hib4 = hib4;
    }

    public String getHib4Taken() {
        return hib4Taken;
    }

    public void setHib4Taken(String hib4Taken) {
        this.hib4Taken = hib4Taken;
    }

    /**
     * Empty: no checks run here and no DAOException is thrown.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }
}
