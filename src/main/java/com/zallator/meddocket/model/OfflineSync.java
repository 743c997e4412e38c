/*
 * Stores one table's sync state as a plain bean: the table name, the newest created and modified
 * dates, a row count and the sync date. Nothing here compares or advances those values. Callers
 * read them and set new ones, and the empty Model hooks leave them as set when the row is saved.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;

/**
 * Sync watermark of one table: the newest dates and the row count of its last download.
 */
public class OfflineSync implements WsModel, Model {

    private Long id;
    /**
     * tableName identifies the table that the other fields describe.
     */
    private String tableName;
    /**
     * createdDate, modifiedDate and syncDate are kept as strings; no parsing or ordering is done
     * here.
     */
    private String createdDate;
    private String modifiedDate;
    /**
     * row is a boxed Integer and stays null until set.
     */
    private Integer row;
    private String syncDate;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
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

    public Integer getRow() {
        return row;
    }

    public void setRow(Integer row) {
        this.row = row;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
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
