/*
 * Holds one measurement entry for a user: a created date, an investigation name and a ratio value,
 * all strings bound to fixed JSON keys, plus a Long user id and an id without a fixed key. Values
 * are stored and returned unchanged, and the Model hooks are empty.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class Height implements WsModel, Model {

    private static final String USER_ID = "UserID";
    private static final String CREATED_DATE = "CreatedDate";
    private static final String INVESTIGATION_NAME = "InvestigationName";
    private static final String HEIGHT_RATIO = "HeightRatio";

    @SerializedName(CREATED_DATE)
    private String CreatedDate;

    /**
     * Kept as a string, so no numeric parsing or range check happens here.
     */
    @SerializedName(HEIGHT_RATIO)
    private String HeightRatio;

    @SerializedName(INVESTIGATION_NAME)
    private String InvestigationName;

    private Long id;

    @SerializedName(USER_ID)
    private Long userId;

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(final String createdDate) {
        CreatedDate = createdDate;
    }

    public String getHeightRatio() {
        return HeightRatio;
    }

    public void setHeightRatio(String heightRatio) {
        HeightRatio = heightRatio;
    }

    public String getInvestigationName() {
        return InvestigationName;
    }

    /**
     * The parameter has a different name, but it sets InvestigationName.
     */
    public void setInvestigationName(String testName) {
        InvestigationName = testName;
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

    public void setUserId(final Long userId) {
        this.userId = userId;
    }

    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }
}
