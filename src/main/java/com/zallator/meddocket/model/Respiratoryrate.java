/*
 * Holds one respiratory rate reading for a user. The creation date, the rate and the investigation
 * name are all strings taken directly from the JSON keys CreatedDate, RespirationPerMin and
 * InvestigationName, and userId comes from UserID. Its shape matches Pulse except for the
 * measurement field. The DAO hooks are empty.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class Respiratoryrate  implements WsModel, Model {

    private final static String CREATED_DATE = "CreatedDate";
    private final static String RESPIRATION_PERMIN = "RespirationPerMin";
    private final static String INVESTIGATION_NAME = "InvestigationName";
    private final static String USER_ID = "UserID";
    /**
     * id carries no SerializedName, so Gson uses the key id for it.
     */
    private Long id;
    @SerializedName(USER_ID)
    private Long userId;

    @SerializedName(CREATED_DATE)
    private String CreatedDate;



    @SerializedName(INVESTIGATION_NAME)
    private String InvestigationName;

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    /**
     * The rate arrives as a string, so any arithmetic on it needs a parse by the caller, which
     * fails on non-numeric text.
     */
    @SerializedName(RESPIRATION_PERMIN)
    private String RespirationPerMin;

    public String getRespirationPerMin() {
        return RespirationPerMin;
    }

    public void setRespirationPerMin(String respirationPerMin) {
        RespirationPerMin = respirationPerMin;
    }


    public String getInvestigationName() {
        return InvestigationName;
    }

    public void setInvestigationName(String investigationName) {
        InvestigationName = investigationName;
    }

    public Respiratoryrate()
    {


    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long aLong) {
        this.id = aLong;

    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }


    /**
     * This hook changes nothing and never throws DAOException, and the same holds for
     * beforeUpdate.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }

}
