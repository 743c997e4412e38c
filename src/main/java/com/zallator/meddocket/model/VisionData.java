package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * The Class VisionData.
 */
public class VisionData implements WsModel,Model{


	/** The Constant ID. */
	private static final String ID = "ID";

	/** The id. */
	@SerializedName(value = ID)
	private Long id;
    /** The Constant DATE_OF_EXAMINATION. */
    private static final String DATE_OF_EXAMINATION = "DateOfExamination";

    /** The Constant EXAMINATION_HOUR. */
    private static final String EXAMINATION_HOUR = "ExaminationHour";

    /** The Constant EXAMINATION_MINUTE. */
    private static final String EXAMINATION_MINUTE = "ExaminationMinute";

    /** The Constant EXAMINATION_MERIDIAN. */
    private static final String EXAMINATION_MERIDIAN = "ExaminationMeridian";

	/** The Constant REBVD. */
	private static final String REBVD = "REBVD";
	
	/** The Constant RE_DISTANT_VISION_DDRIGHT. */
	private static final String RE_DISTANT_VISION_DDRIGHT = "REDistantVisionDDRight";	
	
	/** The Constant RE_DISTANT_VISION_DDLEFT. */
	private static final String RE_DISTANT_VISION_DDLEFT = "REDistantVisionDDLeft";
	
	/** The Constant RE_DISTANT_VISION_MEASURE_RIGHT. */
	private static final String RE_DISTANT_VISION_MEASURE_RIGHT = "REDistantVisionMeasureRight";
	
	/** The Constant RE_DISTANT_VISION_MEASURE_LEFT. */
	private static final String RE_DISTANT_VISION_MEASURE_LEFT = "REDistantVisionMeasureLeft";
	
	/** The Constant RE_NEAR_VISION_DDRIGHT. */
	private static final String RE_NEAR_VISION_DDRIGHT = "RENearVisionDDRight";
	
	/** The Constant RE_NEAR_VISION_DDLEFT. */
	private static final String RE_NEAR_VISION_DDLEFT = "RENearVisionDDLeft";
	
	/** The Constant RE_PRISM_RIGHT. */
	private static final String RE_PRISM_RIGHT = "REPrismRight";
	
	/** The Constant RE_PRISM_LEFT. */
	private static final String RE_PRISM_LEFT = "REPrismLeft";
	
	/** The Constant RE_PRISM_DD_RIGHT. */
	private static final String RE_PRISM_DD_RIGHT = "REPrismDDRight";
	
	/** The Constant RE_PRISM_DD_LEFT. */
	private static final String RE_PRISM_DD_LEFT = "REPrismDDLeft";
	
	/** The Constant RE_PUPILLARY_DISTANCE. */
	private static final String RE_PUPILLARY_DISTANCE = "REPupillaryDistance";
	
	/** The Constant RE_REMARKS. */
	private static final String RE_REMARKS = "RERemarks";
	
	/** The Constant RE_DVSPHERE_RIGHT. */
	private static final String RE_DVSPHERE_RIGHT = "REDVSphereRight";
	
	/** The Constant RE_DV_SPHERE_LEFT. */
	private static final String RE_DV_SPHERE_LEFT = "REDVSphereLeft";
	
	/** The Constant RE_DVCYLINDER_RIGHT. */
	private static final String RE_DVCYLINDER_RIGHT = "REDVCylinderRight";

	/** The Constant USER_ID. */
	private static final String USER_ID = "UserID";


	
	/** The Constant ACTIVE_USER_ID. */
	private static final String ACTIVE_USER_ID = "ActiveUserID";

	/** The Constant CREATED_DATE. */
	private static final String CREATED_DATE = "CreatedDate";
	
	/** The Constant MODIFIED_DATE. */
	private static final String MODIFIED_DATE = "ModifiedDate";
	
	/** The Constant VISION_FLAG. */
	private static final String VISION_FLAG = "VisionFlag";
	
	
	/** The Constant RE_NVSPHERE_RIGHT. */
	private static final String RE_NVSPHERE_RIGHT = "RENVSphereRight";
	
	/** The Constant RE_NVSPHERE_LEFT. */
	private static final String RE_NVSPHERE_LEFT = "RENVSphereLeft";
	
	/** The Constant RE_NVCYLINDER_RIGHT. */
	private static final String RE_NVCYLINDER_RIGHT = "RENVCylinderRight";
	
	/** The Constant RE_NVCYLINDER_LEFT. */
	private static final String RE_NVCYLINDER_LEFT = "RENVCylinderLeft";
	
	/** The Constant RE_NVAXIS_RIGHT. */
	private static final String RE_NVAXIS_RIGHT = "RENVAxisRight";
	
	/** The Constant RE_NVAXIS_LEFT. */
	private static final String RE_NVAXIS_LEFT = "RENVAxisLeft";
	
	/** The Constant RE_DVCYLINDER_LEFT. */
	private static final String RE_DVCYLINDER_LEFT = "REDVCylinderLeft";
	
	/** The Constant RE_DVAXIS_RIGHT. */
	private static final String RE_DVAXIS_RIGHT = "REDVAxisRight";
	
	/** The Constant RE_DVAXIS_LEFT. */
	private static final String RE_DVAXIS_LEFT = "REDVAxisLeft";
	
	/** The Constant GROUP_EYE_VISION_DETAIL_ID. */
	private static final String GROUP_EYE_VISION_DETAIL_ID = "groupeyevisiondetailid";

	/**
	 * Gson reads and writes this field under the key "UserID". Every key in this class is
	 * case-sensitive, so renaming a constant's value breaks matching with the service.
	 */
	@SerializedName(value = USER_ID)
	private Long userId;

	/**
	 * The field is a boxed Long, so a missing or null "ActiveUserID" stays null instead of
	 * becoming 0.
	 */
	@SerializedName(value = ACTIVE_USER_ID)
	private Long activeUserId;

	/**
	 * The date is kept as the raw string from the service. No parsing or format check happens
	 * here.
	 */
	@SerializedName(value = DATE_OF_EXAMINATION)
	private String dateOfExamination;

	/**
	 * The field is a boxed Integer, so an absent hour stays null. VitalSignsData uses a primitive
	 * int, where the same case gives 0.
	 */
	@SerializedName(value = EXAMINATION_HOUR)
	private Integer examinationHour;

	@SerializedName(value = EXAMINATION_MINUTE)
	private Integer examinationMinute;

	/**
	 * The meridian is free text, separate from the hour. No value is enforced here.
	 */
	@SerializedName(value = EXAMINATION_MERIDIAN)
	private String examinationMeridian;

	/**
	 * "REBVD" is the exact key on the wire. Keep the constant and this annotation together.
	 */
	@SerializedName(value = REBVD)
	private String reBVD;

	@SerializedName(value = RE_DISTANT_VISION_DDRIGHT)
	private String reDVDDRight;

	@SerializedName(value = RE_DISTANT_VISION_DDLEFT)
	private String reDVDDLeft;

	@SerializedName(value = RE_DISTANT_VISION_MEASURE_RIGHT)
	private String reDVMeasureRight;

	@SerializedName(value = RE_DISTANT_VISION_MEASURE_LEFT)
	private String reDVMeasureLeft;

	@SerializedName(value = RE_NEAR_VISION_DDRIGHT)
	private String reNVDDRight;

	@SerializedName(value = RE_NEAR_VISION_DDLEFT)
	private String reNVDDLeft;

	@SerializedName(value = RE_PRISM_RIGHT)
	private String rePrismRight;

	@SerializedName(value = RE_PRISM_LEFT)
	private String rePrismLeft;

	@SerializedName(value = RE_PRISM_DD_RIGHT)
	private String rePrismDDRight;

	@SerializedName(value = RE_PRISM_DD_LEFT)
	private String rePrismDDLeft;

	/**
	 * The field name's casing differs from its siblings, but only the key "REPupillaryDistance"
	 * matters for JSON. Getter and setter names follow the field.
	 */
	@SerializedName(value = RE_PUPILLARY_DISTANCE)
	 private String repupillaryDistance;
	
	/**
	 * The wire key is plural ("RERemarks") while the field is singular. Only the key is used for
	 * mapping.
	 */
	@SerializedName(value = RE_REMARKS)	
	private String reRemark;

	/**
	 * All refraction values (sphere, cylinder, axis) are held as strings exactly as received. No
	 * numeric range or sign is checked.
	 */
	@SerializedName(value = RE_DVSPHERE_RIGHT)
	private String reDVSphereRight;

	/**
	 * The constant is named RE_DV_SPHERE_LEFT, unlike RE_DVSPHERE_RIGHT, but its value follows the
	 * same "REDV..." key pattern.
	 */
	@SerializedName(value = RE_DV_SPHERE_LEFT)
	private String reDVSphereLeft;

	@SerializedName(value = RE_DVCYLINDER_RIGHT)
	private String reDVCylinderRight;
	
	/**
	 * This is declared after the near-vision constants, but it belongs to the distant-vision
	 * cylinder pair with reDVCylinderRight.
	 */
	@SerializedName(value = RE_DVCYLINDER_LEFT)
	private String reDVCylinderLeft;
	
	@SerializedName(value = RE_DVAXIS_RIGHT)
	private String reDVAxisRight;
	
	@SerializedName(value = RE_DVAXIS_LEFT)
	private String reDVAxisLeft;
	
	/**
	 * Near-vision counterparts of the distant-vision sphere, cylinder and axis fields, with the
	 * same string handling.
	 */
	@SerializedName(value = RE_NVSPHERE_RIGHT)
	private String reNVSphereRight;

	@SerializedName(value = RE_NVSPHERE_LEFT)
	private String reNVSphereLeft;
	
	@SerializedName(value = RE_NVCYLINDER_RIGHT)
	private String reNVCylinderRight;
	
	@SerializedName(value = RE_NVCYLINDER_LEFT)
	private String reNVCylinderLeft;
	
	@SerializedName(value = RE_NVAXIS_RIGHT)
	private String reNVAxisRight;
	
	@SerializedName(value = RE_NVAXIS_LEFT)
	private String reNVAxisLeft;
	
	/**
	 * Unlike every other key in this class, this one is all lowercase ("groupeyevisiondetailid").
	 * Gson matches it exactly, so incoming JSON must use that casing.
	 */
	@SerializedName(value = GROUP_EYE_VISION_DETAIL_ID)
	private Long groupEyeVisionDetailId;
	/**
	 * Created and modified dates are plain strings. Nothing in this class sets or updates them.
	 */
	@SerializedName(value = CREATED_DATE)
	private String createdDate;
	
	@SerializedName(value = MODIFIED_DATE)
	private String modifiedDate;
	
	
	/**
	 * The flag is free text. No allowed values are enforced here.
	 */
	@SerializedName(value = VISION_FLAG)
	private String visionFlag;
	
	/** The fresh. */
	private boolean fresh;

	/**
	 * Gets the active user id.
	 *
	 * @return the active user id
	 */
	public Long getActiveUserId() {
		// Returns null when the value was absent from the JSON or never set.
		return activeUserId;
	}

	/**
	 * Sets the active user id.
	 *
	 * @param activeUserId
	 *            the new active user id
	 */
	public void setActiveUserId(Long activeUserId) {
		this.activeUserId = activeUserId;
	}

	/**
	 * Gets the date of examination.
	 *
	 * @return the date of examination
	 */
	public String getDateOfExamination() {
		// Returns the string as received. Callers must parse it themselves.
		return dateOfExamination;
	}

	/**
	 * Sets the date of examination.
	 *
	 * @param dateOfExamination
	 *            the new date of examination
	 */
	public void setDateOfExamination(String dateOfExamination) {
		this.dateOfExamination = dateOfExamination;
	}

	/**
	 * Gets the examination hour.
	 *
	 * @return the examination hour
	 */
	public Integer getExaminationHour() {
		// May be null. Unboxing it into an int throws NullPointerException.
		return examinationHour;
	}

	/**
	 * Sets the examination hour.
	 *
	 * @param examinationHour
	 *            the new examination hour
	 */
	public void setExaminationHour(Integer examinationHour) {
		this.examinationHour = examinationHour;
	}

	/**
	 * Gets the examination minute.
	 *
	 * @return the examination minute
	 */
	public Integer getExaminationMinute() {
		// May be null. Unboxing it into an int throws NullPointerException.
		return examinationMinute;
	}

	/**
	 * Sets the examination minute.
	 *
	 * @param examinationMinute
	 *            the new examination minute
	 */
	public void setExaminationMinute(Integer examinationMinute) {
		this.examinationMinute = examinationMinute;
	}

	/**
	 * Gets the examination meridian.
	 *
	 * @return the examination meridian
	 */
	public String getExaminationMeridian() {
		return examinationMeridian;
	}

	/**
	 * Sets the examination meridian.
	 *
	 * @param examinationMeridian
	 *            the new examination meridian
	 */
	public void setExaminationMeridian(String examinationMeridian) {
		this.examinationMeridian = examinationMeridian;
	}

	/**
	 * Gets the re dvdd right.
	 *
	 * @return the re dvdd right
	 */
	public String getReDVDDRight() {
		// Each right/left pair is stored independently. Setting one side never touches the other.
		return reDVDDRight;
	}

	/**
	 * Sets the re dvdd right.
	 *
	 * @param reDVDDRight
	 *            the new re dvdd right
	 */
	public void setReDVDDRight(String reDVDDRight) {
		this.reDVDDRight = reDVDDRight;
	}

	/**
	 * Gets the re dvdd left.
	 *
	 * @return the re dvdd left
	 */
	public String getReDVDDLeft() {
		return reDVDDLeft;
	}

	/**
	 * Sets the re dvdd left.
	 *
	 * @param reDVDDLeft
	 *            the new re dvdd left
	 */
	public void setReDVDDLeft(String reDVDDLeft) {
		this.reDVDDLeft = reDVDDLeft;
	}

	/**
	 * Gets the re dv measure right.
	 *
	 * @return the re dv measure right
	 */
	public String getReDVMeasureRight() {
		return reDVMeasureRight;
	}

	/**
	 * Sets the re dv measure right.
	 *
	 * @param reDVMeasureRight
	 *            the new re dv measure right
	 */
	public void setReDVMeasureRight(String reDVMeasureRight) {
		this.reDVMeasureRight = reDVMeasureRight;
	}

	/**
	 * Gets the re dv measure left.
	 *
	 * @return the re dv measure left
	 */
	public String getReDVMeasureLeft() {
		return reDVMeasureLeft;
	}

	/**
	 * Sets the re dv measure left.
	 *
	 * @param reDVMeasureLeft
	 *            the new re dv measure left
	 */
	public void setReDVMeasureLeft(String reDVMeasureLeft) {
		this.reDVMeasureLeft = reDVMeasureLeft;
	}

	/**
	 * Gets the re nvdd right.
	 *
	 * @return the re nvdd right
	 */
	public String getReNVDDRight() {
		return reNVDDRight;
	}

	/**
	 * Sets the re nvdd right.
	 *
	 * @param reNVDDRight
	 *            the new re nvdd right
	 */
	public void setReNVDDRight(String reNVDDRight) {
		this.reNVDDRight = reNVDDRight;
	}

	/**
	 * Gets the re nvdd left.
	 *
	 * @return the re nvdd left
	 */
	public String getReNVDDLeft() {
		return reNVDDLeft;
	}

	/**
	 * Sets the re nvdd left.
	 *
	 * @param reNVDDLeft
	 *            the new re nvdd left
	 */
	public void setReNVDDLeft(String reNVDDLeft) {
		this.reNVDDLeft = reNVDDLeft;
	}

	/**
	 * Gets the re prism right.
	 *
	 * @return the re prism right
	 */
	public String getRePrismRight() {
		return rePrismRight;
	}

	/**
	 * Sets the re prism right.
	 *
	 * @param rePrismRight
	 *            the new re prism right
	 */
	public void setRePrismRight(String rePrismRight) {
		this.rePrismRight = rePrismRight;
	}

	/**
	 * Gets the re prism left.
	 *
	 * @return the re prism left
	 */
	public String getRePrismLeft() {
		return rePrismLeft;
	}

	/**
	 * Sets the re prism left.
	 *
	 * @param rePrismLeft
	 *            the new re prism left
	 */
	public void setRePrismLeft(String rePrismLeft) {
		this.rePrismLeft = rePrismLeft;
	}

	/**
	 * Gets the re prism dd right.
	 *
	 * @return the re prism dd right
	 */
	public String getRePrismDDRight() {
		return rePrismDDRight;
	}

	/**
	 * Sets the re prism dd right.
	 *
	 * @param rePrismDDRight
	 *            the new re prism dd right
	 */
	public void setRePrismDDRight(String rePrismDDRight) {
		this.rePrismDDRight = rePrismDDRight;
	}

	/**
	 * Gets the re prism dd left.
	 *
	 * @return the re prism dd left
	 */
	public String getRePrismDDLeft() {
		return rePrismDDLeft;
	}

	/**
	 * Sets the re prism dd left.
	 *
	 * @param rePrismDDLeft
	 *            the new re prism dd left
	 */
	public void setRePrismDDLeft(String rePrismDDLeft) {
		this.rePrismDDLeft = rePrismDDLeft;
	}


	/**
	 * Gets the repupillary distance.
	 *
	 * @return the repupillary distance
	 */
	public String getRepupillaryDistance() {
		// Returns the raw string. No unit or numeric form is applied.
		return repupillaryDistance;
	}

	/**
	 * Sets the repupillary distance.
	 *
	 * @param repupillaryDistance the new repupillary distance
	 */
	public void setRepupillaryDistance(String repupillaryDistance) {
		this.repupillaryDistance = repupillaryDistance;
	}

	/**
	 * Gets the re bvd.
	 *
	 * @return the reBVD
	 */
	public String getReBVD() {
		return reBVD;
	}

	/**
	 * Sets the re bvd.
	 *
	 * @param reBVD
	 *            the reBVD to set
	 */
	public void setReBVD(String reBVD) {
		this.reBVD = reBVD;
	}
	
	/**
	 * Gets the re remark.
	 *
	 * @return the reRemark
	 */
	public String getReRemark() {
		return reRemark;
	}

	/**
	 * Sets the re remark.
	 *
	 * @param reRemark the new re remark
	 */
	public void setReRemark(String reRemark) {
		this.reRemark = reRemark;
	}

	/**
	 * Gets the re dv sphere right.
	 *
	 * @return the reDVSphereRight
	 */
	public String getReDVSphereRight() {
		return reDVSphereRight;
	}

	/**
	 * Sets the re dv sphere right.
	 *
	 * @param reDVSphereRight the reDVSphereRight to set
	 */
	public void setReDVSphereRight(String reDVSphereRight) {
		this.reDVSphereRight = reDVSphereRight;
	}

	/**
	 * Gets the re dv sphere left.
	 *
	 * @return the reDVSphereLeft
	 */
	public String getReDVSphereLeft() {
		return reDVSphereLeft;
	}

	/**
	 * Sets the re dv sphere left.
	 *
	 * @param reDVSphereLeft the reDVSphereLeft to set
	 */
	public void setReDVSphereLeft(String reDVSphereLeft) {
		this.reDVSphereLeft = reDVSphereLeft;
	}

	/**
	 * Gets the re dv cylinder right.
	 *
	 * @return the reDVCylinderRight
	 */
	public String getReDVCylinderRight() {
		return reDVCylinderRight;
	}

	/**
	 * Sets the re dv cylinder right.
	 *
	 * @param reCylinderRight the reCylinderRight to set
	 */
	public void setReDVCylinderRight(String reCylinderRight) {
		// The parameter name differs from the field, but it assigns reDVCylinderRight.
		this.reDVCylinderRight = reCylinderRight;
	}

	/**
	 * Gets the re dv cylinder left.
	 *
	 * @return the reDVCylinderLeft
	 */
	public String getReDVCylinderLeft() {
		return reDVCylinderLeft;
	}

	/**
	 * Sets the re dv cylinder left.
	 *
	 * @param reDVCylinderLeft the reDVCylinderLeft to set
	 */
	public void setReDVCylinderLeft(String reDVCylinderLeft) {
		this.reDVCylinderLeft = reDVCylinderLeft;
	}

	/**
	 * Gets the re dv axis right.
	 *
	 * @return the reDVAxisRight
	 */
	public String getReDVAxisRight() {
		return reDVAxisRight;
	}

	/**
	 * Sets the re dv axis right.
	 *
	 * @param reDVAxisRight the reDVAxisRight to set
	 */
	public void setReDVAxisRight(String reDVAxisRight) {
		this.reDVAxisRight = reDVAxisRight;
	}

	/**
	 * Gets the re dv axis left.
	 *
	 * @return the reDVAxisLeft
	 */
	public String getReDVAxisLeft() {
		return reDVAxisLeft;
	}

	/**
	 * Sets the re dv axis left.
	 *
	 * @param reDVAxisLeft the reDVAxisLeft to set
	 */
	public void setReDVAxisLeft(String reDVAxisLeft) {
		this.reDVAxisLeft = reDVAxisLeft;
	}

	/**
	 * Gets the re nv sphere right.
	 *
	 * @return the reNVSphereRight
	 */
	public String getReNVSphereRight() {
		return reNVSphereRight;
	}

	/**
	 * Sets the re nv sphere right.
	 *
	 * @param reNVSphereRight the reNVSphereRight to set
	 */
	public void setReNVSphereRight(String reNVSphereRight) {
		this.reNVSphereRight = reNVSphereRight;
	}

	/**
	 * Gets the re nv sphere left.
	 *
	 * @return the reNVSphereLeft
	 */
	public String getReNVSphereLeft() {
		return reNVSphereLeft;
	}

	/**
	 * Sets the re nv sphere left.
	 *
	 * @param reNVSphereLeft the reNVSphereLeft to set
	 */
	public void setReNVSphereLeft(String reNVSphereLeft) {
		this.reNVSphereLeft = reNVSphereLeft;
	}

	/**
	 * Gets the re nv cylinder right.
	 *
	 * @return the reNVCylinderRight
	 */
	public String getReNVCylinderRight() {
		return reNVCylinderRight;
	}

	/**
	 * Sets the re nv cylinder right.
	 *
	 * @param reNVCylinderRight the reNVCylinderRight to set
	 */
	public void setReNVCylinderRight(String reNVCylinderRight) {
		this.reNVCylinderRight = reNVCylinderRight;
	}

	/**
	 * Gets the re nv cylinder left.
	 *
	 * @return the reNVCylinderLeft
	 */
	public String getReNVCylinderLeft() {
		return reNVCylinderLeft;
	}

	/**
	 * Sets the re nv cylinder left.
	 *
	 * @param reNVCylinderLeft the reNVCylinderLeft to set
	 */
	public void setReNVCylinderLeft(String reNVCylinderLeft) {
		this.reNVCylinderLeft = reNVCylinderLeft;
	}

	/**
	 * Gets the re nv axis right.
	 *
	 * @return the reNVAxisRight
	 */
	public String getReNVAxisRight() {
		return reNVAxisRight;
	}

	/**
	 * Sets the re nv axis right.
	 *
	 * @param reNVAxisRight the reNVAxisRight to set
	 */
	public void setReNVAxisRight(String reNVAxisRight) {
		this.reNVAxisRight = reNVAxisRight;
	}

	/**
	 * Gets the re nv axis left.
	 *
	 * @return the reNVAxisLeft
	 */
	public String getReNVAxisLeft() {
		return reNVAxisLeft;
	}

	/**
	 * Sets the re nv axis left.
	 *
	 * @param reNVAxisLeft the reNVAxisLeft to set
	 */
	public void setReNVAxisLeft(String reNVAxisLeft) {
		this.reNVAxisLeft = reNVAxisLeft;
	}

	/**
	 * Gets the group eye vision detail id.
	 *
	 * @return the groupEyeVisionDetailId
	 */
	public Long getGroupEyeVisionDetailId() {
		// May be null when the lowercase key was missing from the JSON.
		return groupEyeVisionDetailId;
	}

	/**
	 * Sets the group eye vision detail id.
	 *
	 * @param groupEyeVisionDetailId the groupEyeVisionDetailId to set
	 */
	public void setGroupEyeVisionDetailId(Long groupEyeVisionDetailId) {
		this.groupEyeVisionDetailId = groupEyeVisionDetailId;
	}

	/**
	 * Gets the user id.
	 *
	 * @return the userId
	 */
	public Long getUserId() {
		return userId;
	}

	/**
	 * Sets the user id.
	 *
	 * @param userId the userId to set
	 */
	public void setUserId(Long userId) {
		this.userId = userId;
	}

	/**
	 * Gets the created date.
	 *
	 * @return the createdDate
	 */
	public String getCreatedDate() {
		return createdDate;
	}

	/**
	 * Sets the created date.
	 *
	 * @param createdDate the createdDate to set
	 */
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * Gets the modified date.
	 *
	 * @return the modifiedDate
	 */
	public String getModifiedDate() {
		return modifiedDate;
	}

	/**
	 * Sets the modified date.
	 *
	 * @param modifiedDate the modifiedDate to set
	 */
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	/**
	 * Gets the vision flag.
	 *
	 * @return the visionFlag
	 */
	public String getVisionFlag() {
		return visionFlag;
	}

	/**
	 * Sets the vision flag.
	 *
	 * @param visionFlag the visionFlag to set
	 */
	public void setVisionFlag(String visionFlag) {
		this.visionFlag = visionFlag;
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void beforeCreate(DAO dao) throws DAOException {
	}
	
	/**
	 * This is intentionally empty, so updates go through with no field preparation or validation
	 * from this class.
	 */
	@Override
	public void beforeUpdate(DAO dao) throws DAOException {
	}

	/**
	 * Checks if is fresh.
	 *
	 * @return true, if is fresh
	 */
	public boolean isFresh() {
		// fresh has no @SerializedName, so Gson uses the field name "fresh" as its key unless it
		// is excluded elsewhere.
		return fresh;
	}

	/**
	 * Sets the fresh status.
	 *
	 * @param fresh
	 *            the new fresh (boolean)
	 */
	public void setFresh(boolean fresh) {
		this.fresh = fresh;
	}

/**
 * Gets the id.
 *
 * @return the id
 */
@Override
public Long getId() {

	// Returns null until an id is assigned or read from the "ID" key.
	return id;
}

/**
 * Sets the id.
 *
 * @param id            the id to set
 */
@Override
public void setId(Long id) {
	// No check is made here. Null or duplicate ids are accepted as given.
	this.id = id;
}

}
