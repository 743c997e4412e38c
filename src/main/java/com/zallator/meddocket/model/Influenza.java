/*
 * Holds two numbered entries, each paired with a "Taken" string, under the keys Influenza1,
 * Influenza1Taken, Influenza2 and Influenza2Taken, plus an id. All values stay as raw strings with
 * no parsing. A field whose key is absent from the JSON stays null.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class Influenza implements WsModel, Model {

    private static final String INFLUENZA1 = "Influenza1";
    private static final String INFLUENZA1TAKEN= "Influenza1Taken";
    private static final String INFLUENZA2= "Influenza2";
    private static final String INFLUENZA2TAKEN= "Influenza2Taken";


    /**
     * This field is unannotated, so its JSON key follows Gson's naming policy. That differs from
     * the "ID" key used by IOPData and ImmunizationData.
     */
    private Long id;

    @SerializedName(INFLUENZA1)
    private String influenza1;

    @SerializedName(INFLUENZA1TAKEN)
    private String influenza1Taken;

    @SerializedName(INFLUENZA2)
    private String influenza2;

    @SerializedName(INFLUENZA2TAKEN)
    private String influenza2Taken;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInfluenza1() {
        return influenza1;
    }

    public void setInfluenza1(String influenza1) {
        this.influenza1 = influenza1;
    }

    public String getInfluenza1Taken() {
        return influenza1Taken;
    }

    public void setInfluenza1Taken(String influenza1Taken) {
        this.influenza1Taken = influenza1Taken;
    }

    public String getInfluenza2() {
        return influenza2;
    }

    public void setInfluenza2(String influenza2) {
        this.influenza2 = influenza2;
    }

    public String getInfluenza2Taken() {
        return influenza2Taken;
    }

    public void setInfluenza2Taken(String influenza2Taken) {
        this.influenza2Taken = influenza2Taken;
    }

    /**
     * Empty hook, so nothing runs before a create; beforeUpdate below is empty too.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }


}
