/*
 * Holds one animal bites treatment entry for a user. Gson maps the user id, treatment text, entry,
 * created, modified and request dates, and a row number by their SerializedName keys. It also
 * implements Model with a local id and a fresh flag. Its beforeCreate and beforeUpdate hooks do
 * nothing, so a DAO create or update gets no extra checks or field changes from this model.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

public class AnimalBites implements WsModel,  Model {

    @SerializedName("UserID")
    private Long userId;
    @SerializedName("AnimalBitesTreatment")
    private String animalBitesTreatment;
    /**
     * All dates are kept as raw strings, with no parsing or format check in this class.
     */
    @SerializedName("DateOfEntry")
    private String dateOfEntry;
    @SerializedName("CreatedDate")
    private String createdDate;
    @SerializedName("ModifiedDate")
    private String modifiedDate;
    @SerializedName("RequestDate")
    private String requestDate;
    /**
     * row is an int, so an absent "Row" key leaves it 0.
     */
    @SerializedName("Row")
    private int row;

    /**
     * fresh and id have no SerializedName, so Gson reads and writes them under the keys "fresh"
     * and "id".
     */
    private boolean fresh;
    private Long id;

    private static final String USER_ID = "UserID";
    private static final String ANIMAL_BITES_TREATMENT = "AnimalBitesTreatment";
    private static final String DATE_OF_ENTRY = "DateOfEntry";
    private static final String REQUEST_DATE = "RequestDate";
    private static final String CREATED_DATE = "CreatedDate";
    private static final String MODIFIED_DATE = "ModifiedDate";
    private static final String ROW = "Row";

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public String getDateOfEntry() {
        return dateOfEntry;
    }

    public void setDateOfEntry(String dateOfEntry) {
        this.dateOfEntry = dateOfEntry;
    }

    public String getAnimalBitesTreatment() {
        return animalBitesTreatment;
    }

    public void setAnimalBitesTreatment(String animalBitesTreatment) {
        this.animalBitesTreatment = animalBitesTreatment;
    }

    public boolean isFresh() {
        return fresh;
    }

    public void setFresh(boolean fresh) {
        this.fresh = fresh;
    }

    @Override
    public void beforeCreate(DAO dao) throws DAOException {

    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {

    }
}
