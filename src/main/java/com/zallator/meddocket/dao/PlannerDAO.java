/*
 * Converts rows of the planner table to PlannerData objects and back, and lists every row sorted
 * by appointment date. fromCursor reads the current cursor row into an object, and values builds
 * the column map that inserts and updates use. findAll runs one sorted query and passes each row
 * to fromCursor. Both directions find columns by name, so CREATE_SQL and the column constants must
 * name exactly the same columns.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.PlannerData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class PlannerDAO extends BaseDAO<PlannerData> {

	public PlannerDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	/**
	 * Table schema. reminder and fresh are INTEGER columns that hold the 1 or 0 written by values
	 * and are read back as booleans by fromCursor. All date and time parts are free TEXT, so their
	 * format is set only by whoever writes them.
	 */
	public static final String CREATE_SQL = "CREATE TABLE planner ( _id INTEGER PRIMARY KEY, user_id INTEGER, appointment_date TEXT, " +
			"time TEXT, " +
			"meridian TEXT, reminder INTEGER, " +
			"reminder_date TEXT, " +
			"reminder_time TEXT, " +
			"reminder_meridian TEXT, " +
			"subject TEXT, " +
			"description TEXT, " +
			"email_id TEXT, " +
			"reminderfor TEXT, " +
			"fresh INTEGER );";
	
	public static final String TABLE_NAME = "planner";
	private static final String APPOINTMENT_DATE = "appointment_date";
	private static final String TIME = "time";
	private static final String MERIDIAN = "meridian";
	private static final String REMINDER = "reminder";
	private static final String REMINDER_DATE = "reminder_date";
	private static final String REMINDER_TIME = "reminder_time";
	private static final String REMINDER_MERIDIAN = "reminder_meridian";
	private static final String SUBJECT = "subject";
	private static final String DESCRIPTION = "description";
	private static final String EMAIL_ID = "email_id";
	private static final String REMINDERFOR = "reminderfor";

	@Override
	public PlannerData fromCursor(Cursor c) {
		PlannerData ret = new PlannerData();
		
		// Reads a row at the cursor's current position and does not move the cursor, so the caller
		// must already have positioned it.
		ret.setId(CursorUtils.extractLongOrNull(c, "_id"));
		ret.setUserId(CursorUtils.extractLongOrNull(c, "user_id"));
		// user_id is read twice, so a freshly loaded object has its active user id equal to its
		// stored user id.
		ret.setActiveUserId(CursorUtils.extractLongOrNull(c, "user_id"));
		ret.setAppointmentDate(CursorUtils.extractStringOrNull(c, APPOINTMENT_DATE));
		ret.setTime(CursorUtils.extractStringOrNull(c, TIME));
		ret.setMeridian(CursorUtils.extractStringOrNull(c, MERIDIAN));
		ret.setReminder(CursorUtils.extractBoolean(c, REMINDER));
		ret.setReminderDate(CursorUtils.extractStringOrNull(c, REMINDER_DATE));
		ret.setReminderTime(CursorUtils.extractStringOrNull(c, REMINDER_TIME));
		ret.setReminderMeridian(CursorUtils.extractStringOrNull(c, REMINDER_MERIDIAN));
		ret.setSubject(CursorUtils.extractStringOrNull(c, SUBJECT));
		ret.setDescription(CursorUtils.extractStringOrNull(c, DESCRIPTION));
		ret.setEmailId(CursorUtils.extractStringOrNull(c, EMAIL_ID));
		ret.setReminderfor(CursorUtils.extractStringOrNull(c, REMINDERFOR));
		ret.setFresh(CursorUtils.extractBoolean(c, "fresh"));
		
		return ret;
	}

	@Override
	public ContentValues values(PlannerData d) {
		ContentValues ret = new ContentValues();
		
		// _id is written along with the other columns, so an object loaded by fromCursor keeps the
		// same primary key when it is written back.
		ret.put("_id", d.getId());
		ret.put("user_id", d.getUserId());
		ret.put(APPOINTMENT_DATE, d.getAppointmentDate());
		ret.put(TIME, d.getTime());
		ret.put(MERIDIAN, d.getMeridian());
		// Stores the boolean as 1 or 0 so that extractBoolean in fromCursor can read it back.
		ret.put(REMINDER, d.isReminder() ? 1 : 0);
		ret.put(REMINDER_DATE, d.getReminderDate());
		ret.put(REMINDER_TIME, d.getReminderTime());
		ret.put(REMINDER_MERIDIAN, d.getReminderMeridian());
		ret.put(SUBJECT, d.getSubject());
		ret.put(DESCRIPTION, d.getDescription());
		ret.put(EMAIL_ID, d.getEmailId());
		ret.put(REMINDERFOR, d.getReminderfor());
		ret.put("fresh", d.isFresh() ? 1 : 0);
		return ret;
	}

	@Override
	public List<PlannerData> findAll() {
		Cursor c = null;
		try {
			// Builds the sort key from fixed character positions in appointment_date: characters
			// 7–10 as year, 4–5 as month and 1–2 as day, joined as yyyy-mm-dd. For a value laid
			// out as dd/mm/yyyy, text order of this key is calendar order, earliest first. A value
			// in any other layout sorts by whatever characters sit at those positions.
			c =db.rawQuery("select * from " + getTableName() +
					" order by substr(appointment_date,7,4) || '-' || substr(appointment_date,4,2) || '-' ||  substr(appointment_date,1,2) asc"
					,null);
			List<PlannerData> ret = new ArrayList<PlannerData>();
			// An empty table makes moveToFirst return false, so an empty list is returned instead
			// of null.
			if(c.moveToFirst()) {
				do {
					ret.add(fromCursor(c));
				} while(c.moveToNext());
			}
			return ret;
		} finally {
			// The cursor is closed even if a row fails to convert. The null check covers the case
			// where rawQuery itself throws before c is assigned.
			if(c != null)
				c.close();
		}
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

}
