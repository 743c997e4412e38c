/*
 * Maps rows of the md_and_panel_master table, each a panel id and a name with created and modified
 * dates, to PanelMasterData objects and back. It also supplies the table's CREATE TABLE statement.
 * getSuggestionsFor passes the name column to the shared suggestion lookup.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.zallator.meddocket.model.PanelMasterData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.List;

public class PanelMasterDAO extends BaseDAO<PanelMasterData> {

	public static final String TABLE_NAME = "md_and_panel_master";

	public static final String PANEL_ID = "panel_id";
	public static final String NAME = "name";
	private static final String CREATED_DATE = "created_date";
	private static final String MODIFIED_DATE = "modified_date";

	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" 
			+ BaseColumns._ID + " INTEGER PRIMARY KEY, "
			+ PANEL_ID + " INTEGER, "
			+ NAME + " TEXT, "
			+ CREATED_DATE + " TEXT, "
			+ MODIFIED_DATE + " TEXT " + ");";

	public PanelMasterDAO(Context context,SQLiteDatabase db){
		super(context,db);	
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public PanelMasterData fromCursor(Cursor c) {
		PanelMasterData pmd = new PanelMasterData();
		pmd.setId(CursorUtils.extractLongOrNull(c,BaseColumns._ID));
		pmd.setPanelId(CursorUtils.extractLongOrNull(c,PANEL_ID));
		pmd.setPanelName(CursorUtils.extractStringOrNull(c,NAME));
		pmd.setCreatedDate(CursorUtils.extractStringOrNull(c,CREATED_DATE));
		pmd.setModifiedDate(CursorUtils.extractStringOrNull(c,MODIFIED_DATE));
		return pmd;
	}


	@Override
	public ContentValues values(PanelMasterData panel) {
		ContentValues values = new ContentValues();		
		// _id is not put, so an id set on the object is not written here, and SQLite picks the key
		// on insert.
		values.put(PANEL_ID, panel.getPanelId());
		values.put(NAME, panel.getPanelName());
		values.put(CREATED_DATE, panel.getCreatedDate());			
		// A null modified date is written as an empty string, so this method never stores NULL in
		// modified_date.
		values.put(MODIFIED_DATE, panel.getModifiedDate() == null ? "" : panel.getModifiedDate());
		return values;
	}

	public List<PanelMasterData> getSuggestionsFor(String name) throws DAOException{
		// Runs the two-argument lookup against the name column. Any DAOException it raises goes to
		// the caller.
		return getSuggestionsFor(NAME, name);
	}
}
