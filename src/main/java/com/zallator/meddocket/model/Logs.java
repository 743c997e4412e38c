/*
 * Carries one sync task's outcome as a plain bean with no Gson key bindings. Callers set and read
 * the fields through its getters and setters. The Model hooks are empty, so no field is altered
 * before create or update.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;

/**
 * Result of one sync task, shown in the error log.
 */
public class Logs implements WsModel, Model {

    private Long id;
    /**
     * taskId and userId are boxed Longs, so an unset value is null rather than zero.
     */
    private Long taskId;
    private Long userId;
    private String moduleName;
    /**
     * result and type are free text; nothing here limits their values.
     */
    private String result;
    private String type;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
