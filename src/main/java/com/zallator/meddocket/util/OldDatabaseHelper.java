package com.zallator.meddocket.util;

import android.content.Context;

/**
 * Opens oldmeddocket.db, the previous meddocket.db that AssetDatabaseHelper renamed before
 * installing md.db, so CopyData can read its rows. Opening a file from an older version adds the
 * tables it lacks (see DatabaseHelper.onUpgrade), so every DAO can read it.
 */
public class OldDatabaseHelper extends DatabaseHelper {

	public OldDatabaseHelper(Context context) {
		// Only the file name differs from DatabaseHelper, so opening an older file here runs the
		// same onUpgrade.
		super(context, AssetDatabaseHelper.TEMP_DB_NAME);
	}
}
