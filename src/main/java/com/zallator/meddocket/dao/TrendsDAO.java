/*
 * Maps rows of the trends table, each holding a user_id and an investigation_name, to TrendsData
 * objects and back. It relies on BaseDAO for every query.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.TrendsData;
import com.zallator.meddocket.util.CursorUtils;

public class TrendsDAO extends BaseDAO<TrendsData> {
    public static final String TABLE_NAME = "trends";
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY, user_id INTEGER, investigation_name TEXT );";

    private static final String INVESTIGATION_NAME = "investigation_name";

    public TrendsDAO(Context mContext, SQLiteDatabase mDb) {
        super(mContext, mDb);
    }

    @Override
    public TrendsData fromCursor(Cursor cursor) {
        TrendsData trendsData = new TrendsData();
        trendsData.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
        trendsData.setUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
        trendsData.setInvestigationName(CursorUtils.extractStringOrNull(cursor, INVESTIGATION_NAME));
        return trendsData;
    }

    @Override
    public ContentValues values(TrendsData trendsData) {
        ContentValues values = new ContentValues();
        // _id is written from the model. A null id is stored as NULL, and on insert SQLite turns
        // that into a new rowid because _id is the INTEGER PRIMARY KEY.
        values.put("_id", trendsData.getId());
        values.put("user_id", trendsData.getUserId());
        values.put(INVESTIGATION_NAME, trendsData.getInvestigationName());
        return values;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
