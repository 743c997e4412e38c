/*
 * Stores one weight reading, kept as a string under "WeightRatio", together with its creation
 * date, investigation name and user id. Gson moves it to and from JSON, and a DAO can persist it
 * through Model. Getters and setters only copy values and both hooks are empty, so nothing is
 * checked or filled in before storage.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class Weight implements WsModel, Model {
    @SerializedName("CreatedDate")
    private String CreatedDate;

    @SerializedName("WeightRatio")
    private String WeightRatio;

    @SerializedName("InvestigationName")
    private String InvestigationName;


    @SerializedName("UserID")
    private Long userId;

    private Long id;


    private final  static  String CREATED_DATE = "CreatedDate";

    private final  static  String WEIGHT_RATIO = "WeightRatio";

    private final  static  String INVESTIGATION_NAME = "InvestigationName";

    private final  static  String USER_ID = "UserID";


    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getWeightRatio() {
        return WeightRatio;
    }

    public void setWeightRatio(String weightRatio) {
        WeightRatio = weightRatio;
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
