/*
 * Converts rows of the investigation master table to InvestigationData and back, and offers name
 * suggestions limited to one investigation type. fromCursor and values map the columns, including
 * the isuom flag stored as 1 or 0. getSuggestionsFor hands the search to an inherited overload
 * with a fixed type filter.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.InvestigationData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.List;

public class InvestigationMasterDAO extends BaseDAO<InvestigationData>{
	
	public static final String TABLE_NAME = "md_and_investigation_master";
	
	public static final String INVESTIGATION_NAME = "investigation_name";
	private static final String INVESTIGATION_TYPE_ID = "investigation_type_id";
	private static final String IS_UOM = "isuom";
	private static final String SYNONYMS = "synonyms";
	private static final String CREATED_DATE = "created_date";
	private static final String MODIFIED_DATE = "modified_date";
	public static final String CREATE_SQL = "CREATE TABLE "
			+ TABLE_NAME
			+ " ("
			+ "_id" + " INTEGER PRIMARY KEY, "
			+ INVESTIGATION_NAME + " TEXT, "
			+ INVESTIGATION_TYPE_ID + " INTEGER, "
			+ IS_UOM + " INTEGER, "
			+ SYNONYMS + " TEXT, "
			+ CREATED_DATE + " TEXT, "
			+ MODIFIED_DATE + " TEXT "
			+ ");";
	
	public InvestigationMasterDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	@Override
	public InvestigationData fromCursor(Cursor cursor) {
		InvestigationData investigationData = new InvestigationData();
		investigationData.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
		investigationData.setInvestigationName(CursorUtils.extractStringOrNull(cursor, INVESTIGATION_NAME));
		investigationData.setInvestigationTypeId(CursorUtils.extractLongOrNull(cursor, INVESTIGATION_TYPE_ID));
		// isuom is an INTEGER column read as a boolean, matching the 1 or 0 written by values.
		investigationData.setUom(CursorUtils.extractBoolean(cursor, IS_UOM));
		investigationData.setSynonyms(CursorUtils.extractStringOrNull(cursor, SYNONYMS));
		investigationData.setCreatedDate(CursorUtils.extractStringOrNull(cursor, CREATED_DATE));
		investigationData.setModifiedDate(CursorUtils.extractStringOrNull(cursor, MODIFIED_DATE));
		return investigationData;
	}

	@Override
	public ContentValues values(InvestigationData investigationData) {
		// _id is not put into these values, so the row key is left out of the ContentValues.
		ContentValues investigationMasterValues = new ContentValues();
		investigationMasterValues.put(INVESTIGATION_NAME, investigationData.getInvestigationName());
		investigationMasterValues.put(INVESTIGATION_TYPE_ID, investigationData.getInvestigationTypeId());
		investigationMasterValues.put(IS_UOM, investigationData.isUom() ? 1 : 0);
		investigationMasterValues.put(SYNONYMS, investigationData.getSynonyms());
		investigationMasterValues.put(CREATED_DATE, investigationData.getCreatedDate());
		investigationMasterValues.put(MODIFIED_DATE, investigationData.getModifiedDate());
		return investigationMasterValues;
	}

	public List<InvestigationData> getSuggestionsFor(String text) throws DAOException {
			// The call passes the name column to search, the user's text, and a filter of
			// investigation_type_id equal to "1", given as a string. The matching itself is done
			// by the inherited four-argument overload.
			return getSuggestionsFor(INVESTIGATION_NAME, text, INVESTIGATION_TYPE_ID, String.valueOf(1));
	}
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

}
