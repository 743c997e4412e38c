/*
 * Holds one vaccination entry: the vaccine name, its date, a request date and a flag for its
 * origin, all mapped by Gson from the JSON keys in the constants. Dates stay strings, so no format
 * is checked or parsed here. Only accessors and empty before-create and before-update hooks
 * surround the data.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * A vaccination due: vaccine and date, from the childhood schedule or added by hand.
 */
public class VaccineData extends Base implements WsModel, Model {

    private static final String ID = "ID";
    private static final String VACCINE = "Vaccine";
    private static final String DATE = "Date";
    private static final String REQUEST_DATE = "RequestDate";
    private static final String CHILD_IMMUNIZATION = "ChildImmunization";

    /**
     * Unlike SingleMasterData, id is bound to the ID key, so the service's identifier comes
     * through Gson into this field.
     */
    @SerializedName(ID)
    private Long id;
    @SerializedName(VACCINE)
    private String vaccine;
    @SerializedName(DATE)
    private String date;
    @SerializedName(REQUEST_DATE)
    private String requestDate;
    /**
     * A primitive boolean, so a JSON response without ChildImmunization leaves it false.
     */
    @SerializedName(CHILD_IMMUNIZATION)
    private boolean childImmunization;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getVaccine() {
        return vaccine;
    }

    public void setVaccine(String vaccine) {
        this.vaccine = vaccine;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public boolean isChildImmunization() {
        return childImmunization;
    }

    public void setChildImmunization(boolean childImmunization) {
        this.childImmunization = childImmunization;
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
