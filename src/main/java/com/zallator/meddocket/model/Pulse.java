/*
 * Holds one pulse reading for a user. The creation date, the beats-per-minute value and the
 * investigation name are all kept as strings exactly as they arrive in JSON. Gson fills the fields
 * through the UserID, CreatedDate, PulseInBPM and InvestigationName keys, while id has no key
 * mapping and goes under id. Both DAO hooks are empty.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class Pulse  implements WsModel, Model {

    private final static String CREATED_DATE = "CreatedDate";
    private final static String PULSEINBPM = "PulseInBPM";
    private final static String INVESTIGATION_NAME = "InvestigationName";
    private final static String USER_ID = "UserID";
    private Long id;
    @SerializedName(USER_ID)
    private Long userId;

    /**
     * The capitalised field name has no effect on JSON, because Gson matches the SerializedName
     * key instead. The setter can assign without this because its parameter name differs in case.
     */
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

    @SerializedName(PULSEINBPM)
    private String PulseInBPM;

    public String getPulseInBPM() {
        return PulseInBPM;
    }

    public void setPulseInBPM(String pulseInBPM) {
        PulseInBPM = pulseInBPM;
    }


    public String getInvestigationName() {
        return InvestigationName;
    }

    public void setInvestigationName(String investigationName) {
        InvestigationName = investigationName;
    }

    public Pulse()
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


    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }

}
