/*
 * Holds one flat record of static trend readings, each as a String under its own JSON key: vital
 * signs, body ratios, temperature, intraocular pressure for each eye, and sphere, cylinder and
 * axis refractive values for near and distant vision per eye. Gson fills the annotated fields from
 * matching keys and leaves any absent key as null, so every getter may return null. Values stay as
 * text; a numeric JSON value is read into its String form, so any arithmetic or comparison needs
 * parsing by the caller. It meets the Model contract only formally, because no id is kept and both
 * hooks are empty.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class PathologyStaticTrendsData implements WsModel, Model {

    /**
     * These are the keys for the instance fields below. Being static, the constants are left out
     * of the JSON under Gson's default rules. Each key must differ from every other annotated key
     * in the class, or Gson rejects the class.
     */
    private static final String HIP_CIRCUMFERENCE = "HipCircumference";

    private static final String WAIST_HIP_RATIO = "WaistHipRatio";

    private static final String WEIGHT_RATIO = "WeightRatio";

    private static final String HEIGHT_RATIO = "HeightRatio";

    private static final String BMI_RATIO = "BMIRatio";

    private static final String TEMPERATURE = "Temperature";

    /**
     * Refractive keys follow the pattern vision type, then measure (Sphere, Cylinder or Axis),
     * then eye suffix R or L, and twelve keys cover the full 2 by 3 by 2 grid. The distant-vision
     * left axis key sits further down with the other constants but belongs to this set.
     */
    private static final String REFRACTIVEERROR_NEARVISION_SPHERE_R = "RefractiveError_NearVision_Sphere_R";

    private static final String REFRACTIVEERROR_NEARVISION_AXIS_R = "RefractiveError_NearVision_Axis_R";

    private static final String REFRACTIVEERROR_NEARVISION_CYLINDER_R = "RefractiveError_NearVision_Cylinder_R";

    private static final String REFRACTIVEERROR_NEARVISION_SPHERE_L = "RefractiveError_NearVision_Sphere_L";

    private static final String REFRACTIVEERROR_NEARVISION_CYLINDER_L = "RefractiveError_NearVision_Cylinder_L";

    private static final String REFRACTIVEERROR_NEARVISION_AXIS_L = "RefractiveError_NearVision_Axis_L";

    private static final String REFRACTIVEERROR_DISTANTVISION_SPHERE_R = "RefractiveError_DistantVision_Sphere_R";

    private static final String REFRACTIVEERROR_DISTANTVISION_AXIS_R = "RefractiveError_DistantVision_Axis_R";

    private static final String REFRACTIVEERROR_DISTANTVISION_CYLINDER_R = "RefractiveError_DistantVision_Cylinder_R";

    private static final String REFRACTIVEERROR_DISTANTVISION_SPHERE_L = "RefractiveError_DistantVision_Sphere_L";

    private static final String REFRACTIVEERROR_DISTANTVISION_CYLINDER_L = "RefractiveError_DistantVision_Cylinder_L";

    private static final String WAISTCIRCUMFERENCE = "WaistCircumference";

    private static final String INVESTIGATION_NAME = "InvestigationName";
    /**
     * The same text, Intraocularpressure, also names a list key in PathologyStaticTrends; the two
     * classes use it independently.
     */
    private static final String INTRAOCULAR_PRESSURE = "Intraocularpressure";
    private static final String PULSE_IN_BPM = "PulseInBPM";
    private static final String BLOOD_PRESSURE_MM = "BloodPressure_mm";
    private static final String BLOOD_PRESSURE_HG = "BloodPressure_Hg";
    private static final String CREATED_DATE = "CreatedDate";
    private static final String RESPIRATION_PER_MIN = "RespirationPerMin";
    /**
     * IOP_L1 and IOP_R1 hold the keys IOP_L and IOP_R, and the trailing 1 keeps these constant
     * names apart from the fields IOP_L and IOP_R.
     */
    private static final String IOP_L1 = "IOP_L";
    private static final String IOP_R1 = "IOP_R";
    private static final String REFRACTIVEERROR_DISTANTVISION_AXIS_L = "RefractiveError_DistantVision_Axis_L";


    /**
     * Returns the JSON key text, not a reading. The per-instance value comes from
     * getIntraocularpressure, whose name differs only in the case of the P.
     */
    public static String getIntraocularPressure() {
        return INTRAOCULAR_PRESSURE;
    }


    /**
     * Its key is also exposed through the static getIntraocularPressure above.
     */
    @SerializedName(INTRAOCULAR_PRESSURE)
    private String intraocularpressure;

    public String getIntraocularpressure() {
        return intraocularpressure;
    }

    public void setIntraocularpressure(String intraocularpressure) {
        this.intraocularpressure = intraocularpressure;
    }


    /**
     * InvestigationName and CreatedDate use the same keys as PathologyTrendsData, so both kinds of
     * record carry a name and a date text with identical spelling.
     */
    @SerializedName(INVESTIGATION_NAME)
    private String InvestigationName;

    public String getInvestigationName() {
        return InvestigationName;
    }

    public void setInvestigationName(String investigationName) {
        InvestigationName = investigationName;
    }


    /**
     * No date parsing or format check happens here, so the text is kept exactly as received.
     */
    @SerializedName(CREATED_DATE)
    private String CreatedDate;

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    /**
     * Blood pressure arrives as two separate text fields, one under BloodPressure_Hg and one under
     * BloodPressure_mm, and nothing here combines or relates them.
     */
    @SerializedName(BLOOD_PRESSURE_HG)
    private String BloodPressure_Hg;

    public String getBloodPressure_Hg() {
        return BloodPressure_Hg;
    }

    public void setBloodPressure_Hg(String bloodPressure_Hg) {
        BloodPressure_Hg = bloodPressure_Hg;
    }

    @SerializedName(BLOOD_PRESSURE_MM)
    private String BloodPressure_mm;

    public String getBloodPressure_mm() {
        return BloodPressure_mm;
    }

    public void setBloodPressure_mm(String bloodPressure_mm) {
        BloodPressure_mm = bloodPressure_mm;
    }

    /**
     * Pulse and respiration rate are each a single text value, with no unit or range check on
     * either.
     */
    @SerializedName(PULSE_IN_BPM)
    private String PulseInBPM;

    public String getPulseInBPM() {
        return PulseInBPM;
    }

    public void setPulseInBPM(String pulseInBPM) {
        PulseInBPM = pulseInBPM;
    }

    @SerializedName(RESPIRATION_PER_MIN)
    private String RespirationPerMin;

    public String getRespirationPerMin() {
        return RespirationPerMin;
    }

    public void setRespirationPerMin(String respirationPerMin) {
        RespirationPerMin = respirationPerMin;
    }

    /**
     * The ratio fields (WaistHipRatio, HeightRatio, WeightRatio and BMIRatio) are stored as given.
     * No division or other calculation happens in this class, so a ratio is only as current as the
     * JSON or setter that supplied it.
     */
    @SerializedName(WAIST_HIP_RATIO)
    private String WaistHipRatio;

    public String getWaistHipRatio() {
        return WaistHipRatio;
    }

    public void setWaistHipRatio(String waistHipRatio) {
        WaistHipRatio = waistHipRatio;
    }
    @SerializedName(HEIGHT_RATIO)
    private String HeightRatio;

    public String getHeightRatio() {
        return HeightRatio;
    }

    public void setHeightRatio(String heightRatio) {
        HeightRatio = heightRatio;
    }

    @SerializedName(WEIGHT_RATIO)
    private String WeightRatio;

    public String getWeightRatio() {
        return WeightRatio;
    }

    public void setWeightRatio(String weightRatio) {
        WeightRatio = weightRatio;
    }

    /**
     * HipCircumference and WaistCircumference are stored separately from WaistHipRatio, and
     * changing either one through a setter does not update the ratio.
     */
    @SerializedName(HIP_CIRCUMFERENCE)
    private String HipCircumference;

    public String getHipCircumference() {
        return HipCircumference;
    }

    public void setHipCircumference(String hipCircumference) {
        HipCircumference = hipCircumference;
    }

    @SerializedName(TEMPERATURE)
    private String Temperature;

    public String getTemperature() {
        return Temperature;
    }

    public void setTemperature(String temperature) {
        Temperature = temperature;
    }

    @SerializedName(BMI_RATIO)
    private String BMIRatio;

    public String getBMIRatio() {
        return BMIRatio;
    }

    public void setBMIRatio(String BMIRatio) {
        this.BMIRatio = BMIRatio;
    }


    /**
     * This is the right-eye pressure, and its left counterpart IOP_L follows. Both sit beside the
     * single intraocularpressure field with no link between them.
     */
    @SerializedName(IOP_R1)
    private String IOP_R;

    public String getIOP_R() {
        return IOP_R;
    }

    public void setIOP_R(String IOP_R) {
        this.IOP_R = IOP_R;
    }

    @SerializedName(IOP_L1)
    private String IOP_L;

    public String getIOP_L() {
        return IOP_L;
    }

    public void setIOP_L(String IOP_L) {
        this.IOP_L = IOP_L;
    }


    @SerializedName(WAISTCIRCUMFERENCE)
    private String WaistCircumference;

    public String getWaistCircumference() {
        return WaistCircumference;
    }

    public void setWaistCircumference(String waistCircumference) {
        WaistCircumference = waistCircumference;
    }

    /**
     * These are the near-vision refractive values for the left eye: axis, cylinder and sphere. The
     * field names are lower case while the keys keep mixed case, so only the annotation ties each
     * field to its key.
     */
    @SerializedName(REFRACTIVEERROR_NEARVISION_AXIS_L)
    private String refractiveerror_nearvision_axis_l;

    public String getRefractiveerror_nearvision_axis_l() {
        return refractiveerror_nearvision_axis_l;
    }

    public void setRefractiveerror_nearvision_axis_l(String refractiveerror_nearvision_axis_l) {
        this.refractiveerror_nearvision_axis_l = refractiveerror_nearvision_axis_l;
    }

    @SerializedName(REFRACTIVEERROR_NEARVISION_CYLINDER_L)
    private String refractiveerror_nearvision_cylinder_l;

    public String getRefractiveerror_nearvision_cylinder_l() {
        return refractiveerror_nearvision_cylinder_l;
    }

    public void setRefractiveerror_nearvision_cylinder_l(String refractiveerror_nearvision_cylinder_l) {
        this.refractiveerror_nearvision_cylinder_l = refractiveerror_nearvision_cylinder_l;
    }

    @SerializedName(REFRACTIVEERROR_NEARVISION_SPHERE_L)
    private String refractiveerror_nearvision_sphere_l;

    public String getRefractiveerror_nearvision_sphere_l() {
        return refractiveerror_nearvision_sphere_l;
    }

    public void setRefractiveerror_nearvision_sphere_l(String refractiveerror_nearvision_sphere_l) {
        this.refractiveerror_nearvision_sphere_l = refractiveerror_nearvision_sphere_l;
    }

    /**
     * The right-eye near-vision values follow the same pattern.
     */
    @SerializedName(REFRACTIVEERROR_NEARVISION_CYLINDER_R)
    private String refractiveerror_nearvision_cylinder_r;

    public String getRefractiveerror_nearvision_cylinder_r() {
        return refractiveerror_nearvision_cylinder_r;
    }

    public void setRefractiveerror_nearvision_cylinder_r(String refractiveerror_nearvision_cylinder_r) {
        this.refractiveerror_nearvision_cylinder_r = refractiveerror_nearvision_cylinder_r;
    }

    @SerializedName(REFRACTIVEERROR_NEARVISION_AXIS_R)
    private String refractiveerror_nearvision_axis_r;

    public String getRefractiveerror_nearvision_axis_r() {
        return refractiveerror_nearvision_axis_r;
    }

    public void setRefractiveerror_nearvision_axis_r(String refractiveerror_nearvision_axis_r) {
        this.refractiveerror_nearvision_axis_r = refractiveerror_nearvision_axis_r;
    }

    @SerializedName(REFRACTIVEERROR_NEARVISION_SPHERE_R)
    private String refractiveerror_nearvision_sphere_r;

    public String getRefractiveerror_nearvision_sphere_r() {
        return refractiveerror_nearvision_sphere_r;
    }

    public void setRefractiveerror_nearvision_sphere_r(String refractiveerror_nearvision_sphere_r) {
        this.refractiveerror_nearvision_sphere_r = refractiveerror_nearvision_sphere_r;
    }

    @SerializedName(REFRACTIVEERROR_DISTANTVISION_AXIS_L)
    private String refractiveerror_distantvision_axis_l;

    public String getRefractiveerror_distantvision_axis_l() {
        return refractiveerror_distantvision_axis_l;
    }

    public void setRefractiveerror_distantvision_axis_l(String refractiveerror_distantvision_axis_l) {
        this.refractiveerror_distantvision_axis_l = refractiveerror_distantvision_axis_l;
    }

    @SerializedName(REFRACTIVEERROR_DISTANTVISION_CYLINDER_L)
    private String refractiveerror_distantvision_cylinder_l;

    public String getRefractiveerror_distantvision_cylinder_l() {
        return refractiveerror_distantvision_cylinder_l;
    }

    public void setRefractiveerror_distantvision_cylinder_l(String refractiveerror_distantvision_cylinder_l) {
        this.refractiveerror_distantvision_cylinder_l = refractiveerror_distantvision_cylinder_l;
    }

    @SerializedName(REFRACTIVEERROR_DISTANTVISION_SPHERE_L)
    private String refractiveerror_distantvision_sphere_l;

    public String getRefractiveerror_distantvision_sphere_l() {
        return refractiveerror_distantvision_sphere_l;
    }

    public void setRefractiveerror_distantvision_sphere_l(String refractiveerror_distantvision_sphere_l) {
        this.refractiveerror_distantvision_sphere_l = refractiveerror_distantvision_sphere_l;
    }

    @SerializedName(REFRACTIVEERROR_DISTANTVISION_CYLINDER_R)
    private String refractiveerror_distantvision_cylinder_r;

    public String getRefractiveerror_distantvision_cylinder_r() {
        return refractiveerror_distantvision_cylinder_r;
    }

    public void setRefractiveerror_distantvision_cylinder_r(String refractiveerror_distantvision_cylinder_r) {
        this.refractiveerror_distantvision_cylinder_r = refractiveerror_distantvision_cylinder_r;
    }

    @SerializedName(REFRACTIVEERROR_DISTANTVISION_AXIS_R)
    private String refractiveerror_distantvision_axis_r;

    public String getRefractiveerror_distantvision_axis_r() {
        return refractiveerror_distantvision_axis_r;
    }

    public void setRefractiveerror_distantvision_axis_r(String refractiveerror_distantvision_axis_r) {
        this.refractiveerror_distantvision_axis_r = refractiveerror_distantvision_axis_r;
    }

    @SerializedName(REFRACTIVEERROR_DISTANTVISION_SPHERE_R)
    private String refractiveerror_distantvision_sphere_r;

    public String getRefractiveerror_distantvision_sphere_r() {
        return refractiveerror_distantvision_sphere_r;
    }

    public void setRefractiveerror_distantvision_sphere_r(String refractiveerror_distantvision_sphere_r) {
        this.refractiveerror_distantvision_sphere_r = refractiveerror_distantvision_sphere_r;
    }


    /**
     * Empty, so nothing is prepared or checked before a create.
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

    /**
     * No id field exists here, so this returns null on every call.
     */
    @Override
    public Long getId() {
        return null;
    }

    /**
     * Discards the given id, so a following getId still returns null.
     */
    @Override
    public void setId(Long id) {

    }
}
