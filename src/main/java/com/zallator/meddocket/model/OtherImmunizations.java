/*
 * Carries a combined immunization payload made of five record lists, each with its own error code,
 * error message and row count. It also holds the user id and IMEI number the data belongs to. Gson
 * fills or writes every field through the @SerializedName keys declared at the bottom of the
 * class. It implements only WsModel, not Model, so it has no id and no DAO callbacks. The getters
 * and setters pass the stored lists and values through directly, without copying or checking them.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OtherImmunizations implements WsModel {

    /**
     * Error codes are Long, so a code absent from the response stays null and can be told apart
     * from an explicit 0.
     */
    @SerializedName(ABERROR_CODE)
    private Long abErrorCode;

    @SerializedName(TCTERROR_CODE)
    private Long tctErrorCode;

    @SerializedName(TTERROR_CODE)
    private Long ttErrorCode;

    @SerializedName(OIERROR_CODE)
    private Long oiErrorCode;

    @SerializedName(RVERROR_CODE)
    private Long rvErrorCode;

    /**
     * Each message key shares its prefix with an error code key above; for example, ABErrorMsg
     * pairs with ABErrorCode.
     */
    @SerializedName(ABERROR_MSG)
    private String abErrorMsg;

    @SerializedName(TCTERROR_MSG)
    private String tctErrorMsg;

    @SerializedName(TTERROR_MSG)
    private String ttErrorMsg;

    @SerializedName(OIERROR_MSG)
    private String oiErrorMsg;

    @SerializedName(RVERROR_MSG)
    private String rvErrorMsg;

    /**
     * Row counts are separate ints read from their own keys, and nothing here ties them to the
     * size of the matching list. An absent count reads as 0 even while its list may still be
     * filled.
     */
    @SerializedName(ANIMAL_BITES_ROW_COUNT)
    private int animalBitesRows;

    @SerializedName(OTHER_IMMUNIZATION_ROW_COUNT)
    private int otherImmunizationRows;

    @SerializedName(RABIES_ROW_COUNT)
    private int rabiesVaccinationRows;

    /**
     * The field spelling tuberCulinTest differs from the key TuberculinTestRowCount. Only the key
     * matters to Gson, so the field can be renamed without changing the JSON.
     */
    @SerializedName(TUBERCULIN_TEST_ROW_COUNT)
    private int tuberCulinTestRows;

    @SerializedName(TETANUS_TOXOID_ROW_COUNT)
    private int tetanusToxoidRows;

    @SerializedName(USER_ID)
    private Long userId;

    /**
     * The key is IMEINo with exactly that casing, the same value PanelTestMaster and Pathology use
     * for their IMEI field.
     */
    @SerializedName(IMEINO)
    private String imeiNo;

    /**
     * Each list stays null, not empty, when its key is missing, so callers must check for null
     * before iterating.
     */
    @SerializedName(ANIMAL_BITES)
    private List<AnimalBites> animalBites;

    @SerializedName(OTHER_IMMUNIZATION)
    private List<OtherImmunization> otherImmunizations;

    @SerializedName(RABIES_VACCINATION)
    private List<RabiesVaccination> rabiesVaccinations;

    @SerializedName(TETANUS_TOXOID)
    private List<TetanusToxoid> tetanusToxoid;

    @SerializedName(TUBER_CULIN_TEST)
    private List<TuberculinTest> tuberCulinTest;

    private static final String ABERROR_CODE = "ABErrorCode";
    private static final String TCTERROR_CODE = "TCTErrorCode";
    private static final String TTERROR_CODE = "TTErrorCode";
    private static final String OIERROR_CODE = "OIErrorCode";
    private static final String RVERROR_CODE = "RVErrorCode";
    private static final String ABERROR_MSG = "ABErrorMsg";
    private static final String TCTERROR_MSG = "TCTErrorMsg";
    private static final String TTERROR_MSG = "TTErrorMsg";
    private static final String OIERROR_MSG = "OIErrorMsg";
    private static final String RVERROR_MSG = "RVErrorMsg";
    private static final String IMEINO = "IMEINo";
    private static final String ANIMAL_BITES_ROW_COUNT = "AnimalBitesRowCount";
    private static final String OTHER_IMMUNIZATION_ROW_COUNT = "OtherImmunizationRowCount";
    private static final String RABIES_ROW_COUNT = "RabiesRowCount";
    private static final String TUBERCULIN_TEST_ROW_COUNT = "TuberculinTestRowCount";
    private static final String TETANUS_TOXOID_ROW_COUNT = "TetanusToxoidRowCount";
    private static final String USER_ID = "UserID";
    private static final String ANIMAL_BITES = "AnimalBites";
    private static final String OTHER_IMMUNIZATION = "OtherImmunization";
    private static final String RABIES_VACCINATION = "RabiesVaccination";
    private static final String TETANUS_TOXOID = "TetanusToxoid";
    private static final String TUBER_CULIN_TEST = "TuberculinTest";

    public Long getAbErrorCode() {
        return abErrorCode;
    }

    public void setAbErrorCode(Long abErrorCode) {
        this.abErrorCode = abErrorCode;
    }

    public Long getTctErrorCode() {
        return tctErrorCode;
    }

    public void setTctErrorCode(Long tctErrorCode) {
        this.tctErrorCode = tctErrorCode;
    }

    public Long getTtErrorCode() {
        return ttErrorCode;
    }

    public void setTtErrorCode(Long ttErrorCode) {
        this.ttErrorCode = ttErrorCode;
    }

    public Long getOiErrorCode() {
        return oiErrorCode;
    }

    public void setOiErrorCode(Long oiErrorCode) {
        this.oiErrorCode = oiErrorCode;
    }

    public Long getRvErrorCode() {
        return rvErrorCode;
    }

    public void setRvErrorCode(Long rvErrorCode) {
        this.rvErrorCode = rvErrorCode;
    }

    public String getAbErrorMsg() {
        return abErrorMsg;
    }

    public void setAbErrorMsg(String abErrorMsg) {
        this.abErrorMsg = abErrorMsg;
    }

    public String getTctErrorMsg() {
        return tctErrorMsg;
    }

    public void setTctErrorMsg(String tctErrorMsg) {
        this.tctErrorMsg = tctErrorMsg;
    }

    public String getTtErrorMsg() {
        return ttErrorMsg;
    }

    public void setTtErrorMsg(String ttErrorMsg) {
        this.ttErrorMsg = ttErrorMsg;
    }

    public String getOiErrorMsg() {
        return oiErrorMsg;
    }

    public void setOiErrorMsg(String oiErrorMsg) {
        this.oiErrorMsg = oiErrorMsg;
    }

    public String getRvErrorMsg() {
        return rvErrorMsg;
    }

    public void setRvErrorMsg(String rvErrorMsg) {
        this.rvErrorMsg = rvErrorMsg;
    }

    public int getAnimalBitesRows() {
        return animalBitesRows;
    }

    public void setAnimalBitesRows(int animalBitesRows) {
        this.animalBitesRows = animalBitesRows;
    }

    public int getOtherImmunizationRows() {
        return otherImmunizationRows;
    }

    public void setOtherImmunizationRows(int otherImmunizationRows) {
        this.otherImmunizationRows = otherImmunizationRows;
    }

    public int getRabiesVaccinationRows() {
        return rabiesVaccinationRows;
    }

    public void setRabiesVaccinationRows(int rabiesVaccinationRows) {
        this.rabiesVaccinationRows = rabiesVaccinationRows;
    }

    public int getTetanusToxoidRows() {
        return tetanusToxoidRows;
    }

    public void setTetanusToxoidRows(int tetanusToxoidRows) {
        this.tetanusToxoidRows = tetanusToxoidRows;
    }

    public int getTuberCulinTestRows() {
        return tuberCulinTestRows;
    }

    public void setTuberCulinTestRows(int tuberCulinTestRows) {
        this.tuberCulinTestRows = tuberCulinTestRows;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are visible through this object.
     */
    public List<AnimalBites> getAnimalBites() {
        return animalBites;
    }

    /**
     * Stores the given list reference as is; later changes to that list show up here too.
     */
    public void setAnimalBites(List<AnimalBites> animalBites) {
        this.animalBites = animalBites;
    }

    public List<OtherImmunization> getOtherImmunizations() {
        return otherImmunizations;
    }

    public void setOtherImmunizations(List<OtherImmunization> otherImmunizations) {
        this.otherImmunizations = otherImmunizations;
    }

    public List<RabiesVaccination> getRabiesVaccinations() {
        return rabiesVaccinations;
    }

    public void setRabiesVaccinations(List<RabiesVaccination> rabiesVaccinations) {
        this.rabiesVaccinations = rabiesVaccinations;
    }

    public List<TetanusToxoid> getTetanusToxoid() {
        return tetanusToxoid;
    }

    public void setTetanusToxoid(List<TetanusToxoid> tetanusToxoid) {
        this.tetanusToxoid = tetanusToxoid;
    }

    public List<TuberculinTest> getTuberCulinTest() {
        return tuberCulinTest;
    }

    public void setTuberCulinTest(List<TuberculinTest> tuberCulinTest) {
        this.tuberCulinTest = tuberCulinTest;
    }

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
