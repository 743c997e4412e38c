/*
 * Holds one diagnosis entry with its JSON key names kept in constants at the top. It is tied to a
 * user, an active user, a form and a symptom, and may link to a second symptom. All dates are
 * strings taken exactly as sent, including onset, request, created and modified dates. The local
 * fresh flag has no key annotation and is set only through its setter. The empty DAO hooks mean no
 * defaults or timestamps are added before storage.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class DiagnosisData implements WsModel,Model {

    private static final String ID = "ID";
    private static final String FORM_ID = "FormID";
    private static final String USER_ID= "UserID";
    private static final String ACTIVE_USER_ID = "ActiveUserID";
    private static final String NAME = "Name";
    /**
     * The field dateOfOnSet is bound to the key "DateOnSet", without the "Of", so renaming either
     * side breaks the mapping.
     */
    private static final String DATE_OF_ONSET = "DateOnSet";
    private static final String REQUEST_DATE = "RequestDate";
    private static final String SYMPTOM_ID = "SymptomID";
    private static final String LINK_SYMPTOM_ID = "LinkSymptomID";
    private static final String IS_KEY_INFO = "IsKeyInfo";
    private static final String CREATED_DATE = "CreatedDate";
    private static final String MODIFIED_DATE = "ModifiedDate";
    private static final String GENDER = "Gender";

    @SerializedName(ID)
    private Long id;
    @SerializedName(FORM_ID)
    private Long formId;
    @SerializedName(USER_ID)
    private Long userId;
    @SerializedName(ACTIVE_USER_ID)
    private Long activeUserId;
    @SerializedName(NAME)
    private String name;
    @SerializedName(DATE_OF_ONSET)
    private String dateOfOnSet;
    @SerializedName(REQUEST_DATE)
    private String requestDate;
    /**
     * symptomId and linkSymptomId are boxed, so an entry with no symptom or no linked symptom
     * keeps null rather than 0.
     */
    @SerializedName(SYMPTOM_ID)
    private Long symptomId;
    @SerializedName(LINK_SYMPTOM_ID)
    private Long linkSymptomId;
    /**
     * A primitive boolean, so a missing "IsKeyInfo" key reads as false. The accessors are
     * isKeyInfo and setKeyInfo, making the bean property name "keyInfo".
     */
    @SerializedName(IS_KEY_INFO)
    private boolean isKeyInfo;
    @SerializedName(CREATED_DATE)
    private String createdDate;
    @SerializedName(MODIFIED_DATE)
    private String modifiedDate;
    @SerializedName(GENDER)
    private String gender;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateOfOnSet() {
        return dateOfOnSet;
    }

    public void setDateOfOnSet(String dateOfOnSet) {
        this.dateOfOnSet = dateOfOnSet;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public boolean isFresh() {
        return fresh;
    }

    public void setFresh(boolean fresh) {
        this.fresh = fresh;
    }

    public Long getSymptomId() {
        return symptomId;
    }

    public void setSymptomId(Long symptomId) {
        this.symptomId = symptomId;
    }

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public Long getLinkSymptomId() {
        return linkSymptomId;
    }

    public void setLinkSymptomId(Long linkSymptomId) {
        this.linkSymptomId = linkSymptomId;
    }

    public boolean isKeyInfo() {
        return isKeyInfo;
    }

    public void setKeyInfo(boolean keyInfo) {
        isKeyInfo = keyInfo;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }


    /**
     * Does nothing, so createdDate and modifiedDate are never filled in here and must be set
     * before storing if they are needed.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {
    //noop
    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {
    //noop
    }
}
