/*
 * Holds one row of a chart's normal-range table, with each JSON key from a constant on the line
 * above its field. A row is tied to a chart by chartId and to a point on the x axis by xvalue. It
 * then carries a set of y values: numbered columns, a normal value, over-weight and obese lines,
 * and a range start and end. Every number is a boxed Double or Integer, so a key missing from the
 * JSON stays null rather than becoming 0. Callers drawing a chart must therefore handle gaps. Both
 * persistence hooks are empty, so rows are stored exactly as Gson builds them.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class ChartNormalRangeData extends Base implements WsModel,Model{

    private static final String ID="ID";
    private static final String CHART_ID ="ChartId";
    private static final String XVALUE ="XValue";
    private static final String Y3 = "Y3";
    private static final String Y5 = "Y5";
    private static final String Y15 = "Y15";
    private static final String Y10 = "Y10";
    private static final String Y25 = "Y25";
    private static final String YNORMAL = "YNormal";
    private static final String Y75 = "Y75";
    private static final String Y85 = "Y85";
    private static final String Y90 = "Y90";
    private static final String Y95 = "Y95";
    private static final String Y97 = "Y97";
    private static final String RANGE_START = "RangeStart";
    private static final String RANGE_END= "RangeEnd";
    /**
     * These two constants map fields with different names onto the numbered keys: overWeight is
     * read from "Y23" and obese from "Y27".
     */
    private static final String OVER_WEIGHT23 = "Y23";
    private static final String OBESE27 = "Y27";
    private static final String FLAG = "Flag";
    private static final String CREATED_BY = "CreatedBy";

    /**
     * Unlike some other models here, the id is bound to the server's "ID" key, so the same value
     * serves as the JSON identifier and the DAO key.
     */
    @SerializedName(ID)
    private Long id;
    @SerializedName(CHART_ID)
    private Integer chartId;
    /**
     * xvalue is an Integer while every y column is a Double, so x positions arrive as whole
     * numbers and y values may be fractional.
     */
    @SerializedName(XVALUE)
    private Integer xvalue;
    @SerializedName(Y3)
    private Double y3;
    @SerializedName(Y5)
    private Double y5;
    @SerializedName(Y15)
    private Double y15;
    @SerializedName(Y10)
    private Double y10;
    @SerializedName(Y25)
    private Double y25;
    /**
     * The field name begins with a lowercase letter followed by a capital, so its accessors are
     * getyNormal and setyNormal; any bean lookup by property name has to use that form.
     */
    @SerializedName(YNORMAL)
    private Double yNormal;
    @SerializedName(Y75)
    private Double y75;
    @SerializedName(Y85)
    private Double y85;
    @SerializedName(Y90)
    private Double y90;
    @SerializedName(Y95)
    private Double y95;
    @SerializedName(Y97)
    private Double y97;
    /**
     * rangeStart and rangeEnd are read independently, and nothing here checks that start is not
     * greater than end.
     */
    @SerializedName(RANGE_START)
    private Double rangeStart;
    @SerializedName(RANGE_END)
    private Double rangeEnd;
    /**
     * Read from JSON key "Y23" through OVER_WEIGHT23, not from a key named after the field.
     */
    @SerializedName(OVER_WEIGHT23)
    private Double overWeight;
    /**
     * Read from JSON key "Y27" through OBESE27.
     */
    @SerializedName(OBESE27)
    private Double obese;
    /**
     * flag and createdBy are free strings; no values are checked or interpreted here.
     */
    @SerializedName(FLAG)
    private String flag;
    @SerializedName(CREATED_BY)
    private String createdBy;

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

    public Integer getXvalue() {
        return xvalue;
    }

    public void setXvalue(Integer xvalue) {
        this.xvalue = xvalue;
    }

    public Double getY3() {
        return y3;
    }

    public void setY3(Double y3) {
        this.y3 = y3;
    }

    public Double getY5() {
        return y5;
    }

    public void setY5(Double y5) {
        this.y5 = y5;
    }

    public Double getY15() {
        return y15;
    }

    public void setY15(Double y15) {
        this.y15 = y15;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Double getY10() {
        return y10;
    }

    public void setY10(Double y10) {
        this.y10 = y10;
    }

    public Double getY25() {
        return y25;
    }

    public void setY25(Double y25) {
        this.y25 = y25;
    }

    public Double getyNormal() {
        return yNormal;
    }

    public void setyNormal(Double yNormal) {
        this.yNormal = yNormal;
    }

    public Double getY75() {
        return y75;
    }

    public void setY75(Double y75) {
        this.y75 = y75;
    }

    public Double getY85() {
        return y85;
    }

    public void setY85(Double y85) {
        this.y85 = y85;
    }

    public Double getY90() {
        return y90;
    }

    public void setY90(Double y90) {
        this.y90 = y90;
    }

    public Double getY95() {
        return y95;
    }

    public void setY95(Double y95) {
        this.y95 = y95;
    }

    public Double getY97() {
        return y97;
    }

    public void setY97(Double y97) {
        this.y97 = y97;
    }

    public Double getRangeStart() {
        return rangeStart;
    }

    public void setRangeStart(Double rangeStart) {
        this.rangeStart = rangeStart;
    }

    public Double getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(Double rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public Double getOverWeight() {
        return overWeight;
    }

    public void setOverWeight(Double overWeight) {
        this.overWeight = overWeight;
    }

    public Double getObese() {
        return obese;
    }

    public void setObese(Double obese) {
        this.obese = obese;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Empty, so a create writes the row with whatever values Gson or the setters left in it, nulls
     * included.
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
