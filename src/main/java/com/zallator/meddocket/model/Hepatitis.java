/*
 * Holds doses for two series: an A series of two numbered doses and a B series of three. Each dose
 * is a value string paired with a "Taken" string. All ten are bound to fixed JSON keys, while the
 * id has none. The class only stores and returns these strings, and its Model hooks do nothing.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class Hepatitis implements WsModel, Model {

    /**
     * JSON key names; A goes up to 2 and B up to 3, so adding a dose means adding a new constant,
     * a new field pair and a new accessor pair.
     */
    private static final String HEPATITISA1TAKEN = "HepatitisA1Taken";
    private static final String HEPATITISA2TAKEN = "HepatitisA2Taken";
    private static final String HEPATITISB1TAKEN = "HepatitisB1Taken";
    private static final String HEPATITISB2TAKEN = "HepatitisB2Taken";
    private static final String HEPATITISB3TAKEN = "HepatitisB3Taken";
    private static final String HEPATITISA1 = "HepatitisA1";
    private static final String HEPATITISA2 = "HepatitisA2";
    private static final String HEPATITISB1 = "HepatitisB1";
    private static final String HEPATITISB2 = "HepatitisB2";
    private static final String HEPATITISB3 = "HepatitisB3";

    /**
     * The Taken fields come first, then the dose values; declaration order does not affect Gson,
     * which matches by key.
     */
    @SerializedName(HEPATITISA1TAKEN)
    private String hepatitisA1Taken;

    @SerializedName(HEPATITISA2TAKEN)
    private String hepatitisA2Taken;

    @SerializedName(HEPATITISB1TAKEN)
    private String hepatitisB1Taken;

    @SerializedName(HEPATITISB2TAKEN)
    private String hepatitisB2Taken;

    @SerializedName(HEPATITISB3TAKEN)
    private String hepatitisB3Taken;

    /**
     * Like the Taken fields, these are plain strings with no format enforced; a missing key leaves
     * the field null.
     */
    @SerializedName(HEPATITISA1)
    private String hepatitisA1;

    @SerializedName(HEPATITISA2)
    private String hepatitisA2;

    @SerializedName(HEPATITISB1)
    private String hepatitisB1;

    @SerializedName(HEPATITISB2)
    private String hepatitisB2;

    @SerializedName(HEPATITISB3)
    private String hepatitisB3;

    private Long id;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The accessors come in value and Taken pairs for each dose, A1 through B3, and each one reads
     * or writes one field directly.
     */
    public String getHepatitisA1() {
        return hepatitisA1;
    }

    public void setHepatitisA1(String hepatitisA1) {
        this.hepatitisA1 = hepatitisA1;
    }

    public String getHepatitisA1Taken() {
        return hepatitisA1Taken;
    }

    public void setHepatitisA1Taken(String hepatitisA1Taken) {
        this.hepatitisA1Taken = hepatitisA1Taken;
    }

    public String getHepatitisA2() {
        return hepatitisA2;
    }

    public void setHepatitisA2(String hepatitisA2) {
        this.hepatitisA2 = hepatitisA2;
    }

    public String getHepatitisA2Taken() {
        return hepatitisA2Taken;
    }

    public void setHepatitisA2Taken(String hepatitisA2Taken) {
        this.hepatitisA2Taken = hepatitisA2Taken;
    }

    public String getHepatitisB1() {
        return hepatitisB1;
    }

    public void setHepatitisB1(String hepatitisB1) {
        this.hepatitisB1 = hepatitisB1;
    }

    public String getHepatitisB1Taken() {
        return hepatitisB1Taken;
    }

    public void setHepatitisB1Taken(String hepatitisB1Taken) {
        this.hepatitisB1Taken = hepatitisB1Taken;
    }

    public String getHepatitisB2() {
        return hepatitisB2;
    }

    public void setHepatitisB2(String hepatitisB2) {
        this.hepatitisB2 = hepatitisB2;
    }

    public String getHepatitisB2Taken() {
        return hepatitisB2Taken;
    }

    public void setHepatitisB2Taken(String hepatitisB2Taken) {
        this.hepatitisB2Taken = hepatitisB2Taken;
    }

    public String getHepatitisB3() {
        return hepatitisB3;
    }

    public void setHepatitisB3(String hepatitisB3) {
        this.hepatitisB3 = hepatitisB3;
    }

    public String getHepatitisB3Taken() {
        return hepatitisB3Taken;
    }

    public void setHepatitisB3Taken(String hepatitisB3Taken) {
        this.hepatitisB3Taken = hepatitisB3Taken;
    }

    /**
     * Empty: no defaults or checks run here and no DAOException is thrown.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }
}
