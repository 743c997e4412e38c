/*
 * Holds one pathology result as a Gson payload and a local row. Each field is tied to a service
 * key by its constant, the getters and setters do no work, and the Model hooks are empty. The
 * value lives in two fields, result and result1, and the unit in three: uom, uomId and uomOther.
 * Nothing here keeps these in step, so callers decide which of each to fill.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * One pathology test result of a single or panel test. The upload tasks clear result,
 * so the service gets the value under Result1 only.
 */
public class PathologyData extends Base implements WsModel, Model {

    private static final String ID = "ID";
    private static final String PANEL_ID = "PanelID";
    private static final String INVESTIGATION_ID = "InvestigationID";
    private static final String INVESTIGATION_NAME = "InvestigationName";
    private static final String INVESTIGATION_DATE = "InvestigationDate";
    private static final String RESULT = "Result";
    private static final String RESULT1 = "Result1";
    private static final String UOM = "UOM";
    private static final String UOM_ID = "UOMID";
    private static final String UOM_OTHER = "UOMOther";
    private static final String LOW_RANGE = "LowRange";
    private static final String HIGH_RANGE = "HighRange";
    private static final String ADDITIONAL_INFO = "AdditionalInfo";
    private static final String REQUEST_DATE = "RequestDate";

    /**
     * id is bound to the ID key, so getId and setId read and write the value carried under ID.
     */
    @SerializedName(ID)
    private Long id;
    /**
     * panelId and investigationId are boxed Longs, so either is null when its key is absent.
     */
    @SerializedName(PANEL_ID)
    private Long panelId;
    @SerializedName(INVESTIGATION_ID)
    private Long investigationId;
    @SerializedName(INVESTIGATION_NAME)
    private String investigationName;
    @SerializedName(INVESTIGATION_DATE)
    private String investigationDate;
    /**
     * result has a getter and a setter. result1, below, has a setter but no getter, so its value
     * leaves the object through Gson serialization.
     */
    @SerializedName(RESULT)
    private String result;
    @SerializedName(RESULT1)
    private String result1;
    /**
     * uom is text and uomId is a boxed Integer; nothing here checks that they describe the same
     * unit.
     */
    @SerializedName(UOM)
    private String uom;
    @SerializedName(UOM_ID)
    private Integer uomId;
    /**
     * uomOther is a third, free-text unit field beside uom and uomId.
     */
    @SerializedName(UOM_OTHER)
    private String uomOther;
    /**
     * lowRange and highRange are strings, so nothing here checks or compares them as numbers.
     */
    @SerializedName(LOW_RANGE)
    private String lowRange;
    @SerializedName(HIGH_RANGE)
    private String highRange;
    @SerializedName(ADDITIONAL_INFO)
    private String additionalInfo;
    /**
     * requestDate is text like investigationDate, and no format is enforced for either.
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

    public Long getPanelId() {
        return panelId;
    }

    public void setPanelId(Long panelId) {
        this.panelId = panelId;
    }

    public Long getInvestigationId() {
        return investigationId;
    }

    public void setInvestigationId(Long investigationId) {
        this.investigationId = investigationId;
    }

    public String getInvestigationName() {
        return investigationName;
    }

    public void setInvestigationName(String investigationName) {
        this.investigationName = investigationName;
    }

    public String getInvestigationDate() {
        return investigationDate;
    }

    public void setInvestigationDate(String investigationDate) {
        this.investigationDate = investigationDate;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * The only accessor for result1; there is no matching getter.
     */
    public void setResult1(String result1) {
        this.result1 = result1;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public Integer getUomId() {
        return uomId;
    }

    public void setUomId(Integer uomId) {
        this.uomId = uomId;
    }

    public String getUomOther() {
        return uomOther;
    }

    public void setUomOther(String uomOther) {
        this.uomOther = uomOther;
    }

    public String getLowRange() {
        return lowRange;
    }

    public void setLowRange(String lowRange) {
        this.lowRange = lowRange;
    }

    public String getHighRange() {
        return highRange;
    }

    public void setHighRange(String highRange) {
        this.highRange = highRange;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    /**
     * Empty hooks: the row is saved with whatever values the callers set.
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
