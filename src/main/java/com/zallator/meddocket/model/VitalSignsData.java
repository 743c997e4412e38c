package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * The Class VitalSignsData.
 */
public class VitalSignsData extends Base implements WsModel,Model{

    /** The Constant DATE_OF_EXAMINATION. */
    private static final String DATE_OF_EXAMINATION = "DateOfExamination";

    /** The Constant TIME_OF_EXAMINATION. */
    private static final String TIME_OF_EXAMINATION = "TimeOfExamination";

    /** The Constant EXAMINATION_HOUR. */
    private static final String EXAMINATION_HOUR = "ExaminationHour";

    /** The Constant EXAMINATION_MINUTE. */
    private static final String EXAMINATION_MINUTE = "ExaminationMinute";

    /** The Constant EXAMINATION_MERIDIAN. */
    private static final String EXAMINATION_MERIDIAN = "ExaminationMeridian";

    /** The Constant BLOOD_PRESSURE_MM. */
    private static final String BLOOD_PRESSURE_MM = "BloodPressure_mm";

    /** The Constant BLOOD_PRESSURE_HG. */
    private static final String BLOOD_PRESSURE_HG = "BloodPressure_Hg";

    /** The Constant TEMPERATURE. */
    private static final String TEMPERATURE = "Temperature";

    /** The Constant TEMPERATURE_FEBRIAL. */
    private static final String TEMPERATURE_FEBRIAL = "TemperatureFebrial";

    /** The Constant TEMPERATURE_UNIT. */
    private static final String TEMPERATURE_UNIT = "TemperatureUnit";

    /** The Constant RESPIRATION_PER_MIN. */
    private static final String RESPIRATION_PER_MIN = "RespirationPerMin";

    /** The Constant PULSE_IN_BPM. */
    private static final String PULSE_IN_BPM = "PulseInBPM";

    /** The Constant PULSE_OXIMATRY. */
    private static final String PULSE_OXIMATRY = "PulseOximatry";
    
    /** The Constant BLOOD_PRESSURE_INTP. */
    private static final String BLOOD_PRESSURE_INTP = "BloodPressureIntp";
    
    /** The Constant TEMPERATURE_INTP. */
    private static final String TEMPERATURE_INTP = "TemperatureIntp";
    
    /** The Constant RESPIRATION_INTP. */
    private static final String RESPIRATION_INTP = "RespirationIntp";
    
    /** The Constant PULSE_IN_BPM_INTP. */
    private static final String PULSE_IN_BPM_INTP = "PulseInBPMIntp";
    
    /** The Constant TEMP_KEY. */
    private static final String TEMP_KEY = "TempKey";
    

    /** The id. */
    @SerializedName(value = "ID")
    private Long id;

    
    /** The date of examination. */
    @SerializedName(value = DATE_OF_EXAMINATION)
    private String dateOfExamination;

    /** The time of examination. */
    @SerializedName(value = TIME_OF_EXAMINATION)
    private String timeOfExamination;

    /** The examination hour. */
    @SerializedName(value = EXAMINATION_HOUR)
    private int examinationHour;

    /** The examination minute. */
    @SerializedName(value = EXAMINATION_MINUTE)
    private int examinationMinute;

    /** The examination meridian. */
    @SerializedName(value = EXAMINATION_MERIDIAN)
    private String examinationMeridian;

    /** The blood pressure mm. */
    @SerializedName(value = BLOOD_PRESSURE_MM)
    private Integer bloodPressureMM;

    /** The blood pressure hg. */
    @SerializedName(value = BLOOD_PRESSURE_HG)
    private Integer bloodPressureHG;

    /** The temperature. */
    @SerializedName(value = TEMPERATURE)
    private String temperature;

    /** The temperature febrile. */
    @SerializedName(value = TEMPERATURE_FEBRIAL)
    private Double temperatureFebrile;

    /** The temprature unit. */
    @SerializedName(value = TEMPERATURE_UNIT)
    private String tempratureUnit;

    /** The respiratory rate. */
    @SerializedName(value = RESPIRATION_PER_MIN)
    private Integer respiratoryRate;

    /** The pulse in bpm. */
    @SerializedName(value = PULSE_IN_BPM)
    private Integer pulseInBPM;

    /** The pulse oximatry. */
    @SerializedName(value = PULSE_OXIMATRY)
    private Double pulseOximatry;
    
    /** The blood pressure intp. */
    @SerializedName(value = BLOOD_PRESSURE_INTP)
    private String bloodPressureIntp;

    /** The temp intp. */
    @SerializedName(value = TEMPERATURE_INTP)
    private String tempIntp;	
    
    /** The respiration intp. */
    @SerializedName(value = RESPIRATION_INTP)
    private String respirationIntp;	
    
    /** The pulse in bpm intp. */
    @SerializedName(value = PULSE_IN_BPM_INTP)
    private String pulseInBPMIntp;
    
    /** The temp key. */
    @SerializedName(value = TEMP_KEY)
    private String tempKey;	

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	@Override
	public Long getId() {
		// The id is a boxed Long, so it stays null until assigned or read from the "ID" key.
		return id;
	}

	/**
	 * Sets the id.
	 *
	 * @param id the id to set
	 */
	@Override
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Gets the date of examination.
	 *
	 * @return the dateOfExamination
	 */
	public String getDateOfExamination() {
		return dateOfExamination;
	}

	/**
	 * Sets the date of examination.
	 *
	 * @param dateOfExamination the dateOfExamination to set
	 */
	public void setDateOfExamination(String dateOfExamination) {
		this.dateOfExamination = dateOfExamination;
	}

	/**
	 * Gets the time of examination.
	 *
	 * @return the timeOfExamination
	 */
	public String getTimeOfExamination() {
		// A separate time string kept alongside hour, minute and meridian. Nothing here keeps them
		// consistent.
		return timeOfExamination;
	}

	/**
	 * Sets the time of examination.
	 *
	 * @param timeOfExamination the timeOfExamination to set
	 */
	public void setTimeOfExamination(String timeOfExamination) {
		this.timeOfExamination = timeOfExamination;
	}

	/**
	 * Gets the examination hour.
	 *
	 * @return the examinationHour
	 */
	public int getExaminationHour() {
		// The hour is a primitive int, so an absent hour reads as 0 and cannot be told apart from
		// an explicit 0.
		return examinationHour;
	}

	/**
	 * Sets the examination hour.
	 *
	 * @param examinationHour the examinationHour to set
	 */
	public void setExaminationHour(int examinationHour) {
		this.examinationHour = examinationHour;
	}

	/**
	 * Gets the examination minute.
	 *
	 * @return the examinationMinute
	 */
	public int getExaminationMinute() {
		// The minute is a primitive int, so an absent minute reads as 0.
		return examinationMinute;
	}

	/**
	 * Sets the examination minute.
	 *
	 * @param examinationMinute the examinationMinute to set
	 */
	public void setExaminationMinute(int examinationMinute) {
		this.examinationMinute = examinationMinute;
	}

	/**
	 * Gets the examination meridian.
	 *
	 * @return the examinationMeridian
	 */
	public String getExaminationMeridian() {
		return examinationMeridian;
	}

	/**
	 * Sets the examination meridian.
	 *
	 * @param examinationMeridian the examinationMeridian to set
	 */
	public void setExaminationMeridian(String examinationMeridian) {
		this.examinationMeridian = examinationMeridian;
	}

	/**
	 * Gets the blood pressure mm.
	 *
	 * @return the bloodPressureMM
	 */
	public Integer getBloodPressureMM() {
		// Maps to key "BloodPressure_mm". The value is boxed, so a missing reading stays null.
		return bloodPressureMM;
	}

	/**
	 * Sets the blood pressure mm.
	 *
	 * @param bloodPressureMM the bloodPressureMM to set
	 */
	public void setBloodPressureMM(Integer bloodPressureMM) {
		this.bloodPressureMM = bloodPressureMM;
	}

	/**
	 * Gets the blood pressure hg.
	 *
	 * @return the bloodPressureHG
	 */
	public Integer getBloodPressureHG() {
		// Maps to key "BloodPressure_Hg", paired with bloodPressureMM. No range or ordering
		// between the two is checked.
		return bloodPressureHG;
	}

	/**
	 * Sets the blood pressure hg.
	 *
	 * @param bloodPressureHG the bloodPressureHG to set
	 */
	public void setBloodPressureHG(Integer bloodPressureHG) {
		this.bloodPressureHG = bloodPressureHG;
	}

	/**
	 * Gets the temperature.
	 *
	 * @return the temperature
	 */
	public String getTemperature() {
		// The temperature is text, while temperatureFebrile is a Double. The two are not linked
		// here.
		return temperature;
	}

	/**
	 * Sets the temperature.
	 *
	 * @param temperature the temperature to set
	 */
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	/**
	 * Gets the temperature febrile.
	 *
	 * @return the temperatureFebrile
	 */
	public Double getTemperatureFebrile() {
		// The field is spelled "Febrile" but the wire key is "TemperatureFebrial". Keep the key
		// spelling as it is.
		return temperatureFebrile;
	}

	/**
	 * Sets the temperature febrile.
	 *
	 * @param temperatureFebrile the temperatureFebrile to set
	 */
	public void setTemperatureFebrile(Double temperatureFebrile) {
		this.temperatureFebrile = temperatureFebrile;
	}

	/**
	 * Gets the temprature unit.
	 *
	 * @return the tempratureUnit
	 */
	public String getTempratureUnit() {
		// The unit is free text. No conversion is applied to temperature.
		return tempratureUnit;
	}

	/**
	 * Sets the temprature unit.
	 *
	 * @param tempratureUnit the tempratureUnit to set
	 */
	public void setTempratureUnit(String tempratureUnit) {
		this.tempratureUnit = tempratureUnit;
	}

	/**
	 * Gets the respiratory rate.
	 *
	 * @return the respiratoryRate
	 */
	public Integer getRespiratoryRate() {
		// The field name differs from its key "RespirationPerMin". Only the key matters for JSON.
		return respiratoryRate;
	}

	/**
	 * Sets the respiratory rate.
	 *
	 * @param respiratoryRate the respiratoryRate to set
	 */
	public void setRespiratoryRate(Integer respiratoryRate) {
		this.respiratoryRate = respiratoryRate;
	}

	/**
	 * Gets the pulse in bpm.
	 *
	 * @return the pulseInBPM
	 */
	public Integer getPulseInBPM() {
		return pulseInBPM;
	}

	/**
	 * Sets the pulse in bpm.
	 *
	 * @param pulseInBPM the pulseInBPM to set
	 */
	public void setPulseInBPM(Integer pulseInBPM) {
		this.pulseInBPM = pulseInBPM;
	}

	/**
	 * Gets the pulse oximatry.
	 *
	 * @return the pulseOximatry
	 */
	public Double getPulseOximatry() {
		// A Double. The key keeps the spelling "PulseOximatry".
		return pulseOximatry;
	}

	/**
	 * Sets the pulse oximatry.
	 *
	 * @param pulseOximatry the pulseOximatry to set
	 */
	public void setPulseOximatry(Double pulseOximatry) {
		this.pulseOximatry = pulseOximatry;
	}

	/**
	 * Gets the blood pressure intp.
	 *
	 * @return the bloodPressureIntp
	 */
	public String getBloodPressureIntp() {
		// The interpretation strings are stored as received. Nothing here derives them from the
		// readings.
		return bloodPressureIntp;
	}

	/**
	 * Sets the blood pressure intp.
	 *
	 * @param bloodPressureIntp the bloodPressureIntp to set
	 */
	public void setBloodPressureIntp(String bloodPressureIntp) {
		this.bloodPressureIntp = bloodPressureIntp;
	}

	/**
	 * Gets the temp intp.
	 *
	 * @return the tempIntp
	 */
	public String getTempIntp() {
		return tempIntp;
	}

	/**
	 * Sets the temp intp.
	 *
	 * @param tempIntp the tempIntp to set
	 */
	public void setTempIntp(String tempIntp) {
		this.tempIntp = tempIntp;
	}
	
	/**
	 * Gets the respiration intp.
	 *
	 * @return the respirationIntp
	 */
	public String getRespirationIntp() {
		return respirationIntp;
	}

	/**
	 * Sets the respiration intp.
	 *
	 * @param respirationIntp the respirationIntp to set
	 */
	public void setRespirationIntp(String respirationIntp) {
		this.respirationIntp = respirationIntp;
	}

	/**
	 * Gets the pulse in bpm intp.
	 *
	 * @return the pulseInBPMIntp
	 */
	public String getPulseInBPMIntp() {
		return pulseInBPMIntp;
	}

	/**
	 * Sets the pulse in bpm intp.
	 *
	 * @param pulseInBPMIntp the pulseInBPMIntp to set
	 */
	public void setPulseInBPMIntp(String pulseInBPMIntp) {
		this.pulseInBPMIntp = pulseInBPMIntp;
	}
	
	/**
	 * Gets the temp key.
	 *
	 * @return the tempKey
	 */
	public String getTempKey() {
		// Maps to key "TempKey". No format or uniqueness is enforced here.
		return tempKey;
	}

	/**
	 * Sets the temp key.
	 *
	 * @param tempKey the tempKey to set
	 */
	public void setTempKey(String tempKey) {
		this.tempKey = tempKey;
	}

	/**
	 * Both hooks are empty, so create and update proceed with no preparation from this class.
	 */
	@Override
	public void beforeCreate(DAO dao) throws DAOException {
	}
	
	@Override
	public void beforeUpdate(DAO dao) throws DAOException {
	}
    
    
}
