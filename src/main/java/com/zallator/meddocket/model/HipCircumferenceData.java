/*
 * Holds one entry for a user with a created date, an investigation name and a hip circumference
 * value, all strings bound to fixed JSON keys, plus a Long user id and an id with no fixed key.
 * Values pass through unchanged, and the Model hooks are empty.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class HipCircumferenceData implements WsModel, Model {

    private static final String USER_ID = "UserID";
    private static final String CREATED_DATE = "CreatedDate";
    private static final String INVESTIGATION_NAME = "InvestigationName";
    private static final String HIP_CIRCUMFERENCE = "HipCircumference";

    /**
     * The capitalised field names are Java-only; the JSON names come from the constants.
     */
    @SerializedName(CREATED_DATE)
    private String CreatedDate;

    @SerializedName(INVESTIGATION_NAME)
    private String InvestigationName;

    /**
     * Stored as text, so the units and numeric form are whatever the payload sent.
     */
    @SerializedName(HIP_CIRCUMFERENCE)
    private String HipCircumference;

    private Long id;

    @SerializedName(USER_ID)
    private Long userId;

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getInvestigationName() {
        return InvestigationName;
    }

    public void setInvestigationName(String investigationName) {
        InvestigationName = investigationName;
    }

    public String getHipCircumference() {
        return HipCircumference;
    }

    public void setHipCircumference(String hipCircumference) {
        HipCircumference = hipCircumference;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }
}
