/*
 * Stores lookup entries for vision fields in md_and_vision_values and reads them back by category.
 * Each row carries an enum_link key naming its category and a display_value. Each getter fetches
 * one category through BaseDAO's findAllByField. fromCursor and values convert between rows and
 * VisionMasterData, and update matches rows by vision_id rather than by _id.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.VisionMasterData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.List;

public class VisionMasterDAO extends BaseDAO<VisionMasterData>{

    private static final String TAG = "VisonMasterDAO";

    public static final String TABLE_NAME = "md_and_vision_values";

    /**
     * order is an SQL keyword, so the column name is quoted here and in ORDER; the cursor still
     * names the column order.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
            + " (_id INTEGER PRIMARY KEY, "
            + "vision_id INTEGER, "
            + "enum_link TEXT, "
            + "display_value TEXT, "
            + "created_date TEXT, "
            + "modified_date TEXT, "
            + "\"order\" INTEGER );";

    /**
     * Public column name; it is also the match column that update uses.
     */
    public static final String VISION_ID="vision_id";
    private static final String ENUM_LINK="enum_link";
    private static final String DISPLAY_VALUE="display_value";
    private static final String CREATED_DATE= "created_date";
    private static final String MODIFIED_DATE = "modified_date";
    private static final String ORDER = "\"order\"";

    public VisionMasterDAO(Context context, SQLiteDatabase db) {
        super(context, db);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public VisionMasterData fromCursor(Cursor cursor) {
        VisionMasterData data=new VisionMasterData();
        data.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
        data.setVisionId(CursorUtils.extractLongOrNull(cursor, "vision_id"));
        data.setEnumLink(CursorUtils.extractStringOrNull(cursor, "enum_link"));
        data.setDisplayValue(CursorUtils.extractStringOrNull(cursor, "display_value"));
        data.setCreatedDate(CursorUtils.extractStringOrNull(cursor, "created_date"));
        data.setModifiedDate(CursorUtils.extractStringOrNull(cursor, "modified_date"));
        data.setOrder(CursorUtils.extractIntegerOrNull(cursor,"order"));
        return data;
    }

    @Override
    public ContentValues values(VisionMasterData data) {
        // Writes all seven columns, _id included, so an update that uses this map also sets _id to
        // the record's id.
        ContentValues values = new ContentValues();
        values.put("_id",data.getId());
        values.put(VISION_ID, data.getVisionId());
        values.put(ENUM_LINK, data.getEnumLink());
        values.put(DISPLAY_VALUE, data.getDisplayValue());
        values.put(CREATED_DATE, data.getCreatedDate());
        values.put(MODIFIED_DATE, data.getModifiedDate());
        values.put(ORDER, data.getOrder());
        return values;
    }

    /**
     * Each getter passes findAllByField one fixed enum_link key, so the category is chosen by that
     * string alone, and it must match the stored enum_link text character for character.
     */
    public List<VisionMasterData> getDVSphere() {
        return findAllByField(ENUM_LINK, "PE_Vision_RE_DV_Sphere", null);
    }

    public List<VisionMasterData> getDVCylinder() {
        return findAllByField(ENUM_LINK, "PE_Vision_RE_DV_Cylinder", null);
    }

    public List<VisionMasterData> getDVAxis() {
        return findAllByField(ENUM_LINK, "PE_Vision_RE_DV_Axis", null);
    }

    public List<VisionMasterData> getRefractiveErrorPupillaryDistance() {
        return findAllByField(ENUM_LINK, "PE_Vision_RefractiveError_PupillaryDistance", null);
    }

    public List<VisionMasterData> getRefractiveErrorBVD() {
        return findAllByField(ENUM_LINK, "PE_Vision_RefractiveError_BVD", null);
    }

    public List<VisionMasterData> getPrismPower() {
        return findAllByField(ENUM_LINK, "PE_Vision_RefractiveError_PrismPower", null);
    }

    public List<VisionMasterData> getDVMeters() {
        return findAllByField(ENUM_LINK, "PE_Vision_VA_DV_Meters", null);
    }

    public List<VisionMasterData> getDVLogMar() {
        return findAllByField(ENUM_LINK, "PE_Vision_VA_DV_logMAR", null);
    }

    public List<VisionMasterData> getVisionNVVA() {
        return findAllByField(ENUM_LINK, "PE_Vision_VA_NV", null);
    }

    /**
     * Matches on vision_id instead of the _id key, so every row that shares the record's vision_id
     * receives the same values. beforeUpdate runs before values is called, so any change it makes
     * to the record is written. The method returns the number of rows changed and is synchronized
     * on this DAO.
     */
    @Override
    public synchronized long update(VisionMasterData data) throws DAOException {
        data.beforeUpdate(this);
        return db.update(getTableName(), values(data), VISION_ID + " = ?",
                whereArgsForId(data.getVisionId()));
    }
}
