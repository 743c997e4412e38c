package com.zallator.meddocket.util;

import android.database.Cursor;

/**
 * Reads single columns of the current cursor row by name. A column the cursor lacks (e.g. in a
 * table made by an older version of the app) reads like a NULL value.
 */
public class CursorUtils {

	/**
	 * Returns the index of the column, or -1 when the column is absent or its value is NULL.
	 */
	private static int index(Cursor cursor, String column) {
		int i = cursor.getColumnIndex(column);
		// Testing for NULL here lets every getter below return null rather than read a NULL column
		// as a number or string.
		return (i == -1 || cursor.isNull(i)) ? -1 : i;
	}

	public static Long extractLongOrNull(Cursor cursor, String column) {
		int i = index(cursor, column);
		return i == -1 ? null : cursor.getLong(i);
	}

	public static Integer extractIntegerOrNull(Cursor cursor, String column) {
		int i = index(cursor, column);
		return i == -1 ? null : cursor.getInt(i);
	}

	public static Double extractDoubleOrNull(Cursor cursor, String column) {
		int i = index(cursor, column);
		return i == -1 ? null : cursor.getDouble(i);
	}

	public static String extractStringOrNull(Cursor cursor, String column) {
		int i = index(cursor, column);
		return i == -1 ? null : cursor.getString(i);
	}

	/**
	 * Flags are stored as 1 or 0; any non-zero value is true, and NULL or an absent column is
	 * false.
	 */
	public static boolean extractBoolean(Cursor cursor, String column) {
		int i = index(cursor, column);
		// The flag is read as an int, so any non-zero value, not only 1, counts as true.
		return i != -1 && cursor.getInt(i) != 0;
	}
}
