/*
 * Maps rows of the other_immunization table to OtherImmunization objects and back, and supplies
 * the table's CREATE TABLE statement. fromCursor and values share the column-name constants, and
 * the overridden findAll reads every row through fromCursor. It orders the rows newest first by
 * entry date.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.zallator.meddocket.model.OtherImmunization;
import com.zallator.meddocket.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class OtherImmunizationDAO extends BaseDAO<OtherImmunization>{

	public static final String TABLE_NAME = "other_immunization";

	private static final String NAME = "name";
	private static final String DOSE = "dose";
	private static final String DATE_OF_ENTRY = "date_of_entry";
	private static final String REQUEST_DATE = "request_date";
	private static final String CREATED_DATE = "created_date";
	private static final String MODIFIED_DATE = "modified_date";

	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
			+ BaseColumns._ID + " INTEGER PRIMARY KEY, "
			+ USER_ID + " INTEGER, " 
			+ NAME + " TEXT, "
			+ DOSE + " TEXT, "
			+ DATE_OF_ENTRY + " TEXT, "
			+ REQUEST_DATE + " TEXT, "
			+ CREATED_DATE + " TEXT, "
			+ MODIFIED_DATE + " TEXT, "
			+ FRESH
			+ " INTEGER );";

	public OtherImmunizationDAO(Context context, SQLiteDatabase db) {
		super(context,db);
	}	
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public OtherImmunization fromCursor(Cursor c) {
		OtherImmunization oi = new OtherImmunization();		
		oi.setId(CursorUtils.extractLongOrNull(c, BaseColumns._ID));
		oi.setUserId(CursorUtils.extractLongOrNull(c, USER_ID));
		// The one user_id column fills both the user id and the active user id.
		oi.setActiveUserId(CursorUtils.extractLongOrNull(c, USER_ID));
		oi.setName(CursorUtils.extractStringOrNull(c, NAME));
		oi.setDose(CursorUtils.extractStringOrNull(c, DOSE));
		oi.setDateOfEntry(CursorUtils.extractStringOrNull(c, DATE_OF_ENTRY));
		oi.setRequestDate(CursorUtils.extractStringOrNull(c, REQUEST_DATE));
		oi.setCreatedDate(CursorUtils.extractStringOrNull(c, CREATED_DATE));
		oi.setModifiedDate(CursorUtils.extractStringOrNull(c, MODIFIED_DATE));
		oi.setFresh(CursorUtils.extractBoolean(c, FRESH));
		return oi;
	}

	@Override
	public ContentValues values(OtherImmunization oi) {
		ContentValues values = new ContentValues();
		values.put(BaseColumns._ID, oi.getId());
		values.put(USER_ID, oi.getUserId());
		values.put(NAME, oi.getName());
		values.put(DOSE, oi.getDose());
		values.put(DATE_OF_ENTRY, oi.getDateOfEntry());
		values.put(REQUEST_DATE, oi.getRequestDate());
		values.put(CREATED_DATE, oi.getCreatedDate());
		values.put(MODIFIED_DATE, oi.getModifiedDate());
		// The fresh flag is stored as 1 or 0 for its INTEGER column.
		values.put(FRESH, (oi.isFresh()? 1:0));
		return values;
	}


	/**
	 * Order By : Based on dateOfEntry
	 */
	@Override
	public List<OtherImmunization> findAll() {
		Cursor c = null;
		try{
			// There is no WHERE clause, so rows for every user_id come back. The key turns a
			// day/month/year date_of_entry into year-month-day text: "12/11/2020" becomes
			// "2020-11-12". Sorting that text descending lists the latest entry first.
			String query = "select * from "+TABLE_NAME+
					" order by substr("+DATE_OF_ENTRY+",7) || '-' || substr("+DATE_OF_ENTRY+",4,2) || '-' ||  substr("+DATE_OF_ENTRY+",1,2) desc";
			// The query has no ? placeholders, so no selection arguments are passed.
			c = db.rawQuery(query, null);
			List<OtherImmunization> results = new ArrayList<OtherImmunization>();
			// An empty table gives an empty list, and the finally block closes the cursor even if
			// a row fails to convert.
			if(c.moveToFirst()){
				do {
					results.add(fromCursor(c));
				} while (c.moveToNext());
			}
			return results;
		}finally{
			if(c!=null){
				c.close();
			}
		}
	}
	
}
