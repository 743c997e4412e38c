/*
 * Holds one panel master row read by Gson and kept through empty Model hooks. toString returns the
 * panel name, so the object stands for that name wherever it is turned into text.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * Pathology panel master row.
 */
public class PanelMasterData extends Base implements WsModel, Model {

    private static final String PANEL_ID = "PanelID";
    private static final String PANEL_NAME = "PanelName";
    private static final String FLAG = "Flag";

    /**
     * id carries no key binding, so only panelId, panelName and flag are tied to service keys.
     */
    private Long id;
    @SerializedName(PANEL_ID)
    private Long panelId;
    @SerializedName(PANEL_NAME)
    private String panelName;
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

    public Long getPanelId() {
        return panelId;
    }

    public void setPanelId(Long panelId) {
        this.panelId = panelId;
    }

    public String getPanelName() {
        return panelName;
    }

    public void setPanelName(String panelName) {
        this.panelName = panelName;
    }

    /**
     * flag has no setter; Gson sets it from the Flag key by reflection.
     */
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
     * Returns null when no panel name was read.
     */
    @Override
    public String toString() {
        return panelName;
    }
}
