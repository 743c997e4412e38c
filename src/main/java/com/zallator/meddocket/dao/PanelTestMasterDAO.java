/*
 * Maps rows of the md_and_panel_test table to PanelTestMasterData objects and back, using the
 * database handle and helpers it inherits from BaseDAO. Every query here reads rows through
 * fromCursor, and update writes through values, so a new column must be added to CREATE_SQL and to
 * both mappings. Each lookup builds raw SQL, binds its arguments as strings, turns each cursor row
 * into an object and closes the cursor in a finally block. findAllByFields picks, for each
 * investigation of a panel, the rows whose band fits a given gender and age. When an investigation
 * has no fitting band, it returns all of that investigation's rows instead.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zallator.meddocket.model.PanelTestMasterData;
import com.zallator.meddocket.util.CursorUtils;
import com.zallator.meddocket.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The DAO (Data Access Object) for the MD and PANEL TEST
 */
public class PanelTestMasterDAO extends BaseDAO<PanelTestMasterData> {
    /**
     * Log tag for the debug lines that print each lookup's SQL text before it runs.
     */
    private static final String TAG = "BaseDAO";

    /**
     * Returned by getTableName, which every query and the update here use to name the table.
     */
    public static final String TABLE_NAME = "md_and_panel_test";
    public static final String PANEL_ID = "panel_id";

    public static final String INVESTIGATION_ID = "investigation_id";

    public static final String INVESTIGATION_NAME = "investigation_name";
    private static final String UOM_ID1 = "uom_id1";

    private static final String UOM_ID2 = "uom_id2";

    private static final String UOM_NAME1 = "uom_name1";

    private static final String UOM_NAME2 = "uom_name2";

    /**
     * Inclusive bounds of a row's age band: findAllByFields tests the age with SQL between, which
     * includes both ends.
     */
    private static final String FROM_AGE = "from_age";
    private static final String TO_AGE = "to_age";
    /**
     * In findAllByFields the stored value 'All' matches whatever gender is requested; findByFields
     * compares this column by exact equality instead.
     */
    private static final String GENDER = "gender";

    private static final String MEASUREMENT_SYSTEM = "measurment_system";

    private static final String CONVERSION_FACTOR = "conversion_factor";

    private static final String DISPLAY_FIELD = "display_field";

    private static final String EXPECTED_DDL_VALUES = "expected_ddl_values";

    private static final String VALUE_1 = "value_1";

    private static final String VALUE_2 = "value_2";

    private static final String VALUE_3 = "value_3";

    private static final String VALUE_4 = "value_4";

    private static final String VALUE_5 = "value_5";

    private static final String VALUE_6 = "value_6";

    private static final String VALUE_7 = "value_7";

    private static final String NORMAL_VALUE = "normal_value";

    private static final String LOW_RANGE = "low_range";

    private static final String HIGH_RANGE = "high_range";
    private static final String LOW_RANGE1 = "low_range1";

    private static final String HIGH_RANGE1 = "high_range1";

    private static final String CREATED_DATE = "created_date";

    private static final String MODIFIED_DATE = "modified_date";

    private static final String FLAG = "Flag";

    /**
     * _id is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so a row written with a null
     * _id is given a new id. The range bounds are REAL and are read back as Double.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
    	"_id INTEGER PRIMARY KEY, " +
        PANEL_ID + " INTEGER, " +
        INVESTIGATION_ID + " INTEGER, " +
        INVESTIGATION_NAME + " TEXT, " +
        UOM_ID1 + " INTEGER, " + 
        UOM_ID2 + " INTEGER, " + 
        UOM_NAME1 + " TEXT, " + 
        UOM_NAME2 + " TEXT, " + 
        LOW_RANGE + " REAL, " + 
        HIGH_RANGE + " REAL, " + 
        MEASUREMENT_SYSTEM + " TEXT, " + 
        CONVERSION_FACTOR + " TEXT, " + 
        DISPLAY_FIELD + " INTEGER, " + 
        EXPECTED_DDL_VALUES + " INTEGER, " + 
        VALUE_1 + " TEXT, " + 
        VALUE_2 + " TEXT, " + 
        VALUE_3 + " TEXT, " + 
        VALUE_4 + " TEXT, " + 
        VALUE_5 + " TEXT, " + 
        VALUE_6 + " TEXT, " + 
        VALUE_7 + " TEXT, " + 
        NORMAL_VALUE + " TEXT, " + 
        CREATED_DATE + " TEXT, " + 
        MODIFIED_DATE + " TEXT, " + 
        FROM_AGE + " INTEGER, " + 
        TO_AGE + " INTEGER, " + 
        GENDER + " TEXT, " + 
        LOW_RANGE1 + " REAL, " + 
        HIGH_RANGE1 + " REAL" + 
        " );";

    /**
     * Creates a PanelTestMasterDAO
     *
     * @param context the context to use
     * @param db      the database
     */
    public PanelTestMasterDAO(Context context, SQLiteDatabase db) {
        super(context, db);
    }

    /**
     * Builds one object from the cursor's current row without moving the cursor, so callers
     * position it first. Each column is read by name with the CursorUtils extractor matching its
     * declared type: ids and ages as Long, the uom ids, display_field and expected_ddl_values as
     * Integer, the four range bounds as Double, and the rest as String.
     */
    @Override
    public PanelTestMasterData fromCursor(Cursor c) {
    	PanelTestMasterData pathology = new PanelTestMasterData();

        pathology.setId(CursorUtils.extractLongOrNull(c, "_id"));
        pathology.setPanelId(CursorUtils.extractLongOrNull(c, PANEL_ID));
        pathology.setInvestigationId(CursorUtils.extractLongOrNull(c, INVESTIGATION_ID));
        pathology.setInvestigationName(CursorUtils.extractStringOrNull(c, INVESTIGATION_NAME));
        pathology.setUomId1(CursorUtils.extractIntegerOrNull(c, UOM_ID1));
        pathology.setUomId2(CursorUtils.extractIntegerOrNull(c, UOM_ID2));
        pathology.setUomName1(CursorUtils.extractStringOrNull(c, UOM_NAME1));
        pathology.setUomName2(CursorUtils.extractStringOrNull(c, UOM_NAME2));
        pathology.setFromAge(CursorUtils.extractLongOrNull(c, FROM_AGE));
        pathology.setToAge(CursorUtils.extractLongOrNull(c, TO_AGE));
        pathology.setGender(CursorUtils.extractStringOrNull(c, GENDER));
       
        pathology.setMeasurementSystem(CursorUtils.extractStringOrNull(c, MEASUREMENT_SYSTEM));
        pathology.setConversionFactor(CursorUtils.extractStringOrNull(c, CONVERSION_FACTOR));
        pathology.setDisplayField(CursorUtils.extractIntegerOrNull(c, DISPLAY_FIELD));
        pathology.setExpectedDDLValues(CursorUtils.extractIntegerOrNull(c, EXPECTED_DDL_VALUES));
        
        pathology.setValue1(CursorUtils.extractStringOrNull(c, VALUE_1));
        pathology.setValue2(CursorUtils.extractStringOrNull(c, VALUE_2));
        pathology.setValue3(CursorUtils.extractStringOrNull(c, VALUE_3));
        pathology.setValue4(CursorUtils.extractStringOrNull(c, VALUE_4));
        pathology.setValue5(CursorUtils.extractStringOrNull(c, VALUE_5));
        pathology.setValue6(CursorUtils.extractStringOrNull(c, VALUE_6));
        pathology.setValue7(CursorUtils.extractStringOrNull(c, VALUE_7));

        pathology.setNormalValue(CursorUtils.extractStringOrNull(c, NORMAL_VALUE));
        pathology.setLowRange(CursorUtils.extractDoubleOrNull(c, LOW_RANGE));
        pathology.setHighRange(CursorUtils.extractDoubleOrNull(c, HIGH_RANGE));
        pathology.setLowRange1(CursorUtils.extractDoubleOrNull(c, LOW_RANGE1));
        pathology.setHighRange1(CursorUtils.extractDoubleOrNull(c, HIGH_RANGE1));

        pathology.setCreatedDate(CursorUtils.extractStringOrNull(c, CREATED_DATE));
        pathology.setModifiedDate(CursorUtils.extractStringOrNull(c, MODIFIED_DATE));
        
        return pathology;
    }

    /**
     * Writes the same columns that fromCursor reads, so an object that is read and then written
     * back keeps every mapped field. _id is included, and update matches on that same id.
     */
    @Override
    public ContentValues values(PanelTestMasterData pathology) {
        ContentValues values = new ContentValues();
        values.put("_id", pathology.getId());
        values.put(PANEL_ID, pathology.getPanelId());
        values.put(INVESTIGATION_ID, pathology.getInvestigationId());
        values.put(INVESTIGATION_NAME, pathology.getInvestigationName());
        values.put(UOM_ID1, pathology.getUomId1());
        values.put(UOM_ID2, pathology.getUomId2());
        values.put(UOM_NAME1, pathology.getUomName1());
        values.put(UOM_NAME2, pathology.getUomName2());
        values.put(FROM_AGE, pathology.getFromAge());
        values.put(TO_AGE, pathology.getToAge());
        values.put(GENDER, pathology.getGender());
        values.put(MEASUREMENT_SYSTEM, pathology.getMeasurementSystem());
        values.put(CONVERSION_FACTOR, pathology.getConversionFactor());
        values.put(DISPLAY_FIELD, pathology.getDisplayField());
        values.put(EXPECTED_DDL_VALUES, pathology.getExpectedDDLValues());
        
        values.put(VALUE_1, pathology.getValue1());
        values.put(VALUE_2, pathology.getValue2());
        values.put(VALUE_3, pathology.getValue3());
        values.put(VALUE_4, pathology.getValue4());
        values.put(VALUE_5, pathology.getValue5());
        values.put(VALUE_6, pathology.getValue6());
        values.put(VALUE_7, pathology.getValue7());

        values.put(NORMAL_VALUE, pathology.getNormalValue());
        values.put(LOW_RANGE, pathology.getLowRange());
        values.put(HIGH_RANGE, pathology.getHighRange());
        values.put(LOW_RANGE1, pathology.getLowRange1());
        values.put(HIGH_RANGE1, pathology.getHighRange1());
        values.put(CREATED_DATE, pathology.getCreatedDate());
        values.put(MODIFIED_DATE, pathology.getModifiedDate());

        return values;
    }

    /**
     * Results are always sorted by investigation_name, whatever field is filtered. fieldName and
     * the text StringUtils.safe returns for orderBy are placed directly into the SQL, so fieldName
     * must be a column name. The orderBy text must be valid after the sort key, for example asc or
     * desc. Only value is bound as a parameter.
     */
    @Override
    public List<PanelTestMasterData> findAllByField(String fieldName, String value, String orderBy) {
        Cursor cursor = null;

        try {
            String sql = "select * from " + getTableName() + " where " + fieldName + " = ? "
            		+ " order by " + INVESTIGATION_NAME + " " + StringUtils.safe(orderBy);
            Log.d(TAG, sql);
            cursor = db.rawQuery(sql, new String[]{value});
            List<PanelTestMasterData> allPathologyDetails = new ArrayList<PanelTestMasterData>();
            // moveToFirst returns false on an empty result, so no matching rows gives an empty
            // list rather than null.
            if (cursor.moveToFirst()) {
                do {
                    PanelTestMasterData pathology = fromCursor(cursor);
                    allPathologyDetails.add(pathology);
                } while (cursor.moveToNext());
            }
            
            return allPathologyDetails;
        } finally {
            // The cursor is closed on both the normal and the failure path; failures in this
            // method are not wrapped in DAOException.
            if (cursor != null) cursor.close();
        }
    }
    
    /**
     * The first half of the union keeps panel rows whose gender is 'All' or genderOf and whose
     * from_age to to_age band contains age. The second half adds every panel row whose
     * investigation_id has no such match. Example for panel 5, Male, age 30: investigation A with
     * rows Male 18-60 and Female 18-60 yields only its Male row. Investigation B, whose two rows
     * both cover ages 0-12, yields both rows.
     */
    public List<PanelTestMasterData> findAllByFields(String panelId, String genderOf, String age) throws DAOException {
        Cursor cursor = null;

        try {
            // union drops duplicate rows, and there is no order by, so the order of the result is
            // not fixed.
            String sql = "select * from  " + getTableName() + " P where P." + PANEL_ID + " = ? "
            		+ " and P." + GENDER + " in  ('All', ? "
            		+ ") and P._id in (select distinct _id from " + getTableName()
            		+ " where " + GENDER + " in  ('All', ? "
            		+ ") and " + PANEL_ID + " = ? "
            		+ " and ? between " + FROM_AGE + " and " + TO_AGE
            		+ ") union "
            		+ "select * from " + getTableName()
            		+ " where " + PANEL_ID + " = ? "
            		+ " and " + INVESTIGATION_ID
            		+ " not in "
            		+ " (select " + INVESTIGATION_ID + " from " + getTableName() 
            		+ " where  " + GENDER + " in ('All', ? "
            		+ ") and " + PANEL_ID + " = ? "
            		+ " and ? between " + FROM_AGE + " and " + TO_AGE + ")";
            Log.d(TAG, sql);
            // Nine placeholders are bound in the order they appear in the SQL: panel, gender,
            // gender, panel and age for the first half, then panel, gender, panel and age for the
            // second. Any edit to the query text must keep this array in step.
            cursor = db.rawQuery(sql, new String[]{panelId, genderOf, genderOf, panelId, age,
            		panelId, genderOf, panelId, age});
            List<PanelTestMasterData> allPathologyDetails = new ArrayList<PanelTestMasterData>();
            if (cursor.moveToFirst()) {
                do {
                	PanelTestMasterData pathology = fromCursor(cursor);
                    allPathologyDetails.add(pathology);
                } while (cursor.moveToNext());
            }
            
            return allPathologyDetails;
        } catch (Exception e) {
            throw new DAOException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }
    
    /**
     * Matches all five columns by exact equality, so gender 'All' is not a wildcard here and the
     * age bounds must equal the stored band. Returns the first matching row, or null when none
     * matches. With no order by, which row comes first among several matches is not fixed.
     */
    public PanelTestMasterData findByFields(String panelId, String investigationId, String gender,
    			String fromAge, String toAge) throws DAOException {
        Cursor cursor = null;

        try {
            String sql = "select * from " + getTableName() + " where " + PANEL_ID + " = ? "
            		+ " and " + INVESTIGATION_ID + " = ? "
            		+ " and " + GENDER + " = ? "
            		+ " and " + FROM_AGE + " = ? "
                	+ " and " + TO_AGE + " = ? ";
            Log.d(TAG, sql);
            cursor = db.rawQuery(sql, new String[]{panelId, investigationId, gender, fromAge, toAge});
            PanelTestMasterData allPathologyDetails = null;
            if (cursor.moveToFirst()) {
            	allPathologyDetails = fromCursor(cursor);
            }
            
            return allPathologyDetails;
        } catch (Exception e) {
            throw new DAOException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }
    

    /**
     * synchronized on this DAO instance, so concurrent update calls through the same object run
     * one at a time. It returns the row count from db.update, which is 0 when no row has the id.
     */
    @Override
    synchronized public long update(final PanelTestMasterData pathology) throws DAOException {
    	// beforeUpdate runs before values builds the row, so any field it sets on the object is
    	// included in what is written.
    	pathology.beforeUpdate(this);
        // Rows are matched on _id, so one update rewrites only this band row of the
        // investigation.
        return db.update(getTableName(), values(pathology), "_id = ?",
        		whereArgsForId(pathology.getId()));
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

}
