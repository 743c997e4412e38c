/*
 * Maps rows of the state table to State objects and back. It adds a name-prefix lookup that
 * narrows the generic suggestion search in BaseDAO to the state_name column.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.State;
import com.zallator.meddocket.util.CursorUtils;

import java.util.List;

public class StateDAO extends BaseDAO<State> {
    private final static String TAG = "StateDAO";

    public static final String TABLE_NAME = "state";
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY, state_id INTEGER, country_id INTEGER, state_name TEXT, state_abbrev TEXT );";

    private static final String STATE_ID = "state_id";
    public static final String COUNTRY_ID = "country_id";
    public static final String STATE_NAME = "state_name";
    private static final String STATE_ABBREV = "state_abbrev";

    public StateDAO(Context mContext, SQLiteDatabase mDb) {
        super(mContext, mDb);
    }

    @Override
    public State fromCursor(Cursor cursor) {
        // _id and state_id are read as Long, and country_id as Integer, matching the column types
        // in CREATE_SQL.
        State state = new State();
        state.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
        state.setStateId(CursorUtils.extractLongOrNull(cursor, STATE_ID));
        state.setCountryId(CursorUtils.extractIntegerOrNull(cursor, COUNTRY_ID));
        state.setStateName(CursorUtils.extractStringOrNull(cursor, STATE_NAME));
        state.setStateAbbrev(CursorUtils.extractStringOrNull(cursor, STATE_ABBREV));
        return state;
    }

    @Override
    public ContentValues values(State state) {
        // _id is left out of the values. A row inserted with them gets a new rowid from SQLite,
        // and an update through them keeps its existing _id.
        ContentValues values = new ContentValues();
        values.put(STATE_ID, state.getStateId());
        values.put(COUNTRY_ID, state.getCountryId());
        values.put(STATE_NAME, state.getStateName());
        values.put(STATE_ABBREV, state.getStateAbbrev());
        return values;
    }

    public List<State> getSuggestionsFor(String stateName) throws DAOException {
        // Fixes the searched column to state_name, so callers pass only the text to look for.
        return getSuggestionsFor(STATE_NAME, stateName);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
