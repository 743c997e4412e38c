/*
 * Holds two numbered typhoid entries, each a value string and its "Taken" string, mapped to JSON
 * keys by Gson through the constants. The object also acts as a DAO model: the id is kept outside
 * the JSON, and the lifecycle hooks change nothing.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class Typhoid implements WsModel, Model {

	private static final String TYPHOID1 = "Typhoid1";
	private static final String TYPHOID1TAKEN = "Typhoid1Taken";
	private static final String TYPHOID2 = "Typhoid2";
	private static final String TYPHOID2TAKEN = "Typhoid2Taken";

	private Long id;

	@SerializedName(TYPHOID1)
	private String typhoid1;

	@SerializedName(TYPHOID1TAKEN)
	private String typhoid1Taken;

	@SerializedName(TYPHOID2)
	private String typhoid2;

	@SerializedName(TYPHOID2TAKEN)
	private String typhoid2Taken;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getTyphoid1() {
		return typhoid1;
	}

	public void setTyphoid1(String typhoid1) {
		this.typhoid1 = typhoid1;
	}

	public String getTyphoid1Taken() {
		return typhoid1Taken;
	}

	public void setTyphoid1Taken(String typhoid1Taken) {
		this.typhoid1Taken = typhoid1Taken;
	}

	public String getTyphoid2() {
		return typhoid2;
	}

	public void setTyphoid2(String typhoid2) {
		this.typhoid2 = typhoid2;
	}

	public String getTyphoid2Taken() {
		return typhoid2Taken;
	}

	public void setTyphoid2Taken(String typhoid2Taken) {
		this.typhoid2Taken = typhoid2Taken;
	}

	/**
	 * Empty hook, as is beforeUpdate: the entry is stored exactly as populated.
	 */
	@Override
	public void beforeCreate(DAO dao) throws DAOException {

	}

	@Override
	public void beforeUpdate(DAO dao) throws DAOException {

	}

}
