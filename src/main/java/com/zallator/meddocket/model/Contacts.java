/*
 * Bundles a user's contacts for the web service, with each category in its own list under its own
 * JSON key. The four categories are emergency, health-care, insurance-provider and
 * power-of-attorney contacts, and every list uses ContactsData as its element type. The same
 * object also carries the error code and message of a response and the user id and IMEI of a
 * request. It does not extend Base, so it defines its own error fields. Any list whose key is
 * missing stays null, so callers must check each one before use.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Contacts implements WsModel {

    private static final String ERROR_CODE = "ErrorCode";
    private static final String ERROR_MSG = "ErrorMessage";
    /**
     * The four category keys are protected rather than private, so subclasses and classes in this
     * package can reuse the exact key strings.
     */
    protected static final String ECONTACTS = "EContacts";
    protected static final String HEALTH_CARE_CONTACTS = "HealthCareContacts";
    protected static final String INSURANCE_PROVIDER_CONTACTS = "InsuranceProviderContacts";
    protected static final String POWER_OF_ATTORNY_CONTACTS = "PowerOfAttornyContacts";
    private static final String USER_ID = "UserID";
    private static final String IMEINO = "IMEINo";

    /**
     * A boxed Long, so a response without "ErrorCode" leaves this null rather than 0; callers must
     * test for null before comparing.
     */
    @SerializedName(ERROR_CODE)
    private Long errorCode;
    @SerializedName(ERROR_MSG)
    private String errorMsg;
    /**
     * Emergency contacts arrive under the short key "EContacts", not under a key matching the
     * field name.
     */
    @SerializedName(ECONTACTS)
    private List<ContactsData> emergencyContacts;
    @SerializedName(HEALTH_CARE_CONTACTS)
    private List<ContactsData> healthCareContacts;
    @SerializedName(INSURANCE_PROVIDER_CONTACTS)
    private List<ContactsData> insuranceProviderContacts;
    /**
     * The key and field names keep the spelling "Attorny"; the JSON key must match the server
     * exactly, so this spelling cannot be corrected on one side alone.
     */
    @SerializedName(POWER_OF_ATTORNY_CONTACTS)
    private List<ContactsData> powerOfAttornyContacts;
    @SerializedName(USER_ID)
    private Long userId;
    /**
     * The device IMEI travels as a string under "IMEINo", the same key the other request models
     * here use.
     */
    @SerializedName(IMEINO)
    private String imeiNo;

    public Long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Long errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<ContactsData> getEmergencyContacts() {
        return emergencyContacts;
    }

    public void setEmergencyContacts(List<ContactsData> emergencyContacts) {
        this.emergencyContacts = emergencyContacts;
    }

    public List<ContactsData> getHealthCareContacts() {
        return healthCareContacts;
    }

    public void setHealthCareContacts(List<ContactsData> healthCareContacts) {
        this.healthCareContacts = healthCareContacts;
    }

    public List<ContactsData> getInsuranceProviderContacts() {
        return insuranceProviderContacts;
    }

    public void setInsuranceProviderContacts(List<ContactsData> insuranceProviderContacts) {
        this.insuranceProviderContacts = insuranceProviderContacts;
    }

    public List<ContactsData> getPowerOfAttornyContacts() {
        return powerOfAttornyContacts;
    }

    public void setPowerOfAttornyContacts(List<ContactsData> powerOfAttornyContacts) {
        this.powerOfAttornyContacts = powerOfAttornyContacts;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getImeiNo() {
        return imeiNo;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }
}
