/*
 * Holds one document entry: a userId and medDocketId, the file's name and path, a description,
 * created and modified date strings, and a fresh flag. Unlike most models here it neither extends
 * Base nor uses @SerializedName, so any Gson use maps fields by their Java names. Both model hooks
 * are empty, so nothing fills the dates or checks the path before a write.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;

/**
 * A document collected for upload, stored in docket_reports.
 */
public class DocketReportsData implements WsModel, Model {

    private Long id;
    private Long userId;
    private String medDocketId;
    /**
     * fileName and filePath are stored separately; nothing here checks that the path ends with the
     * name or that the file exists.
     */
    private String fileName;
    private String filePath;
    private String description;
    private String createdDate;
    private String modifiedDate;
    /**
     * A primitive, so it is false until setFresh(true) is called.
     */
    private boolean fresh;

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

    public String getMedDocketId() {
        return medDocketId;
    }

    public void setMedDocketId(String medDocketId) {
        this.medDocketId = medDocketId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    @Override
    public void beforeCreate(DAO dao) throws DAOException {
        //noop
    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {
        //noop
    }
}
