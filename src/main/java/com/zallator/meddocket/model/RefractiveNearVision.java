/*
 * Stores one near-vision refractive error measurement for a user: sphere, cylinder and axis for
 * each eye. Each value is a string bound to a RefractiveError_NearVision_*_L or _R JSON key.
 * UserID, CreatedDate and InvestigationName come along with the measurement, while id has no key
 * mapping and so uses the key id. No value is parsed or checked, so the strings hold exactly what
 * the JSON gave. The structure matches RefractiveDistantVision apart from the key prefix and field
 * names.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class RefractiveNearVision  implements WsModel, Model {

    /**
     * Each constant is used once, in a SerializedName. The _L or _R suffix in the value alone
     * decides which eye's field a JSON value fills.
     */
    private final static String CREATED_DATE = "CreatedDate";
    private final static String REFRACTIVEERROR_NEARVISION_AXIS_L = "RefractiveError_NearVision_Axis_L";
    private final static String REFRACTIVEERROR_NEARVISION_CYLINDER_L = "RefractiveError_NearVision_Cylinder_L";
    private final static String REFRACTIVEERROR_NEARVISION_SPHERE_L = "RefractiveError_NearVision_Sphere_L";
    private final static String REFRACTIVEERROR_NEARVISION_CYLINDER_R = "RefractiveError_NearVision_Cylinder_R";
    private final static String REFRACTIVEERROR_NEARVISION_AXIS_R = "RefractiveError_NearVision_Axis_R";
    private final static String REFRACTIVEERROR_NEARVISION_SPHERE_R = "RefractiveError_NearVision_Sphere_R";
    private final static String INVESTIGATION_NAME = "InvestigationName";
    private final static String USER_ID = "UserID";
    /**
     * This field is unannotated, so Gson uses the key id for it.
     */
    private Long id;
    @SerializedName(USER_ID)
    private Long userId;

    /**
     * Gson matches the SerializedName key, not the capitalised field name.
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
     * Left-eye fields precede the right-eye ones, whose order is cylinder, axis, sphere. Field
     * order does not matter to Gson, which matches by key.
     */
    @SerializedName(REFRACTIVEERROR_NEARVISION_AXIS_L)
    private String refractiveerror_nearvision_axis_l;

    @SerializedName(REFRACTIVEERROR_NEARVISION_CYLINDER_L)
    private String refractiveerror_nearvision_cylinder_l;

    @SerializedName(REFRACTIVEERROR_NEARVISION_SPHERE_L)
    private String refractiveerror_nearvision_sphere_l;

    @SerializedName(REFRACTIVEERROR_NEARVISION_CYLINDER_R)
    private String refractiveerror_nearvision_cylinder_r;

    @SerializedName(REFRACTIVEERROR_NEARVISION_AXIS_R)
    private String refractiveerror_nearvision_axis_r;

    /**
     * Like the other measurement fields, this one is null whenever its key is missing from the
     * JSON.
     */
    @SerializedName(REFRACTIVEERROR_NEARVISION_SPHERE_R)
    private String refractiveerror_nearvision_sphere_r;

    public String getInvestigationName() {
        return InvestigationName;
    }

    public void setInvestigationName(String investigationName) {
        InvestigationName = investigationName;
    }

    /**
     * The no-argument constructor is empty. Gson can use it to create the object before it fills
     * the fields.
     */
    public RefractiveNearVision()
    {

    }

    public String getRefractiveerror_nearvision_axis_l() {
        return refractiveerror_nearvision_axis_l;
    }

    public void setRefractiveerror_nearvision_axis_l(String refractiveerror_nearvision_axis_l) {
        this.refractiveerror_nearvision_axis_l = refractiveerror_nearvision_axis_l;
    }

    public String getRefractiveerror_nearvision_cylinder_l() {
        return refractiveerror_nearvision_cylinder_l;
    }

    public void setRefractiveerror_nearvision_cylinder_l(String refractiveerror_nearvision_cylinder_l) {
        this.refractiveerror_nearvision_cylinder_l = refractiveerror_nearvision_cylinder_l;
    }

    public String getRefractiveerror_nearvision_sphere_l() {
        return refractiveerror_nearvision_sphere_l;
    }

    public void setRefractiveerror_nearvision_sphere_l(String refractiveerror_nearvision_sphere_l) {
        this.refractiveerror_nearvision_sphere_l = refractiveerror_nearvision_sphere_l;
    }

    public String getRefractiveerror_nearvision_cylinder_r() {
        return refractiveerror_nearvision_cylinder_r;
    }

    public void setRefractiveerror_nearvision_cylinder_r(String refractiveerror_nearvision_cylinder_r) {
        this.refractiveerror_nearvision_cylinder_r = refractiveerror_nearvision_cylinder_r;
    }

    public String getRefractiveerror_nearvision_axis_r() {
        return refractiveerror_nearvision_axis_r;
    }

    public void setRefractiveerror_nearvision_axis_r(String refractiveerror_nearvision_axis_r) {
        this.refractiveerror_nearvision_axis_r = refractiveerror_nearvision_axis_r;
    }

    public String getRefractiveerror_nearvision_sphere_r() {
        return refractiveerror_nearvision_sphere_r;
    }

    public void setRefractiveerror_nearvision_sphere_r(String refractiveerror_nearvision_sphere_r) {
        this.refractiveerror_nearvision_sphere_r = refractiveerror_nearvision_sphere_r;
    }

    /**
     * getId and setId work only on the unmapped id field. userId is separate and comes from
     * UserID.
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
     * Neither hook alters a field or throws DAOException.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }
}
