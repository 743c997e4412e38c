/*
 * Holds one intraocular pressure examination record as plain string fields plus a Long id, and
 * Gson maps each field to and from the JSON key named by the constants below. The right and left
 * eyes each get parallel fields for the reading, free-text details and an interpretation. Values
 * are stored exactly as given, because no setter parses, trims or validates them. Dates, times and
 * pressures therefore keep whatever format the JSON or the caller supplied. The DAO hooks are
 * empty, so nothing is derived before a create or update.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class IOPData extends Base implements WsModel, Model{

    private static final String ID = "ID";
    private static final String DATE_OF_EXAMINATION = "DateOfExamination";
    private static final String TIME_OF_EXAMINATION = "TimeOfExamination";
    /**
     * The hour, minute and meridian parts are separate keys that sit beside TimeOfExamination. No
     * code in this class builds one from the others, so each must be set on its own.
     */
    private static final String EXAMINATION_HOUR = "ExaminationHour";
    private static final String EXAMINATION_MINUTE = "ExaminationMinute";
    private static final String EXAMINATION_MERIDIAN = "ExaminationMeridian";
    private static final String IOP_TECHNIQUE = "IOPTechnique";
    private static final String IOP_R = "IOP_R";
    private static final String IOP_L = "IOP_L";
    private static final String IOP_ADDITIONAL_DETAILS_RIGHT = "IOPAdditionalDetailsRight";
    private static final String IOP_ADDITIONAL_DETAILS_LEFT = "IOPAdditionalDetailsLeft";
    /**
     * These constants are declared left before right, while the fields below go right then left.
     * The order has no effect, because each field is bound by its annotation and not by its
     * position.
     */
    private static final String IOP_L_INTP = "IOP_L_INTP";
    private static final String IOP_R_INTP = "IOP_R_INTP";

    @SerializedName(ID)
    private Long id;

    @SerializedName(DATE_OF_EXAMINATION)
    private String dateOfExamination;

    @SerializedName(TIME_OF_EXAMINATION)
    private String timeOfExamination;

    @SerializedName(EXAMINATION_HOUR)
    private String examinationHour;

    @SerializedName(EXAMINATION_MINUTE)
    private String examinationMinute;

    @SerializedName(EXAMINATION_MERIDIAN)
    private String examinationMeridian;

    @SerializedName(IOP_TECHNIQUE)
    private String iopTechnique;

    /**
     * The reading is a String rather than a number, so a missing or non-numeric value stays as
     * given. Any arithmetic on it needs the caller to parse it first.
     */
    @SerializedName(IOP_R)
    private String iopR;

    @SerializedName(IOP_L)
    private String iopL;

    @SerializedName(IOP_ADDITIONAL_DETAILS_RIGHT)
    private String iopAdditionalDetailsRight;

    @SerializedName(IOP_ADDITIONAL_DETAILS_LEFT)
    private String iopAdditionalDetailsLeft;

    @SerializedName(IOP_R_INTP)
    private String iopRIntp;

    @SerializedName(IOP_L_INTP)
    private String iopLIntp;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDateOfExamination() {
        return dateOfExamination;
    }

    public void setDateOfExamination(String dateOfExamination) {
        this.dateOfExamination = dateOfExamination;
    }

    public String getTimeOfExamination() {
        return timeOfExamination;
    }

    public void setTimeOfExamination(String timeOfExamination) {
        this.timeOfExamination = timeOfExamination;
    }

    public String getExaminationHour() {
        return examinationHour;
    }

    public void setExaminationHour(String examinationHour) {
        this.examinationHour = examinationHour;
    }

    public String getExaminationMinute() {
        return examinationMinute;
    }

    public void setExaminationMinute(String examinationMinute) {
        this.examinationMinute = examinationMinute;
    }

    public String getExaminationMeridian() {
        return examinationMeridian;
    }

    public void setExaminationMeridian(String examinationMeridian) {
        this.examinationMeridian = examinationMeridian;
    }

    public String getIopTechnique() {
        return iopTechnique;
    }

    public void setIopTechnique(String iopTechnique) {
        this.iopTechnique = iopTechnique;
    }

    public String getIopR() {
        return iopR;
    }

    public void setIopR(String iopR) {
        this.iopR = iopR;
    }

    public String getIopL() {
        return iopL;
    }

    public void setIopL(String iopL) {
        this.iopL = iopL;
    }

    public String getIopAdditionalDetailsRight() {
        return iopAdditionalDetailsRight;
    }

    public void setIopAdditionalDetailsRight(String iopAdditionalDetailsRight) {
        this.iopAdditionalDetailsRight = iopAdditionalDetailsRight;
    }

    public String getIopAdditionalDetailsLeft() {
        return iopAdditionalDetailsLeft;
    }

    public void setIopAdditionalDetailsLeft(String iopAdditionalDetailsLeft) {
        this.iopAdditionalDetailsLeft = iopAdditionalDetailsLeft;
    }

    public String getIopRIntp() {
        return iopRIntp;
    }

    public void setIopRIntp(String iopRIntp) {
        this.iopRIntp = iopRIntp;
    }

    public String getIopLIntp() {
        return iopLIntp;
    }

    public void setIopLIntp(String iopLIntp) {
        this.iopLIntp = iopLIntp;
    }

    /**
     * Empty hook, so no default, timestamp or check is applied to these fields before a create;
     * beforeUpdate below is empty as well.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }


}
