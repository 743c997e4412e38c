/*
 * Holds one investigation master row, both as Gson reads it from the service and as a local row
 * through the Model hooks. Each serialized field is bound to a JSON key by one of the constants
 * below. Renaming a Java field therefore leaves the wire format alone, while editing a constant
 * changes the key that is read and written.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * Radiology investigation master row.
 */
public class InvestigationData extends Base implements WsModel, Model {

    private static final String INVESTIGATION_TYPE_ID = "InvestigationTypeID";
    private static final String INVESTIGATION_NAME = "InvestigationName";
    private static final String SYNONYMS = "Synonyms";
    private static final String UOM = "UOM";
    private static final String FLAG = "Flag";

    private Long id;
    @SerializedName(INVESTIGATION_TYPE_ID)
    private Long investigationTypeId;
    @SerializedName(INVESTIGATION_NAME)
    private String investigationName;
    @SerializedName(SYNONYMS)
    private String synonyms;
    /**
     * uom is a primitive boolean. If the UOM key is absent or null, Gson leaves it false, so false
     * cannot tell "no" from "not sent".
     */
    @SerializedName(UOM)
    private boolean uom;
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

    public Long getInvestigationTypeId() {
        return investigationTypeId;
    }

    public void setInvestigationTypeId(Long investigationTypeId) {
        this.investigationTypeId = investigationTypeId;
    }

    public String getInvestigationName() {
        return investigationName;
    }

    public void setInvestigationName(String investigationName) {
        this.investigationName = investigationName;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }

    public boolean isUom() {
        return uom;
    }

    public void setUom(boolean uom) {
        this.uom = uom;
    }

    /**
     * flag has a getter but no setter; Gson fills it from the Flag key by reflection.
     */
    public String getFlag() {
        return flag;
    }

    /**
     * Both hooks are empty, so nothing is checked or changed before a create or update.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {
        //noop
    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {
        //noop
    }

    /**
     * Returns the name as the row's text; it is null when no name was read.
     */
    @Override
    public String toString() {
        return investigationName;
    }
}
