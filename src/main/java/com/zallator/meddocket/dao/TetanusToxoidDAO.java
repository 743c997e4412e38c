/*
 * Maps rows of the tetanus_toxoid table to TetanusToxoid objects and back. findAll returns every
 * row, newest dose date first. The date string is reordered inside the SQL because it is stored
 * day-first.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.TetanusToxoid;
import com.zallator.meddocket.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class TetanusToxoidDAO extends BaseDAO<TetanusToxoid> {

    public static final String TABLE_NAME = "tetanus_toxoid";
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
            "_id INTEGER PRIMARY KEY, user_id INTEGER, " +
            "date_of_tetanus_toxoid TEXT, date_of_entry TEXT, request_date TEXT, " +
            "created_date TEXT, modified_date TEXT, fresh INTEGER" + " );";

    private static final String DATE_OF_TETANUS_TOXOID = "date_of_tetanus_toxoid";
    private static final String DATE_OF_ENTRY = "date_of_entry";
    private static final String REQUEST_DATE = "request_date";
    private static final String CREATED_DATE = "created_date";
    private static final String MODIFIED_DATE = "modified_date";

    public TetanusToxoidDAO(Context mContext, SQLiteDatabase mDb) {
        super(mContext, mDb);
    }

    @Override
    public TetanusToxoid fromCursor(Cursor cursor) {
        TetanusToxoid tetanusToxoid = new TetanusToxoid();
        tetanusToxoid.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
        tetanusToxoid.setUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
        // The same user_id column fills both userId and activeUserId, so a freshly read object
        // starts with the two equal.
        tetanusToxoid.setActiveUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
        tetanusToxoid.setDateOfTetanusToxoid(CursorUtils.extractStringOrNull(cursor, DATE_OF_TETANUS_TOXOID));
        tetanusToxoid.setDateOfEntry(CursorUtils.extractStringOrNull(cursor, DATE_OF_ENTRY));
        tetanusToxoid.setRequestDate(CursorUtils.extractStringOrNull(cursor, REQUEST_DATE));
        tetanusToxoid.setCreatedDate(CursorUtils.extractStringOrNull(cursor, CREATED_DATE));
        tetanusToxoid.setModifiedDate(CursorUtils.extractStringOrNull(cursor, MODIFIED_DATE));
        // fresh is an INTEGER column holding 1 or 0, as values() writes it, and it is read back as
        // a boolean.
        tetanusToxoid.setFresh(CursorUtils.extractBoolean(cursor, "fresh"));
        return tetanusToxoid;
    }

    @Override
    public ContentValues values(TetanusToxoid tetanusToxoid) {
        ContentValues values = new ContentValues();
        // Both _id and user_id are written from the model. A null id is stored as NULL, which
        // SQLite turns into a new rowid on insert.
        values.put("_id", tetanusToxoid.getId());
        values.put("user_id", tetanusToxoid.getUserId());
        values.put(DATE_OF_TETANUS_TOXOID, tetanusToxoid.getDateOfTetanusToxoid());
        values.put(DATE_OF_ENTRY, tetanusToxoid.getDateOfEntry());
        values.put(REQUEST_DATE, tetanusToxoid.getRequestDate());
        values.put(CREATED_DATE, tetanusToxoid.getCreatedDate());
        values.put(MODIFIED_DATE, tetanusToxoid.getModifiedDate());
        values.put("fresh", tetanusToxoid.isFresh() ? 1 : 0);
        return values;
    }

    @Override
    public List<TetanusToxoid> findAll() {
        Cursor cursor = null;
        try {
            // dates are stored as dd-MM-yyyy; reorder to yyyy-MM-dd so the sort is chronological
            cursor = db.rawQuery("select * from " + getTableName()+" order by substr("+DATE_OF_TETANUS_TOXOID+",7) || '-' || substr("+DATE_OF_TETANUS_TOXOID+",4,2) || '-' ||  substr("+DATE_OF_TETANUS_TOXOID+",1,2) desc", null);
            List<TetanusToxoid> tetanusToxoids = new ArrayList<TetanusToxoid>();
            if (cursor.moveToFirst()) {
                do {
                    tetanusToxoids.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
            // The list is empty when the table has no rows. The cursor is closed in finally even
            // if fromCursor throws.
            return tetanusToxoids;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
