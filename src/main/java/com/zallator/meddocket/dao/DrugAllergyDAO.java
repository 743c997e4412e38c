/*
 * Maps rows of the drug_allergy table to AllergyData and back, and lists one user's drug allergies
 * with the latest allergy date first. values leaves _id out, so the object's id is never written
 * by this mapping, while fromCursor reads it back. fresh is stored as 1 or 0. The findAllByUserId
 * override sorts by rearranging day-first allergy_date text.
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

/**
 * Data Access Object for the DrugAllergy table.
 *
 */
public class DrugAllergyDAO extends BaseDAO<AllergyData> {
	/** table name */
	public static final String TABLE_NAME = "drug_allergy";
	
	/**
	 * Column names shared by CREATE_SQL, fromCursor and values; user_id is written inline.
	 */
	private static final String FRESH = "fresh";
	private static final String TYPE_OF_REACTION = "type_of_reaction";
	private static final String TRADE_NAME = "trade_name";
	private static final String GENERIC_NAME = "generic_name";
	private static final String ALLERGY_DATE = "allergy_date";
	private static final String REQUEST_DATE = "request_date";
	/** sql query to create the DrugAllergy table */
	public static final String CREATE_SQL = 
			  "CREATE TABLE " + TABLE_NAME + " ("
			+ ID + " INTEGER PRIMARY KEY"
			+ ", user_id INTEGER"
			+ ", " + REQUEST_DATE + " TEXT"
			+ ", " + ALLERGY_DATE + " TEXT"
			+ ", " + GENERIC_NAME + " TEXT"
			+ ", " + TRADE_NAME + " TEXT"
			+ ", " + TYPE_OF_REACTION + " TEXT"
			+ ", " + FRESH + " INTEGER"
			+ " );";

	/**
	 * Constructor
	 *
	 * @param context
	 *            the context from which this DAO is being used
	 * @param db
	 *            the database
	 */
	public DrugAllergyDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	@Override
	public AllergyData fromCursor(Cursor cursor) {
		AllergyData drugAllergy = new AllergyData();

		drugAllergy.setId(CursorUtils.extractLongOrNull(cursor, ID));
		// The active user id and the user id are both read from the single user_id column.
		drugAllergy.setActiveUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
		drugAllergy.setUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
		drugAllergy.setRequestDate(CursorUtils.extractStringOrNull(cursor,REQUEST_DATE));
		drugAllergy.setAllergyDate(CursorUtils.extractStringOrNull(cursor,ALLERGY_DATE));
		drugAllergy.setGenericName(CursorUtils.extractStringOrNull(cursor,GENERIC_NAME));
		drugAllergy.setTradeName(CursorUtils.extractStringOrNull(cursor,	TRADE_NAME));
		drugAllergy.setTypeOfReaction(CursorUtils.extractStringOrNull(cursor,	TYPE_OF_REACTION));
        drugAllergy.setFresh(CursorUtils.extractBoolean(cursor, FRESH));

		return drugAllergy;
	}

	@Override
	public ContentValues values(AllergyData medication) {
		ContentValues values = new ContentValues();

		// No _id entry is put here, so the id on the object has no effect on the stored row
		// through these values.
		values.put("user_id", medication.getUserId());
		values.put(REQUEST_DATE, medication.getRequestDate());
		values.put(ALLERGY_DATE, medication.getAllergyDate());
		values.put(GENERIC_NAME, medication.getGenericName());
		values.put(TRADE_NAME, medication.getTradeName());
		values.put(TYPE_OF_REACTION,	medication.getTypeOfReaction());
        // fresh is written as 1 or 0 so fromCursor can read it back as a boolean.
        values.put(FRESH,medication.isFresh()? 1: 0);

		return values;
	}
	/**
	 * Returns the user's rows newest first; a null user_id is bound as the text null. Nothing is
	 * caught here, so errors reach the caller as thrown, and the cursor is still closed.
	 */
	@Override
	public List<AllergyData> findAllByUserId(Long user_id) {
		List<AllergyData> obj_list = new ArrayList<AllergyData>();
		Cursor c = null;
		try {
			// Characters 7 onward, then 4 to 5, then 1 to 2 turn day-first text such as 17/11/2019
			// into 2019-11-17. That makes the descending text sort a descending date sort for that
			// layout.
			String sql = "select * from " + getTableName()
					+ " where user_id = "  + "?"
					+" order by substr(allergy_date,7) || '-' || substr(allergy_date,4,2) || '-' ||  substr(allergy_date,1,2) desc";
			c = db.rawQuery(sql, new String[] { String.valueOf(user_id) });

			// An empty result skips the loop and returns an empty list.
			if (c.moveToFirst()) {
				do {
					obj_list.add(fromCursor(c));
				} while (c.moveToNext());
			}
		} finally {
			if (c != null)
				c.close();
		}

		return obj_list;
	}
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
