/*
 * Stores one distant-vision refractive error measurement for a user: sphere, cylinder and axis for
 * the left and right eye. Each value is a string bound to a RefractiveError_DistantVision_*_L or
 * _R JSON key. The user id, creation date and investigation name travel with it under UserID,
 * CreatedDate and InvestigationName, while id has no key mapping. Values are neither parsed nor
 * range-checked, so an axis or sphere holds exactly the JSON text. Its layout mirrors
 * RefractiveNearVision and differs only in the key prefix and field names.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class RefractiveDistantVision  implements WsModel, Model {

    /**
     * Each constant feeds one SerializedName. The _L and _R suffixes in the key values decide
     * which eye a JSON value lands in, so swapping two constants would silently swap the eyes.
     */
    private final static String CREATED_DATE = "CreatedDate";
    private final static String REFRACTIVEERROR_DISTANTVISION_AXIS_L = "RefractiveError_DistantVision_Axis_L";
    private final static String REFRACTIVEERROR_DISTANTVISION_CYLINDER_L = "RefractiveError_DistantVision_Cylinder_L";
    private final static String REFRACTIVEERROR_DISTANTVISION_SPHERE_L = "RefractiveError_DistantVision_Sphere_L";
    private final static String REFRACTIVEERROR_DISTANTVISION_CYLINDER_R = "RefractiveError_DistantVision_Cylinder_R";
    private final static String REFRACTIVEERROR_DISTANTVISION_AXIS_R = "RefractiveError_DistantVision_Axis_R";
    private final static String REFRACTIVEERROR_DISTANTVISION_SPHERE_R = "RefractiveError_DistantVision_Sphere_R";
    private final static String INVESTIGATION_NAME = "InvestigationName";
    private final static String USER_ID = "UserID";
    /**
     * This field is unannotated, so Gson reads and writes it under the JSON key id.
     */
    private Long id;
    @SerializedName(USER_ID)
    private Long userId;

    /**
     * Gson matches the SerializedName key here, not the capitalised field name.
     */
    @SerializedName(CREATED_DATE)
    private String CreatedDate;



    @SerializedName(INVESTIGATION_NAME)
    private String InvestigationName;

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    /**
     * Left-eye fields come first, then the right-eye ones in the order cylinder, axis, sphere. The
     * order does not affect JSON, because Gson matches fields by key.
     */
    @SerializedName(REFRACTIVEERROR_DISTANTVISION_AXIS_L)
    private String refractiveerror_distantvision_axis_l;

    @SerializedName(REFRACTIVEERROR_DISTANTVISION_CYLINDER_L)
    private String refractiveerror_distantvision_cylinder_l;

    @SerializedName(REFRACTIVEERROR_DISTANTVISION_SPHERE_L)
    private String refractiveerror_distantvision_sphere_l;

    @SerializedName(REFRACTIVEERROR_DISTANTVISION_CYLINDER_R)
    private String refractiveerror_distantvision_cylinder_r;

    @SerializedName(REFRACTIVEERROR_DISTANTVISION_AXIS_R)
    private String refractiveerror_distantvision_axis_r;

    @SerializedName(REFRACTIVEERROR_DISTANTVISION_SPHERE_R)
    private String refractiveerror_distantvision_sphere_r;

    public String getInvestigationName() {
        return InvestigationName;
    }

    public void setInvestigationName(String investigationName) {
        InvestigationName = investigationName;
    }

    /**
     * The constructor is empty. Gson can use this no-argument constructor to create the object
     * before it fills the fields from JSON.
     */
    public RefractiveDistantVision()
    {
    }


    public String getRefractiveerror_distantvision_axis_l() {
        return refractiveerror_distantvision_axis_l;
    }

    public void setRefractiveerror_distantvision_axis_l(String refractiveerror_distantvision_axis_l) {
        this.refractiveerror_distantvision_axis_l = refractiveerror_distantvision_axis_l;
    }

    public String getRefractiveerror_distantvision_cylinder_l() {
        return refractiveerror_distantvision_cylinder_l;
    }

    public void setRefractiveerror_distantvision_cylinder_l(String refractiveerror_distantvision_cylinder_l) {
        this.refractiveerror_distantvision_cylinder_l = refractiveerror_distantvision_cylinder_l;
    }

    /**
     * The accessors are not grouped in field order, so the sphere_l setter sits below, after the
     * sphere_r pair.
     */
    public String getRefractiveerror_distantvision_sphere_l() {
        return refractiveerror_distantvision_sphere_l;
    }



    public String getRefractiveerror_distantvision_sphere_r() {
        return refractiveerror_distantvision_sphere_r;
    }

    public void setRefractiveerror_distantvision_sphere_r(String refractiveerror_distantvision_sphere_r) {
        this.refractiveerror_distantvision_sphere_r = refractiveerror_distantvision_sphere_r;
    }

    public void setRefractiveerror_distantvision_sphere_l(String refractiveerror_distantvision_sphere_l) {
        this.refractiveerror_distantvision_sphere_l = refractiveerror_distantvision_sphere_l;
    }

    public String getRefractiveerror_distantvision_cylinder_r() {
        return refractiveerror_distantvision_cylinder_r;
    }

    public void setRefractiveerror_distantvision_cylinder_r(String refractiveerror_distantvision_cylinder_r) {
        this.refractiveerror_distantvision_cylinder_r = refractiveerror_distantvision_cylinder_r;
    }

    public String getRefractiveerror_distantvision_axis_r() {
        return refractiveerror_distantvision_axis_r;
    }

    public void setRefractiveerror_distantvision_axis_r(String refractiveerror_distantvision_axis_r) {
        this.refractiveerror_distantvision_axis_r = refractiveerror_distantvision_axis_r;
    }


    /**
     * getId and setId satisfy the Model contract and touch only the unmapped id field, not userId.
     */
    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long aLong) {
        this.id = aLong;

    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }



    /**
     * Both hooks are empty: they modify nothing and never throw DAOException.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }
}
