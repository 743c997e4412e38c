/*
 * Carries one investigation name for which trend data exists, with a local id that has no JSON
 * annotation and empty before-create and before-update hooks.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * An investigation name the member has trends for.
 */
public class TrendsData extends Base implements WsModel, Model {

    private static final String INVESTIGATION_NAME = "InvestigationName";

    private Long id;
    /**
     * Gson fills this from the key in INVESTIGATION_NAME; when that key is absent the field stays
     * null.
     */
    @SerializedName(INVESTIGATION_NAME)
    private String investigationName;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getInvestigationName() {
        return investigationName;
    }

    public void setInvestigationName(String investigationName) {
        this.investigationName = investigationName;
    }

    @Override
    public void beforeCreate(DAO dao) throws DAOException {
        //noop
    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {
        //noop
    }
}
