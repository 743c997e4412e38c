/*
 * Holds one blood-pressure reading as a plain bean that Gson fills from, or writes to, JSON and
 * that the DAO layer stores through the Model interface. The two pressure values, the date and the
 * investigation name are kept as strings exactly as received. No parsing or range checking happens
 * here, so any format rules must be enforced by callers. Both persistence hooks are empty, so a
 * record is stored exactly as it was built.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class BloodPressure implements WsModel,Model {

    private static final String CREATED_DATE="CreatedDate";
    private static final String BLOODPRESSURE_HG="BloodPressure_Hg";
    private static final String BLOODPRESSURE_MM="BloodPressure_mm";
    private static final String INVESTIGATION_NAME="InvestigationName";
    private static final String USER_ID= "UserID";
    private Long id;
    @SerializedName("CreatedDate")
    private String CreatedDate;
    @SerializedName("BloodPressure_Hg")
    private String BloodPressure_Hg;
    @SerializedName("BloodPressure_mm")
    private String BloodPressure_mm;
    @SerializedName("InvestigationName")
    private String InvestigationName;
    /**
     * Only this field takes its key from a constant; the other keys are written as literals in
     * their annotations.
     */
    @SerializedName(USER_ID)
    private Long userId;

    public BloodPressure() {
        super();
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getBloodPressure_Hg() {
        return BloodPressure_Hg;
    }

    public void setBloodPressure_Hg(String bloodPressureHg) {
        BloodPressure_Hg = bloodPressureHg;
    }

    public String getBloodPressure_mm() {
        return BloodPressure_mm;
    }
    public void setBloodPressure_mm(String bloodPressureMm) {
        BloodPressure_mm = bloodPressureMm;
    }

    public String getInvestigationName() {
        return InvestigationName;
    }

    public void setInvestigationName(String investigationName) {
        InvestigationName = investigationName;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Does nothing, so create and update pass the object to the DAO with no defaults, derived
     * values or validation applied.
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
