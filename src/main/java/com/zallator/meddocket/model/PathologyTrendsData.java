/*
 * Holds one investigation result row: name, result, low and high range and unit of measure as
 * text, plus creation date text and a numeric user id, each filled by Gson from its key. The id is
 * separate from the JSON keys and is the value that getId and setId read and write.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class PathologyTrendsData implements WsModel, Model {

	private static final String HIGH_RANGE = "HighRange";
	private static final String LOW_RANGE = "LowRange";
	private static final String RESULT = "Result";
	private static final String U_O_M = "UOM";
	private static final String INVESTIGATION_NAME = "InvestigationName";
	private static final String CREATED_DATE = "CreatedDate";
	/**
	 * UserID maps to a Long, so a missing key gives null rather than zero.
	 */
	private static final String USER_ID = "UserID";

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	@SerializedName(CREATED_DATE)
	private String CreatedDate;

	@SerializedName(USER_ID)
	private Long userId;
	@SerializedName(INVESTIGATION_NAME)
	private String InvestigationName;

	@SerializedName(RESULT)
	private String Result;

	/**
	 * The range bounds and Result are all text, and nothing here compares Result against them, so
	 * any out-of-range check needs parsing first.
	 */
	@SerializedName(LOW_RANGE)
	private String LowRange;

	@SerializedName(HIGH_RANGE)
	private String HighRange;

	@SerializedName(U_O_M)
	private String UOM;

	private Long id;

	public String getInvestigationName() {
		return InvestigationName;
	}

	public void setInvestigationName(String investigationName) {
		InvestigationName = investigationName;
	}

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}

	public String getLowRange() {
		return LowRange;
	}

	public void setLowRange(String lowRange) {
		LowRange = lowRange;
	}

	public String getHighRange() {
		return HighRange;
	}

	public void setHighRange(String highRange) {
		HighRange = highRange;
	}

	public String getUOM() {
		return UOM;
	}

	public void setUOM(String uOM) {
		UOM = uOM;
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
	 * Both hooks are empty, so no value is filled in or checked before a create or update.
	 */
	@Override
	public void beforeCreate(DAO dao) throws DAOException {
		
	}

	@Override
	public void beforeUpdate(DAO dao) throws DAOException {
		
	}
}
