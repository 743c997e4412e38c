/*
 * Maps rows of md_and_medical_condition to SymptomsData objects and back, and filters every lookup
 * by gender. Both the prefix search and findAll accept rows whose gender is 'All' or equals the
 * given gender. update matches on symptom_id rather than on _id.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zallator.meddocket.model.SymptomsData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class SymptomsDAO extends BaseDAO<SymptomsData> {
    private final static String TAG = "SymptomsDAO";

    public static final String TABLE_NAME = "md_and_medical_condition";
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ( " +
                                                "_id INTEGER PRIMARY KEY, name TEXT, " +
                                                "symptom_id INTEGER, link_symptom_id INTEGER, created_date TEXT, modified_date TEXT, " +
                                                "gender TEXT, is_key_information TEXT, form_id INTEGER " +
                                            ");";

    public static final String SYMPTOM_NAME = "name";
    public static final String SYMPTOM_ID = "symptom_id";
    private static final String LINK_SYMPTOM_ID = "link_symptom_id";
    private static final String GENDER = "gender";
    private static final String IS_KEY_INFO = "is_key_information";
    private static final String FORM_ID = "form_id";
    private static final String CREATED_DATE = "created_date";
    private static final String MODIFIED_DATE = "modified_date";

    public SymptomsDAO(Context mContext, SQLiteDatabase mDb) {
        super(mContext, mDb);
    }

    @Override
    public SymptomsData fromCursor(Cursor cursor) {
        SymptomsData symptomsData = new SymptomsData();
        symptomsData.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
        symptomsData.setSymptomName(CursorUtils.extractStringOrNull(cursor, SYMPTOM_NAME));
        symptomsData.setSymptomId(CursorUtils.extractLongOrNull(cursor, SYMPTOM_ID));
        symptomsData.setLinkSymptomId(CursorUtils.extractLongOrNull(cursor, LINK_SYMPTOM_ID));
        symptomsData.setGender(CursorUtils.extractStringOrNull(cursor, GENDER));
        // is_key_information is a TEXT column, but values() stores 1 or 0 in it, and this line
        // reads that stored value back as a boolean.
        symptomsData.setKeyInfo(CursorUtils.extractBoolean(cursor, IS_KEY_INFO));
        symptomsData.setFormId(CursorUtils.extractLongOrNull(cursor, FORM_ID));
        symptomsData.setCreatedDate(CursorUtils.extractStringOrNull(cursor, CREATED_DATE));
        symptomsData.setModifiedDate(CursorUtils.extractStringOrNull(cursor, MODIFIED_DATE));
        return symptomsData;
    }

    @Override
    public ContentValues values(SymptomsData symptomsData) {
        // _id is left out, so inserts get a new rowid from SQLite and updates leave _id unchanged.
        ContentValues values = new ContentValues();
        values.put(SYMPTOM_NAME, symptomsData.getSymptomName());
        values.put(SYMPTOM_ID, symptomsData.getSymptomId());
        values.put(LINK_SYMPTOM_ID, symptomsData.getLinkSymptomId());
        values.put(GENDER, symptomsData.getGender());
        values.put(IS_KEY_INFO, symptomsData.isKeyInfo() ? 1 : 0);
        values.put(FORM_ID, symptomsData.getFormId());
        values.put(CREATED_DATE, symptomsData.getCreatedDate());
        // A null modified date is stored as an empty string. Rows written through these values
        // therefore never hold NULL in modified_date.
        values.put(MODIFIED_DATE, (symptomsData.getModifiedDate() != null) ? symptomsData.getModifiedDate() : "");
        return values;
    }

    @Override
    public List<SymptomsData> getSuggestionsFor(String findText, String gender) throws DAOException {
        return getSuggestionsFor(SYMPTOM_NAME, findText, gender);
    }

    /**
     * Returns the rows whose field column starts with findText and whose gender is 'All' or equals
     * gender, ordered by _id ascending. The list is empty when nothing matches. field is pasted
     * into the SQL, so it must be a column name. findText gets a trailing %, so "cou" matches
     * "Cough". Any % or _ inside findText also acts as a wildcard. Rows with NULL gender never
     * pass the IN test.
     */
    public List<SymptomsData> getSuggestionsFor(String field, String findText, String gender) throws DAOException {
        Cursor cursor = null;
        try {
            String sql = "select * from " + getTableName() + " where " + field + " like ?  and gender in ('All',?)  order by _id asc";
            Log.d(TAG, sql);
            cursor = db.rawQuery(sql, new String[]{findText + "%", gender});
            List<SymptomsData> suggestions = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    suggestions.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
            return suggestions;
        } catch (Exception e) {
            // Any failure is wrapped in DAOException, and the finally block still closes the
            // cursor.
            throw new DAOException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public List<SymptomsData> findAll(String gender) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from " + getTableName()+" where gender in ('All',?)", new String[]{gender});
            List<SymptomsData> all = new ArrayList<SymptomsData>();
            if (cursor.moveToFirst()) {
                do {
                    all.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
            return all;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public synchronized long update(SymptomsData symptomsData) throws DAOException {
        symptomsData.beforeUpdate(this);
        // The match is on symptom_id, so every row that shares the object's symptom_id is
        // overwritten with these values. The return value is the number of rows changed.
        return db.update(getTableName(), values(symptomsData), SYMPTOM_ID + " = ?",whereArgsForId(symptomsData.getSymptomId()));
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
