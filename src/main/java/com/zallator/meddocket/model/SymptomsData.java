/*
 * Models one symptom row that Gson fills from JSON keys named by the constants, which the DAO
 * layer then stores through the Model contract. Besides the id accessors and two empty lifecycle
 * hooks, each method reads or writes a single field. toString returns only the symptom name.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class SymptomsData implements WsModel, Model {

	private static final String SYMPTOM_NAME = "SymptomName";
	private static final String SYMPTOM_ID = "SymptomID";
	private static final String LINK_SYMPTOM_ID = "LinkSymptomID";
	private static final String GENDER = "Gender";
	private static final String CREATED_DATE = "CreatedDate";
	private static final String MODIFIED_DATE = "ModifiedDate";
	private static final String FLAG = "Flag";
	private static final String IS_KEY_INFO = "IsKeyInfo";
	private static final String FORM_ID = "FormID";

	/**
	 * Not bound to a JSON key; the "SymptomID" key fills symptomId instead, so the two ids are
	 * held separately.
	 */
	private Long id;

	@SerializedName(FORM_ID)
	private Long formId;

	@SerializedName(SYMPTOM_NAME)
	private String symptomName;

	@SerializedName(SYMPTOM_ID)
	private Long symptomId;

	@SerializedName(LINK_SYMPTOM_ID)
	private Long linkSymptomId;

	@SerializedName(GENDER)
	private String gender;

	/**
	 * A primitive, so a payload without "IsKeyInfo" leaves it false rather than null. Gson binds
	 * the field directly, while callers use isKeyInfo and setKeyInfo.
	 */
	@SerializedName(IS_KEY_INFO)
	private boolean isKeyInfo;

	/**
	 * Both dates are kept as the raw strings received; nothing here parses or compares them.
	 */
	@SerializedName(CREATED_DATE)
	private String createdDate;

	@SerializedName(MODIFIED_DATE)
	private String modifiedDate;

	@SerializedName(FLAG)
	private String flag;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getSymptomName() {
		return symptomName;
	}

	public void setSymptomName(String symptomName) {
		this.symptomName = symptomName;
	}

	public Long getSymptomId() {
		return symptomId;
	}

	public void setSymptomId(Long symptomId) {
		this.symptomId = symptomId;
	}

	public Long getLinkSymptomId() {
		return linkSymptomId;
	}

	public void setLinkSymptomId(Long linkSymptomId) {
		this.linkSymptomId = linkSymptomId;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public boolean isKeyInfo() {
		return isKeyInfo;
	}

	public void setKeyInfo(boolean isKeyInfo) {
		this.isKeyInfo = isKeyInfo;
	}

	public Long getFormId() {
		return formId;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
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

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * Returns just the symptom name, so any code that turns this object into text shows that name.
	 * It yields null if the name was never set.
	 */
	@Override
	public String toString() {
		return symptomName;
	}

	/**
	 * Empty hook, as is beforeUpdate below: the record goes to the DAO unchanged and no
	 * DAOException is raised here.
	 */
	@Override
	public void beforeCreate(DAO dao) throws DAOException {

	}

	@Override
	public void beforeUpdate(DAO dao) throws DAOException {

	}

}
