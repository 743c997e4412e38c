/*
 * Holds one allergy record that Gson reads from or writes to service JSON. Each JSON key is fixed
 * by the constant passed to @SerializedName, so renaming a Java field leaves the wire format
 * alone, while changing a constant changes it. Base adds the reply's error code, user and active
 * user fields to the same object, and Model brings the id accessors and the create and update
 * hooks that take a DAO.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * One food, drug or environmental allergy of a member; the allergen masters use only
 * the allergen name.
 */
public class AllergyData extends Base implements WsModel, Model {

    private static final String ID = "ID";
    /**
     * Gson matches keys case-sensitively, so a reply that sends "allergen" instead of "Allergen"
     * leaves this field null.
     */
    private static final String ALLERGEN = "Allergen";
    private static final String ALLERGY_DATE = "AllergyDate";
    private static final String TYPE_OF_REACTION = "TypeOfReaction";
    private static final String GENERIC_NAME = "GenericName";
    private static final String TRADE_NAME = "TradeName";
    private static final String REQUEST_DATE = "RequestDate";

    /**
     * Mapped from the "ID" key, unlike the master and chart classes, whose id has no annotation
     * and so maps to "id".
     */
    @SerializedName(ID)
    private Long id;
    @SerializedName(ALLERGEN)
    private String allergen;
    @SerializedName(ALLERGY_DATE)
    private String allergyDate;
    @SerializedName(TYPE_OF_REACTION)
    private String typeOfReaction;
    @SerializedName(GENERIC_NAME)
    private String genericName;
    @SerializedName(TRADE_NAME)
    private String tradeName;
    @SerializedName(REQUEST_DATE)
    private String requestDate;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getAllergen() {
        return allergen;
    }

    public void setAllergen(String allergen) {
        this.allergen = allergen;
    }

    public String getAllergyDate() {
        return allergyDate;
    }

    public void setAllergyDate(String allergyDate) {
        this.allergyDate = allergyDate;
    }

    public String getTypeOfReaction() {
        return typeOfReaction;
    }

    public void setTypeOfReaction(String typeOfReaction) {
        this.typeOfReaction = typeOfReaction;
    }

    public String getGenericName() {
        return genericName;
    }

    public void setGenericName(String genericName) {
        this.genericName = genericName;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    /**
     * Model hook left empty, so nothing is checked or filled in before a create, and the declared
     * DAOException is never thrown from here.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {
        //noop
    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {
        //noop
    }

    /**
     * Returns the allergen alone, so a list that shows this object through toString displays just
     * that name; the result is null when the allergen was never set.
     */
    @Override
    public String toString() {
        return allergen;
    }
}
