/*
 * Reads and writes normal-range rows for head-circumference charts and converts them between rows
 * and HCNormalRangeData. Each row is keyed by a chart id and an x value and holds L, M and S
 * values, an SD value and seven points from sd3neg to sd3. The hooks here serve BaseDAO's shared
 * operations. findFirstByFields runs a two-column equality query that returns the first match or
 * null.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zallator.meddocket.model.HCNormalRangeData;
import com.zallator.meddocket.util.CursorUtils;

public class HCNormalRangeDataDAO extends BaseDAO<HCNormalRangeData> {
	public static final String TABLE_NAME = "md_and_normalrange_master_head_circumference";

	/**
	 * ID, CHART_ID and XVALUE are public so callers can name these columns, for example as keys
	 * for findFirstByFields. The other column names are used only inside this class.
	 */
	public static final String ID = "_id";

	public static final String CHART_ID = "chart_id";

	public static final String XVALUE = "xvalue";

	private static final String L = "l";

	private static final String M = "m";

	private static final String S = "s";

	private static final String SD = "sd";

	private static final String SD3NEG = "sd3neg";

	private static final String SD2NEG = "sd2neg";

	private static final String SD1NEG = "sd1neg";

	private static final String SD0 = "sd0";

	private static final String SD1 = "sd1";

	private static final String SD2 = "sd2";

	private static final String SD3 = "sd3";

	private static final String CREATED_DATE = "created_date";

	private static final String MODIFIED_DATE = "modified_date";

	private static final String TAG = "HCNormalRangeDataDAO";

	public HCNormalRangeDataDAO(Context ctx, SQLiteDatabase db) {
		super(ctx, db);
	}

	@Override
	public HCNormalRangeData fromCursor(Cursor cursor) {
		HCNormalRangeData normalRangeData = new HCNormalRangeData();
		normalRangeData.setId(CursorUtils.extractLongOrNull(cursor, ID));
		normalRangeData.setChartId(CursorUtils.extractIntegerOrNull(cursor,
				CHART_ID));
		normalRangeData.setxValue(CursorUtils.extractIntegerOrNull(cursor,
				XVALUE));
		// L is read as an Integer, while M, S, SD and the seven sd points are read as Double.
		normalRangeData.setL(CursorUtils.extractIntegerOrNull(cursor, L));
		normalRangeData.setM(CursorUtils.extractDoubleOrNull(cursor, M));
		normalRangeData.setS(CursorUtils.extractDoubleOrNull(cursor, S));
		normalRangeData.setSd(CursorUtils.extractDoubleOrNull(cursor, SD));
		normalRangeData.setSd3Neg(CursorUtils.extractDoubleOrNull(cursor,
				SD3NEG));
		normalRangeData.setSd2Neg(CursorUtils.extractDoubleOrNull(cursor,
				SD2NEG));
		normalRangeData.setSd1Neg(CursorUtils.extractDoubleOrNull(cursor,
				SD1NEG));
		normalRangeData.setSd0(CursorUtils.extractDoubleOrNull(cursor, SD0));
		normalRangeData.setSd1(CursorUtils.extractDoubleOrNull(cursor, SD1));
		normalRangeData.setSd2(CursorUtils.extractDoubleOrNull(cursor, SD2));
		normalRangeData.setSd3(CursorUtils.extractDoubleOrNull(cursor, SD3));
		normalRangeData.setCreatedDate(CursorUtils.extractStringOrNull(cursor,
				CREATED_DATE));
		normalRangeData.setModifiedDate(CursorUtils.extractStringOrNull(cursor,
				MODIFIED_DATE));
		return normalRangeData;
	}

	@Override
	public ContentValues values(HCNormalRangeData normalRangeData) {
		ContentValues cv = new ContentValues();
		// values has no _id entry, so writes through it never set or change the row key.
		cv.put(CHART_ID, normalRangeData.getChartId());
		cv.put(XVALUE, normalRangeData.getxValue());
		cv.put(L, normalRangeData.getL());
		cv.put(M, normalRangeData.getM());
		cv.put(S, normalRangeData.getS());
		cv.put(SD, normalRangeData.getSd());
		cv.put(SD3NEG, normalRangeData.getSd3Neg());
		cv.put(SD2NEG, normalRangeData.getSd2Neg());
		cv.put(SD1NEG, normalRangeData.getSd1Neg());
		cv.put(SD0, normalRangeData.getSd0());
		cv.put(SD1, normalRangeData.getSd1());
		cv.put(SD2, normalRangeData.getSd2());
		cv.put(SD3, normalRangeData.getSd3());
		cv.put(CREATED_DATE, normalRangeData.getCreatedDate());
		cv.put(MODIFIED_DATE, normalRangeData.getModifiedDate());
		return cv;
	}

	@Override
	public HCNormalRangeData findFirstByFields(String key1, String value1,
			String key2, String value2) throws DAOException {

		HCNormalRangeData data = null;
		Cursor cursor = null;
		try {
			// Column names come from the caller and are spliced into the text, while the values
			// are bound as strings. SQLite applies the INTEGER column affinity to a bound numeric
			// string, so passing CHART_ID with a chart id and XVALUE with an x value as text still
			// matches that chart's row at that x.
			String sql = "select * from " + getTableName() + " where " + key1
					+ " = ? " + " and " + key2 + " = ?";
			// Logs the statement with placeholders only, not the bound values.
			Log.d(TAG, sql);
			cursor = db.rawQuery(sql, new String[] { value1, value2 });
			// Only the first row is used, and there is no ORDER BY. With no match, data stays null
			// and null is returned.
			if (cursor.moveToFirst()) {
				data = fromCursor(cursor);
			}

		} catch (Exception e) {
			// Every failure, including an unknown column name, surfaces as DAOException after the
			// finally block closes the cursor.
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
