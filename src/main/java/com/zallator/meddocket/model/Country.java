/*
 * Holds one country: a numeric countryId, a name and an abbreviation, next to the id that Model
 * requires. It has no @SerializedName and does not extend Base, so Gson would map fields by their
 * Java names and the object carries no reply envelope.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;

/**
 * Country row of the country table.
 */
public class Country implements WsModel, Model {

    private Long id;
    /**
     * Separate from id; nothing here keeps the two in step.
     */
    private Integer countryId;
    private String countryName;
    private String countryAbbrev;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCountryId() {
        return countryId;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryAbbrev() {
        return countryAbbrev;
    }

    public void setCountryAbbrev(String countryAbbrev) {
        this.countryAbbrev = countryAbbrev;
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
