/*
 * Maps rows of the offline_sync table to OfflineSync objects and back, and supplies its CREATE
 * TABLE statement. Each row holds a table name, a row number, and created, modified and sync date
 * strings. The column-name constants are public, so other classes can build queries on this table
 * with them.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.zallator.meddocket.model.OfflineSync;
import com.zallator.meddocket.util.CursorUtils;

public class OfflineSyncDAO extends BaseDAO<OfflineSync> {

	public static final String TABLE_NAME = "offline_sync";

	public static final String NAME = "table_name";
	public static final String MODIFIED_DATE = "modified_date";
	public static final String CREATED_DATE = "created_date";
	public static final String ROW = "row";
	/**
	 * This column name is mixed case, unlike the others; SQLite matches column names regardless of
	 * case.
	 */
	public static final String SYNC_DATE = "SyncDate";


	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
			+ BaseColumns._ID + " INTEGER PRIMARY KEY, "
			+ NAME + " TEXT, "
			+ MODIFIED_DATE + " TEXT, "
			+ CREATED_DATE + " TEXT, "
			+ ROW + " INTEGER, " 
			+ SYNC_DATE
			+ " TEXT );";

	public OfflineSyncDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public OfflineSync fromCursor(Cursor c) {
		OfflineSync os = new OfflineSync();
		os.setId(CursorUtils.extractLongOrNull(c, BaseColumns._ID));
		os.setTableName(CursorUtils.extractStringOrNull(c, NAME));
		os.setModifiedDate(CursorUtils.extractStringOrNull(c,MODIFIED_DATE));
		os.setCreatedDate(CursorUtils.extractStringOrNull(c,CREATED_DATE));
		os.setRow(CursorUtils.extractIntegerOrNull(c, ROW));
		os.setSyncDate(CursorUtils.extractStringOrNull(c, SYNC_DATE));
		return os;
	}

	@Override
	public ContentValues values(OfflineSync os) {
		ContentValues values = new ContentValues();
		// The id is written from the object, so values built from a row that was read keep that
		// row's key.
		values.put(BaseColumns._ID, os.getId());
		values.put(NAME, os.getTableName());
		values.put(MODIFIED_DATE, os.getModifiedDate());
		values.put(CREATED_DATE, os.getCreatedDate());
		values.put(ROW, os.getRow());
		values.put(SYNC_DATE, os.getSyncDate());
		return values;
	}

}
