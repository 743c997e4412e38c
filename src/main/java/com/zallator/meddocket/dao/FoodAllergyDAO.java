/*
 * Stores a user's food-allergy entries in one table, converts between rows and AllergyData, and
 * lists one user's entries with the latest allergy date first. BaseDAO drives the shared
 * operations through the fromCursor, values and getTableName hooks. findAllByUserId replaces the
 * inherited per-user lookup with a raw query that adds the date ordering.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.AllergyData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class FoodAllergyDAO extends BaseDAO<AllergyData> {

	public static final String TABLE_NAME = "food_allergy";

	private static final String REQUEST_DATE = "request_date";
	
	private static final String ALLERGY_DATE = "allergy_date";
	
	private static final String TYPE_OF_REACTION = "type_of_reaction";
	
	private static final String ALLERGEN = "allergen";
	
	/**
	 * Dates are kept as TEXT and fresh as an INTEGER 0 or 1, so any date ordering has to be built
	 * in SQL from the text layout.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
			"_id INTEGER PRIMARY KEY, " +
			"user_id INTEGER, " +
			REQUEST_DATE + " TEXT, " +			
			ALLERGY_DATE + " TEXT, " +
			TYPE_OF_REACTION + " TEXT, " +
			ALLERGEN + " TEXT, " +			
			"fresh INTEGER " +
		");";
	
	public FoodAllergyDAO(Context ctx, SQLiteDatabase db) {
		super(ctx, db);
	}
	
	@Override
	public AllergyData fromCursor(Cursor cursor) {
		AllergyData allergyData = new AllergyData();
		allergyData.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
		// The one user_id column fills both the active-user id and the user id, so the two are
		// equal on every object read here.
		allergyData.setActiveUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
		allergyData.setUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
		allergyData.setRequestDate(CursorUtils.extractStringOrNull(cursor, REQUEST_DATE));
		allergyData.setAllergyDate(CursorUtils.extractStringOrNull(cursor, ALLERGY_DATE));
		allergyData.setTypeOfReaction(CursorUtils.extractStringOrNull(cursor, TYPE_OF_REACTION));
		allergyData.setAllergen(CursorUtils.extractStringOrNull(cursor, ALLERGEN));
		allergyData.setFresh(CursorUtils.extractBoolean(cursor, "fresh"));
		return allergyData;
	}

	@Override
	public ContentValues values(AllergyData allergyData) {
		ContentValues cv = new ContentValues();
		cv.put("_id", allergyData.getId());
		cv.put("user_id", allergyData.getUserId());
		cv.put(REQUEST_DATE, allergyData.getRequestDate());
		cv.put(ALLERGY_DATE, allergyData.getAllergyDate());
		cv.put(TYPE_OF_REACTION, allergyData.getTypeOfReaction());
		cv.put(ALLERGEN, allergyData.getAllergen());
		// The boolean is written as 1 or 0 to fit the INTEGER fresh column.
		cv.put("fresh", Integer.valueOf(allergyData.isFresh() ? 1 : 0));
		return cv;
	}

	@Override
	public List<AllergyData> findAllByUserId(Long userId) {

		List<AllergyData> allergyDatas = null;
		// reorders the dd/MM/yyyy date text into yyyy-MM-dd so it sorts chronologically
		StringBuffer callDateOrderBy = new StringBuffer();
		// Characters 7 onward give the year, characters 4 and 5 the month, and characters 1 and 2
		// the day, joined with dashes. Text that does not use two-digit day and month fields sorts
		// by whatever those slices happen to hold.
		callDateOrderBy.append("substr(").append(ALLERGY_DATE).append(",7) || '-' || ");
		callDateOrderBy.append("substr(").append(ALLERGY_DATE).append(",4,2) || '-' || ");
		callDateOrderBy.append(" substr(").append(ALLERGY_DATE).append(",1,2)");
		String sqlSnip = "select * from " + getTableName() + " where user_id = ? " + " order by " + callDateOrderBy.toString() + " desc";
		Cursor cursor = null;
		
		try {
			// A null userId becomes the string "null" here, which matches no numeric user_id, so
			// the result is an empty list rather than an error.
			cursor = db.rawQuery(sqlSnip, new String[] { String.valueOf(userId) });
				
			allergyDatas = new ArrayList<AllergyData>();
			// Rows are copied into the list before the finally block closes the cursor. Exceptions
			// from the query are not wrapped; they propagate after the cursor is closed.
			if (cursor.moveToFirst()) {
				do {
					AllergyData allergyData = fromCursor(cursor);
					allergyDatas.add(allergyData);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return allergyDatas;

	}	
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
