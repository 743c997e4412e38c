/*
 * Holds one state row: its own id, the state id, the owning country's id, and the state's name and
 * abbreviation, with plain accessors and empty before-create and before-update hooks. No field is
 * annotated, so any JSON keys come from the field names.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;

/**
 * State row of the state table, linked to its country.
 */
public class State implements WsModel, Model {

    private Long id;
    private Long stateId;
    /**
     * countryId is an Integer while both ids are Long; UserData.setCountryId and setStateId take
     * the same types, so values pass between the two classes without conversion.
     */
    private Integer countryId;
    private String stateName;
    private String stateAbbrev;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getStateId() {
        return stateId;
    }

    public void setStateId(Long stateId) {
        this.stateId = stateId;
    }

    public Integer getCountryId() {
        return countryId;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStateAbbrev() {
        return stateAbbrev;
    }

    public void setStateAbbrev(String stateAbbrev) {
        this.stateAbbrev = stateAbbrev;
    }

    @Override
    public void beforeCreate(DAO dao) throws DAOException {
        //noop
    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {
        //noop
    }
}
