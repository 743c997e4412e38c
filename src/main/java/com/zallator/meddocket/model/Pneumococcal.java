/*
 * Carries one pneumococcal record as an id plus eight string fields that Gson maps to and from the
 * JSON keys Pneumococcal1 to Pneumococcal4 and Pneumococcal1Taken to Pneumococcal4Taken. Each dose
 * number has a value field and a matching Taken field. These are set and read independently, and
 * nothing ties a pair together or checks its text. The class is both a web-service model and a
 * Model, and its two persistence hooks have empty bodies.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class Pneumococcal implements WsModel, Model {

    /**
     * This field has no SerializedName, so Gson uses the field name id itself as the JSON key when
     * it reads or writes it.
     */
    private Long id;

    /**
     * These key constants are used only by the SerializedName annotations below. Changing a
     * constant's value changes the JSON key the web service must send or will receive.
     */
    private final static String PNEUMOCOCCAL1 = "Pneumococcal1";
    private final static String PNEUMOCOCCAL1TAKEN = "Pneumococcal1Taken";
    private final static String PNEUMOCOCCAL2 = "Pneumococcal2";
    private final static String PNEUMOCOCCAL2TAKEN = "Pneumococcal2Taken";
    private final static String PNEUMOCOCCAL3 = "Pneumococcal3";
    private final static String PNEUMOCOCCAL3TAKEN = "Pneumococcal3Taken";
    private final static String PNEUMOCOCCAL4 = "Pneumococcal4";
    private final static String PNEUMOCOCCAL4TAKEN = "Pneumococcal4Taken";


    /**
     * When the JSON lacks a key, Gson leaves that field null, so every getter in this class may
     * return null.
     */
    @SerializedName(PNEUMOCOCCAL1)
    private String pneumococcal1;

    @SerializedName(PNEUMOCOCCAL1TAKEN)
    private String pneumococcal1Taken;

    @SerializedName(PNEUMOCOCCAL2)
    private String pneumococcal2;

    @SerializedName(PNEUMOCOCCAL2TAKEN)
    private String pneumococcal2Taken;

    @SerializedName(PNEUMOCOCCAL3)
    private String pneumococcal3;

    @SerializedName(PNEUMOCOCCAL3TAKEN)
    private String pneumococcal3Taken;

    @SerializedName(PNEUMOCOCCAL4)
    private String pneumococcal4;

    @SerializedName(PNEUMOCOCCAL4TAKEN)
    private String pneumococcal4Taken;

    @Override
    public Long getId() {

        return id;
    }

    @Override
    public void setId(Long id) {
        this.id=id;
    }

    public String getPneumococcal1() {
        return pneumococcal1;
    }

    public void setPneumococcal1(String pneumococcal1) {
        this.pneumococcal1 = pneumococcal1;
    }

    public String getPneumococcal1Taken() {
        return pneumococcal1Taken;
    }

    public void setPneumococcal1Taken(String pneumococcal1Taken) {
        this.pneumococcal1Taken = pneumococcal1Taken;
    }

    public String getPneumococcal2() {
        return pneumococcal2;
    }

    public void setPneumococcal2(String pneumococcal2) {
        this.pneumococcal2 = pneumococcal2;
    }

    public String getPneumococcal2Taken() {
        return pneumococcal2Taken;
    }

    public void setPneumococcal2Taken(String pneumococcal2Taken) {
        this.pneumococcal2Taken = pneumococcal2Taken;
    }

    public String getPneumococcal3() {
        return pneumococcal3;
    }

    public void setPneumococcal3(String pneumococcal3) {
        this.pneumococcal3 = pneumococcal3;
    }

    public String getPneumococcal3Taken() {
        return pneumococcal3Taken;
    }

    public void setPneumococcal3Taken(String pneumococcal3Taken) {
        this.pneumococcal3Taken = pneumococcal3Taken;
    }

    public String getPneumococcal4() {
        return pneumococcal4;
    }

    public void setPneumococcal4(String pneumococcal4) {
        this.pneumococcal4 = pneumococcal4;
    }

    public String getPneumococcal4Taken() {
        return pneumococcal4Taken;
    }

    public void setPneumococcal4Taken(String pneumococcal4Taken) {
        this.pneumococcal4Taken = pneumococcal4Taken;
    }

    /**
     * This hook is empty. It changes no field and never throws DAOException.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    /**
     * Like beforeCreate, this hook does nothing.
     */
    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }
}
