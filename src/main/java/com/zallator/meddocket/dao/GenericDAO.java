/*
 * Maps a list of generic names, each with its own generic id, a key-info flag and text created and
 * modified dates, between rows and GenericData, and offers prefix suggestions on the name column.
 * Persistence runs through BaseDAO, which calls fromCursor, values and getTableName.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.GenericData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.List;

public class GenericDAO extends BaseDAO<GenericData> {

	public static final String TABLE_NAME = "md_and_generic_list";

	private static final String GENERIC_ID = "generic_id";

	public static final String GENERIC_NAME = "generic_name";

	private static final String IS_KEY_INFO = "iskey_info";
	
	private static final String IS_DELETED = "isdeleted";
	
	private static final String CREATED_DATE = "created_date";
	
	private static final String MODIFIED_DATE = "modified_date";
	
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
			"_id INTEGER PRIMARY KEY, " +
			GENERIC_ID + " INTEGER, " + 
			GENERIC_NAME + " TEXT, " + 
			IS_KEY_INFO + " INTEGER, " + 
			CREATED_DATE + " TEXT, " + 
			MODIFIED_DATE + " TEXT, " +  
			IS_DELETED + " INTEGER " +  
		");";
	
	
	public GenericDAO(Context ctx, SQLiteDatabase db) {
		super(ctx, db);
	}
	
	@Override
	public GenericData fromCursor(Cursor cursor) {
		GenericData genericData = new GenericData();
		genericData.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
		genericData.setGenericId(CursorUtils.extractLongOrNull(cursor, GENERIC_ID));
		genericData.setGenericName(CursorUtils.extractStringOrNull(cursor, GENERIC_NAME));
		// The key-info flag is stored in an INTEGER column and written back below as 1 or 0.
		genericData.setKeyInfo(CursorUtils.extractBoolean(cursor, IS_KEY_INFO));
		genericData.setCreatedDate(CursorUtils.extractStringOrNull(cursor, CREATED_DATE));
		genericData.setModifiedDate(CursorUtils.extractStringOrNull(cursor, MODIFIED_DATE));
		return genericData;
	}
	
	@Override
	public ContentValues values(GenericData genericData) {
		ContentValues cv = new ContentValues();
		// _id is included, so the id the object carries is written as the primary key. A null id
		// on insert puts NULL into the INTEGER PRIMARY KEY column, and SQLite then assigns a new
		// rowid.
		cv.put("_id", genericData.getId());
		cv.put(GENERIC_ID, genericData.getGenericId());
		cv.put(GENERIC_NAME, genericData.getGenericName());
		cv.put(IS_KEY_INFO, Integer.valueOf(genericData.isKeyInfo() ? 1 : 0));
		cv.put(CREATED_DATE, genericData.getCreatedDate());
		// A null modified date is stored as an empty string, so rows written here hold "" instead
		// of NULL.
		cv.put(MODIFIED_DATE, (genericData.getModifiedDate() != null) ? genericData.getModifiedDate() : "");
		return cv;
	}

	/**
	 * Delegates to the inherited two-argument form, searching generic_name.
	 */
	public List<GenericData> getSuggestionsFor(String startingWith)
			throws DAOException {

		return getSuggestionsFor(GENERIC_NAME, startingWith);
	}
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
