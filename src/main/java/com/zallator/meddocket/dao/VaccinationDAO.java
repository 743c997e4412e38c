/*
 * Maps rows of the vaccination_due table to VaccineData objects and back, and adds queries over
 * that table. The two list queries sort by the date column rebuilt from dd/MM/yyyy into
 * year-month-day, earliest first: one covers all rows, the other a single user. findAllVaccineDue
 * instead selects rows by the is_child_immune flag. Every query builds its objects through
 * fromCursor and closes its cursor before returning.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.VaccineData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class VaccinationDAO extends BaseDAO<VaccineData> {

	private static final String DATE = "date";
	private static final String VACCINE = "vaccine";
	/**
	 * Stored as 1 or 0 by values and read back by fromCursor as the childImmunization boolean.
	 */
	private static final String IS_CHILD_IMMUNE = "is_child_immune";
	private static final String REQUEST_DATE = "request_date";

	public static final String TABLE_NAME = "vaccination_due";

	/**
	 * _id is an INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns one when a row
	 * is inserted with a null id.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
			+ "_id" + " INTEGER PRIMARY KEY, " + "user_id" + " INTEGER, " + DATE
			+ " TEXT, " + VACCINE + " TEXT, " + IS_CHILD_IMMUNE + " INTEGER, "
			+ REQUEST_DATE + " TEXT, " + "fresh" + " INTEGER " + ");";

	public VaccinationDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public VaccineData fromCursor(Cursor cursor) {
		VaccineData vaccineData = new VaccineData();
		vaccineData.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
		vaccineData.setUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
		// userId and activeUserId both come from user_id; values writes back only userId.
		vaccineData.setActiveUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
		vaccineData.setDate(CursorUtils.extractStringOrNull(cursor, DATE));
		vaccineData.setVaccine(CursorUtils.extractStringOrNull(cursor, VACCINE));
		vaccineData.setChildImmunization(CursorUtils.extractBoolean(cursor, IS_CHILD_IMMUNE));
		vaccineData.setRequestDate(CursorUtils.extractStringOrNull(cursor, REQUEST_DATE));
		vaccineData.setFresh(CursorUtils.extractBoolean(cursor, "fresh"));
		
		return vaccineData;
	}

	@Override
	public ContentValues values(VaccineData vaccineData) {
		ContentValues values = new ContentValues();
		values.put("_id", vaccineData.getId());
		values.put("user_id", vaccineData.getUserId());
		values.put(DATE, vaccineData.getDate());
		values.put(VACCINE, vaccineData.getVaccine());
		values.put(IS_CHILD_IMMUNE, vaccineData.isChildImmunization() ? 1 : 0);
		values.put(REQUEST_DATE, vaccineData.getRequestDate());
		values.put("fresh", vaccineData.isFresh() ? 1 : 0);
		return values;
	}
	
	// Dates are stored as dd/MM/yyyy, so they are rearranged to yyyy-MM-dd for sorting
	@Override
	public List<VaccineData> findAll() {
		Cursor cursor = null;
		try {
			// Ascending order puts the earliest date first. A null date gives a null key, which
			// SQLite places before all other rows under asc.
			cursor = db.rawQuery("select * from " + getTableName() + " order by substr(date,7) || '-' || substr(date,4,2) || '-' ||  substr(date,1,2) asc", null);
			List<VaccineData> list = new ArrayList<VaccineData>();
			if (cursor.moveToFirst()) {
				do {
					VaccineData t = fromCursor(cursor);
					list.add(t);
				} while (cursor.moveToNext());
			}
			return list;
		}
    finally {
      if (cursor != null) cursor.close();
    }
	}
	
	@Override
	public List<VaccineData> findAllByUserId(Long userId) {
		Cursor cursor = null;
		try {
			// userId is bound as text through String.valueOf. A null userId becomes the string
			// "null", which matches no integer user_id, so the list comes back empty.
			cursor = db.rawQuery("select * from " + getTableName() + " where user_id = ?  order by substr(date,7) || '-' || substr(date,4,2) || '-' ||  substr(date,1,2) asc", 
				new String[] { String.valueOf(userId) });
			List<VaccineData> list = new ArrayList<VaccineData>();
			if (cursor.moveToFirst()) {
				do {
					VaccineData t = fromCursor(cursor);
					list.add(t);
				} while (cursor.moveToNext());
			}
			return list;
		}
    finally {
      if (cursor != null) cursor.close();
    }
	}
	public List<VaccineData> findAllVaccineDue() {
		Cursor cursor = null;
		try {
			// There is no ORDER BY, so row order is whatever SQLite returns. The argument is built
			// from 0L through whereArgsForId; a flag of 0 is what values writes when
			// isChildImmunization() is false.
			cursor = db.rawQuery("select * from " + getTableName() + " where "+IS_CHILD_IMMUNE+" = ?", whereArgsForId(0L));
			List<VaccineData> list = new ArrayList<VaccineData>();
			if (cursor.moveToFirst()) {
				do {
					VaccineData t = fromCursor(cursor);
					list.add(t);
				} while (cursor.moveToNext());
			}
			return list;
		}
    finally {
      if (cursor != null) cursor.close();
    }
	}

}
