/*
 * Maps rows of a lookup table that holds only an allergen name to AllergyData and back, and serves
 * prefix suggestions from that column. The shared persistence work sits in BaseDAO, which calls
 * the fromCursor, values and getTableName hooks defined here.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.AllergyData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.List;

public class FoodAllergenDAO extends BaseDAO<AllergyData> {

	public static final String TABLE_NAME = "md_and_food_allergen";
	
	public static final String ALLERGEN = "allergen";
	
	/**
	 * The table has only a local key and the allergen text, so only id and allergen are set on the
	 * AllergyData objects built here.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
			"_id INTEGER PRIMARY KEY, " +
			ALLERGEN + " TEXT " +
		");";
	
	
	
	public FoodAllergenDAO(Context ctx, SQLiteDatabase db) {
		super(ctx, db);
	}
	
	@Override
	public AllergyData fromCursor(Cursor cursor) {
		AllergyData allergyData = new AllergyData();
		allergyData.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
		allergyData.setAllergen(CursorUtils.extractStringOrNull(cursor, ALLERGEN));
		return allergyData;
	}

	@Override
	public ContentValues values(AllergyData allergyData) {
		ContentValues cv = new ContentValues();
		cv.put("_id", allergyData.getId());
		cv.put(ALLERGEN, allergyData.getAllergen());
		return cv;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	/**
	 * Delegates to the inherited two-argument form with the allergen column fixed as the one
	 * searched.
	 */
	public List<AllergyData> getSuggestionsFor(String startingWith)
			throws DAOException {

		return getSuggestionsFor(ALLERGEN, startingWith);
	}
}
