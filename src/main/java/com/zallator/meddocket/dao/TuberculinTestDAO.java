/*
 * Maps rows of the tuberculin_test table to TuberculinTest objects and back, and supplies the
 * table's CREATE statement. fromCursor and values are the two directions of one column mapping, so
 * a column added to CREATE_SQL needs a matching line in both. findAll replaces the inherited query
 * so that every row comes back ordered by test date, newest first.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.TuberculinTest;
import com.zallator.meddocket.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class TuberculinTestDAO extends BaseDAO<TuberculinTest> {

	private static final String DATE_OF_TUBERCULIN_TEST = "date_of_tuberculin_test";
	private static final String RESULT_OF_TUBERCULIN_TEST = "result_of_tuberculin_test";
	private static final String REQUEST_DATE = "request_date";
	private static final String CREATED_DATE = "created_date";
	private static final String MODIFIED_DATE = "modified_date";
	
	public static final String TABLE_NAME = "tuberculin_test";

	/**
	 * _id is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid. The column names here must
	 * match the constants read by fromCursor and written by values.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
			+ "_id" + " INTEGER PRIMARY KEY, "
			+ "user_id" + " INTEGER, "
			+ DATE_OF_TUBERCULIN_TEST + " TEXT, "
			+ RESULT_OF_TUBERCULIN_TEST + " TEXT, "
			+ REQUEST_DATE + " TEXT, "
			+ CREATED_DATE + " TEXT, "
			+ MODIFIED_DATE + " TEXT, "
			+ "fresh" + " INTEGER "
			+ ");";

	public TuberculinTestDAO(Context context, SQLiteDatabase db) {
		super(context, db);

	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public TuberculinTest fromCursor(Cursor cursor) {

		TuberculinTest tubeCulinTest = new TuberculinTest();
		tubeCulinTest.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
		tubeCulinTest.setUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
		// userId and activeUserId are both filled from the same user_id column, while values
		// writes back only userId.
		tubeCulinTest.setActiveUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
		tubeCulinTest
				.setDateOfTuberCulinTest(CursorUtils.extractStringOrNull(cursor, DATE_OF_TUBERCULIN_TEST));
		tubeCulinTest
				.setResultOfTuberCulinTest(CursorUtils.extractStringOrNull(cursor, RESULT_OF_TUBERCULIN_TEST));
		tubeCulinTest.setRequestDate(CursorUtils.extractStringOrNull(cursor,
				REQUEST_DATE));
		tubeCulinTest.setCreatedDate(CursorUtils.extractStringOrNull(cursor,
				CREATED_DATE));
		tubeCulinTest.setModifiedDate(CursorUtils.extractStringOrNull(cursor, MODIFIED_DATE));
		tubeCulinTest.setFresh(CursorUtils.extractBoolean(cursor, "fresh"));

		return tubeCulinTest;
	}

	@Override
	public ContentValues values(TuberculinTest t) {
		ContentValues v = new ContentValues();
		// A null id is put as a null value. For an INTEGER PRIMARY KEY column, SQLite then assigns
		// a new rowid on insert.
		v.put("_id", t.getId());
		v.put("user_id",
				t.getUserId());
		v.put(DATE_OF_TUBERCULIN_TEST, t.getDateOfTuberCulinTest());
		v.put(RESULT_OF_TUBERCULIN_TEST, t.getResultOfTuberCulinTest());
		v.put(REQUEST_DATE, t.getRequestDate());
		v.put(CREATED_DATE, t.getCreatedDate());
		v.put(MODIFIED_DATE, t.getModifiedDate());
		// SQLite has no boolean type, so fresh is written as 1 or 0, and fromCursor turns it back
		// into a boolean with extractBoolean.
		v.put("fresh", t.isFresh() ? 1 : 0);

		return v;		
	}
	
	// Dates are stored as dd/MM/yyyy, so they are rearranged to yyyy-MM-dd for sorting
	@Override
	public List<TuberculinTest> findAll() {
		Cursor cursor = null;
		try {
			// SQLite substr is 1-based: position 7 onward gives the year, 4–5 the month and 1–2
			// the day. The joined key sorts as text in date order only when day and month have two
			// digits. A null date gives a null key, which SQLite places last under desc.
			cursor = db.rawQuery("select * from " + getTableName() + " order by substr(date_of_tuberculin_test,7) || '-' || substr(date_of_tuberculin_test,4,2) || '-' ||  substr(date_of_tuberculin_test,1,2) desc", null);
			List<TuberculinTest> list = new ArrayList<TuberculinTest>();
			if (cursor.moveToFirst()) {
				do {
					TuberculinTest t = fromCursor(cursor);
					list.add(t);
				} while (cursor.moveToNext());
			}
			return list;
		}
    finally {
      // The list is fully built before the cursor closes, and the finally block closes the cursor
      // even when fromCursor throws.
      if (cursor != null) cursor.close();
    }
	}

}
