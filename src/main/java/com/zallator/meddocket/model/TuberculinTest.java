/*
 * Models one tuberculin test record exchanged as JSON. Gson binds each field, including the id
 * under "ID", to the key in its matching constant. The DAO layer persists the same object through
 * the Model contract, and its create and update hooks are empty. The test date and result are kept
 * as raw strings.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class TuberculinTest implements WsModel, Model {

	private static final String ID = "ID";
	private static final String USER_ID = "UserID";
	private static final String ACTIVE_USER_ID = "ActiveUserID";
	private static final String CREATED_DATE = "CreatedDate";
	private static final String MODIFIED_DATE = "ModifiedDate";
	private static final String REQUEST_DATE = "RequestDate";
	private static final String ROW = "Row";
	/**
	 * Gson matches keys case-sensitively, so this key with its lowercase "of" must match the
	 * payload exactly; the Java field's spelling plays no part.
	 */
	private static final String DATE_OF_TUBERCULIN_TEST = "DateofTuberculinTest";
	private static final String RESULT_OF_TUBERCULIN_TEST = "ResultOfTuberculinTest";

	@SerializedName(ID)
	private Long id;

	@SerializedName(USER_ID)
	private Long userId;

	@SerializedName(ACTIVE_USER_ID)
	private Long activeUserId;

	@SerializedName(CREATED_DATE)
	private String createdDate;

	@SerializedName(MODIFIED_DATE)
	private String modifiedDate;

	@SerializedName(REQUEST_DATE)
	private String requestDate;

	/**
	 * Date and result are stored as received; nothing here validates their format or allowed
	 * values.
	 */
	@SerializedName(DATE_OF_TUBERCULIN_TEST)
	private String dateOfTuberCulinTest;

	@SerializedName(RESULT_OF_TUBERCULIN_TEST)
	private String resultOfTuberCulinTest;

	/**
	 * A primitive int, so a missing "Row" key yields 0.
	 */
	@SerializedName(ROW)
	private int row;

	/**
	 * Not bound to any JSON key by annotation; it is false until setFresh changes it.
	 */
	private boolean fresh;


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

	public Long getActiveUserId() {
		return activeUserId;
	}

	public void setActiveUserId(Long activeUserId) {
		this.activeUserId = activeUserId;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public String getDateOfTuberCulinTest() {
		return dateOfTuberCulinTest;
	}

	public void setDateOfTuberCulinTest(String dateOfTuberCulinTest) {
		this.dateOfTuberCulinTest = dateOfTuberCulinTest;
	}

	public String getResultOfTuberCulinTest() {
		return resultOfTuberCulinTest;
	}

	public void setResultOfTuberCulinTest(String resultOfTuberCulinTest) {
		this.resultOfTuberCulinTest = resultOfTuberCulinTest;
	}

	public boolean isFresh() {
		return fresh;
	}

	public void setFresh(boolean fresh) {
		this.fresh = fresh;
	}

	/**
	 * Empty hook, as is beforeUpdate: nothing is filled in or checked before the DAO writes the
	 * record.
	 */
	@Override
	public void beforeCreate(DAO dao) throws DAOException {

	}

	@Override
	public void beforeUpdate(DAO dao) throws DAOException {

	}

}
