package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.AllergyData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.List;

/**
 * Data Access Object for the EnvironmentalAllergen table.
 *
 */
public class EnvironmentalAllergenDAO extends BaseDAO<AllergyData> {
	/** table name */
	public static final String TABLE_NAME = "md_and_environmental_allergen";

	/**
	 * Lookup table holding only allergen names, used for suggestions; it has no user or fresh
	 * columns.
	 */
	public static final String ALLERGEN = "allergen";
	/** SQL statement to create the EnvironmentalAllergen table */
	public static final String CREATE_SQL = 
			"CREATE TABLE "	+ TABLE_NAME + " ("
			+ ID + " INTEGER PRIMARY KEY"			
			+ ", " + ALLERGEN + " TEXT"
			+ " );";



	/**
	 * Constructor
	 *
	 * @param context   the context from which this DAO is being used
	 * @param db        the database
	 */
	public EnvironmentalAllergenDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	
	/**
	 * Only the id and allergen name are filled; the other AllergyData fields stay at their
	 * defaults.
	 */
	@Override
	public AllergyData fromCursor(Cursor cursor) {
		AllergyData environmentalAllergy = new AllergyData();
		
		environmentalAllergy.setId(CursorUtils.extractLongOrNull(cursor, ID));		 
		environmentalAllergy.setAllergen(CursorUtils.extractStringOrNull(cursor, ALLERGEN));
		
		return environmentalAllergy;
	}

	
	@Override
	public ContentValues values(AllergyData environmentalAllergy) {
		ContentValues values = new ContentValues();
		values.put(ID, environmentalAllergy.getId());
		values.put(ALLERGEN, environmentalAllergy.getAllergen());
		return values;
	}

	
	/**
	 * Gets the environmental allergens saved in the database matching the given name.
	 *
	 * @param environmentalAllergen name of the environmental allergen to search for
	 * @throws  DAOException
	 */
	public List<AllergyData> getSuggestionsFor(String environmentalAllergen) throws DAOException {
		// Delegates to the shared suggestion lookup on the allergen column.
		return getSuggestionsFor(ALLERGEN, environmentalAllergen);
	}

	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
