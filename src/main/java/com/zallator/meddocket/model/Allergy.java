/*
 * Holds one user's allergy data as exchanged with a web service, with Gson mapping each field to
 * the key in its SerializedName annotation. Food, environmental and drug allergies each get a list
 * of AllergyData, a row count, and an error code and message. These sit alongside the user id and
 * imeiNo. The class only stores and returns values, so keeping each list in step with its row
 * count is up to the code that fills it.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Allergy implements WsModel {
	@SerializedName("UserID")
	private Long userId;
	@SerializedName("IMEINo")
	private String imeiNo;

	@SerializedName("FoodAllergy")
	private List<AllergyData> foodAllergyData;
	@SerializedName("EnvironmentalAllergy")
	private List<AllergyData> environmentalAllergyData;
	@SerializedName("DrugAllergy")
	private List<AllergyData> drugAllergyData;

	/**
	 * Row counts are ints, so a count absent from the JSON stays 0 rather than null.
	 */
	@SerializedName("FoodAllergyRowCount")
	private int foodAllergyRows;
	@SerializedName("EnvironmentalAllergyRowCount")
	private int environmentalAllergyRows;
	@SerializedName("DrugAllergyRowCount")
	private int drugAllergyRows;

	/**
	 * Error codes are Long, so an absent code stays null and can be told apart from a code of 0.
	 */
	@SerializedName("FoodErrorCode")
	private Long foodErrorCode;
	@SerializedName("FoodErrorMsg")
	private String foodErrorMsg;

	@SerializedName("DrugErrorCode")
	private Long drugErrorCode;
	@SerializedName("DrugErrorMsg")
	private String drugErrorMsg;

	@SerializedName("EnvErrorCode")
	private Long envtErrorCode;

	@SerializedName("EnvErrorMsg")
	private String envtErrorMsg;

	/**
	 * These constants repeat the JSON keys of the annotated fields as plain strings. The protected
	 * ones are reachable from subclasses and other classes in the package; the private ones only
	 * from here.
	 */
	protected static final String FOOD_ALLERGY_ROW_COUNT = "FoodAllergyRowCount";
	protected static final String ENVIRONMENTAL_ALLERGY_ROW_COUNT = "EnvironmentalAllergyRowCount";
	protected static final String DRUG_ALLERGY_ROW_COUNT = "DrugAllergyRowCount";
	private static final String IMEINO = "IMEINo";
	private static final String USER_ID = "UserID";

	protected static final String FOOD_ALLERGY = "FoodAllergy";
	protected static final String ENVIRONMENTAL_ALLERGY = "EnvironmentalAllergy";
	protected static final String DRUG_ALLERGY = "DrugAllergy";

	private static final String FOOD_ERROR_CODE = "FoodErrorCode";
	private static final String ENVT_ERROR_CODE ="EnvErrorCode";
	private static final String DRUG_ERROR_CODE = "DrugErrorCode";

	private static final String FOOD_ERROR_MSG = "FoodErrorMsg";
	private static final String ENVT_ERROR_MSG ="EnvErrorMsg";
	private static final String DRUG_ERROR_MSG = "DrugErrorMsg";

	public Long getFoodErrorCode() {
		return foodErrorCode;
	}

	public void setFoodErrorCode(Long foodErrorCode) {
		this.foodErrorCode = foodErrorCode;
	}

	public Long getDrugErrorCode() {
		return drugErrorCode;
	}

	public void setDrugErrorCode(Long drugErrorCode) {
		this.drugErrorCode = drugErrorCode;
	}

	public Long getEnvtErrorCode() {
		return envtErrorCode;
	}

	public void setEnvtErrorCode(Long envtErrorCode) {
		this.envtErrorCode = envtErrorCode;
	}

	public String getFoodErrorMsg() {
		return foodErrorMsg;
	}

	public void setFoodErrorMsg(String foodErrorMsg) {
		this.foodErrorMsg = foodErrorMsg;
	}

	public String getDrugErrorMsg() {
		return drugErrorMsg;
	}

	public void setDrugErrorMsg(String drugErrorMsg) {
		this.drugErrorMsg = drugErrorMsg;
	}

	public String getEnvtErrorMsg() {
		return envtErrorMsg;
	}

	public void setEnvtErrorMsg(String envtErrorMsg) {
		this.envtErrorMsg = envtErrorMsg;
	}

	public int getFoodAllergyRows() {
		return foodAllergyRows;
	}

	public void setFoodAllergyRows(int foodAllergyRows) {
		this.foodAllergyRows = foodAllergyRows;
	}
	public int getEnvironmentalAllergyRows() {
		return environmentalAllergyRows;
	}

	public void setEnvironmentalAllergyRows(int environmentalAllergyRows) {
		this.environmentalAllergyRows = environmentalAllergyRows;
	}


	public int getDrugAllergyRows() {
		return drugAllergyRows;
	}

	public void setDrugAllergyRows(int drugAllergyRows) {
		this.drugAllergyRows = drugAllergyRows;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's changes show up in this object. It
	 * is null until set or filled from JSON that has the key.
	 */
	public List<AllergyData> getDrugAllergyData() {
		return drugAllergyData;
	}

	/**
	 * Keeps the given list by reference and leaves drugAllergyRows as it was; the same holds for
	 * the other list setters.
	 */
	public void setDrugAllergyData(List<AllergyData> drugAllergyData) {
		this.drugAllergyData = drugAllergyData;
	}

	public List<AllergyData> getEnvironmentalAllergyData() {
		return environmentalAllergyData;
	}

	public void setEnvironmentalAllergyData(List<AllergyData> environmentalAllergyData) {
		this.environmentalAllergyData = environmentalAllergyData;
	}

	public List<AllergyData> getFoodAllergyData() {
		return foodAllergyData;
	}

	public void setFoodAllergyData(List<AllergyData> foodAllergyData) {
		this.foodAllergyData = foodAllergyData;
	}

	/**
	 * userId is a Long and stays null when never set or absent from the JSON.
	 */
	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getImeiNo() {
		return imeiNo;
	}
	public void setImeiNo(String imeiNo) {
		this.imeiNo = imeiNo;
	}
}
