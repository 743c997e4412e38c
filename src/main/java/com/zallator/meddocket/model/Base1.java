/*
 * Holds error and record fields for a web service payload. These are four numbered error codes and
 * messages, a general ErrorMessage, created and modified dates and a row number, each mapped by
 * Gson to its SerializedName key. fresh has no annotation, so Gson uses "fresh" as its key. The
 * class has only getters and setters; the protected DATA and ID key constants are reachable from
 * subclasses and package classes.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

public class Base1 implements WsModel {
	protected static final String DATA = "Data";
	/**
	 * Error codes are Long, so a code absent from the JSON stays null rather than 0.
	 */
	@SerializedName("ErrorCode1")
	private Long errorCode1;

	public Long getErrorCode1() {
		return errorCode1;
	}

	public void setErrorCode1(Long errorCode1) {
		this.errorCode1 = errorCode1;
	}

	public Long getErrorCode2() {
		return errorCode2;
	}

	public void setErrorCode2(Long errorCode2) {
		this.errorCode2 = errorCode2;
	}

	public Long getErrorCode3() {
		return errorCode3;
	}

	public void setErrorCode3(Long errorCode3) {
		this.errorCode3 = errorCode3;
	}

	public Long getErrorCode4() {
		return errorCode4;
	}

	public void setErrorCode4(Long errorCode4) {
		this.errorCode4 = errorCode4;
	}

	public String getErrorMsg1() {
		return errorMsg1;
	}

	public void setErrorMsg1(String errorMsg1) {
		this.errorMsg1 = errorMsg1;
	}

	public String getErrorMsg2() {
		return errorMsg2;
	}

	public void setErrorMsg2(String errorMsg2) {
		this.errorMsg2 = errorMsg2;
	}

	public String getErrorMsg3() {
		return errorMsg3;
	}

	public void setErrorMsg3(String errorMsg3) {
		this.errorMsg3 = errorMsg3;
	}

	public String getErrorMsg4() {
		return errorMsg4;
	}

	public void setErrorMsg4(String errorMsg4) {
		this.errorMsg4 = errorMsg4;
	}

	/**
	 * These fields follow the accessors that use them, which Java allows because field names
	 * resolve across the whole class body.
	 */
	@SerializedName("ErrorCode2")
	private Long errorCode2;
	@SerializedName("ErrorCode3")
	private Long errorCode3;
	@SerializedName("ErrorCode4")
	private Long errorCode4;

	@SerializedName("ErrorMessage1")
	private String errorMsg1;
	@SerializedName("ErrorMessage2")
	private String errorMsg2;
	@SerializedName("ErrorMessage3")
	private String errorMsg3;
	@SerializedName("ErrorMessage4")
	private String errorMsg4;


	private static final String ERROR_CODE1 = "ErrorCode1";
	private static final String ERROR_CODE2 = "ErrorCode2";
	private static final String ERROR_CODE3 = "ErrorCode3";
	private static final String ERROR_CODE4 = "ErrorCode4";

	private static final String ERROR_MSG1 = "ErrorMessage1";
	private static final String ERROR_MSG2 = "ErrorMessage2";
	private static final String ERROR_MSG3 = "ErrorMessage3";
	private static final String ERROR_MSG4 = "ErrorMessage4";

	/**
	 * errorMsg maps to the plain "ErrorMessage" key and is separate from the four numbered
	 * messages.
	 */
	@SerializedName("ErrorMessage")
	private String errorMsg;
	private boolean fresh;

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	@SerializedName("CreatedDate")
	private String createdDate;
	@SerializedName("ModifiedDate")
	private String modifiedDate;
	/**
	 * row is an int and stays 0 when "Row" is absent.
	 */
	@SerializedName("Row")
	private int row;

	protected static final String ID = "ID";

	private static final String CREATED_DATE = "CreatedDate";
	private static final String MODIFIED_DATE = "ModifiedDate";
	private static final String ROW = "Row";
	private static final String ERROR_MSG = "ErrorMessage";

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

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}


	public boolean isFresh() {
		return fresh;
	}

	public void setFresh(boolean fresh) {
		this.fresh = fresh;
	}
}
