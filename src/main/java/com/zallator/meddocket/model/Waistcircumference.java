/*
 * Holds one waist-circumference reading with its creation date, investigation name and user id,
 * mapped to JSON by Gson through @SerializedName and made Serializable through WsModel. The
 * circumference stays a string as received, so parsing and units are left to callers. The empty
 * persistence hooks add nothing before a DAO stores the record.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class Waistcircumference implements WsModel, Model  {



    @SerializedName("CreatedDate")
    private String CreatedDate;
    @SerializedName("InvestigationName")
    private String InvestigationName;


    @SerializedName("WaistCircumference")
    private String WaistCircumference;

    @SerializedName("UserID")
    private Long userId;

    private Long id;


    private final  static  String CREATED_DATE = "CreatedDate";

    private final  static  String INVESTIGATION_NAME = "InvestigationName";

    private final  static  String WAISTCIRCUMFERENCE = "WaistCircumference";

    private final  static  String USER_ID = "UserID";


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

    public String getWaistCircumference() {
        return WaistCircumference;
    }

    public void setWaistCircumference(String waistCircumference) {
        WaistCircumference = waistCircumference;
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
