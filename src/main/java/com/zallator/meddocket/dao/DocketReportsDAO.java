/*
 * Maps rows of the docket_reports table to DocketReportsData and back. Each row holds a user id, a
 * meddocket id, a description, a file path and name, dates and a fresh flag. fromCursor and values
 * cover the same columns as CREATE_SQL, with fresh stored as 1 or 0. No queries are defined here
 * beyond what BaseDAO provides.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.DocketReportsData;
import com.zallator.meddocket.util.CursorUtils;

/**
 * Data Access Object for the docketReports table.
 *
 */
public class DocketReportsDAO extends BaseDAO<DocketReportsData> {
	/** Table name */
	public static final String TABLE_NAME = "docket_reports";

	/**
	 * Column names shared by CREATE_SQL, fromCursor and values. meddocket_id is declared TEXT, so
	 * it is carried as a string, not a number.
	 */
	private static final String MED_DOCKET_ID = "meddocket_id";
	private static final String DESCRIPTION = "description";
	private static final String FILE_PATH = "file_path";
	private static final String FILE_NAME = "file_name";
	private static final String CREATED_DATE = "created_date";	
	private static final String MODIFIED_DATE = "modified_date";

	/** SQL statement to create the  table */
	public static final String CREATE_SQL = 
			"CREATE TABLE " + TABLE_NAME + " ("
			+ ID + " INTEGER PRIMARY KEY"
			+ ", user_id INTEGER"
			+ ", " + MED_DOCKET_ID + " TEXT"			
			+ ", " + DESCRIPTION + " TEXT"
			+ ", " + FILE_PATH + " TEXT"
			+ ", " + FILE_NAME + " TEXT"
			+ ", " + CREATED_DATE + " TEXT"
			+ ", " + MODIFIED_DATE + " TEXT"
			+ ", fresh INTEGER"
			+ " );";


	/**
	 * Constructor
	 *
	 * @param context   the context from which this DAO is being used
	 * @param db        the database
	 */
	public DocketReportsDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	
	@Override
	public DocketReportsData fromCursor(Cursor cursor) {
		DocketReportsData docketReports = new DocketReportsData();
		
		// Only user_id is read for the owner; unlike the contact and diagnosis mappings, no active
		// user id is set.
		docketReports.setId(CursorUtils.extractLongOrNull(cursor, ID));		 
		docketReports.setUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
		docketReports.setMedDocketId(CursorUtils.extractStringOrNull(cursor, MED_DOCKET_ID));
		docketReports.setDescription(CursorUtils.extractStringOrNull(cursor, DESCRIPTION));
		docketReports.setFilePath(CursorUtils.extractStringOrNull(cursor, FILE_PATH));
		docketReports.setFileName(CursorUtils.extractStringOrNull(cursor, FILE_NAME));
		docketReports.setCreatedDate(CursorUtils.extractStringOrNull(cursor,	CREATED_DATE));
		docketReports.setModifiedDate(CursorUtils.extractStringOrNull(cursor, MODIFIED_DATE));
        // fresh comes back as a boolean from the 1 or 0 stored by values.
        docketReports.setFresh(CursorUtils.extractBoolean(cursor, "fresh"));
		
		return docketReports;
	}

	
	@Override
	public ContentValues values(DocketReportsData docketReport) {
		ContentValues values = new ContentValues();

		// A null id is put as SQL NULL.
		values.put(ID, docketReport.getId());
		values.put("user_id", docketReport.getUserId());
		values.put(MED_DOCKET_ID, docketReport.getMedDocketId());
		values.put(DESCRIPTION, docketReport.getDescription());
		values.put(FILE_PATH, docketReport.getFilePath());
		values.put(FILE_NAME, docketReport.getFileName());
		values.put(CREATED_DATE, docketReport.getCreatedDate());
		values.put(MODIFIED_DATE, docketReport.getModifiedDate());
        values.put("fresh",docketReport.isFresh()? 1: 0);
		return values;
	}

	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
