/*
 * Maps rows of the md_and_single_test_uom table, keyed by investigation_id and holding unit names,
 * age and gender bounds and numeric ranges, to SingleInvestigationMasterData objects and back.
 * fromCursor reads one row by column name, and values builds the matching ContentValues, so both
 * must use the same column names as CREATE_SQL. The two finders run raw SQL with bound arguments,
 * keep only the first matching row and close the cursor on every path. findFirstByField also
 * accepts gender-neutral and age-unbounded rows, while findByFields needs exact equality on all
 * four columns.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zallator.meddocket.model.SingleInvestigationMasterData;
import com.zallator.meddocket.util.CursorUtils;

public class SingleTestUOMMasterDAO extends BaseDAO<SingleInvestigationMasterData> {

    private final static String TAG = "SingleTestUOMMasterDAO";

    public static final String TABLE_NAME = "md_and_single_test_uom";
    /**
     * The declared types set SQLite column affinity. from_age and to_age are INTEGER, which lets
     * findFirstByField compare a text age against them as a number. The four range columns are
     * REAL and are read back as Double.
     */
    public static final String CREATE_SQL =
            "CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY, investigation_id INTEGER, uom_id1 INTEGER, uom_id2 INTEGER, uom_name1 TEXT, uom_name2 TEXT, " +
                    "from_age INTEGER, to_age INTEGER, gender TEXT, measurment_system TEXT, conversion_factor TEXT, display_field INTEGER, expected_ddl_Values INTEGER, " +
                    "value_1 TEXT, value_2 TEXT, value_3 TEXT, value_4 TEXT, value_5 TEXT, value_6 TEXT, value_7 TEXT," +
                    " NormalValue TEXT, low_range REAL, high_range REAL, low_range1 REAL, high_range1 REAL,"+
                    " created_date TEXT, modified_date TEXT" +
                    " );";

    public static final String INVESTIGATION_ID = "investigation_id";
    private static final String UOM_ID1 = "uom_id1";
    private static final String UOM_ID2 = "uom_id2";
    private static final String UOM_NAME1 = "uom_name1";
    private static final String UOM_NAME2 = "uom_name2";
    private static final String FROM_AGE = "from_age";
    private static final String TO_AGE = "to_age";
    private static final String GENDER = "gender";
    private static final String MEASUREMENT_SYSTEM = "measurment_system";
    private static final String CONVERSION_FACTOR = "conversion_factor";
    private static final String DISPLAY_FIELD = "display_field";
    private static final String EXPECTED_DDL_VALUES = "expected_ddl_Values";
    private static final String VALUE_1 = "value_1";
    private static final String VALUE_2 = "value_2";
    private static final String VALUE_3 = "value_3";
    private static final String VALUE_4 = "value_4";
    private static final String VALUE_5 = "value_5";
    private static final String VALUE_6 = "value_6";
    private static final String VALUE_7 = "value_7";
    private static final String NORMAL_VALUE = "NormalValue";
    private static final String LOW_RANGE = "low_range";
    private static final String HIGH_RANGE="high_range";
    private static final String LOW_RANGE1 = "low_range1";
    private static final String HIGH_RANGE1 = "high_range1";
    private static final String CREATED_DATE = "created_date";
    private static final String MODIFIED_DATE = "modified_date";
    private static final String FLAG="Flag";

    public SingleTestUOMMasterDAO(Context mContext, SQLiteDatabase mDb) {
        super(mContext, mDb);
    }

    @Override
    public SingleInvestigationMasterData fromCursor(Cursor cursor) {
        // Each column is looked up by name, so the column order of select * doesn't matter. The
        // extractor type follows the schema: Long for _id, investigation_id and the ages, Integer
        // for the uom ids, display_field and expected_ddl_Values, Double for the ranges, and
        // String for the rest.
        SingleInvestigationMasterData investigationMasterData = new SingleInvestigationMasterData();
        investigationMasterData.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
        investigationMasterData.setInvestigationId(CursorUtils.extractLongOrNull(cursor, INVESTIGATION_ID));
        investigationMasterData.setUomId1(CursorUtils.extractIntegerOrNull(cursor, UOM_ID1));
        investigationMasterData.setUomId2(CursorUtils.extractIntegerOrNull(cursor, UOM_ID2));
        investigationMasterData.setUomName1(CursorUtils.extractStringOrNull(cursor, UOM_NAME1));
        investigationMasterData.setUomName2(CursorUtils.extractStringOrNull(cursor, UOM_NAME2));
        investigationMasterData.setFromAge(CursorUtils.extractLongOrNull(cursor, FROM_AGE));
        investigationMasterData.setToAge(CursorUtils.extractLongOrNull(cursor, TO_AGE));
        investigationMasterData.setGender(CursorUtils.extractStringOrNull(cursor, GENDER));
        investigationMasterData.setMeasurementSystem(CursorUtils.extractStringOrNull(cursor, MEASUREMENT_SYSTEM));
        investigationMasterData.setConversionFactor(CursorUtils.extractStringOrNull(cursor, CONVERSION_FACTOR));
        investigationMasterData.setDisplayField(CursorUtils.extractIntegerOrNull(cursor, DISPLAY_FIELD));
        investigationMasterData.setExpectedDDLValues(CursorUtils.extractIntegerOrNull(cursor, EXPECTED_DDL_VALUES));
        investigationMasterData.setValue1(CursorUtils.extractStringOrNull(cursor, VALUE_1));
        investigationMasterData.setValue2(CursorUtils.extractStringOrNull(cursor, VALUE_2));
        investigationMasterData.setValue3(CursorUtils.extractStringOrNull(cursor, VALUE_3));
        investigationMasterData.setValue4(CursorUtils.extractStringOrNull(cursor, VALUE_4));
        investigationMasterData.setValue5(CursorUtils.extractStringOrNull(cursor, VALUE_5));
        investigationMasterData.setValue6(CursorUtils.extractStringOrNull(cursor, VALUE_6));
        investigationMasterData.setValue7(CursorUtils.extractStringOrNull(cursor, VALUE_7));
        investigationMasterData.setNormalValue(CursorUtils.extractStringOrNull(cursor, NORMAL_VALUE));
        investigationMasterData.setLowRange(CursorUtils.extractDoubleOrNull(cursor, LOW_RANGE));
        investigationMasterData.setHighRange(CursorUtils.extractDoubleOrNull(cursor, HIGH_RANGE));
        investigationMasterData.setLowRange1(CursorUtils.extractDoubleOrNull(cursor, LOW_RANGE1));
        investigationMasterData.setHighRange1(CursorUtils.extractDoubleOrNull(cursor, HIGH_RANGE1));
        investigationMasterData.setCreatedDate(CursorUtils.extractStringOrNull(cursor, CREATED_DATE));
        investigationMasterData.setModifiedDate(CursorUtils.extractStringOrNull(cursor, MODIFIED_DATE));
        return investigationMasterData;
    }

    @Override
    public ContentValues values(SingleInvestigationMasterData singleInvestigationMasterData) {
        ContentValues values = new ContentValues();
        // _id is written from the model as well. An update therefore rewrites _id with the same
        // value it was matched on. If getId() is null, the column is written as NULL, and on
        // insert SQLite gives an INTEGER PRIMARY KEY a new rowid in that case.
        values.put("_id", singleInvestigationMasterData.getId());
        values.put(INVESTIGATION_ID, singleInvestigationMasterData.getInvestigationId());
        values.put(UOM_ID1, singleInvestigationMasterData.getUomId1());
        values.put(UOM_ID2, singleInvestigationMasterData.getUomId2());
        values.put(UOM_NAME1, singleInvestigationMasterData.getUomName1());
        values.put(UOM_NAME2, singleInvestigationMasterData.getUomName2());
        values.put(FROM_AGE, singleInvestigationMasterData.getFromAge());
        values.put(TO_AGE, singleInvestigationMasterData.getToAge());
        values.put(GENDER, singleInvestigationMasterData.getGender());
        values.put(MEASUREMENT_SYSTEM, singleInvestigationMasterData.getMeasurementSystem());
        values.put(CONVERSION_FACTOR,singleInvestigationMasterData.getConversionFactor());
        values.put(DISPLAY_FIELD,singleInvestigationMasterData.getDisplayField());
        values.put(EXPECTED_DDL_VALUES,singleInvestigationMasterData.getExpectedDDLValues());
        values.put(VALUE_1, singleInvestigationMasterData.getValue1());
        values.put(VALUE_2, singleInvestigationMasterData.getValue2());
        values.put(VALUE_3, singleInvestigationMasterData.getValue3());
        values.put(VALUE_4, singleInvestigationMasterData.getValue4());
        values.put(VALUE_5, singleInvestigationMasterData.getValue5());
        values.put(VALUE_6, singleInvestigationMasterData.getValue6());
        values.put(VALUE_7, singleInvestigationMasterData.getValue7());
        values.put(NORMAL_VALUE, singleInvestigationMasterData.getNormalValue());
        values.put(LOW_RANGE, singleInvestigationMasterData.getLowRange());
        values.put(HIGH_RANGE, singleInvestigationMasterData.getHighRange());
        values.put(LOW_RANGE1, singleInvestigationMasterData.getLowRange1());
        values.put(HIGH_RANGE1, singleInvestigationMasterData.getHighRange1());
        values.put(CREATED_DATE, singleInvestigationMasterData.getCreatedDate());
        values.put(MODIFIED_DATE, singleInvestigationMasterData.getModifiedDate());
        return values;
    }
    
    /**
     * Returns the first row whose given column equals value and that fits the patient's gender and
     * age, or null when no row fits.
     */
    public SingleInvestigationMasterData findFirstByField(String field, String value,String His_gender,String His_age) throws DAOException {
        Cursor cursor = null;
        SingleInvestigationMasterData singleInvestigationMasterData = null;
        try {
            // field is pasted into the SQL text rather than bound, so it must be a column name. A
            // row passes the gender test if its gender is 'All', equals His_gender, or is NULL. It
            // passes the age test if the age lies within from_age and to_age inclusive, or if both
            // bounds are NULL. For example, age "35" matches a row with 18 to 60 and also a row
            // with neither bound. A row with only one NULL bound fails both branches.
            String sql = "select * from " + getTableName() + " where " + field + " = ?  " +
                    "and (gender in ('All',?) or gender is null) " +
                    "and  (? between from_age and to_age  or (from_age is null and to_age is null))";
            
            Log.d(TAG, sql);
            // Arguments bind in placeholder order: value, then gender, then age. All three are
            // bound as strings, and SQLite applies the INTEGER affinity of from_age and to_age to
            // the age, so "35" compares as 35, not as text. A null argument fails during binding
            // and surfaces as DAOException.
            cursor = db.rawQuery(sql, new String[]{value,His_gender,His_age});
            // The query has no ORDER BY, so when several rows match, it doesn't fix which one
            // comes first.
            if (cursor.moveToFirst()) {
                singleInvestigationMasterData = fromCursor(cursor);
            }
        } catch (Exception e) {
            // Any failure, including a bad column name in field, is rethrown as DAOException. The
            // finally block still closes the cursor.
            throw new DAOException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return singleInvestigationMasterData;
    }
    
    
    /**
     * Unlike findFirstByField, there is no 'All' or NULL fallback. Every column must equal its
     * argument exactly, so rows with NULL gender or ages are never returned. Passing null for any
     * argument fails in binding and is wrapped in DAOException.
     */
    public SingleInvestigationMasterData findByFields(String investigation_id,String gender,String  From_age , String To_age) throws DAOException {
        Cursor cursor = null;
        SingleInvestigationMasterData singleInvestigationMasterData = null;
        try {
            String sql = "select * from " + getTableName() + " where investigation_id = ? " +
                    " and gender = ? " +
                    " and from_age = ? " +
                    " and to_age = ? ";
            Log.d(TAG, sql);
            cursor = db.rawQuery(sql, new String[]{investigation_id,gender,From_age,To_age});
            if (cursor.moveToFirst()) {
                singleInvestigationMasterData = fromCursor(cursor);
            }
        } catch (Exception e) {
            throw new DAOException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return singleInvestigationMasterData;
    }
    

    @Override
    public synchronized long update(SingleInvestigationMasterData singleInvestigationMasterData) throws DAOException {
        // beforeUpdate runs before values() is built, so anything it changes on the object is part
        // of what gets written.
        singleInvestigationMasterData.beforeUpdate(this);
        // Rows are matched on _id, so only this row is overwritten with these values. The return
        // value is the number of rows changed.
        return db.update(getTableName(), values(singleInvestigationMasterData), "_id = ?", whereArgsForId(singleInvestigationMasterData.getId()));
    }
    
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
