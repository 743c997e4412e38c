/*
 * Holds two numbered varicella entries, each a value string paired with a "Taken" string, read and
 * written by Gson under the keys in the constants. The DAO layer persists the same object through
 * the Model contract, and neither lifecycle hook alters it.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class Varicella implements WsModel, Model {

	private static final String VARICELLA1 = "Varicella1";
	private static final String VARICELLA1TAKEN = "Varicella1Taken";
	private static final String VARICELLA2 = "Varicella2";
	private static final String VARICELLA2TAKEN = "Varicella2Taken";

	private Long id;

	/**
	 * A key missing from the payload leaves the matching string null, so each getter may return
	 * null.
	 */
	@SerializedName(VARICELLA1)
	private String varicella1;

	@SerializedName(VARICELLA1TAKEN)
	private String varicella1Taken;

	@SerializedName(VARICELLA2)
	private String varicella2;

	@SerializedName(VARICELLA2TAKEN)
	private String varicella2Taken;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getVaricella1() {
		return varicella1;
	}

	public void setVaricella1(String varicella1) {
		this.varicella1 = varicella1;
	}

	public String getVaricella1Taken() {
		return varicella1Taken;
	}

	public void setVaricella1Taken(String varicella1Taken) {
		this.varicella1Taken = varicella1Taken;
	}

	public String getVaricella2() {
		return varicella2;
	}

	public void setVaricella2(String varicella2) {
		this.varicella2 = varicella2;
	}

	public String getVaricella2Taken() {
		return varicella2Taken;
	}

	public void setVaricella2Taken(String varicella2Taken) {
		this.varicella2Taken = varicella2Taken;
	}

	/**
	 * Empty hook, as is beforeUpdate: the record is created or updated unchanged.
	 */
	@Override
	public void beforeCreate(DAO dao) throws DAOException {

	}

	@Override
	public void beforeUpdate(DAO dao) throws DAOException {

	}

}
