/*
 * Records up to five doses of one schedule as numbered slots, with a Gson key for each field taken
 * from the constant that names it. Each slot N pairs a value under "DPTN" with a companion value
 * under "DPTNTaken". Both halves are plain strings, so this class never parses or checks dates or
 * yes/no values. Slots are independent fields, so a later dose can be set while an earlier one is
 * null. The empty persistence hooks store the slots unchanged.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class DPT implements WsModel, Model {

    private static final String DPT1 = "DPT1";
    private static final String DPT1TAKEN = "DPT1Taken";
    private static final String DPT2 = "DPT2";
    private static final String DPT2TAKEN = "DPT2Taken";
    private static final String DPT3 = "DPT3";
    private static final String DPT3TAKEN = "DPT3Taken";
    private static final String DPT4 = "DPT4";
    private static final String DPT4TAKEN = "DPT4Taken";
    private static final String DPT5 = "DPT5";
    private static final String DPT5TAKEN = "DPT5Taken";
    private Long id;
    /**
     * Each dose field is paired with the Taken field two lines below it. Keep the pairs in step
     * when adding a sixth dose: add a constant, a field and accessors for both halves.
     */
    @SerializedName(DPT1)
    private String dpt1;
    @SerializedName(DPT1TAKEN)
    private String dpt1Taken;
    @SerializedName(DPT2)
    private String dpt2;
    @SerializedName(DPT2TAKEN)
    private String dpt2Taken;
    @SerializedName(DPT3)
    private String dpt3;
    @SerializedName(DPT3TAKEN)
    private String dpt3Taken;
    @SerializedName(DPT4)
    private String dpt4;
    @SerializedName(DPT4TAKEN)
    private String dpt4Taken;
    @SerializedName(DPT5)
    private String dpt5;
    @SerializedName(DPT5TAKEN)
    private String dpt5Taken;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getDpt1() {
        return dpt1;
    }

    public void setDpt1(String dpt1) {
        this.dpt1 = dpt1;
    }

    public String getDpt1Taken() {
        return dpt1Taken;
    }

    public void setDpt1Taken(String dpt1Taken) {
        this.dpt1Taken = dpt1Taken;
    }

    public String getDpt2() {
        return dpt2;
    }

    public void setDpt2(String dpt2) {
        this.dpt2 = dpt2;
    }

    public String getDpt2Taken() {
        return dpt2Taken;
    }

    public void setDpt2Taken(String dpt2Taken) {
        this.dpt2Taken = dpt2Taken;
    }

    public String getDpt3() {
        return dpt3;
    }

    public void setDpt3(String dpt3) {
        this.dpt3 = dpt3;
    }

    public String getDpt3Taken() {
        return dpt3Taken;
    }

    public void setDpt3Taken(String dpt3Taken) {
        this.dpt3Taken = dpt3Taken;
    }

    public String getDpt4() {
        return dpt4;
    }

    public void setDpt4(String dpt4) {
        this.dpt4 = dpt4;
    }

    public String getDpt4Taken() {
        return dpt4Taken;
    }

    public void setDpt4Taken(String dpt4Taken) {
        this.dpt4Taken = dpt4Taken;
    }

    public String getDpt5() {
        return dpt5;
    }

    public void setDpt5(String dpt5) {
        this.dpt5 = dpt5;
    }

    public String getDpt5Taken() {
        return dpt5Taken;
    }

    public void setDpt5Taken(String dpt5Taken) {
        this.dpt5Taken = dpt5Taken;
    }

    /**
     * No defaults are filled in, so a dose that was never set is stored as null.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {
    //noop
    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {
    //noop
    }
}
