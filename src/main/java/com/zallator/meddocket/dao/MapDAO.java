/*
 * Stores location entries in the mapDetails table: a date, latitude, longitude and a location
 * text. fromCursor and values convert between these rows and MapData objects. Any other queries
 * come from BaseDAO through getTableName.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.MapData;
import com.zallator.meddocket.util.CursorUtils;

public class MapDAO extends BaseDAO<MapData>{
	public static final String TABLE_NAME = "mapDetails";
	/**
	 * The column is spelled locatrion_date, and every access goes through this constant, so the
	 * schema and the mapping match.
	 */
	private static final String LOCATION_DATE = "locatrion_date";
	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";
	private static final String LOCATION = "location";
	private static final String TAG = MapDAO.class.getSimpleName();
	/**
	 * Latitude and longitude are declared TEXT, so SQLite stores the numbers written by values as
	 * text. fromCursor reads them back through extractDoubleOrNull.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
			+ "_id" + " INTEGER PRIMARY KEY" + ", " + LOCATION_DATE
			+ " TEXT" + ", " + LATITUDE + " TEXT" + ", " + LONGITUDE + " TEXT"
			+ ", " + LOCATION + " TEXT" + " );";

	public MapDAO(Context context, SQLiteDatabase db) {
		super(context, db);

	}

	@Override
	public MapData fromCursor(Cursor cursor) {
		MapData MapDetailData = new MapData();

		MapDetailData.setId(CursorUtils.extractLongOrNull(cursor,
				"_id"));
		MapDetailData.setLocationDate(CursorUtils.extractStringOrNull(cursor,
				LOCATION_DATE));
		MapDetailData.setLatitude(CursorUtils.extractDoubleOrNull(cursor,
				LATITUDE));
		MapDetailData.setLongitude(CursorUtils.extractDoubleOrNull(cursor,

		LONGITUDE));
		MapDetailData.setLocation(CursorUtils.extractStringOrNull(cursor,
				LOCATION));
		return MapDetailData;
	}

	@Override
	public ContentValues values(MapData MapDetailData) {

		ContentValues MapDetailData1 = new ContentValues();
		// The object's _id is written, so the caller's id becomes the row key.
		MapDetailData1.put("_id", MapDetailData.getId());
		MapDetailData1.put(LOCATION_DATE, MapDetailData.getLocationDate());
		MapDetailData1.put(LATITUDE, MapDetailData.getLatitude());
		MapDetailData1.put(LONGITUDE, MapDetailData.getLongitude());
		MapDetailData1.put(LOCATION, MapDetailData.getLocation());
		return MapDetailData1;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
