/*
 * Holds three numbered rotaviral entries, each a value string paired with its "Taken" string. Gson
 * reads and writes them under the keys in the constants, and the DAO layer stores the same object
 * through the Model contract.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class Rotaviral implements WsModel, Model {

	/**
	 * Each constant is the exact JSON key for the field annotated with it. Renaming a Java field
	 * keeps the wire format, but editing a constant changes it.
	 */
	private static final String ROTAVIRAL1 = "Rotaviral1";
	private static final String ROTAVIRAL1TAKEN = "Rotaviral1Taken";
	private static final String ROTAVIRAL2 = "Rotaviral2";
	private static final String ROTAVIRAL2TAKEN = "Rotaviral2Taken";
	private static final String ROTAVIRAL3 = "Rotaviral3";
	private static final String ROTAVIRAL3TAKEN = "Rotaviral3Taken";

	private Long id;

	/**
	 * If a key is missing from the incoming JSON, Gson leaves the matching field null, so each
	 * getter here may return null.
	 */
	@SerializedName(ROTAVIRAL1)
	private String rotaviral1;

	@SerializedName(ROTAVIRAL1TAKEN)
	private String rotaviral1Taken;

	@SerializedName(ROTAVIRAL2)
	private String rotaviral2;

	@SerializedName(ROTAVIRAL2TAKEN)
	private String rotaviral2Taken;

	@SerializedName(ROTAVIRAL3)
	private String rotaviral3;

	@SerializedName(ROTAVIRAL3TAKEN)
	private String rotaviral3Taken;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getRotaviral1() {
		return rotaviral1;
	}

	public void setRotaviral1(String rotaviral1) {
		this.rotaviral1 = rotaviral1;
	}

	public String getRotaviral1Taken() {
		return rotaviral1Taken;
	}

	public void setRotaviral1Taken(String rotaviral1Taken) {
		this.rotaviral1Taken = rotaviral1Taken;
	}

	public String getRotaviral2() {
		return rotaviral2;
	}

	public void setRotaviral2(String rotaviral2) {
		this.rotaviral2 = rotaviral2;
	}

	public String getRotaviral2Taken() {
		return rotaviral2Taken;
	}

	public void setRotaviral2Taken(String rotaviral2Taken) {
		this.rotaviral2Taken = rotaviral2Taken;
	}

	public String getRotaviral3() {
		return rotaviral3;
	}

	public void setRotaviral3(String rotaviral3) {
		this.rotaviral3 = rotaviral3;
	}

	public String getRotaviral3Taken() {
		return rotaviral3Taken;
	}

	public void setRotaviral3Taken(String rotaviral3Taken) {
		this.rotaviral3Taken = rotaviral3Taken;
	}

	/**
	 * Empty hook: the record reaches the DAO create and update steps exactly as it was filled.
	 */
	@Override
	public void beforeCreate(DAO dao) throws DAOException {

	}

	@Override
	public void beforeUpdate(DAO dao) throws DAOException {

	}

}
