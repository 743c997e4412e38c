/*
 * One row of a reference table, bound field by field to JSON keys. Each row carries a text age
 * label with an integer age range, a text awake label with an integer range, an integer mean and a
 * text flag. Nothing is derived or checked: the labels and the range bounds are stored
 * independently, and the Model hooks are empty.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class HeartRateNRData extends Base implements WsModel, Model {

    private static final String ID = "ID";
    private static final String AGE = "Age";
    private static final String AGE_RANGE_START = "AgeRangeStart";
    private static final String AGE_RANGE_END = "AgeRangeEnd";
    private static final String AWAKE = "Awake";
    private static final String AWAKE_RANGE_START = "AwakeRangeStart";
    private static final String AWAKE_RANGE_END = "AwakeRangeEnd";
    private static final String MEAN = "Mean";
    private static final String FLAG = "Flag";

    /**
     * The fields are declared in a different order from the constants above; Gson matches by key
     * name, so the order does not affect the JSON.
     */
    @SerializedName(ID)
    private Long id;

    /**
     * Text label sent alongside the numeric ageRangeStart and ageRangeEnd; nothing keeps the label
     * and the numbers in agreement.
     */
    @SerializedName(AGE)
    private String age;

    @SerializedName(AWAKE)
    private String awake;

    @SerializedName(MEAN)
    private Integer mean;

    /**
     * Boxed Integers: a missing bound stays null, so callers comparing a value against the range
     * must handle null before unboxing.
     */
    @SerializedName(AGE_RANGE_START)
    private Integer ageRangeStart;

    @SerializedName(AGE_RANGE_END)
    private Integer ageRangeEnd;

    @SerializedName(AWAKE_RANGE_START)
    private Integer awakeRangeStart;

    @SerializedName(AWAKE_RANGE_END)
    private Integer awakeRangeEnd;

    @SerializedName(FLAG)
    private String flag;

    /**
     * getter for property ID
     *
     * @return the value of property ID
     */
    @Override
    public Long getId() {
        return id;
    }

    /**
     * setter for property ID
     *
     * @param id new value for property ID
     */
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

    public String getAwake() {
        return awake;
    }

    public void setAwake(String awake) {
        this.awake = awake;
    }

    public Integer getMean() {
        return mean;
    }

    public void setMean(Integer mean) {
        this.mean = mean;
    }

    public Integer getAgeRangeStart() {
        return ageRangeStart;
    }

    public void setAgeRangeStart(Integer ageRangeStart) {
        this.ageRangeStart = ageRangeStart;
    }

    public Integer getAgeRangeEnd() {
        return ageRangeEnd;
    }

    public void setAgeRangeEnd(Integer ageRangeEnd) {
        this.ageRangeEnd = ageRangeEnd;
    }

    public Integer getAwakeRangeStart() {
        return awakeRangeStart;
    }

    public void setAwakeRangeStart(Integer awakeRangeStart) {
        this.awakeRangeStart = awakeRangeStart;
    }

    public Integer getAwakeRangeEnd() {
        return awakeRangeEnd;
    }

    public void setAwakeRangeEnd(Integer awakeRangeEnd) {
        this.awakeRangeEnd = awakeRangeEnd;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Empty: no checks run here and no DAOException is thrown.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }
}
