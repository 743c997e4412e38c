/*
 * Keeps last-access records in the last_access table as UserData objects: the owning user, the
 * active user, who accessed last, the last family access date and a fresh flag. fromCursor and
 * values map those columns, with fresh kept as 1 or 0. findByActiveUserId fetches the single
 * record for an active user.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.util.CursorUtils;

public class LastAccessDAO extends BaseDAO<UserData> {

	public static final String TABLE_NAME = "last_access";
	private static final String ACTIVE_USER_ID = "active_user_id";
	private static final String LAST_ACCESS_BY = "last_access_by";
	private static final String LAST_FAMILY_ACCESS_DATE = "last_family_access_date";
    /**
     * Here active_user_id is its own column, unlike IOPDAO, where both user fields come from
     * user_id.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
			+ "_id" + " INTEGER PRIMARY KEY"
			+ ", " + "user_id" + " INTEGER"
			+ ", " + ACTIVE_USER_ID + " INTEGER"
            + ", " + LAST_ACCESS_BY + " TEXT"
            + ", " + LAST_FAMILY_ACCESS_DATE + " TEXT"
            + ", " + "fresh" + " INTEGER "
			+ ");";

    public LastAccessDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	@Override
	public UserData fromCursor(Cursor cursor) {

		UserData lastAccessData = new UserData();
		
		lastAccessData.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
		lastAccessData.setUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
		lastAccessData.setActiveUserId(CursorUtils.extractLongOrNull(cursor, ACTIVE_USER_ID));
		lastAccessData.setLastAccessBy(CursorUtils.extractStringOrNull(cursor, LAST_ACCESS_BY));
        lastAccessData.setLastFamilyAccessDate(CursorUtils.extractStringOrNull(cursor, LAST_FAMILY_ACCESS_DATE));
        // fresh is read as a boolean from the 1/0 integer that values writes.
        lastAccessData.setFresh(CursorUtils.extractBoolean(cursor, "fresh"));
		return lastAccessData;
	}

	@Override
	public ContentValues values(UserData lastAccessData) {
		
		ContentValues lastAccessData1 = new ContentValues();
		// The object's _id is written, so an update or insert uses the caller's key.
		lastAccessData1.put("_id", lastAccessData.getId());
		lastAccessData1.put("user_id", lastAccessData.getUserId());
		lastAccessData1.put(ACTIVE_USER_ID, lastAccessData.getActiveUserId());
		lastAccessData1.put(LAST_ACCESS_BY, lastAccessData.getLastAccessBy());
		lastAccessData1.put(LAST_FAMILY_ACCESS_DATE, lastAccessData.getLastFamilyAccessDate());
        lastAccessData1.put("fresh", (lastAccessData.isFresh()) ? 1 : 0);
		return lastAccessData1;
	}

    /**
     * Looks up the record whose active_user_id equals the given id, with the id turned into query
     * arguments by the inherited whereArgsForId. It returns null when no row matches. When several
     * rows share the id, only the first in SQLite's order is returned.
     */
    public UserData findByActiveUserId(Long activeUserId) throws DAOException{
        UserData lastAccessData = null;
        Cursor c = null;

        try {
            c = db.rawQuery("select * from " + getTableName() + " where active_user_id = ? ",whereArgsForId(activeUserId));
            if (c.moveToFirst()) {
                lastAccessData = fromCursor(c);
            }
        } catch (Exception e) {
            // Failures are wrapped in DAOException, and the finally block closes the cursor on
            // every path.
            throw new DAOException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return lastAccessData;
    }

    @Override
	public String getTableName() {
		return TABLE_NAME;
	}

}
