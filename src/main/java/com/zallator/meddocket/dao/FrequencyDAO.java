/*
 * Keeps a list of frequency display values, each keyed by its own frequency id, converts rows to
 * FrequencyData and back, and offers prefix suggestions on the display text. BaseDAO's shared
 * operations use the hooks here. update is replaced so that rows are found by frequency_id. values
 * has no _id entry, so an update never rewrites the local key.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.FrequencyData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.List;

public class FrequencyDAO extends BaseDAO<FrequencyData> {

	public static final String TABLE_NAME = "md_and_frequency_list";

	public static final String FREQUENCY_ID = "frequency_id";

	public static final String FREQUENCY = "display_value";
	
	private static final String CREATED_DATE = "created_date";
	
	private static final String MODIFIED_DATE = "modified_date";
	
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
			" _id INTEGER PRIMARY KEY, " +
			FREQUENCY_ID + " INTEGER, " +  
			FREQUENCY + " TEXT, " + 
			CREATED_DATE + " TEXT, " + 
			MODIFIED_DATE + " TEXT " + 
		");";
	
	public FrequencyDAO(Context ctx, SQLiteDatabase db) {
		super(ctx, db);
	}
	
	@Override
	public FrequencyData fromCursor(Cursor cursor) {
		FrequencyData frequencyData = new FrequencyData();
		frequencyData.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
		frequencyData.setFreqId(CursorUtils.extractLongOrNull(cursor, FREQUENCY_ID));
		frequencyData.setFreq(CursorUtils.extractStringOrNull(cursor, FREQUENCY));
		frequencyData.setCreatedDate(CursorUtils.extractStringOrNull(cursor, CREATED_DATE));
		frequencyData.setModifiedDate(CursorUtils.extractStringOrNull(cursor, MODIFIED_DATE));
		return frequencyData;
	}
	
	@Override
	public ContentValues values(FrequencyData frequencyData) {
		ContentValues cv = new ContentValues();
		cv.put(FREQUENCY_ID, frequencyData.getFreqId());
		cv.put(FREQUENCY, frequencyData.getFreq());
		cv.put(CREATED_DATE, frequencyData.getCreatedDate());
		// A null modified date is written as an empty string, so rows saved through values hold ""
		// there instead of NULL.
		cv.put(MODIFIED_DATE, (frequencyData.getModifiedDate() != null) ? frequencyData.getModifiedDate() : "");
		return cv;
	}

	/**
	 * Delegates to the inherited two-argument form, searching the display_value column.
	 */
	public List<FrequencyData> getSuggestionsFor(String startingWith)
			throws DAOException {

		return getSuggestionsFor(FREQUENCY, startingWith);
	}
	
	
	// rows are matched by the server-side frequency id rather than the local _id
	@Override
	public synchronized long update(FrequencyData p) throws DAOException {

		// The hook runs before values is built, so any change it makes to p is part of what gets
		// written.
		p.beforeUpdate(this);
		// SQLiteDatabase.update returns the number of rows changed, not a row id. Zero means no
		// row had this frequency id. Because frequency_id is not unique in the schema, several
		// rows can be changed at once. synchronized makes calls on one DAO instance run one at a
		// time.
		long id = db.update(getTableName(), values(p), FREQUENCY_ID + " = ?", whereArgsForId(p.getFreqId()));
		
		return id;

	}	

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
