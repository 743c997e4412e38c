/*
 * Holds one contact record of a given type: a person or organisation with phone, e-mail and
 * address, plus company name and policy number. Gson maps each field to the JSON key in its
 * constant, including "ID" for id, and Base adds the reply's error code and user ids. Nothing here
 * validates or links the fields, so any of them may be null and none is checked against
 * contactType.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * One emergency, health care, insurance provider or power of attorney contact.
 */
public class ContactsData extends Base implements WsModel, Model {

    private static final String ID = "ID";
    /**
     * contactType is free text; nothing here limits it to fixed values, so callers must agree on
     * the exact strings.
     */
    private static final String CONTACT_TYPE = "ContactType";
    /**
     * Name, FirstName and LastName are three separate keys; none is built from the others, so
     * setting first and last names leaves name unchanged.
     */
    private static final String NAME = "Name";
    private static final String FIRST_NAME = "FirstName";
    private static final String LAST_NAME = "LastName";
    private static final String CONTACT_NO = "ContactNo";
    /**
     * The Java field is emailId while the key is "EmailID"; the constant, not the field name,
     * decides what Gson reads and writes.
     */
    private static final String EMAIL_ID = "EmailID";
    private static final String ADDRESS = "Address";
    private static final String COMPANY_NAME = "CompanyName";
    private static final String POLICY_NO = "PolicyNo";
    private static final String REQUEST_DATE = "RequestDate";

    @SerializedName(ID)
    private Long id;
    @SerializedName(CONTACT_TYPE)
    private String contactType;
    @SerializedName(NAME)
    private String name;
    @SerializedName(FIRST_NAME)
    private String firstName;
    @SerializedName(LAST_NAME)
    private String lastName;
    @SerializedName(CONTACT_NO)
    private String contactNo;
    @SerializedName(EMAIL_ID)
    private String emailId;
    @SerializedName(ADDRESS)
    private String address;
    @SerializedName(COMPANY_NAME)
    private String companyName;
    @SerializedName(POLICY_NO)
    private String policyNo;
    /**
     * Kept as the string the service sends; no date parsing happens here.
     */
    @SerializedName(REQUEST_DATE)
    private String requestDate;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    /**
     * Model hook with no work; the declared DAOException is never thrown from here.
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
