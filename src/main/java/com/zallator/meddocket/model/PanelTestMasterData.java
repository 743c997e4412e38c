package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * Normal ranges and units of one test of a pathology panel.
 */
public class PanelTestMasterData extends Base implements WsModel, Model {

    private static final String PANEL_ID = "PanelID";
    private static final String INVESTIGATION_ID = "InvestigationID";
    private static final String INVESTIGATION_NAME = "InvestigationName";
    private static final String GENDER = "Gender";
    private static final String FROM_AGE = "FromAge";
    private static final String TO_AGE = "ToAge";
    private static final String LOW_RANGE = "LowRange";
    private static final String HIGH_RANGE = "HighRange";
    private static final String LOW_RANGE1 = "LowRange1";
    private static final String HIGH_RANGE1 = "HighRange1";
    private static final String UOM_ID1 = "UOMID1";
    private static final String UOM_ID2 = "UOMID2";
    private static final String UOM_NAME1 = "UOMName1";
    private static final String UOM_NAME2 = "UOMName2";
    private static final String CONVERSION_FACTOR = "ConversionFactor";
    private static final String MEASUREMENT_SYSTEM = "MeasurementSystem";
    private static final String NORMAL_VALUE = "NormalValue";
    private static final String DISPLAY_FIELD = "DisplayField";
    private static final String EXPECTED_DDLVALUES = "ExpectedDDLValues";
    private static final String VALUE1 = "Value1";
    private static final String VALUE2 = "Value2";
    private static final String VALUE3 = "Value3";
    private static final String VALUE4 = "Value4";
    private static final String VALUE5 = "Value5";
    private static final String VALUE6 = "Value6";
    private static final String VALUE7 = "Value7";
    private static final String FLAG = "Flag";

    private Long id;
    @SerializedName(PANEL_ID)
    private Long panelId;
    @SerializedName(INVESTIGATION_ID)
    private Long investigationId;
    @SerializedName(INVESTIGATION_NAME)
    private String investigationName;
    @SerializedName(GENDER)
    private String gender;
    @SerializedName(FROM_AGE)
    private Long fromAge;
    @SerializedName(TO_AGE)
    private Long toAge;
    @SerializedName(LOW_RANGE)
    private Double lowRange;
    @SerializedName(HIGH_RANGE)
    private Double highRange;
    @SerializedName(LOW_RANGE1)
    private Double lowRange1;
    @SerializedName(HIGH_RANGE1)
    private Double highRange1;
    @SerializedName(UOM_ID1)
    private Integer uomId1;
    @SerializedName(UOM_ID2)
    private Integer uomId2;
    @SerializedName(UOM_NAME1)
    private String uomName1;
    @SerializedName(UOM_NAME2)
    private String uomName2;
    @SerializedName(CONVERSION_FACTOR)
    private String conversionFactor;
    @SerializedName(MEASUREMENT_SYSTEM)
    private String measurementSystem;
    @SerializedName(NORMAL_VALUE)
    private String normalValue;
    @SerializedName(DISPLAY_FIELD)
    private Integer displayField;
    @SerializedName(EXPECTED_DDLVALUES)
    private Integer expectedDDLValues;
    @SerializedName(VALUE1)
    private String value1;
    @SerializedName(VALUE2)
    private String value2;
    @SerializedName(VALUE3)
    private String value3;
    @SerializedName(VALUE4)
    private String value4;
    @SerializedName(VALUE5)
    private String value5;
    @SerializedName(VALUE6)
    private String value6;
    @SerializedName(VALUE7)
    private String value7;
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

    public Long getInvestigationId() {
        return investigationId;
    }

    public void setInvestigationId(Long investigationId) {
        this.investigationId = investigationId;
    }

    public String getInvestigationName() {
        return investigationName;
    }

    public void setInvestigationName(String investigationName) {
        this.investigationName = investigationName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Long getFromAge() {
        return fromAge;
    }

    public void setFromAge(Long fromAge) {
        this.fromAge = fromAge;
    }

    public Long getToAge() {
        return toAge;
    }

    public void setToAge(Long toAge) {
        this.toAge = toAge;
    }

    public Double getLowRange() {
        return lowRange;
    }

    public void setLowRange(Double lowRange) {
        this.lowRange = lowRange;
    }

    public Double getHighRange() {
        return highRange;
    }

    public void setHighRange(Double highRange) {
        this.highRange = highRange;
    }

    public Double getLowRange1() {
        return lowRange1;
    }

    public void setLowRange1(Double lowRange1) {
        this.lowRange1 = lowRange1;
    }

    public Double getHighRange1() {
        return highRange1;
    }

    public void setHighRange1(Double highRange1) {
        this.highRange1 = highRange1;
    }

    public Integer getUomId1() {
        return uomId1;
    }

    public void setUomId1(Integer uomId1) {
        this.uomId1 = uomId1;
    }

    public Integer getUomId2() {
        return uomId2;
    }

    public void setUomId2(Integer uomId2) {
        this.uomId2 = uomId2;
    }

    public String getUomName1() {
        return uomName1;
    }

    public void setUomName1(String uomName1) {
        this.uomName1 = uomName1;
    }

    public String getUomName2() {
        return uomName2;
    }

    public void setUomName2(String uomName2) {
        this.uomName2 = uomName2;
    }

    public String getConversionFactor() {
        return conversionFactor;
    }

    public void setConversionFactor(String conversionFactor) {
        this.conversionFactor = conversionFactor;
    }

    public String getMeasurementSystem() {
        return measurementSystem;
    }

    public void setMeasurementSystem(String measurementSystem) {
        this.measurementSystem = measurementSystem;
    }

    public String getNormalValue() {
        return normalValue;
    }

    public void setNormalValue(String normalValue) {
        this.normalValue = normalValue;
    }

    public Integer getDisplayField() {
        return displayField;
    }

    public void setDisplayField(Integer displayField) {
        this.displayField = displayField;
    }

    public Integer getExpectedDDLValues() {
        return expectedDDLValues;
    }

    public void setExpectedDDLValues(Integer expectedDDLValues) {
        this.expectedDDLValues = expectedDDLValues;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getValue4() {
        return value4;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }

    public String getValue5() {
        return value5;
    }

    public void setValue5(String value5) {
        this.value5 = value5;
    }

    public String getValue6() {
        return value6;
    }

    public void setValue6(String value6) {
        this.value6 = value6;
    }

    public String getValue7() {
        return value7;
    }

    public void setValue7(String value7) {
        this.value7 = value7;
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

    @Override
    public String toString() {
        return investigationName;
    }
}
