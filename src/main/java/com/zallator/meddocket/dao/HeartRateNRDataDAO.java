/*
 * Converts rows of the heart-rate normal-range table to HeartRateNRData objects and back, and
 * finds the row whose age range covers a given age. fromCursor and values are the BaseDAO
 * overrides that map columns to fields. getHeartRateByAge runs its own raw query on the inherited
 * db handle and reuses fromCursor on the first matching row.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zallator.meddocket.model.HeartRateNRData;
import com.zallator.meddocket.util.CursorUtils;

/**
 * Unlike most DAOs here, it declares no CREATE_SQL, so nothing in this class creates the table it
 * reads.
 */
public class HeartRateNRDataDAO extends BaseDAO<HeartRateNRData> {

	public static final String TABLE_NAME = "md_and_school_heartrate_normalrange_master";
	private static final String TAG = HeartRateNRDataDAO.class.getSimpleName();

	public HeartRateNRDataDAO(Context context, SQLiteDatabase db) {
		super(context, db);

	}

	public static final String AGE = "age";
	public static final String AWAKE = "awake";
	private static final String MEAN = "mean";

	private static final String AGE_RANGE_START = "agerange_start";
	private static final String AGE_RANGE_END = "agerange_end";
	private static final String AWAKE_RANGE_START = "awakerange_start";
	private static final String AWAKE_RANGE_END = "awakerange_end";

	private static final String CREATED_DATE = "created_date";
	private static final String MODIFIED_DATE = "modified_date";



	@Override
	public HeartRateNRData fromCursor(Cursor cursor) {
		// Each field is read by column name, so the column order of select * does not matter. The
		// _id column is named as a literal rather than a constant.
		HeartRateNRData hrNRData = new HeartRateNRData();
		hrNRData.setId(CursorUtils.extractLongOrNull(cursor,
				"_id"));

		hrNRData.setAge(CursorUtils.extractStringOrNull(cursor, AGE));
		hrNRData.setAwake(CursorUtils.extractStringOrNull(cursor, AWAKE));
		hrNRData.setMean(CursorUtils.extractIntegerOrNull(cursor, MEAN));
		hrNRData.setAgeRangeStart(CursorUtils.extractIntegerOrNull(cursor, AGE_RANGE_START));
		hrNRData.setAgeRangeEnd(CursorUtils.extractIntegerOrNull(cursor, AGE_RANGE_END));
		hrNRData.setAwakeRangeStart(CursorUtils.extractIntegerOrNull(cursor, AWAKE_RANGE_START));
		hrNRData.setAwakeRangeEnd(CursorUtils.extractIntegerOrNull(cursor, AWAKE_RANGE_END));
		hrNRData.setCreatedDate(CursorUtils.extractStringOrNull(cursor, CREATED_DATE));
		hrNRData.setModifiedDate(CursorUtils.extractStringOrNull(cursor, MODIFIED_DATE));

		return hrNRData;
	}

	@Override
	public ContentValues values(HeartRateNRData hrNRData) {
		ContentValues heartRateValues = new ContentValues();

		heartRateValues.put(AGE, hrNRData.getAge());
		heartRateValues.put(AWAKE, hrNRData.getAwake());
		heartRateValues.put(MEAN, hrNRData.getMean());
		heartRateValues.put(AGE_RANGE_START, hrNRData.getAgeRangeStart());
		heartRateValues.put(AGE_RANGE_END, hrNRData.getAgeRangeEnd());
		heartRateValues.put(AWAKE_RANGE_START, hrNRData.getAwakeRangeStart());
		heartRateValues.put(AWAKE_RANGE_END, hrNRData.getAwakeRangeEnd());
		heartRateValues.put(CREATED_DATE, hrNRData.getCreatedDate());
		heartRateValues.put(MODIFIED_DATE, hrNRData.getModifiedDate());

		return heartRateValues;
	}

	public HeartRateNRData getHeartRateByAge(String age) throws DAOException {
			HeartRateNRData heartRateNRData = null;
			Cursor c = null;

			try {
				// The range is start-inclusive and end-exclusive, and both placeholders bind the
				// same age string. With rows 0 to 5 and 5 to 10, age "5" matches only the second
				// row, so a boundary age belongs to the range that begins there.
				String sql = "select * from " + getTableName() + " where agerange_start <= ? and agerange_end > ?";
				Log.d(TAG, sql);
				c = db.rawQuery(sql, new String[] { age,age });
				// Only the first row is used. If ranges overlap, the row returned depends on
				// SQLite's row order, and the method returns null when no range covers the age.
				if (c.moveToFirst()) {
					heartRateNRData = fromCursor(c);
				}
			} catch (Exception e) {
				// Any failure, including a bad query, comes back as a DAOException. The finally
				// block still closes the cursor.
				throw new DAOException(e);
			} finally {
				if (c != null) {
					c.close();
				}
			}

			return heartRateNRData;
		}


	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
