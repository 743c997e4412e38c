/*
 * Holds the axis setup of one chart: bounds and tick interval for each axis, the axis titles, and
 * the gender, range and type it is for. It mirrors ChartCommonMasterData field for field, except
 * that it has no data source or deleted marker and spells its title keys "XTitle" and "YTitle".
 * Gson fills it from JSON under the constant keys; the setters serve code that builds it
 * otherwise. Base adds the reply's error code and user ids.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * Axis setup of one head circumference chart.
 */
public class HCCommonData extends Base implements WsModel, Model {

    private static final String CHART_ID = "ChartId";
    private static final String CHART_TITLE = "ChartTitle";
    private static final String GENDER = "Gender";
    private static final String RANGE = "Range";
    private static final String TYPE = "Type";
    private static final String XMIN = "Xmin";
    private static final String XMAX = "Xmax";
    private static final String YMIN = "Ymin";
    private static final String YMAX = "Ymax";
    private static final String X_INTERVAL = "XInterval";
    private static final String Y_INTERVAL = "YInterval";
    /**
     * Note the capital T: JSON carrying "Xtitle", as ChartCommonMasterData expects, leaves xTitle
     * null here, since Gson matches keys case-sensitively.
     */
    private static final String X_TITLE = "XTitle";
    private static final String Y_TITLE = "YTitle";
    private static final String FLAG = "Flag";

    private Long id;
    @SerializedName(CHART_ID)
    private Integer chartId;
    @SerializedName(CHART_TITLE)
    private String chartTitle;
    @SerializedName(GENDER)
    private String gender;
    @SerializedName(RANGE)
    private String range;
    @SerializedName(TYPE)
    private String type;
    /**
     * Bounds are boxed Integers, so a bound missing from the reply stays null, and unboxing it
     * would throw NullPointerException.
     */
    @SerializedName(XMIN)
    private Integer xmin;
    @SerializedName(XMAX)
    private Integer xmax;
    @SerializedName(YMIN)
    private Integer ymin;
    @SerializedName(YMAX)
    private Integer ymax;
    @SerializedName(X_INTERVAL)
    private Integer xInterval;
    @SerializedName(Y_INTERVAL)
    private Integer yInterval;
    @SerializedName(X_TITLE)
    private String xTitle;
    @SerializedName(Y_TITLE)
    private String yTitle;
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

    public Integer getChartId() {
        return chartId;
    }

    public void setChartId(Integer chartId) {
        this.chartId = chartId;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getXmin() {
        return xmin;
    }

    public void setXmin(Integer xmin) {
        this.xmin = xmin;
    }

    public Integer getXmax() {
        return xmax;
    }

    public void setXmax(Integer xmax) {
        this.xmax = xmax;
    }

    public Integer getYmin() {
        return ymin;
    }

    public void setYmin(Integer ymin) {
        this.ymin = ymin;
    }

    public Integer getYmax() {
        return ymax;
    }

    public void setYmax(Integer ymax) {
        this.ymax = ymax;
    }

    public Integer getxInterval() {
        return xInterval;
    }

    public void setxInterval(Integer xInterval) {
        this.xInterval = xInterval;
    }

    public Integer getyInterval() {
        return yInterval;
    }

    public void setyInterval(Integer yInterval) {
        this.yInterval = yInterval;
    }

    /**
     * Accessor names follow the fields, getxTitle and getyTitle, unlike getXtitle and getYtitle in
     * ChartCommonMasterData, so code handling both chart types cannot call one name for the
     * titles.
     */
    public String getxTitle() {
        return xTitle;
    }

    public void setxTitle(String xTitle) {
        this.xTitle = xTitle;
    }

    public String getyTitle() {
        return yTitle;
    }

    public void setyTitle(String yTitle) {
        this.yTitle = yTitle;
    }

    /**
     * No setter; only Gson gives flag a value.
     */
    public String getFlag() {
        return flag;
    }

    /**
     * Model hook left empty, so no checks run and the declared DAOException never comes from here.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {
        //noop
    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {
        //noop
    }
}
