/*
 * Describes one row of a respiratory rate table. The row has an age label and a respiration label,
 * numeric bounds for an age range and a respiration range, and a flag string. Unlike the sibling
 * measurement classes, its id is bound to the JSON key ID, and it extends Base as well as
 * implementing Model. Its persistence hooks are empty.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class RespiratoryRateNRData extends Base implements WsModel, Model {

    private final static String ID = "ID";
    private final static String AGE = "Age";
    private final static String RESPIRATION = "Respiration";
    private final static String AGE_RANGE_START = "AgeRangeStart";
    private final static String AGE_RANGE_END = "AgeRangeEnd";
    private final static String RESP_RANGE_START = "Resp_RangeStart";
    private final static String RESP_RANGE_END = "Resp_RangeEnd";
    private final static String FLAG = "Flag";

    /**
     * This field is explicitly mapped to ID. Gson matches keys case-sensitively, so a lowercase id
     * key would leave it null.
     */
    @SerializedName(ID)
    private Long id;

    @SerializedName(AGE)
    private String age;

    @SerializedName(RESPIRATION)
    private String respiration;

    /**
     * The type is Integer rather than int, so an absent bound stays null. Code that unboxes it to
     * int would then throw NullPointerException.
     */
    @SerializedName(AGE_RANGE_START)
    private Integer ageRangeStart;

    @SerializedName(AGE_RANGE_END)
    private Integer ageRangeEnd;

    /**
     * Bounds are stored as received. Nothing here ensures that a start is at most its end or that
     * a respiration value falls inside them.
     */
    @SerializedName(RESP_RANGE_START)
    private Integer respRangeStart;

    @SerializedName(RESP_RANGE_END)
    private Integer respRangeEnd;

    @SerializedName(FLAG)
    private String flag;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long aLong) {

        this.id = aLong;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getRespiration() {
        return respiration;
    }

    public void setRespiration(String respiration) {
        this.respiration = respiration;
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

    public Integer getRespRangeStart() {
        return respRangeStart;
    }

    public void setRespRangeStart(Integer respRangeStart) {
        this.respRangeStart = respRangeStart;
    }

    public Integer getRespRangeEnd() {
        return respRangeEnd;
    }

    public void setRespRangeEnd(Integer respRangeEnd) {
        this.respRangeEnd = respRangeEnd;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Both hooks are empty, so neither alters a field or throws.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {
    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {
    }
}
