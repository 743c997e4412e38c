/*
 * Holds two numbered entries, each with a paired "Taken" string, under the keys MMR1, MMR1Taken,
 * MMR2 and MMR2Taken, plus an id. The values are raw strings set independently, so an entry and
 * its Taken value can disagree.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class MMR implements WsModel, Model {

    private static final String MMR1 ="MMR1";
    private static final String MMR1TAKEN= "MMR1Taken";
    private static final String MMR2= "MMR2";
    private static final String MMR2TAKEN= "MMR2Taken";

    /**
     * This field has no annotation, so Gson's naming policy picks its key, and the id is not bound
     * to "ID" here.
     */
    private Long id;

    @SerializedName(MMR1)
    private String mmr1;

    @SerializedName(MMR1TAKEN)
    private String mmr1Taken;

    @SerializedName(MMR2)
    private String mmr2;

    @SerializedName(MMR2TAKEN)
    private String mmr2Taken;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMmr1() {
        return mmr1;
    }

    public void setMmr1(String mmr1) {
        this.mmr1 = mmr1;
    }

    public String getMmr1Taken() {
        return mmr1Taken;
    }

    public void setMmr1Taken(String mmr1Taken) {
        this.mmr1Taken = mmr1Taken;
    }

    public String getMmr2() {
        return mmr2;
    }

    public void setMmr2(String mmr2) {
        this.mmr2 = mmr2;
    }

    public String getMmr2Taken() {
        return mmr2Taken;
    }

    public void setMmr2Taken(String mmr2Taken) {
        this.mmr2Taken = mmr2Taken;
    }

    /**
     * Empty hook, so nothing runs before a create; beforeUpdate below is also empty.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }


}
