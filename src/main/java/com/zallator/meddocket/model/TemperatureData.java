/*
 * Represents one temperature entry as Gson maps it: a user id, the temperature, its creation date
 * and an investigation name, each bound to a key from the constants. It is also a DAO model, whose
 * id is kept apart from the JSON and whose create and update hooks do nothing.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class TemperatureData implements WsModel, Model {

	private static final String USER_ID = "UserID";
	private static final String TEMPERATURE = "Temperature";
	private static final String CREATED_DATE = "CreatedDate";
	private static final String INVESTIGATION_NAME = "InvestigationName";

	private Long id;

	@SerializedName(USER_ID)
	private Long userId;

	/**
	 * Kept as the raw payload string, so no unit or numeric range is applied here; code that needs
	 * a number has to parse it.
	 */
	@SerializedName(TEMPERATURE)
	private String Temperature;

	@SerializedName(CREATED_DATE)
	private String CreatedDate;

	@SerializedName(INVESTIGATION_NAME)
	private String InvestigationName;

	public String getTemperature() {
		return Temperature;
	}

	public void setTemperature(String temperature) {
		this.Temperature = temperature;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String CreatedDate) {
		this.CreatedDate = CreatedDate;
	}

	public String getInvestigationName() {
		return InvestigationName;
	}


	public void setInvestigationName(String InvestigationName) {
		this.InvestigationName = InvestigationName;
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
	 * Empty hook: the entry is created or updated exactly as populated.
	 */
	@Override
	public void beforeCreate(DAO dao) throws DAOException {

	}

	@Override
	public void beforeUpdate(DAO dao) throws DAOException {

	}

}
