/*
 * A plain bean that links a stored file to its radiology record, with no Gson key bindings and
 * empty Model hooks. Callers set and read the two link ids, the file path and two flags.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;

/**
 * A picture or file of a radiology record, uploaded once the record has an image id.
 */
public class RadiologyImage implements WsModel, Model {

    private Long id;
    /**
     * radiologyId and imageId are boxed Longs, so either is null until set.
     */
    private Long radiologyId;
    private Long imageId;
    /**
     * filePath is only a path string; the file itself is not opened or checked here.
     */
    private String filePath;
    /**
     * report and fresh are primitive booleans and start false on a new object.
     */
    private boolean report;
    private boolean fresh;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getRadiologyId() {
        return radiologyId;
    }

    public void setRadiologyId(Long radiologyId) {
        this.radiologyId = radiologyId;
    }

    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isReport() {
        return report;
    }

    public void setReport(boolean report) {
        this.report = report;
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
