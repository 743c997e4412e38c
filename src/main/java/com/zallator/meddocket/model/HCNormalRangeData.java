/*
 * One row of a reference table, deserialized by Gson, with each field bound to a fixed JSON key
 * through the constants above it. Rows carry an integer chart number and an integer x position, a
 * set of Double columns from SD3neg to SD3, and a text flag. Nothing is computed here: values are
 * kept exactly as received, and the Model hooks are empty.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class HCNormalRangeData extends Base implements WsModel, Model {

    /**
     * The strings are JSON keys and are case-sensitive, so "SD3neg" must match the lowercase "neg"
     * in the payload.
     */
    private static final String ID = "ID";
    private static final String CHART_ID = "ChartId";
    private static final String XVALUE = "XValue";
    private static final String L = "L";
    private static final String M = "M";
    private static final String S = "S";
    private static final String SD = "SD";
    private static final String SD3NEG = "SD3neg";
    private static final String SD2NEG = "SD2neg";
    private static final String SD1NEG = "SD1neg";
    private static final String SD0 = "SD0";
    private static final String SD1 = "SD1";
    private static final String SD2 = "SD2";
    private static final String SD3 = "SD3";
    private static final String FLAG = "Flag";

    @SerializedName(ID)
    private Long id;

    /**
     * Integer rather than int, so an absent or null JSON value leaves this null instead of 0; the
     * same holds for every boxed field below.
     */
    @SerializedName(CHART_ID)
    private Integer chartId;

    @SerializedName(XVALUE)
    private Integer xValue;

    @SerializedName(L)
    private Integer l;

    @SerializedName(M)
    private Double m;

    @SerializedName(S)
    private Double s;

    @SerializedName(SD)
    private Double sd;

    /**
     * SD3neg through SD3 are seven separate Double columns, running from the negative side through
     * SD0 to the positive side; none is checked against another.
     */
    @SerializedName(SD3NEG)
    private Double sd3Neg;

    @SerializedName(SD2NEG)
    private Double sd2Neg;

    @SerializedName(SD1NEG)
    private Double sd1Neg;

    @SerializedName(SD0)
    private Double sd0;

    @SerializedName(SD1)
    private Double sd1;

    @SerializedName(SD2)
    private Double sd2;

    @SerializedName(SD3)
    private Double sd3;

    @SerializedName(FLAG)
    private String flag;

    /**
     * getter for property id
     *
     * @return the value of property id
     */
    @Override
    public Long getId() {
        return id;
    }

    /**
     * setter for property id
     *
     * @param id new value for property id
     */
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

    /**
     * Spelled getxValue with a lowercase x, which JavaBeans introspection maps to the property
     * name xValue; getXValue would map to XValue instead.
     */
    public Integer getxValue() {
        return xValue;
    }

    public void setxValue(Integer xValue) {
        this.xValue = xValue;
    }

    public Integer getL() {
        return l;
    }

    public void setL(Integer l) {
        this.l = l;
    }

    public Double getM() {
        return m;
    }

    public void setM(Double m) {
        this.m = m;
    }

    public Double getS() {
        return s;
    }

    public void setS(Double s) {
        this.s = s;
    }

    public Double getSd() {
        return sd;
    }

    public void setSd(Double sd) {
        this.sd = sd;
    }

    public Double getSd3Neg() {
        return sd3Neg;
    }

    public void setSd3Neg(Double sd3Neg) {
        this.sd3Neg = sd3Neg;
    }

    public Double getSd2Neg() {
        return sd2Neg;
    }

    public void setSd2Neg(Double sd2Neg) {
        this.sd2Neg = sd2Neg;
    }

    public Double getSd1Neg() {
        return sd1Neg;
    }

    public void setSd1Neg(Double sd1Neg) {
        this.sd1Neg = sd1Neg;
    }

    public Double getSd0() {
        return sd0;
    }

    public void setSd0(Double sd0) {
        this.sd0 = sd0;
    }

    public Double getSd1() {
        return sd1;
    }

    public void setSd1(Double sd1) {
        this.sd1 = sd1;
    }

    public Double getSd2() {
        return sd2;
    }

    public void setSd2(Double sd2) {
        this.sd2 = sd2;
    }

    public Double getSd3() {
        return sd3;
    }

    public void setSd3(Double sd3) {
        this.sd3 = sd3;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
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
}
