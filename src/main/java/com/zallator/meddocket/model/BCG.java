/*
 * Holds a user's BCG1 and BCG1Taken string values for Gson under the keys "BCG1" and "BCG1Taken",
 * with the record id mapped to "ID" and the user to "UserID". Its beforeCreate and beforeUpdate
 * hooks do nothing.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class BCG implements WsModel, Model {

	/**
	 * Unlike AnimalBites and BMI, whose id has no annotation, this id is read from and written to
	 * the "ID" key.
	 */
	@SerializedName("ID")
	private Long id;
	@SerializedName("UserID")
	private Long userId;
	@SerializedName("BCG1")
	private String bcg1;
	@SerializedName("BCG1Taken")
	private String bcg1Taken;

	private static final String ID = "ID";
	private static final String USER_ID = "UserID";
	private static final String BCG1 = "BCG1";
	private static final String BCG1TAKEN = "BCG1Taken";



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

	public String getBcg1() {
		return bcg1;
	}

	public void setBcg1(String bcg1) {
		this.bcg1 = bcg1;
	}

	public String getBcg1Taken() {
		return bcg1Taken;
	}

	public void setBcg1Taken(String bcg1Taken) {
		this.bcg1Taken = bcg1Taken;
	}

	@Override
	public void beforeCreate(DAO dao) throws DAOException {

	}

	@Override
	public void beforeUpdate(DAO dao) throws DAOException {

	}
}
