/*
 * Carries one waist-to-hip ratio reading with its creation date, investigation name and owning
 * user, as a Gson-mapped bean that is Serializable through WsModel and storable through Model. The
 * ratio and date stay strings exactly as received. Because the beforeCreate/beforeUpdate hooks are
 * empty, a DAO stores whatever the setters put in.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class WaistHip implements WsModel, Model {


    @SerializedName("CreatedDate")
    private String CreatedDate;

    @SerializedName("WaistHipRatio")
    private String WaistHipRatio;

    @SerializedName("InvestigationName")
    private String InvestigationName;


    @SerializedName("UserID")
    private Long userId;

    private Long id;


    private final  static  String CREATED_DATE = "CreatedDate";

    private final  static  String WAISTHIP_RATIO = "WaistHipRatio";

    private final  static  String INVESTIGATION_NAME = "InvestigationName";

    private final  static  String USER_ID = "UserID";


    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getWaistHipRatio() {
        return WaistHipRatio;
    }

    public void setWaistHipRatio(String waistHipRatio) {
        WaistHipRatio = waistHipRatio;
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
    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }
}
