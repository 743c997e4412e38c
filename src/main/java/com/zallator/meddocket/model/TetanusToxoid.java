/*
 * Models one tetanus toxoid record exchanged as JSON. Gson binds each field to the key in its
 * matching constant, including the id, which arrives under "ID". The DAO layer stores the same
 * object through the Model contract, with empty create and update hooks. Dates stay as strings and
 * are not parsed here.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class TetanusToxoid implements WsModel, Model {

	private static final String ID = "ID";
	private static final String USER_ID = "UserID";
	private static final String ACTIVE_USER_ID = "ActiveUserID";
	private static final String CREATED_DATE = "CreatedDate";
	private static final String MODIFIED_DATE = "ModifiedDate";
	private static final String REQUEST_DATE = "RequestDate";
	private static final String ROW = "Row";
	private static final String DATE_OF_ENTRY = "DateOfEntry";
	private static final String DATE_OF_TETANUS_TOXOID = "DateOfTetanusToxoid";

	/**
	 * Bound to the "ID" key, so a parsed record already carries the server's ID in the field that
	 * getId returns.
	 */
	@SerializedName(ID)
	private Long id;

	@SerializedName(USER_ID)
	private Long userId;

	@SerializedName(ACTIVE_USER_ID)
	private Long activeUserId;

	/**
	 * Created, modified, request, entry and tetanus toxoid dates are all plain strings in whatever
	 * format the payload uses.
	 */
	@SerializedName(CREATED_DATE)
	private String createdDate;

	@SerializedName(MODIFIED_DATE)
	private String modifiedDate;

	@SerializedName(REQUEST_DATE)
	private String requestDate;

	@SerializedName(DATE_OF_ENTRY)
	private String dateOfEntry;

	@SerializedName(DATE_OF_TETANUS_TOXOID)
	private String dateOfTetanusToxoid;

	/**
	 * A primitive int, so a payload without "Row" gives 0 rather than null.
	 */
	@SerializedName(ROW)
	private int row;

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

	public String getDateOfEntry() {
		return dateOfEntry;
	}

	public void setDateOfEntry(String dateOfEntry) {
		this.dateOfEntry = dateOfEntry;
	}

	public String getDateOfTetanusToxoid() {
		return dateOfTetanusToxoid;
	}

	public void setDateOfTetanusToxoid(String dateOfTetanusToxoid) {
		this.dateOfTetanusToxoid = dateOfTetanusToxoid;
	}

	public boolean isFresh() {
		return fresh;
	}

	public void setFresh(boolean fresh) {
		this.fresh = fresh;
	}

	/**
	 * Both hooks are empty, so the record is created or updated exactly as it was populated.
	 */
	@Override
	public void beforeCreate(DAO dao) throws DAOException {

	}

	@Override
	public void beforeUpdate(DAO dao) throws DAOException {

	}

}
