/*
 * Holds one generic drug name master entry: the service's genericId, the name, a key-info marker
 * and a flag, plus the id Model requires. Gson fills the annotated fields under their constant
 * keys, and Base adds the reply's error code and user ids.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * Generic drug name master row.
 */
public class GenericData extends Base implements WsModel, Model {

    private static final String GENERIC_ID = "GenericID";
    private static final String GENERIC_NAME = "GenericName";
    private static final String KEY_INFO = "IsKeyInfo";
    private static final String FLAG = "Flag";

    private Long id;
    @SerializedName(GENERIC_ID)
    private Long genericId;
    @SerializedName(GENERIC_NAME)
    private String genericName;
    /**
     * A primitive boolean read from "IsKeyInfo": a missing key leaves it false, never null.
     */
    @SerializedName(KEY_INFO)
    private boolean keyInfo;
    /**
     * Only Gson sets it; there is no setter.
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

    public Long getGenericId() {
        return genericId;
    }

    public void setGenericId(Long genericId) {
        this.genericId = genericId;
    }

    public String getGenericName() {
        return genericName;
    }

    public void setGenericName(String genericName) {
        this.genericName = genericName;
    }

    public boolean isKeyInfo() {
        return keyInfo;
    }

    public void setKeyInfo(boolean keyInfo) {
        this.keyInfo = keyInfo;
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
     * Shows only the generic name, for lists that render these objects through toString.
     */
    @Override
    public String toString() {
        return genericName;
    }
}
