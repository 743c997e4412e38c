/*
 * Holds one blood pressure normal range row, filled either by Gson from service JSON or by
 * BloodPressureNRDataDAO.fromCursor from the local table. The DAO's lookup picks the row with the
 * greatest age not above the one asked for, so each row's systolic and diastolic bounds apply from
 * its age up to the next row's age. The created and modified dates the DAO reads and writes are
 * not declared here; the DAO reaches them through inherited methods.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * Blood pressure normal range of a child's age.
 */
public class BloodPressureNRData extends Base implements WsModel, Model {

    private static final String AGE = "Age";
    private static final String SYSTOLIC_RANGE_START = "SystolicRangeStart";
    private static final String SYSTOLIC_RANGE_END = "SystolicRangeEnd";
    private static final String DIASTOLIC_RANGE_START = "DiastolicRangeStart";
    private static final String DIASTOLIC_RANGE_END = "DiastolicRangeEnd";
    private static final String FLAG = "Flag";

    private Long id;
    @SerializedName(AGE)
    private String age;
    @SerializedName(SYSTOLIC_RANGE_START)
    private Integer systolicRangeStart;
    @SerializedName(SYSTOLIC_RANGE_END)
    private Integer systolicRangeEnd;
    @SerializedName(DIASTOLIC_RANGE_START)
    private Integer diastolicRangeStart;
    @SerializedName(DIASTOLIC_RANGE_END)
    private Integer diastolicRangeEnd;
    /**
     * Only Gson sets this, as there is no setter; the DAO's values() does not store it, so a row
     * read back from the table has it null.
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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public Integer getSystolicRangeStart() {
        return systolicRangeStart;
    }

    public void setSystolicRangeStart(Integer systolicRangeStart) {
        this.systolicRangeStart = systolicRangeStart;
    }

    public Integer getSystolicRangeEnd() {
        return systolicRangeEnd;
    }

    public void setSystolicRangeEnd(Integer systolicRangeEnd) {
        this.systolicRangeEnd = systolicRangeEnd;
    }

    public Integer getDiastolicRangeStart() {
        return diastolicRangeStart;
    }

    public void setDiastolicRangeStart(Integer diastolicRangeStart) {
        this.diastolicRangeStart = diastolicRangeStart;
    }

    public Integer getDiastolicRangeEnd() {
        return diastolicRangeEnd;
    }

    public void setDiastolicRangeEnd(Integer diastolicRangeEnd) {
        this.diastolicRangeEnd = diastolicRangeEnd;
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
}
