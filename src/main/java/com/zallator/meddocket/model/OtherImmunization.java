/*
 * Holds one immunization record as a Gson payload, with each field bound to a service key by its
 * constant. It is also a local row through the Model hooks, which do nothing before create or
 * update.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * An immunization outside the childhood schedule: vaccine name, dose and date.
 */
public class OtherImmunization extends Base implements WsModel, Model {

    private static final String ID = "ID";
    private static final String NAME = "Name";
    private static final String DOSE = "Dose";
    private static final String DATE_OF_ENTRY = "DateOfEntry";
    private static final String REQUEST_DATE = "RequestDate";

    /**
     * Unlike the master rows, id here is bound to the ID key, so getId and setId work on the value
     * carried under ID.
     */
    @SerializedName(ID)
    private Long id;
    @SerializedName(NAME)
    private String name;
    /**
     * dose is free text, not a number.
     */
    @SerializedName(DOSE)
    private String dose;
    /**
     * dateOfEntry and requestDate are text, and no date format is enforced here.
     */
    @SerializedName(DATE_OF_ENTRY)
    private String dateOfEntry;
    @SerializedName(REQUEST_DATE)
    private String requestDate;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getDateOfEntry() {
        return dateOfEntry;
    }

    public void setDateOfEntry(String dateOfEntry) {
        this.dateOfEntry = dateOfEntry;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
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
