/*
 * Holds one eye-vision master value: its vision id, display text, enum link, sort order and a
 * flag, mapped by Gson from the JSON keys in the constants. toString yields the display text. The
 * before-create and before-update hooks are empty.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * Eye vision master value, shown in display order.
 */
public class VisionMasterData extends Base implements WsModel, Model {

    private static final String VISION_ID = "VisionID";
    private static final String DISPLAY_VALUE = "DisplayValue";
    private static final String ENUM_LINK = "EnumLink";
    private static final String ORDER = "Order";
    private static final String FLAG = "Flag";

    /**
     * Unannotated, so this class fixes no JSON key for it; the service's identifier arrives in
     * visionId.
     */
    private Long id;
    @SerializedName(VISION_ID)
    private Long visionId;
    @SerializedName(DISPLAY_VALUE)
    private String displayValue;
    @SerializedName(ENUM_LINK)
    private String enumLink;
    /**
     * A boxed Integer: a missing Order key leaves null, and any sort by it must handle that case.
     */
    @SerializedName(ORDER)
    private Integer order;
    /**
     * Written only through reflection such as Gson; no method here assigns flag.
     */
    @SerializedName(FLAG)
    private String flag;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getVisionId() {
        return visionId;
    }

    public void setVisionId(Long visionId) {
        this.visionId = visionId;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getEnumLink() {
        return enumLink;
    }

    public void setEnumLink(String enumLink) {
        this.enumLink = enumLink;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getFlag() {
        return flag;
    }

    /** The text an auto-complete field puts in when this value is picked from its list. */
    @Override
    public String toString() {
        return displayValue;
    }

    @Override
    public void beforeCreate(DAO dao) throws DAOException {
        //noop
    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {
        //noop
    }
}
