/*
 * Holds one pathology investigation master entry, with Gson binding each annotated field to the
 * JSON key in its constant; beyond accessors it adds only empty save hooks and a name-based
 * toString.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * Single pathology test master row.
 */
public class SingleMasterData extends Base implements WsModel, Model {

    /**
     * Gson matches these keys case-sensitively, so editing a constant changes the JSON key that is
     * read and written.
     */
    private static final String INVESTIGATION_ID = "InvestigationID";
    private static final String INVESTIGATION_NAME = "InvestigationName";
    private static final String UOM = "UOM";
    private static final String FLAG = "Flag";

    /**
     * Unannotated, so its JSON key follows the field name under the Gson instance's naming policy.
     */
    private Long id;
    @SerializedName(INVESTIGATION_ID)
    private Long investigationId;
    @SerializedName(INVESTIGATION_NAME)
    private String investigationName;
    @SerializedName(UOM)
    private boolean uom;
    /**
     * No method of this class assigns flag; it gets a value only through reflection, such as Gson
     * deserialization.
     */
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

    public boolean isUOM() {
        return uom;
    }

    public void setUOM(boolean uom) {
        this.uom = uom;
    }

    public String getFlag() {
        return flag;
    }

    @Override
    public void beforeCreate(DAO dao) throws DAOException {
        //noop
    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {
        //noop
    }

    /**
     * Returns null when no name was set.
     */
    @Override
    public String toString() {
        return investigationName;
    }
}
