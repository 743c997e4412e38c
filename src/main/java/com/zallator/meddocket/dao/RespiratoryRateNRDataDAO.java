/*
 * Reads and writes a lookup table of normal respiratory-rate ranges, one row per age band, and
 * finds the band that contains a given age. Each row carries an age label and a respiration label,
 * plus integer bounds for age and rate. getRespiratoryRateByAge queries the age bounds and
 * converts the first matching row with fromCursor.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zallator.meddocket.model.RespiratoryRateNRData;
import com.zallator.meddocket.util.CursorUtils;

public class RespiratoryRateNRDataDAO extends BaseDAO<RespiratoryRateNRData> {

	private static final String TAG = "RespiratoryRateNRDataDAO";

	public RespiratoryRateNRDataDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}
	
	public static final String TABLE_NAME = "md_and_respiratoryrate_normalrange_master";
	public static final String AGE = "age";
	private static final String AGE_RANGE_START = "agerange_start";
	private static final String AGE_RANGE_END = "agerange_end";
	public static final String RESPIRATION = "respiration";
	private static final String RESP_RANGE_START = "resp_range_start";
	private static final String RESP_RANGE_END = "resp_range_end";
	private static final String CREATED_DATE = "created_date";
	private static final String MODIFIED_DATE = "modified_date";

	@Override
	public RespiratoryRateNRData fromCursor(Cursor c) {
		RespiratoryRateNRData ret = new RespiratoryRateNRData();

		// Every bound is read as a nullable Integer, so a missing bound becomes null rather than
		// 0.
		ret.setId(CursorUtils.extractLongOrNull(c, "_id"));
		ret.setAge(CursorUtils.extractStringOrNull(c, AGE));
		ret.setRespiration(CursorUtils.extractStringOrNull(c, RESPIRATION));
		ret.setAgeRangeStart(CursorUtils.extractIntegerOrNull(c, AGE_RANGE_START));
		ret.setAgeRangeEnd(CursorUtils.extractIntegerOrNull(c, AGE_RANGE_END));
		ret.setRespRangeStart(CursorUtils.extractIntegerOrNull(c, RESP_RANGE_START));
		ret.setRespRangeEnd(CursorUtils.extractIntegerOrNull(c, RESP_RANGE_END));
		ret.setCreatedDate(CursorUtils.extractStringOrNull(c, CREATED_DATE));
		ret.setModifiedDate(CursorUtils.extractStringOrNull(c, MODIFIED_DATE));

		return ret;
	}

	@Override
	public ContentValues values(RespiratoryRateNRData d) {
		// _id is left out here although fromCursor reads it, so these values never set the primary
		// key.
		ContentValues ret = new ContentValues();
		ret.put(AGE, d.getAge());
		ret.put(RESPIRATION, d.getRespiration());
		ret.put(AGE_RANGE_START, d.getAgeRangeStart());
		ret.put(AGE_RANGE_END, d.getAgeRangeEnd());
		ret.put(RESP_RANGE_START, d.getRespRangeStart());
		ret.put(RESP_RANGE_END, d.getRespRangeEnd());
		ret.put(CREATED_DATE, d.getCreatedDate());
		ret.put(MODIFIED_DATE, d.getModifiedDate());

		return ret;
	}

	/**
	 * Bands are half-open: a row matches when agerange_start <= age < agerange_end. For example,
	 * with bands 0–1 and 1–3, age "1" matches only the second band. The same age string fills both
	 * placeholders. The method returns the first matching row, or null if none matches, and wraps
	 * any failure, including one from fromCursor, in DAOException.
	 */
	public RespiratoryRateNRData getRespiratoryRateByAge(String age) throws DAOException {
		Cursor c = null;
		RespiratoryRateNRData ret = null;
		try {
			String query = "select * from " + getTableName()+ " where " +
					AGE_RANGE_START + " <= ? and " + AGE_RANGE_END + " > ?";
			// Logs the SQL with its ? placeholders; the age values themselves are not logged.
			Log.d(TAG, query);
			c = db.rawQuery(query, new String[]{age,age});
			if(c.moveToFirst()) {
				ret=fromCursor(c);
			}		
			return ret;
		} catch(Exception e) {
			throw new DAOException(e);
		} finally {
			// Runs after both a normal return and a rethrow, so the cursor is always released once
			// it exists.
			if(c != null)
				c.close();
		}
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

}
