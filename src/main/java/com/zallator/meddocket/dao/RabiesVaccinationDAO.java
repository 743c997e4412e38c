/*
 * Converts rabies_vaccination rows to RabiesVaccination objects and back, and lists every row with
 * the newest date first. fromCursor and values mirror each other column for column. findAll feeds
 * each row of one sorted query through fromCursor and closes the cursor when it finishes.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.RabiesVaccination;
import com.zallator.meddocket.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class RabiesVaccinationDAO extends BaseDAO<RabiesVaccination>{

	public RabiesVaccinationDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	/**
	 * number_of_doses and all date columns are TEXT, while regimen_id is an INTEGER read back as a
	 * Long. fresh holds the 1 or 0 written by values.
	 */
	public static final String CREATE_SQL = "CREATE TABLE rabies_vaccination (_id INTEGER PRIMARY KEY, user_id INTEGER, " +
			"name_of_regimen TEXT, " +
			"regimen_id INTEGER, " +
			"number_of_doses TEXT," +
			" date TEXT, " +
			"route TEXT, " +
			"request_date TEXT, " +
			"created_date TEXT, " +
			"modified_date TEXT, " +
			"fresh INTEGER );";	

	public static final String TABLE_NAME = "rabies_vaccination";
	private static final String NAME_OF_REGIMEN = "name_of_regimen";
	private static final String REGIMEN_ID = "regimen_id";
	private static final String NUMBER_OF_DOSES = "number_of_doses";
	private static final String DATE = "date";
	private static final String ROUTE = "route";
	private static final String REQUEST_DATE = "request_date";
	private static final String CREATED_DATE = "created_date";
	private static final String MODIFIED_DATE = "modified_date";

	@Override
	public RabiesVaccination fromCursor(Cursor c) {
		RabiesVaccination ret = new RabiesVaccination();
		ret.setId(CursorUtils.extractLongOrNull(c, "_id"));
		ret.setUserId(CursorUtils.extractLongOrNull(c, "user_id"));
		// user_id fills both userId and activeUserId, so the two start out equal.
		ret.setActiveUserId(CursorUtils.extractLongOrNull(c, "user_id"));
		ret.setNameOfRegimen(CursorUtils.extractStringOrNull(c, NAME_OF_REGIMEN));
		ret.setRegimenId(CursorUtils.extractLongOrNull(c, REGIMEN_ID));
		ret.setNumberOfDoses(CursorUtils.extractStringOrNull(c, NUMBER_OF_DOSES));
		ret.setDate(CursorUtils.extractStringOrNull(c, DATE));
		ret.setRoute(CursorUtils.extractStringOrNull(c, ROUTE));
		ret.setRequestDate(CursorUtils.extractStringOrNull(c, REQUEST_DATE));
		ret.setCreatedDate(CursorUtils.extractStringOrNull(c, CREATED_DATE));
		ret.setModifiedDate(CursorUtils.extractStringOrNull(c, MODIFIED_DATE));
		ret.setFresh(CursorUtils.extractBoolean(c, "fresh"));
		return ret;
	}

	@Override
	public ContentValues values(RabiesVaccination d) {
		ContentValues ret = new ContentValues();
		// _id is included, so writing back a loaded object targets the same primary key.
		ret.put("_id", d.getId());
		ret.put("user_id", d.getUserId());
		ret.put(NAME_OF_REGIMEN, d.getNameOfRegimen());
		ret.put(REGIMEN_ID, d.getRegimenId());
		ret.put(NUMBER_OF_DOSES, d.getNumberOfDoses());
		ret.put(DATE, d.getDate());
		ret.put(ROUTE, d.getRoute());
		ret.put(REQUEST_DATE, d.getRequestDate());
		ret.put(CREATED_DATE, d.getCreatedDate());
		ret.put(MODIFIED_DATE, d.getModifiedDate());
		ret.put("fresh", d.isFresh() ? 1 : 0);
		return ret;
	}

	@Override
	public List<RabiesVaccination> findAll() {
		Cursor c = null;
		try {
			// The sort key rearranges date from positions 7-to-end, 4–5 and 1–2 into
			// year-month-day. Unlike the planner query, the year part has no length limit and
			// takes everything after position 6. The sort is descending, so the latest date comes
			// first. A null date gives a null key, and SQLite puts null keys last in descending
			// order.
			c =db.rawQuery("select * from " + getTableName() + " order by substr(date,7) || '-' || substr(date,4,2) || '-' ||  substr(date,1,2) desc",
					null);
			List<RabiesVaccination> ret = new ArrayList<RabiesVaccination>();
			// With no rows, moveToFirst is false and the list stays empty.
			if(c.moveToFirst()) {
				do {
					ret.add(fromCursor(c));
				} while(c.moveToNext());
			}
			return ret;
		} finally {
			// Runs on every exit, including a conversion failure. c is null only if rawQuery
			// threw.
			if(c != null)
				c.close();
		}
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
