/*
 * Holds one set of vital-statistics readings as a plain bean: examination date and time, height,
 * weight, BMI, head circumference and derived body measures. Gson fills it from JSON and writes it
 * back using the @SerializedName key on each field. It extends Base and implements WsModel, which
 * makes it Serializable, and Model, whose id accessors and beforeCreate/beforeUpdate hooks a DAO
 * uses around persistence. Every accessor just reads or writes its field, so the object keeps no
 * derived state and checks no values; keeping related fields consistent is up to whoever fills
 * them.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class VitalStatsData extends Base implements WsModel, Model {


    /**
     * Primary key used by the Model getId/setId pair and mapped to the JSON key "ID"; being a
     * Long, it can stay null for a record not yet stored.
     */
    @SerializedName("ID")
    private Long id;

    /**
     * The examination moment is held in two forms, the date and time strings and the separate
     * hour, minute and meridian fields; nothing here derives one from the other, so a caller that
     * changes one form must update the other itself.
     */
    @SerializedName("DateOfExamination")
    private String dateOfExamination;
    @SerializedName("TimeOfExamination")
    private String timeOfExamination;
    /**
     * These are primitive ints, so when the JSON lacks these keys they stay at 0 rather than null,
     * and 0 cannot be told apart from a missing value.
     */
    @SerializedName("ExaminationHour")
    private int examinationHour;
    @SerializedName("ExaminationMinute")
    private int examinationMinute;
    @SerializedName("ExaminationMeridian")
    private String examinationMeridian;
    /**
     * Height, weight and BMI travel as strings under the "...Ratio" keys, so any number formatting
     * or unit conversion happens outside this class; their units sit in separate fields.
     */
    @SerializedName("HeightRatio")
    private String height;
    @SerializedName("HeightUnit")
    private String heightUnit;
    @SerializedName("HeightInterpretation")
    private String heightInterpretation;
    @SerializedName("WeightRatio")
    private String weight;
    @SerializedName("WeightUnit")
    private String weightUnit;
    @SerializedName("BMIRatio")
    private String bmi;
    @SerializedName("IdealBMI")
    private String idealBMI;
    /**
     * Unlike the other measures this is a nullable Double, so it is read as a JSON number and a
     * missing key leaves null.
     */
    @SerializedName("HeadCircumference")
    private Double headCircumference;
    @SerializedName("HeadCircumferenceUnit")
    private String headCircumferenceUnit;
    @SerializedName("HeadInterpretation")
    private String hcInterpretation;

    @SerializedName("IdealBodyWeight")
    private String idealBodyWeight;
    @SerializedName("LeanBodyMass")
    private String leanBodyMass;
    /**
     * Holds the value of the JSON key "Standard".
     */
    @SerializedName("Standard")
    private String gcStnd;



    private final  static  String DATE_OF_EXAMINATION = "DateOfExamination";
    private final  static  String TIME_OF_EXAMINATION = "TimeOfExamination";
    private final  static  String EXAMINATION_HOUR = "ExaminationHour";
    private final  static  String EXAMINATION_MINUTE = "ExaminationMinute";
    private final  static  String EXAMINATION_MERIDIAN = "ExaminationMeridian";
    private final  static  String HEIGHT = "HeightRatio";
    private final  static  String HEIGHT_UNIT = "HeightUnit";
    private final  static  String HEIGHT_INTERPRETATION = "HeightInterpretation";
    private final  static  String WEIGHT = "WeightRatio";
    private final  static  String WEIGHT_UNIT = "WeightUnit";
    private final  static  String BMI = "BMIRatio";
    private final  static  String IDEAL_BMI = "IdealBMI";


    private final  static  String HEAD_CIRCUMFERENCE = "HeadCircumference";
    private final  static  String HEAD_CIRCUMFERENCE_UNIT = "HeadCircumferenceUnit";
    private final  static  String HEAD_INTERPRETATION = "HeadInterpretation";

    private final  static  String IDEAL_BODY_WEIGHT = "IdealBodyWeight";
    private final  static  String LEAN_BODY_MASS = "LeanBodyMass";

    private final  static  String GC_STND = "Standard";




    /**
     * Empty hook, so a DAO calling it before an insert gets no validation or defaulting from this
     * class.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    /**
     * Also empty, so updates go through with the field values exactly as set.
     */
    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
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

    /**
     * Returns the stored hour as is; no 1 to 12 range is enforced here, and the AM/PM part lives
     * in examinationMeridian.
     */
    public int getExaminationHour() {
        return examinationHour;
    }

    public void setExaminationHour(int examinationHour) {
        this.examinationHour = examinationHour;
    }


    public int getExaminationMinute() {
        return examinationMinute;
    }

    public void setExaminationMinute(int examinationMinute) {
        this.examinationMinute = examinationMinute;
    }


    public String getExaminationMeridian() {
        return examinationMeridian;
    }

    public void setExaminationMeridian(String examinationMeridian) {
        this.examinationMeridian = examinationMeridian;
    }



    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }


    public String getHeightInterpretation() {
        return heightInterpretation;
    }

    public void setHeightInterpretation(String heightInterpretation) {
        this.heightInterpretation = heightInterpretation;
    }


    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getHeightUnit() {
        return heightUnit;
    }

    public void setHeightUnit(String heightUnit) {
        this.heightUnit = heightUnit;
    }


    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public String getIdealBMI() {
        return idealBMI;
    }

    public void setIdealBMI(String idealBMI) {
        this.idealBMI = idealBMI;
    }

    public Double getHeadCircumference() {
        return headCircumference;
    }

    public void setHeadCircumference(Double headCircumference) {
        this.headCircumference = headCircumference;
    }

    public String getHeadCircumferenceUnit() {
        return headCircumferenceUnit;
    }

    public void setHeadCircumferenceUnit(String headCircumferenceUnit) {
        this.headCircumferenceUnit = headCircumferenceUnit;
    }

    /**
     * Returns the value read from the JSON key "HeadInterpretation".
     */
    public String getHcInterpretation() {
        return hcInterpretation;
    }

    public void setHcInterpretation(String hcInterpretation) {
        this.hcInterpretation = hcInterpretation;
    }



    public String getIdealBodyWeight() {
        return idealBodyWeight;
    }

    public void setIdealBodyWeight(String idealBodyWeight) {
        this.idealBodyWeight = idealBodyWeight;
    }

    public String getLeanBodyMass() {
        return leanBodyMass;
    }

    public void setLeanBodyMass(String leanBodyMass) {
        this.leanBodyMass = leanBodyMass;
    }

    public String getGcStnd() {
        return gcStnd;
    }

    public void setGcStnd(String gcStnd) {
        this.gcStnd = gcStnd;
    }

}
