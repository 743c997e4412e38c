package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.Country;
import com.zallator.meddocket.util.CursorUtils;

import java.util.List;

/**
 * Data Access Object to handle listing ids, name and abbreviation.
 *
 */
public class CountryDAO extends BaseDAO<Country> {
	/** Logging tag */
	private static final String TAG = "CountryDAO";
	
	/** Table name */
	public static final String TABLE_NAME = "country";

	/**
	 * Column names shared by CREATE_SQL, fromCursor and values.
	 */
	private static final String COUNTRY_ABBREV = "country_abbrev";
	public static final String COUNTRY_NAME = "country_name";
	private static final String COUNTRY_ID = "country_id";

	public static final String CREATE_SQL = "CREATE TABLE "+ TABLE_NAME
			+" (" + ID + " INTEGER PRIMARY KEY"
			+", " + COUNTRY_ID + " INTEGER"
			+", " + COUNTRY_NAME + " TEXT"
			+", " + COUNTRY_ABBREV + " TEXT"
			+" );";

	

	
	/**
	 * Constructor
	 *
	 * @param context   the context from which this DAO is being used
	 * @param db        the database
	 */
	public CountryDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	
	
	
	@Override
	public Country fromCursor(Cursor cursor) {
		Country country = new Country();
		
		country.setId(CursorUtils.extractLongOrNull(cursor, ID));		 
		country.setCountryId(CursorUtils.extractIntegerOrNull(cursor, COUNTRY_ID));
		country.setCountryName(CursorUtils.extractStringOrNull(cursor, COUNTRY_NAME));
		country.setCountryAbbrev(CursorUtils.extractStringOrNull(cursor, COUNTRY_ABBREV));
		
		
		return country;
	}

	
	/**
	 * The _id column is not written, so every insert of the same country gets a new key and
	 * inserting twice creates a duplicate row.
	 */
	@Override
	public ContentValues values(Country country) {
		ContentValues values = new ContentValues();
		values.put(COUNTRY_ID, country.getCountryId());
		values.put(COUNTRY_NAME, country.getCountryName());
		values.put(COUNTRY_ABBREV, country.getCountryAbbrev());
		
		return values;
	}

	
	/**
	 * Gets the countries saved in the database matching the given name.
	 *
	 * @param countryName name of the country to search for
     * @return list of values matching the name used to search
	 * @throws  DAOException
	 */
	public List<Country> getSuggestionsFor(String countryName) throws DAOException {
		// Delegates to the shared suggestion lookup on the country_name column.
		return getSuggestionsFor(COUNTRY_NAME, countryName);
	}

	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
