/*
 * Holds one medication entry that Gson reads from and writes to JSON, and that the DAO handles
 * through the Model contract. Each field is bound to a JSON key by @SerializedName. Renaming a
 * Java field therefore leaves the wire format unchanged, while editing one of the key constants
 * changes it. All state sits in the fields below and is reached only through plain getters and
 * setters.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * Implements both WsModel and Model, so one object serves as the JSON payload and as the DAO
 * record with a Long id.
 */
public class MedicationData implements WsModel, Model {

    /**
     * Reference-typed fields such as userId and id stay null when their key is missing from the
     * JSON. Primitive fields such as routeId, freqId, genericId and rowNo fall back to 0, and
     * isKeyInfo falls back to false.
     */
    @SerializedName(USER_ID)
    private Long userId;
    /**
     * The start, request, created and modified dates stay strings in whatever format the JSON
     * carries; nothing here parses or checks them.
     */
    @SerializedName(START_DATE_OF_MEDICATION)
    private String medicationStartDate;
    @SerializedName(ID)
    private Long id;
    @SerializedName(REQUEST_DATE)
    private String requestDate;
    /**
     * The numeric route id is kept beside the readable route text, and nothing here checks that
     * the two agree; freqId and freq work the same way.
     */
    @SerializedName(ROUTE_ID)
    private long routeId;
    @SerializedName(GENERIC_NAME)
    private String genericName;
    @SerializedName(ROW_NO)
    private int rowNo;
    @SerializedName(DRUG_DOSE)
    private String drugDose;
    @SerializedName(TRADE_NAME)
    private String tradeName;
    @SerializedName(DURATION)
    private String duration;
    @SerializedName(ACTIVE_USER_ID)
    private Long activeUserId;
    @SerializedName(FREQ_ID)
    private long freqId;
    @SerializedName(GENERIC_ID)
    private long genericId;
    @SerializedName(FREQ)
    private String freq;
    @SerializedName(ROUTE)
    private String route;
    @SerializedName(TYPE_OF_MEDICATION)
    private String type;
    /**
     * The JSON key comes from this annotation, so the accessor names isKeyInfo and setKeyInfo play
     * no part in the mapping.
     */
    @SerializedName(IS_KEY_INFO)
    private boolean isKeyInfo;
    @SerializedName(CREATED_DATE)
    private String createdDate;
    @SerializedName(MODIFIED_DATE)
    private String modifiedDate;
    private boolean fresh;

    /**
     * These keys are compile-time constants, which is what lets the annotations above refer to
     * them even though they are declared later.
     */
    private static final String USER_ID = "UserID";
    private static final String START_DATE_OF_MEDICATION = "StartDateOfMedication";
    private static final String DURATION = "Duration";
    private static final String GENERIC_NAME ="GenericName";
    /**
     * Note the casing Rowno; Gson matches keys case-sensitively by default, so the value must stay
     * exactly as written.
     */
    private static final String ROW_NO = "Rowno";
    private static final String DRUG_DOSE = "DrugDose";
    private static final String TRADE_NAME = "TradeName";
    private static final String ACTIVE_USER_ID = "ActiveUserID";
    private static final String ID = "ID";
    private static final String REQUEST_DATE = "RequestDate";
    private static final String ROUTE_ID = "RouteID";
    private static final String GENERIC_ID = "GenericID";
    private static final String FREQ_ID = "FreqID";
    private static final String FREQ = "Freq";
    private static final String ROUTE = "Route";
    private static final String TYPE_OF_MEDICATION = "TypeOfMedication";
    private static final String IS_KEY_INFO = "IsKeyInfo";
    private static final String CREATED_DATE = "CreatedDate";
    private static final String MODIFIED_DATE = "ModifiedDate";

    /**
     * id is a nullable Long, so a record not yet given an id returns null here rather than 0.
     */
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

    public String getMedicationStartDate() {
        return medicationStartDate;
    }

    public void setMedicationStartDate(String medicationStartDate) {
        this.medicationStartDate = medicationStartDate;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getGenericName() {
        return genericName;
    }

    public void setGenericName(String genericName) {
        this.genericName = genericName;
    }

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getDrugDose() {
        return drugDose;
    }

    public void setDrugDose(String drugDose) {
        this.drugDose = drugDose;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getFreq() {
        return freq;
    }

    public void setFreq(String freq) {
        this.freq = freq;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getGenericId() {
        return genericId;
    }

    public void setGenericId(long genericId) {
        this.genericId = genericId;
    }

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public long getFreqId() {
        return freqId;
    }

    public void setFreqId(long freqId) {
        this.freqId = freqId;
    }

    public boolean isKeyInfo() {
        return isKeyInfo;
    }

    public void setKeyInfo(boolean keyInfo) {
        isKeyInfo = keyInfo;
    }

    /**
     * Empty callbacks required through Model: nothing is validated or filled in before a create or
     * update. createdDate and modifiedDate keep whatever a caller set.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {
    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {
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

    public boolean isFresh() {
        return fresh;
    }

    public void setFresh(boolean fresh) {
        this.fresh = fresh;
    }
}
