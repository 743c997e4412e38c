/*
 * Holds a single numbered entry and its paired "Taken" string under the keys Measles1 and
 * Measles1Taken, plus an unannotated id. Both strings are stored as given and stay null when
 * absent from the JSON.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class Measles implements WsModel, Model {

    private static final String MEASLES1 = "Measles1";
    private static final String MEASLES1TAKEN= "Measles1Taken";


    private Long id;

    @SerializedName(MEASLES1)
    private String measles1;

    @SerializedName(MEASLES1TAKEN)
    private String measles1Taken;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMeasles1() {
        return measles1;
    }

    public void setMeasles1(String measles1) {
        this.measles1 = measles1;
    }

    public String getMeasles1Taken() {
        return measles1Taken;
    }

    public void setMeasles1Taken(String measles1Taken) {
        this.measles1Taken = measles1Taken;
    }

    /**
     * Empty hook here and in beforeUpdate, so nothing is filled or checked before a create or
     * update.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }


}
