package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zallator.meddocket.model.BloodPressureNRData;
import com.zallator.meddocket.util.CursorUtils;

/**
 * Reads children's normal blood pressure ranges from the md_and_bloodpressure_normalrange_master
 * lookup table, which comes with md.db (no CREATE_SQL). Each row's age is the age in months at
 * which its ranges start.
 */
public class BloodPressureNRDataDAO extends BaseDAO<BloodPressureNRData> {

	/**
	 * Tag for the logcat line that prints each lookup query.
	 */
	private static final String TAG = "BloodPressureNRDataDAO";

	public static final String TABLE_NAME = "md_and_bloodpressure_normalrange_master";
	public static final String AGE = "age";
	private static final String SYSTOLIC_RANGE_START = "systolic_range_start";
	private static final String SYSTOLIC_RANGE_END = "systolic_range_end";
	private static final String DIASTOLIC_RANGE_START = "diastolic_range_start";
	private static final String DIASTOLIC_RANGE_END = "diastolic_range_end";
	private static final String CREATED_DATE = "created_date";
	private static final String MODIFIED_DATE = "modified_date";

	public BloodPressureNRDataDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	/**
	 * Maps the row the cursor is on and never moves it, so callers position it first. The id comes
	 * from _id, which values() never writes.
	 */
	@Override
	public BloodPressureNRData fromCursor(Cursor c) {
		BloodPressureNRData ret = new BloodPressureNRData();
		ret.setId(CursorUtils.extractLongOrNull(c, "_id"));
		ret.setAge(CursorUtils.extractStringOrNull(c, AGE));
		ret.setSystolicRangeStart(CursorUtils.extractIntegerOrNull(c, SYSTOLIC_RANGE_START));
		ret.setSystolicRangeEnd(CursorUtils.extractIntegerOrNull(c, SYSTOLIC_RANGE_END));
		ret.setDiastolicRangeStart(CursorUtils.extractIntegerOrNull(c, DIASTOLIC_RANGE_START));
		ret.setDiastolicRangeEnd(CursorUtils.extractIntegerOrNull(c, DIASTOLIC_RANGE_END));
		ret.setCreatedDate(CursorUtils.extractStringOrNull(c, CREATED_DATE));
		ret.setModifiedDate(CursorUtils.extractStringOrNull(c, MODIFIED_DATE));
		return ret;
	}

	/**
	 * The service's Flag is not one of the columns put here, so it is never stored.
	 */
	@Override
	public ContentValues values(BloodPressureNRData d) {
		// _id is not written, so the row id is left to the database.
		ContentValues ret = new ContentValues();
		ret.put(AGE, d.getAge());
		ret.put(SYSTOLIC_RANGE_START, d.getSystolicRangeStart());
		ret.put(SYSTOLIC_RANGE_END, d.getSystolicRangeEnd());
		ret.put(DIASTOLIC_RANGE_START, d.getDiastolicRangeStart());
		ret.put(DIASTOLIC_RANGE_END, d.getDiastolicRangeEnd());
		ret.put(CREATED_DATE, d.getCreatedDate());
		ret.put(MODIFIED_DATE, d.getModifiedDate());
		return ret;
	}

	/**
	 * Returns the row with the highest starting age not above the given age in months (rows from
	 * 0, 12 and 36 months give the 12-month row for 24), or null when none; any failure is wrapped
	 * in DAOException.
	 */
	public BloodPressureNRData getBloodPressureRangeByAge(String age) throws DAOException {
		Cursor c = null;
		try {
			// age has INTEGER affinity, so the bound text compares and sorts as a number.
			String query = "select * from " + getTableName() + " where " + AGE + " <= ? order by " + AGE + " desc limit 1";
			Log.d(TAG, query);
			// Android refuses a null bind value with IllegalArgumentException, so a null age
			// reaches the caller as DAOException. It never matches as a missing row.
			c = db.rawQuery(query, new String[] { age });
			// fromCursor reads the row before finally closes the cursor. moveToFirst is false on
			// an empty result, which gives null.
			return c.moveToFirst() ? fromCursor(c) : null;
		} catch (Exception e) {
			// Every exception, unchecked ones included, reaches the caller wrapped in one checked
			// type.
			throw new DAOException(e);
		} finally {
			// c is still null if rawQuery threw, and then there is nothing to close.
			if (c != null)
				c.close();
		}
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
