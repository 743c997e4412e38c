/*
 * Maps rows of the environmental_allergy table to AllergyData and back, and lists a user's rows
 * newest first. Each row holds one allergen with its reaction type and date. It follows the drug
 * allergy mapping: values omits _id, fresh is stored as 1 or 0, and findAllByUserId rearranges
 * day-first allergy_date text so a text sort follows the date.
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
 * Data Access Object for the EnvironmentalAllergy table.
 *
 */
public class EnvironmentalAllergyDAO extends BaseDAO<AllergyData> {
	/** table name */
	public static final String TABLE_NAME = "environmental_allergy";
	
	/**
	 * Column names shared by CREATE_SQL, fromCursor and values; user_id is written inline.
	 */
	private static final String FRESH = "fresh";
	private static final String ALLERGEN = "allergen";
	private static final String TYPE_OF_REACTION = "type_of_reaction";
	private static final String ALLERGY_DATE = "allergy_date";
	
	/** SQL statement to create the EnvironmentalAllergy table */
	public static final String CREATE_SQL = 
			  "CREATE TABLE " + TABLE_NAME + " ("
			+ ID + " INTEGER PRIMARY KEY"
			+ ", user_id INTEGER"
			+ ", " + ALLERGY_DATE + " TEXT"
			+ ", " + TYPE_OF_REACTION + " TEXT"
			+ ", " + ALLERGEN + " TEXT"
			+ ", " + FRESH + " INTEGER"
			+ " );";


	/**
	 * Constructor
	 *
	 * @param context   the context from which this DAO is being used
	 * @param db        the database
	 */
	public EnvironmentalAllergyDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	
	@Override
	public AllergyData fromCursor(Cursor cursor) {
		AllergyData environmentalAllergy = new AllergyData();		
		
		environmentalAllergy.setId(CursorUtils.extractLongOrNull(cursor, ID));
		// The active user id and the user id both come from the same user_id column.
		environmentalAllergy.setActiveUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
		environmentalAllergy.setUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
		environmentalAllergy.setAllergyDate(CursorUtils.extractStringOrNull(cursor,	ALLERGY_DATE));
		environmentalAllergy.setTypeOfReaction(CursorUtils.extractStringOrNull(cursor,	TYPE_OF_REACTION));
		environmentalAllergy.setAllergen(CursorUtils.extractStringOrNull(cursor, ALLERGEN));
        environmentalAllergy.setFresh(CursorUtils.extractBoolean(cursor, FRESH));
		
		return environmentalAllergy;
	}

	
	@Override
	public ContentValues values(AllergyData environmentalAllergy) {
		ContentValues values = new ContentValues();

		// _id is not part of these values, so the object's id is not written through them.
		values.put("user_id", environmentalAllergy.getUserId());
		values.put(ALLERGY_DATE, environmentalAllergy.getAllergyDate());
		values.put(TYPE_OF_REACTION, environmentalAllergy.getTypeOfReaction());
		values.put(ALLERGEN, environmentalAllergy.getAllergen());
        // fresh is written as 1 or 0 and read back by fromCursor as a boolean.
        values.put(FRESH,environmentalAllergy.isFresh()? 1: 0);
		
		return values;
	}




	/**
	 * Errors from the query are not caught here and reach the caller unwrapped; the cursor is
	 * closed in every case, and no match gives an empty list.
	 */
	@Override
	public List<AllergyData> findAllByUserId(Long user_id) {
		List<AllergyData> obj_list = new ArrayList<AllergyData>();
		Cursor c = null;
		try {
			// The user id is bound as a parameter. The order key takes characters 7 onward, 4 to 5
			// and 1 to 2, so 02/07/2020 sorts as 2020-07-02 and later dates come first.
			String sql = "select * from " + getTableName()
					+ " where user_id = " + "?"
					+" order by substr(allergy_date,7) || '-' || substr(allergy_date,4,2) || '-' ||  substr(allergy_date,1,2) desc";
			c = db.rawQuery(sql, new String[] { String.valueOf(user_id) });

			// moveToFirst is false on an empty result, so no row is read in that case.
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
