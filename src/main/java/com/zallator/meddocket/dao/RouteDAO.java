/*
 * Converts rows of the route list table to RouteData objects and back, and offers text suggestions
 * matched on the display_value column. The route text is stored in display_value and its numeric
 * id in rout_id. getSuggestionsFor only passes the column name to the base class lookup.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.RouteData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.List;

public class RouteDAO extends BaseDAO<RouteData>{
	
	public RouteDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	/**
	 * The id column is spelled rout_id, and ROUTE_ID points to that exact name.
	 */
	public static final String CREATE_SQL = "CREATE TABLE md_and_route_list ( _id INTEGER PRIMARY KEY, " +
			"rout_id INTEGER, " +
			"display_value TEXT, " +
			"created_date TEXT, " +
			"modified_date TEXT );";	

	public static final String TABLE_NAME = "md_and_route_list";
	public static final String ROUTE_ID = "rout_id";
	public static final String ROUTE = "display_value";
	private static final String CREATED_DATE = "created_date";
	private static final String MODIFIED_DATE = "modified_date";

	@Override
	public RouteData fromCursor(Cursor c) {
		RouteData ret = new RouteData();
		ret.setId(CursorUtils.extractLongOrNull(c, "_id"));
		ret.setRouteId(CursorUtils.extractLongOrNull(c, ROUTE_ID));
		ret.setRoute(CursorUtils.extractStringOrNull(c, ROUTE));
		ret.setCreatedDate(CursorUtils.extractStringOrNull(c, CREATED_DATE));
		ret.setModifiedDate(CursorUtils.extractStringOrNull(c, MODIFIED_DATE));
		return ret;
	}

	@Override
	public ContentValues values(RouteData d) {
		ContentValues ret = new ContentValues();
		// values omits _id, so it never sets the primary key, even though fromCursor reads one.
		ret.put(ROUTE_ID, d.getRouteId());
		ret.put(ROUTE, d.getRoute());
		ret.put(CREATED_DATE, d.getCreatedDate());
		// A null modified date is stored as an empty string, so rows written through this method
		// never have a null modified_date.
		ret.put(MODIFIED_DATE, d.getModifiedDate() != null ? d.getModifiedDate() : "");
		return ret;
	}

	public List<RouteData> getSuggestionsFor(String txt) throws DAOException {
		// Suggestions are matched against display_value, which is the route text, not its id.
		return getSuggestionsFor(ROUTE, txt);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
