/*
 * Converts rows of the single-test master table to SingleMasterData objects and back, and offers
 * name-based suggestions. Each row pairs an investigation id and name with created and modified
 * dates and an isuom flag. fromCursor and values cover the same columns, including _id.
 * getSuggestionsFor passes the investigation name column to the base class lookup.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.SingleMasterData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.List;

public class SingleTestMasterDAO extends BaseDAO<SingleMasterData> {
	private static final String TAG = "SingleTestMasterDAO";

	public SingleTestMasterDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	/**
	 * isuom is an INTEGER flag holding 1 or 0, and it is exposed as the boolean UOM property.
	 */
	public static final String CREATE_SQL = "CREATE TABLE md_and_single_tests (_id INTEGER PRIMARY KEY, "
									+ "investigation_id INTEGER, "
									+ "investigation_name TEXT, "
									+ "created_date TEXT, "
									+ "modified_date TEXT, "
									+ "isuom INTEGER );";

	public static final String TABLE_NAME = "md_and_single_tests";
	public static final String INVESTIGATION_ID = "investigation_id";
	public static final String INVESTIGATION_NAME = "investigation_name";
	private static final String CREATED_DATE = "created_date";	
	private static final String MODIFIED_DATE = "modified_date";	
	private static final String IS_UOM = "isuom";	

	@Override
	public SingleMasterData fromCursor(Cursor c) {
		SingleMasterData ret = new SingleMasterData();

		ret.setId(CursorUtils.extractLongOrNull(c, "_id"));
		ret.setInvestigationId(CursorUtils.extractLongOrNull(c,
				INVESTIGATION_ID));
		ret.setInvestigationName(CursorUtils.extractStringOrNull(c,
				INVESTIGATION_NAME));
		ret.setCreatedDate(CursorUtils.extractStringOrNull(c,
				CREATED_DATE));
		ret.setModifiedDate(CursorUtils.extractStringOrNull(c,
				MODIFIED_DATE));
		// Reads the isuom flag back as a boolean from the 1 or 0 stored by values.
		ret.setUOM(CursorUtils.extractBoolean(c, IS_UOM));
		return ret;
	}

	@Override
	public ContentValues values(SingleMasterData d) {
		ContentValues ret = new ContentValues();

		// Unlike RouteDAO, _id is written here, so saving a loaded object keeps its primary key.
		ret.put("_id", d.getId());
		ret.put(INVESTIGATION_ID, d.getInvestigationId());
		ret.put(INVESTIGATION_NAME, d.getInvestigationName());
		ret.put(CREATED_DATE, d.getCreatedDate());
		ret.put(MODIFIED_DATE, d.getModifiedDate());
		ret.put(IS_UOM, d.isUOM() ? 1 : 0);

		return ret;
	}

	public List<SingleMasterData> getSuggestionsFor(String txt)	throws DAOException {
		// Matches the typed text against investigation_name, so suggestions are made by test name
		// rather than by investigation id.
		return getSuggestionsFor(INVESTIGATION_NAME, txt);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

}
