/*
 * Holds one rabies vaccination as a Gson payload and a local row, with each field tied to a
 * service key by its constant and empty Model hooks. The regimen appears twice, as regimenId and
 * as nameOfRegimen, and nothing here keeps the two in step.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * A rabies vaccination: regimen, number of doses, route and date.
 */
public class RabiesVaccination extends Base implements WsModel, Model {

    private static final String ID = "ID";
    private static final String REGIMEN_ID = "RegimenID";
    private static final String NAME_OF_REGIMEN = "NameOfRegimen";
    private static final String NUMBER_OF_DOSES = "NumberOfDoses";
    private static final String ROUTE = "Route";
    private static final String DATE = "Date";
    private static final String REQUEST_DATE = "RequestDate";

    @SerializedName(ID)
    private Long id;
    /**
     * regimenId is a boxed Long and is null when the RegimenID key is absent.
     */
    @SerializedName(REGIMEN_ID)
    private Long regimenId;
    @SerializedName(NAME_OF_REGIMEN)
    private String nameOfRegimen;
    /**
     * numberOfDoses is text, so a count must be parsed before any arithmetic. Integer.parseInt
     * throws NumberFormatException on text that is not a number.
     */
    @SerializedName(NUMBER_OF_DOSES)
    private String numberOfDoses;
    /**
     * route is stored as plain text, not as a RouteData row or its id.
     */
    @SerializedName(ROUTE)
    private String route;
    /**
     * date and requestDate are strings, and no format is checked for either.
     */
    @SerializedName(DATE)
    private String date;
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

    public Long getRegimenId() {
        return regimenId;
    }

    public void setRegimenId(Long regimenId) {
        this.regimenId = regimenId;
    }

    public String getNameOfRegimen() {
        return nameOfRegimen;
    }

    public void setNameOfRegimen(String nameOfRegimen) {
        this.nameOfRegimen = nameOfRegimen;
    }

    public String getNumberOfDoses() {
        return numberOfDoses;
    }

    public void setNumberOfDoses(String numberOfDoses) {
        this.numberOfDoses = numberOfDoses;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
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

    /**
     * Empty hook: saving changes no field.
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
