/*
 * Holds a chart-standard value together with a user id, an active user id and a device number,
 * each bound to a fixed JSON key by Gson. It meets the Model contract in name only: the create and
 * update hooks are empty and no id is kept.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class GrowthChartStndData implements WsModel, Model {

    /**
     * These constants are the JSON key names, so renaming one changes the wire format and not just
     * the Java side.
     */
    private static final String GROWTH_CHART_STANDARD = "GrowthChartStandard";
    private static final String USER_ID = "UserID";
    private static final String ACTIVE_USER_ID = "ActiveUserID";
    private static final String IMEINO = "IMEINo";

    @SerializedName(GROWTH_CHART_STANDARD)
    private String gcStandard;

    @SerializedName(USER_ID)
    private Long userId;

    @SerializedName(ACTIVE_USER_ID)
    private Long activeUserId;

    @SerializedName(IMEINO)
    private String imeiNo;

    public String getGcStandard() {
        return gcStandard;
    }

    public void setGcStandard(final String gcStandard) {
        this.gcStandard = gcStandard;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getActiveUserId() {
        return activeUserId;
    }

    public void setActiveUserId(Long activeUserId) {
        this.activeUserId = activeUserId;
    }

    public String getImeiNo() {
        return imeiNo;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }

    /**
     * Empty: no defaults or checks run here and no DAOException is thrown.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }

    /**
     * Always returns null because there is no id field, so whatever is passed to setId is lost.
     */
    @Override
    public Long getId() {
        return null;
    }

    @Override
    public void setId(Long id) {

    }
}
