/*
 * Maps rows of the diagnosis table to DiagnosisData and back, and lists a user's diagnoses newest
 * first by onset date. fromCursor and values must stay in step with CREATE_SQL; the condition
 * column feeds the object's name, and is_key_info and fresh are stored as 1 or 0. Its
 * findAllByField override runs a two-condition query ordered by rearranged date text, and
 * findAllKMIByUserId goes through it. findAllUnuploaded returns every row with fresh set, across
 * all users.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zallator.meddocket.model.DiagnosisData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Data Access Object for the diagnosis table.
 *
 */
public class DiagnosisDAO extends BaseDAO<DiagnosisData> {
	/** Logging tag */
	private static final String TAG = "DiagnosisDAO";
	
	/** Table name */
	public static final String TABLE_NAME = "diagnosis";
	
	/**
	 * Column names used by CREATE_SQL, fromCursor and values; user_id and fresh are written inline
	 * instead.
	 */
	private static final String REQUEST_DATE = "request_date";
	private static final String MODIFIED_DATE = "modified_date";
	private static final String CREATED_DATE = "created_date";
	private static final String IS_KEY_INFO = "is_key_info";
	private static final String LINK_SYMPTOM_ID = "link_symptom_id";
	private static final String FORM_ID = "form_id";
	private static final String SYMPTOM_ID = "symptom_id";
	private static final String DATE_OF_ONSET = "date_of_onset";
	private static final String CONDITION = "condition";
	/** SQL statement to create the diagnosis table */
	public static final String CREATE_SQL = 
			"CREATE TABLE " + TABLE_NAME + " ( " + ID + " INTEGER PRIMARY KEY"
			+ ", user_id INTEGER"
			+ ", form_id INTEGER"
			+ ", symptom_id INTEGER"
			+ ", link_symptom_id INTEGER"
			+ ", " + CONDITION + " TEXT"
			+ ", " + DATE_OF_ONSET + " TEXT"
			+ ", " + REQUEST_DATE + " TEXT"			
			+ ", is_key_info INTEGER"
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
	public DiagnosisDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	
	@Override
	public DiagnosisData fromCursor(Cursor cursor) {
		DiagnosisData diagnosis = new DiagnosisData();
		diagnosis.setId(CursorUtils.extractLongOrNull(cursor, ID));		 
		diagnosis.setUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));	
		diagnosis.setActiveUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
		// The condition column is exposed on the object as its name.
		diagnosis.setName(CursorUtils.extractStringOrNull(cursor, CONDITION));
		diagnosis.setDateOfOnSet(CursorUtils.extractStringOrNull(cursor, DATE_OF_ONSET));
		diagnosis.setRequestDate(CursorUtils.extractStringOrNull(cursor, REQUEST_DATE));
		diagnosis.setSymptomId(CursorUtils.extractLongOrNull(cursor, SYMPTOM_ID));
		diagnosis.setFormId(CursorUtils.extractLongOrNull(cursor, FORM_ID));
		diagnosis.setLinkSymptomId(CursorUtils.extractLongOrNull(cursor, LINK_SYMPTOM_ID));		
		// is_key_info and fresh were written as 1 or 0 by values and come back as booleans.
		diagnosis.setKeyInfo(CursorUtils.extractBoolean(cursor, IS_KEY_INFO));
		diagnosis.setCreatedDate(CursorUtils.extractStringOrNull(cursor, CREATED_DATE));
		diagnosis.setModifiedDate(CursorUtils.extractStringOrNull(cursor, MODIFIED_DATE));
        diagnosis.setFresh(CursorUtils.extractBoolean(cursor, "fresh"));
		return diagnosis;
	}

	
	@Override
	public ContentValues values(DiagnosisData symptom) {
		ContentValues values = new ContentValues();
		// A null id is put as SQL NULL.
		values.put(ID, symptom.getId());
		values.put("user_id", symptom.getUserId());
		values.put(CONDITION, symptom.getName());
		values.put(DATE_OF_ONSET, symptom.getDateOfOnSet());
		values.put(REQUEST_DATE, symptom.getRequestDate());
		values.put("fresh",symptom.isFresh()? 1: 0);
		values.put(SYMPTOM_ID, symptom.getSymptomId());
		values.put(FORM_ID, symptom.getFormId());
		values.put(LINK_SYMPTOM_ID, symptom.getLinkSymptomId());
		values.put(IS_KEY_INFO, symptom.isKeyInfo()?1:0);
		values.put(CREATED_DATE, symptom.getCreatedDate());
		values.put(MODIFIED_DATE, symptom.getModifiedDate());
		return values;
	}

	/**
	 * Finds all diagnoses of the given user marked as key information.
	 *
	 * @return list of key information diagnoses
	 */
	public List<DiagnosisData> findAllKMIByUserId(Long  userId) {
		// Key-information rows are those with is_key_info = 1. The user id becomes the second
		// filter pair of findAllByField, and a null userId is bound as the text null.
		return findAllByField(IS_KEY_INFO, String.valueOf(1), "user_id", String.valueOf(userId), null);
	}
	/**
	 * sortBy and sortValue act as a second equality condition, not as a sort key, and groupBy is
	 * ignored. Only the two values are bound as parameters; field and sortBy are pasted into the
	 * SQL, so they have to be column names.
	 */
	@Override
	public List<DiagnosisData> findAllByField(String field, String fieldValue,
			String sortBy, String sortValue, String groupBy) {
		List<DiagnosisData> obj_list = new ArrayList<DiagnosisData>();
		Cursor c = null;
		try {
			// The order by rebuilds day-first onset text into year-month-day from characters 7
			// onward, 4 to 5 and 1 to 2. For example 05/03/2021 becomes 2021-03-05, so the
			// descending text sort follows the date for that layout.
			String sql = "select * from " + getTableName()
					+ " where " + field + " = "  + "?"
					+ " and "+ sortBy +" = "+ "? order by substr(date_of_onset,7) || '-' || substr(date_of_onset,4,2) || '-' ||  substr(date_of_onset,1,2) desc ";			

			c = db.rawQuery(sql, new String[] { fieldValue, sortValue});

			if (c.moveToFirst()) {
				do {
					obj_list.add(fromCursor(c));
				} while (c.moveToNext());
			}
		} finally {
			// There is no catch here, so query errors reach the caller unwrapped, unlike in
			// findAllUnuploaded; the cursor is still closed.
			if (c != null)
				c.close();
		}

		return obj_list;
	}
	
	/**
	 * Returns every diagnosis with fresh = 1, whatever its user. Failures are wrapped in
	 * DAOException, the cursor is always closed, and no match gives an empty list.
	 */
	@Override
	public List<DiagnosisData> findAllUnuploaded() throws DAOException {
		List<DiagnosisData> obj_list = new ArrayList<DiagnosisData>();
		Cursor c = null;
		try {
			String sql = "select * from " + getTableName()
					+ " where fresh = 1";
			Log.d(TAG, sql);
			c = db.rawQuery(sql, null);
			
			if (c.moveToFirst()) {
				do {
					obj_list.add(fromCursor(c));
				} while (c.moveToNext());
			}
		} catch (Exception refe) {
			throw new DAOException(refe);
		} finally {
			if (c != null)
				c.close();
		}
		
		return obj_list;
	}


	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
