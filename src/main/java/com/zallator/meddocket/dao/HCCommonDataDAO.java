/*
 * Stores per-chart settings for head-circumference charts and converts them between rows and
 * HCCommonData. Each row holds a chart id, type, gender, range, x and y bounds, titles and
 * intervals. BaseDAO drives the shared operations through the hooks here. findFirstByFields is
 * replaced with a raw two-column equality query that returns the first matching row or null and
 * wraps any failure in DAOException.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zallator.meddocket.model.HCCommonData;
import com.zallator.meddocket.util.CursorUtils;

public class HCCommonDataDAO extends BaseDAO<HCCommonData> {

	public static final String TABLE_NAME = "md_and_common_master_head_circumference";

	private static final String CHART_ID = "chart_id";
	
	private static final String TYPE = "type";
		
	/**
	 * GENDER and RANGE are public, unlike most other column names here, so callers can pass them
	 * as keys to findFirstByFields.
	 */
	public static final String GENDER = "gender";
		
	public static final String RANGE = "range";
	
	private static final String XMIN = "xmin";
	
	private static final String XMAX = "xmax";
		
	private static final String YMIN = "ymin";
		
	private static final String YMAX = "ymax";
		
	private static final String CREATED_DATE = "created_date";
		
	private static final String CHART_TITLE = "chart_title";
		
	private static final String XTITLE = "xtitle";
		
	private static final String YTITLE = "ytitle";
		
	private static final String YINTERVAL = "yinterval";
		
	private static final String XINTERVAL = "xinterval";
		
	private static final String MODIFIED_DATE = "modified_date";
		
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
			"_id INTEGER PRIMARY KEY, " + 
			CHART_ID + " INTEGER, " +
			TYPE + " TEXT, " +
			GENDER + " TEXT, " +
			RANGE + " TEXT, " +
			XMIN + " INTEGER, " +
			XMAX + " INTEGER, " + 
			YMIN + " INTEGER, " + 
			YMAX + " INTEGER, " + 
			CREATED_DATE + " TEXT, " + 
			CHART_TITLE + " TEXT, " + 
			XTITLE + " TEXT, " + 
			YTITLE + " TEXT, " + 
			YINTERVAL + " INTEGER, " + 
			XINTERVAL + " INTEGER, " + 
			MODIFIED_DATE + " TEXT " +
		");";
		
	/**
	 * Tag used for the debug log of each lookup query.
	 */
	private static final String TAG = "HCCommonDataDAO";
	
	public HCCommonDataDAO(Context ctx, SQLiteDatabase db) {
		super(ctx, db);
	}
	
	@Override
	public HCCommonData fromCursor(Cursor cursor) {
		HCCommonData commonData = new HCCommonData();
		commonData.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
		// Whole-number columns are read as Integer and text columns as String; _id is the only
		// column read as Long.
		commonData.setChartId(CursorUtils.extractIntegerOrNull(cursor, CHART_ID));
		commonData.setType(CursorUtils.extractStringOrNull(cursor, TYPE));
		commonData.setGender(CursorUtils.extractStringOrNull(cursor, GENDER));
		commonData.setRange(CursorUtils.extractStringOrNull(cursor, RANGE));
		commonData.setXmin(CursorUtils.extractIntegerOrNull(cursor, XMIN));
		commonData.setXmax(CursorUtils.extractIntegerOrNull(cursor, XMAX));
		commonData.setYmin(CursorUtils.extractIntegerOrNull(cursor, YMIN));
		commonData.setYmax(CursorUtils.extractIntegerOrNull(cursor, YMAX));
		commonData.setCreatedDate(CursorUtils.extractStringOrNull(cursor, CREATED_DATE));
		commonData.setChartTitle(CursorUtils.extractStringOrNull(cursor, CHART_TITLE));
		commonData.setxTitle(CursorUtils.extractStringOrNull(cursor, XTITLE));
		commonData.setyTitle(CursorUtils.extractStringOrNull(cursor, YTITLE));
		commonData.setyInterval(CursorUtils.extractIntegerOrNull(cursor, YINTERVAL));
		commonData.setxInterval(CursorUtils.extractIntegerOrNull(cursor, XINTERVAL));
		commonData.setModifiedDate(CursorUtils.extractStringOrNull(cursor, MODIFIED_DATE));
		return commonData;
	}
	
	@Override
	public ContentValues values(HCCommonData commonData) {
		ContentValues cv = new ContentValues();
		// values has no _id entry, so an insert leaves the key to SQLite and an update through
		// values does not change the key.
		cv.put(CHART_ID, commonData.getChartId());
		cv.put(TYPE, commonData.getType());
		cv.put(GENDER, commonData.getGender());
		cv.put(RANGE, commonData.getRange());
		cv.put(XMIN, commonData.getXmin());
		cv.put(XMAX, commonData.getXmax());
		cv.put(YMIN, commonData.getYmin());
		cv.put(YMAX, commonData.getYmax());
		cv.put(CREATED_DATE, commonData.getCreatedDate());
		cv.put(CHART_TITLE, commonData.getChartTitle());
		cv.put(XTITLE, commonData.getxTitle());
		cv.put(YTITLE, commonData.getyTitle());
		cv.put(YINTERVAL, commonData.getyInterval());
		cv.put(XINTERVAL, commonData.getxInterval());
		cv.put(MODIFIED_DATE, commonData.getModifiedDate());
		return cv;
	}
	
	@Override
	public HCCommonData findFirstByFields(String key1, String value1, String key2, String value2) throws DAOException {

		HCCommonData data = null;
		Cursor cursor  = null;
		try {
			// key1 and key2 are placed into the SQL text as column names, while value1 and value2
			// are bound to the placeholders. The keys must therefore be column names of this
			// table. For example, GENDER with one value and RANGE with another selects rows where
			// both columns equal those strings.
			String sql = "select * from " + getTableName() + " where " + key1 + " = ? " + " and " + key2 + " = ?";
			// The logged text shows the placeholders, not the bound values.
			Log.d (TAG, sql);
			cursor = db.rawQuery(sql, new String[] { value1, value2 });
			// Only the first row is read, and the query has no ORDER BY. If several rows match,
			// which one is returned is up to SQLite; if none match, data stays null.
			if (cursor.moveToFirst()) {
				data = fromCursor(cursor);
			}

		} catch (Exception e) {
			// Any exception, including one caused by an unknown column name, is rethrown as
			// DAOException, and the finally block still closes the cursor.
			throw new DAOException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return data;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
