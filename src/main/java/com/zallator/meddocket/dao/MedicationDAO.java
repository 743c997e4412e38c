/*
 * Maps rows of the medication table to MedicationData objects and back, and supplies the CREATE
 * TABLE statement for that table. fromCursor reads one row and values builds the column map for
 * writing one object. The same column-name constants are used by the schema, the reader and the
 * writer, so renaming a column means changing all three. findAllByField runs a query on two
 * columns and turns each cursor row into an object through fromCursor, newest start date first.
 * findAllKMIByUserId uses it to fetch one user's key-information entries.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.zallator.meddocket.model.MedicationData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class MedicationDAO extends BaseDAO<MedicationData> {

	/**
	 * 
	 * Table: medication
	 * 
	 * Columns: _id,user_id,type_of_medication,medication_start_date,
	 * generic_name,generic_id,trade_name,drug_dose,route,route_id,frequency
	 * ,frequency_id,duration,is_key_info,request_date,modified_date
	 * ,created_date,fresh
	 */
	public static final String TABLE_NAME = "medication";
	private static final String TYPE_OF_MEDICATION = "type_of_medication";
	private static final String MEDICATION_START_DATE = "medication_start_date";
	private static final String GENERIC_NAME = "generic_name";
	private static final String GENERIC_ID = "generic_id";
	private static final String TRADE_NAME = "trade_name";
	private static final String DRUG_DOSE = "drug_dose";
	private static final String ROUTE = "route";
	private static final String ROUTE_ID = "route_id";
	private static final String FREQ = "frequency";
	private static final String FREQ_ID = "frequency_id";
	private static final String DURATION = "duration";
	private static final String IS_KEY_INFO = "is_key_info";
	private static final String REQUEST_DATE = "request_date";
	private static final String MODIFIED_DATE = "modified_date";
	private static final String CREATED_DATE = "created_date";	

	public MedicationDAO(Context context, SQLiteDatabase db){
		super(context,db);
	}

	/**
	 * Dates are kept as TEXT, so ordering by them depends on the string layout handled in
	 * findAllByField. Flags are INTEGER 0/1.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " +  TABLE_NAME + " ("
			+ BaseColumns._ID + " INTEGER PRIMARY KEY, "
			+ USER_ID + " INTEGER, "
			+ TYPE_OF_MEDICATION + " TEXT, "
			+ MEDICATION_START_DATE + " TEXT, "
			+ GENERIC_NAME + " TEXT, "
			+ GENERIC_ID + " INTEGER, "
			+ TRADE_NAME + " TEXT, "
			+ DRUG_DOSE + " TEXT, "
			+ ROUTE + " TEXT, "
			+ ROUTE_ID + " INTEGER, "
			+ FREQ + " TEXT, "
			+ FREQ_ID + " INTEGER, "
			+ DURATION + " TEXT, "
			+ IS_KEY_INFO + " INTEGER, "
			+ REQUEST_DATE + " TEXT, "
			+ MODIFIED_DATE + " TEXT, "
			+ CREATED_DATE + " TEXT, "			
			+ FRESH + " INTEGER );";      
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public MedicationData fromCursor(Cursor c) {
		MedicationData md = new MedicationData();
		md.setId(CursorUtils.extractLongOrNull(c, BaseColumns._ID));
		md.setActiveUserId(CursorUtils.extractLongOrNull(c, USER_ID));
		// The one user_id column fills both the active user id and the user id, so the two match
		// on every object read here.
		md.setUserId(CursorUtils.extractLongOrNull(c, USER_ID));
		md.setType(CursorUtils.extractStringOrNull(c,TYPE_OF_MEDICATION));
		md.setMedicationStartDate(CursorUtils.extractStringOrNull(c,MEDICATION_START_DATE));
		md.setGenericName(CursorUtils.extractStringOrNull(c,GENERIC_NAME));
		md.setGenericId(CursorUtils.extractIntegerOrNull(c,GENERIC_ID));
		md.setTradeName(CursorUtils.extractStringOrNull(c,TRADE_NAME));
		md.setDrugDose(CursorUtils.extractStringOrNull(c,DRUG_DOSE));
		md.setRoute(CursorUtils.extractStringOrNull(c,ROUTE));
		md.setRouteId(CursorUtils.extractIntegerOrNull(c,ROUTE_ID));
		md.setFreq(CursorUtils.extractStringOrNull(c,FREQ));
		md.setFreqId(CursorUtils.extractIntegerOrNull(c,FREQ_ID));
		md.setDuration(CursorUtils.extractStringOrNull(c,DURATION));
		// is_key_info holds the 1 or 0 written by values and is turned back into the flag here.
		md.setKeyInfo(CursorUtils.extractBoolean(c,IS_KEY_INFO));
		md.setRequestDate(CursorUtils.extractStringOrNull(c,REQUEST_DATE));
		md.setModifiedDate(CursorUtils.extractStringOrNull(c,MODIFIED_DATE));
		md.setCreatedDate(CursorUtils.extractStringOrNull(c,CREATED_DATE));
		md.setFresh(CursorUtils.extractBoolean(c,FRESH));
		return md;
	}
	
	public List<MedicationData> findAllKMIByUserId(Long userId){
		// Selects the rows that have is_key_info = 1 for the given user. A null userId becomes the
		// text "null" through String.valueOf, so it matches no row that holds a numeric id.
		return findAllByField(IS_KEY_INFO, String.valueOf(1), USER_ID, String.valueOf(userId), null);
	}
	
	@Override
	public List<MedicationData> findAllByField(String field1, String value1, String field2, String value2, String field3){
		Cursor c = null;
		// The order key rebuilds a day/month/year start date as year-month-day text, so that
		// string order follows time. For example, "05/03/2021" gives substr(7) "2021", substr(4,2)
		// "03" and substr(1,2) "05", which makes "2021-03-05". desc puts the latest start first.
		try{
			//Order By : Based on medicationStartDate
			String query = "select * from "+TABLE_NAME+" where "+field1+" = ? " +
					" and "+field2+" = ? " +
					" order by substr("+MEDICATION_START_DATE+",7) || '-' || substr("+MEDICATION_START_DATE+",4,2) || '-' ||  substr("+MEDICATION_START_DATE+",1,2) desc";
			// field1 and field2 go into the SQL text as they are, so they must be column names.
			// Only value1 and value2 are bound as ? arguments.
			c = db.rawQuery(query, new String[]{value1,value2});
			List<MedicationData> results = new ArrayList<MedicationData>();
			// moveToFirst is false for an empty result, so no matching rows gives an empty list,
			// not null.
			if(c.moveToFirst()){
				do {
					results.add(fromCursor(c));
				} while (c.moveToNext());
			}
			return results;
		}finally{
			// The cursor is closed even when fromCursor throws. c is still null only if rawQuery
			// failed before returning.
			if(c!=null)
				c.close();
		}
	
	}
	
	@Override
	public ContentValues values(MedicationData md) {
		ContentValues values = new ContentValues();
		// A null id puts NULL in _id, an INTEGER PRIMARY KEY column, for which SQLite assigns a
		// new rowid on insert.
		values.put(BaseColumns._ID, md.getId());
		values.put(USER_ID, md.getUserId());
		values.put(TYPE_OF_MEDICATION, md.getType());
		values.put(MEDICATION_START_DATE, md.getMedicationStartDate());
		values.put(GENERIC_NAME, md.getGenericName());			
		// The Integer ids are put as they are, so a null generic, route or frequency id is
		// stored as NULL.
		values.put(GENERIC_ID, md.getGenericId());
		values.put(TRADE_NAME, md.getTradeName());
		values.put(DRUG_DOSE, md.getDrugDose());
		values.put(ROUTE, md.getRoute());
		values.put(ROUTE_ID, md.getRouteId());
		values.put(FREQ, md.getFreq());
		values.put(FREQ_ID, md.getFreqId());
		values.put(DURATION, md.getDuration());
		// Booleans are stored as 1 or 0 to match the INTEGER column types in CREATE_SQL.
		values.put(IS_KEY_INFO, (md.isKeyInfo()? 1:0));
		values.put(REQUEST_DATE, md.getRequestDate());
		values.put(MODIFIED_DATE, md.getModifiedDate());
		values.put(CREATED_DATE, md.getCreatedDate());
		values.put(FRESH, (md.isFresh()? 1:0));
		return values;
	}



}
