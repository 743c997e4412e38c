/*
 * Carries one investigation result: right and left readings, an investigation name, a creation
 * date and a Long user id. Gson maps each of these to the keys below.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class Intraocularpressure implements WsModel, Model {

    /**
     * The constant names differ from their values. IOP_R binds to the key "IOP_R1" rather than
     * "IOP_R" as in IOPData, so the two classes read different keys.
     */
    private static final String IOP_R = "IOP_R1";
    private static final String IOP_L = "IOP_L1";
    private static final String INVESTIGATION_NAME = "InvestigationName";
    /**
     * "UserID" maps to a Long, so a non-numeric value in the JSON makes Gson fail to parse this
     * object.
     */
    private static final String USER_ID = "UserID";
    private static final String CREATED_DATE = "CreatedDate";

    private Long id;
    @SerializedName(IOP_R)
    private String IOP_R1;

    @SerializedName(IOP_L)
    private String IOP_L1;

    @SerializedName(INVESTIGATION_NAME)
    private String InvestigationName;

    @SerializedName(CREATED_DATE)
    private String CreatedDate;

    @SerializedName(USER_ID)
    private Long userId;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    /**
     * This line assigns the capitalized field directly. Java names are case-sensitive, so the
     * lowercase parameter does not shadow the field and no "this." is needed.
     */
    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getInvestigationName() {
        return InvestigationName;
    }

    public void setInvestigationName(String investigationName) {
        InvestigationName = investigationName;
    }

    public String getIOP_L1() {
        return IOP_L1;
    }

    public void setIOP_L1(String IOP_L1) {
        this.IOP_L1 = IOP_L1;
    }

    public String getIOP_R1() {
        return IOP_R1;
    }

    public void setIOP_R1(String IOP_R1) {
        this.IOP_R1 = IOP_R1;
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
