/*
 * Holds one response of static trend readings as JSON-mapped lists. Gson fills each list from the
 * key named by its matching constant: one list per measurement type, plus two lists of
 * PathologyStaticTrendsData under the trend name keys. A key missing from the JSON leaves its list
 * null, and each getter returns that same reference, so callers must check for null rather than
 * expect an empty list. Setters store the given list without copying it. The id and the create and
 * update hooks come from the Model contract, and both hooks do nothing here.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PathologyStaticTrends extends Base implements WsModel, Model {

	/**
	 * Each constant is the JSON key for one list field below. Gson skips static fields by default,
	 * so these constants are not serialized themselves. Every value must stay unique within the
	 * class, because Gson rejects a class that declares two fields with the same JSON name.
	 */
	private static final String HIPCIRCUMFERENCEDATA = "HipCircumferenceData";
	private static final String INTRAOCULARPRESSURE = "Intraocularpressure";
	private static final String REFRACTIVE_DISTANTVISION = "RefractiveDistantVision";
	private static final String REFRACTIVENEARVISION = "RefractiveNearVision";
	private static final String BMI = "BMI";
	private static final String WEIGHT = "Weight";
	private static final String HEIGHT = "Height";
	private static final String WAIST_HIP = "WaistHip";
	private static final String RESPIRATORY_RATE = "Respiratoryrate";
	private static final String PULSE = "Pulse";
	private static final String BLOOD_PRESSURE = "BloodPressure";
	/**
	 * TrendsNameFor and TrendsNameWith use the same key strings as PathologyTrends, but here their
	 * elements are PathologyStaticTrendsData rather than PathologyTrendsData.
	 */
	private static final String TRENDS_NAME_FOR = "TrendsNameFor";
	private static final String TRENDS_NAME_WITH = "TrendsNameWith";
	private static final String TEMPERATURE_DATA = "TemperatureData";
	private static final String WAISTCIRCUMFERENCE = "Waistcircumference";

	public List<BloodPressure> getBloodpressureList() {
		return bloodpressureList;
	}

	public void setBloodpressureList(List<BloodPressure> bloodpressureList) {
		this.bloodpressureList = bloodpressureList;
	}

	public List<Pulse> getPulseList() {
		return PulseList;
	}

	public void setPulseList(List<Pulse> pulseList) {
		PulseList = pulseList;
	}

	public List<Respiratoryrate> getRespiratoryrateList() {
		return RespiratoryrateList;
	}

	public void setRespiratoryrateList(List<Respiratoryrate> respiratoryrateList) {
		RespiratoryrateList = respiratoryrateList;
	}

	public List<WaistHip> getWaistHipList() {
		return WaistHipList;
	}

	public void setWaistHipList(List<WaistHip> waistHipList) {
		WaistHipList = waistHipList;
	}

	public List<Height> getHeightList() {
		return HeightList;
	}

	public void setHeightList(List<Height> heightList) {
		HeightList = heightList;
	}

	public List<Weight> getWeightList() {
		return WeightList;
	}

	public void setWeightList(List<Weight> weightList) {
		WeightList = weightList;
	}

	public List<BMI> getBMIList() {
		return BMIList;
	}

	public void setBMIList(List<BMI> bMIList) {
		BMIList = bMIList;
	}

	public List<RefractiveDistantVision> getRefractiveDistantVisionList() {
		return RefractiveDistantVisionList;
	}

	public void setRefractiveDistantVisionList(
			List<RefractiveDistantVision> refractiveDistantVisionList) {
		RefractiveDistantVisionList = refractiveDistantVisionList;
	}

	public List<RefractiveNearVision> getRefractiveNearVisionList() {
		return RefractiveNearVisionList;
	}

	public void setRefractiveNearVisionList(
			List<RefractiveNearVision> refractiveNearVisionList) {
		RefractiveNearVisionList = refractiveNearVisionList;
	}

	public List<Intraocularpressure> getIntraocularpressureList() {
		return IntraocularpressureList;
	}

	public void setIntraocularpressureList(
			List<Intraocularpressure> intraocularpressureList) {
		IntraocularpressureList = intraocularpressureList;
	}

	public List<Waistcircumference> getWaistcircumferenceList() {
		return WaistcircumferenceList;
	}

	public void setWaistcircumferenceList(
			List<Waistcircumference> waistcircumferenceList) {
		WaistcircumferenceList = waistcircumferenceList;
	}

	public List<HipCircumferenceData> getHipCircumferenceDataList() {
		return HipCircumferenceDataList;
	}

	public void setHipCircumferenceDataList(
			List<HipCircumferenceData> hipCircumferenceDataList) {
		HipCircumferenceDataList = hipCircumferenceDataList;
	}

	public List<TemperatureData> getTemperatureDataList() {
		return TemperatureDataList;
	}

	public void setTemperatureDataList(List<TemperatureData> temperatureDataList) {
		TemperatureDataList = temperatureDataList;
	}

	public List<PathologyStaticTrendsData> getTrendsNameFor() {
		return TrendsNameFor;
	}

	public void setTrendsNameFor(List<PathologyStaticTrendsData> trendsNameFor) {
		TrendsNameFor = trendsNameFor;
	}

	public List<PathologyStaticTrendsData> getTrendsNameWith() {
		return TrendsNameWith;
	}

	public void setTrendsNameWith(List<PathologyStaticTrendsData> trendsNameWith) {
		TrendsNameWith = trendsNameWith;
	}

	/**
	 * The annotation decides the JSON key, not the field name. Renaming this field changes nothing
	 * on the wire, but changing the constant changes what Gson reads and writes.
	 */
	@SerializedName(BLOOD_PRESSURE)
	private List<BloodPressure> bloodpressureList;

	@SerializedName(PULSE)
	private List<Pulse> PulseList;

	@SerializedName(RESPIRATORY_RATE)
	private List<Respiratoryrate> RespiratoryrateList;

	@SerializedName(WAIST_HIP)
	private List<WaistHip> WaistHipList;

	@SerializedName(HEIGHT)
	private List<Height> HeightList;

	@SerializedName(WEIGHT)
	private List<Weight> WeightList;

	@SerializedName(BMI)
	private List<BMI> BMIList;

	@SerializedName(REFRACTIVE_DISTANTVISION)
	private List<RefractiveDistantVision> RefractiveDistantVisionList;

	@SerializedName(REFRACTIVENEARVISION)
	private List<RefractiveNearVision> RefractiveNearVisionList;

	@SerializedName(INTRAOCULARPRESSURE)
	private List<Intraocularpressure> IntraocularpressureList;
	
	@SerializedName(WAISTCIRCUMFERENCE)
	private List<Waistcircumference> WaistcircumferenceList;
	
	@SerializedName(HIPCIRCUMFERENCEDATA)
	private List<HipCircumferenceData> HipCircumferenceDataList;
	
	@SerializedName(TEMPERATURE_DATA)
	private List<TemperatureData> TemperatureDataList;
	
	/**
	 * Both trend name lists share the element type PathologyStaticTrendsData, so a change to that
	 * class's keys affects both lists.
	 */
	@SerializedName(TRENDS_NAME_FOR)
	private List<PathologyStaticTrendsData> TrendsNameFor;

	@SerializedName(TRENDS_NAME_WITH)
	private List<PathologyStaticTrendsData> TrendsNameWith;
	
	private Long id;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Empty, so nothing on this object is prepared or checked before a create, and the lists stay
	 * exactly as Gson or the setters left them.
	 */
	@Override
	public void beforeCreate(DAO dao) throws DAOException {

	}

	/**
	 * Empty before an update as well.
	 */
	@Override
	public void beforeUpdate(DAO dao) throws DAOException {

	}
}
