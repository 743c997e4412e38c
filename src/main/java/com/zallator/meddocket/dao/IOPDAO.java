/*
 * Stores IOP exam records in the iop table. CREATE_SQL defines the schema, and fromCursor and
 * values convert between rows and IOPData, with the fresh flag kept as 1 or 0. findAll returns
 * every row, newest exam first, by building a sortable date-time key in SQL from the separate
 * date, hour, minute and meridian text columns.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.IOPData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class IOPDAO extends BaseDAO<IOPData> {

	public static final String TABLE_NAME = "iop";

	private static final String EXAM_DATE = "exam_date";
	private static final String EXAM_TIME = "exam_time";
	private static final String EXAM_HOUR = "exam_hour";
	private static final String EXAM_MINUTE = "exam_minute";
	private static final String EXAM_MERIDIAN = "exam_meridian";
	private static final String IOP_TECHNIQUE = "iop_technique";
	private static final String IOP_R = "iop_r";
	private static final String IOP_L = "iop_l";
	private static final String IOP_R_INTP = "iop_r_intp";
	private static final String IOP_L_INTP = "iop_l_intp";
	private static final String IOP_ADDITIONAL_DETAILS_RIGHT = "iop_additional_details_right";
	private static final String IOP_ADDITIONAL_DETAILS_LEFT = "iop_additional_details_left";
	private static final String CREATED_DATE = "created_date";
	private static final String MODIFIED_DATE = "modified_date";

	/**
	 * The exam hour, minute and meridian are TEXT columns, which is why findAll has to cast the
	 * hour before it compares or adds to it. fresh is an INTEGER that holds the 1 or 0 written by
	 * values.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" + "_id" + " INTEGER PRIMARY KEY"
			+ ", " + "user_id" + " INTEGER" + ", " + EXAM_DATE + " TEXT" + ", " + EXAM_TIME + " TEXT" + ", "
			+ EXAM_HOUR + " TEXT" + ", " + EXAM_MINUTE + " TEXT" + ", " + EXAM_MERIDIAN + " TEXT" + ", "
			+ IOP_TECHNIQUE + " TEXT" + ", " + IOP_R + " TEXT" + ", " + IOP_L + " TEXT" + ", " + IOP_R_INTP + " TEXT"
			+ ", " + IOP_L_INTP + " TEXT" + ", " + IOP_ADDITIONAL_DETAILS_RIGHT + " TEXT" + ", "
			+ IOP_ADDITIONAL_DETAILS_LEFT + " TEXT" + ", " + CREATED_DATE + " TEXT" + ", " + MODIFIED_DATE + " TEXT" + ", "
			+ "fresh" + " INTEGER " + ");";

	public IOPDAO(Context context, SQLiteDatabase db) {
		super(context, db);

	}

	@Override
	public IOPData fromCursor(Cursor cursor) {
		IOPData iopData = new IOPData();

		iopData.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
		iopData.setUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
		// The single user_id column fills both userId and activeUserId, because this table has no
		// separate active-user column.
		iopData.setActiveUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
		iopData.setDateOfExamination(CursorUtils.extractStringOrNull(cursor, EXAM_DATE));
		iopData.setTimeOfExamination(CursorUtils.extractStringOrNull(cursor, EXAM_TIME));
		iopData.setExaminationHour(CursorUtils.extractStringOrNull(cursor, EXAM_HOUR));
		iopData.setExaminationMinute(CursorUtils.extractStringOrNull(cursor, EXAM_MINUTE));
		iopData.setExaminationMeridian(CursorUtils.extractStringOrNull(cursor, EXAM_MERIDIAN));
		iopData.setIopTechnique(CursorUtils.extractStringOrNull(cursor, IOP_TECHNIQUE));
		iopData.setIopR(CursorUtils.extractStringOrNull(cursor, IOP_R));
		iopData.setIopL(CursorUtils.extractStringOrNull(cursor, IOP_L));
		iopData.setIopRIntp(CursorUtils.extractStringOrNull(cursor, IOP_R_INTP));
		iopData.setIopLIntp(CursorUtils.extractStringOrNull(cursor, IOP_L_INTP));
		iopData.setIopAdditionalDetailsRight(CursorUtils.extractStringOrNull(cursor, IOP_ADDITIONAL_DETAILS_RIGHT));
		iopData.setIopAdditionalDetailsLeft(CursorUtils.extractStringOrNull(cursor, IOP_ADDITIONAL_DETAILS_LEFT));
		iopData.setCreatedDate(CursorUtils.extractStringOrNull(cursor, CREATED_DATE));
		iopData.setModifiedDate(CursorUtils.extractStringOrNull(cursor, MODIFIED_DATE));
		// fresh is read as a boolean from the 1/0 integer that values writes.
		iopData.setFresh(CursorUtils.extractBoolean(cursor, "fresh"));

		return iopData;
	}

	@Override
	public ContentValues values(IOPData iopData) {

		ContentValues iopData1 = new ContentValues();

		// Unlike HeartRateNRDataDAO, the object's id and user id are written too, so the caller's
		// _id becomes the row key.
		iopData1.put("_id", iopData.getId());
		iopData1.put("user_id", iopData.getUserId());
		iopData1.put(EXAM_DATE, iopData.getDateOfExamination());
		iopData1.put(EXAM_TIME, iopData.getTimeOfExamination());
		iopData1.put(EXAM_HOUR, iopData.getExaminationHour());
		iopData1.put(EXAM_MINUTE, iopData.getExaminationMinute());
		iopData1.put(EXAM_MERIDIAN, iopData.getExaminationMeridian());
		iopData1.put(IOP_TECHNIQUE, iopData.getIopTechnique());
		iopData1.put(IOP_R, iopData.getIopR());
		iopData1.put(IOP_L, iopData.getIopL());
		iopData1.put(IOP_R_INTP, iopData.getIopRIntp());
		iopData1.put(IOP_L_INTP, iopData.getIopLIntp());
		iopData1.put(IOP_ADDITIONAL_DETAILS_RIGHT, iopData.getIopAdditionalDetailsRight());
		iopData1.put(IOP_ADDITIONAL_DETAILS_LEFT, iopData.getIopAdditionalDetailsLeft());
		iopData1.put(CREATED_DATE, iopData.getCreatedDate());
		iopData1.put(MODIFIED_DATE, iopData.getModifiedDate());
		iopData1.put("fresh", (iopData.isFresh()) ? 1 : 0);

		return iopData1;
	}

	@Override
	public List<IOPData> findAll() {
		Cursor c = null;
		List<IOPData> list = null;
		// There is no catch here, so a query error propagates unwrapped rather than as a
		// DAOException. The cursor is still closed in finally.
		try {
			// builds a sortable "yyyy-MM-dd HH:mm:00" key from the dd/MM/yyyy date and 12-hour time
			String sql = "select * from (select *, "+
					"substr("+EXAM_DATE+",7) || '-' || substr("+EXAM_DATE+",4,2) || '-' || substr("+EXAM_DATE+",1,2) || ' '|| "+
					"substr('0' || (case when "+EXAM_MERIDIAN+" = 'PM' and cast("+EXAM_HOUR+" as integer) < 12 "+
					"then ("+EXAM_HOUR+"+12) when "+EXAM_MERIDIAN+" = 'AM' and cast("+EXAM_HOUR+" as integer) = 12 then 0 "+
					"else cast("+EXAM_HOUR+" as integer) end), -2) || ':' || substr('0' || "+EXAM_MINUTE+", -2) || ':00' as dt "+
					"from " + getTableName() +") as temp "+
					"order by temp.dt desc";
			// The key assumes exam_date is dd/MM/yyyy. Date "05/03/2021", hour "3", minute "07",
			// PM becomes "2021-03-05 15:07:00". A PM hour of 12 stays 12 and 12 AM becomes 00. Hours
			// and minutes are zero padded, so the text order is the time order.
			c = db.rawQuery(sql, null);
			// The list is created only after the query succeeds, so an empty table gives an empty
			// list, not null.
			list = new ArrayList<IOPData>();

			if(c.moveToFirst()){
				do {
					IOPData iopDataObj = fromCursor(c);
					list.add(iopDataObj);
				} while (c.moveToNext());
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
