/*
 * Holds a single Tdap entry as two strings, a value and its "Taken" counterpart, mapped to JSON
 * keys by Gson. It is persisted through the DAO model contract. The id carries no JSON key, and
 * both lifecycle hooks leave the object unchanged.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class Tdap implements WsModel, Model {

	private static final String TDAP1 = "Tdap1";
	private static final String TDAP1TAKEN = "Tdap1Taken";

	private Long id;

	@SerializedName(TDAP1)
	private String tdap1;

	@SerializedName(TDAP1TAKEN)
	private String tdap1Taken;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getTdap1() {
		return tdap1;
	}

	public void setTdap1(String tdap1) {
		this.tdap1 = tdap1;
	}

	public String getTdap1Taken() {
		return tdap1Taken;
	}

	public void setTdap1Taken(String tdap1Taken) {
		this.tdap1Taken = tdap1Taken;
	}

	@Override
	public void beforeCreate(DAO dao) throws DAOException {

	}

	@Override
	public void beforeUpdate(DAO dao) throws DAOException {

	}

}
