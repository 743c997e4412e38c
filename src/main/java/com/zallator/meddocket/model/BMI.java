/*
 * Holds a user's BMI ratio, created date and investigation name as strings mapped by Gson to their
 * SerializedName keys. It also has an unannotated id, which Gson keys as "id". Its create and
 * update hooks do nothing.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class BMI implements WsModel, Model {
	@SerializedName("UserID")
	private Long userId;
	@SerializedName("BMIRatio")
	private String BMIRatio;
	@SerializedName("CreatedDate")
	private String CreatedDate;
	@SerializedName("InvestigationName")
	private String InvestigationName;
	private Long id;

	private final static String USER_ID = "UserID";
	private static final String BMI_RATIO = "BMIRatio";
	private static final String CREATED_DATE = "CreatedDate";
	private static final String INVESTIGATION_NAME = "InvestigationName";

	public String getCreatedDate() {
		return CreatedDate;
	}

	/**
	 * The parameter differs in case from the field CreatedDate, so the bare name on the left is
	 * the field, not the parameter; the other two setters work the same way.
	 */
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	public String getBMIRatio() {
		return BMIRatio;
	}

	public void setBMIRatio(String bMIRatio) {
		BMIRatio = bMIRatio;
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
	 * Static, and returns the key constant "BMIRatio" rather than a stored ratio; getBMIRatio is
	 * the instance getter for the value.
	 */
	public static String getBmiRatio() {
		return BMI_RATIO;
	}

	@Override
	public void beforeCreate(DAO dao) throws DAOException {

	}

	@Override
	public void beforeUpdate(DAO dao) throws DAOException {

	}
}
