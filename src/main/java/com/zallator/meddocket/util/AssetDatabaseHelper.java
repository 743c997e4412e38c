package com.zallator.meddocket.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zallator.meddocket.MedDocketApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs the bundled asset database md.db as meddocket.db. Any existing meddocket.db is first
 * renamed to oldmeddocket.db so its data stays on disk.
 */
public class AssetDatabaseHelper {

	private static String DB_NAME = "meddocket.db";
	public static String TEMP_DB_NAME = "oldmeddocket.db";
	private SQLiteDatabase myDataBase;
	private Context context;
	private static final String TAG = "AssetDatabaseHelper";

	public AssetDatabaseHelper(Context context) {

		this.context = context;
		try {
			createDataBase();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();

		if (dbExist) {
			// dbExist means meddocket.db is exist
			Log.d(TAG, "DB already exists, so copying the database.");
			File f = getApp().getDatabasePath(DB_NAME);
			Log.d(TAG, "meddocket Path is " + getApp().getDatabasePath(DB_NAME));
			File oldMedDocketDBFile = new File(f.getParentFile(), TEMP_DB_NAME);
			Log.d(TAG, "meddocket Path is " + getApp().getDatabasePath(DB_NAME));
			// The rename must come before the copy, or the copy would overwrite the existing file.
			// If the rename fails, the copy is skipped so the old data is kept.
			boolean isRenamed = f.renameTo(oldMedDocketDBFile);
			Log.d(TAG, "DB File renamed " + String.valueOf(isRenamed));
			if (!isRenamed) {
				throw new IOException("Could not rename existing database");
			}
			try {
				(new DatabaseHelper(context)).getReadableDatabase().close();
				copyDataBase();
				// Reopening after the copy lets DatabaseHelper run its create or upgrade hooks on
				// the copied file.
				SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
				db.close();
			} catch (IOException e) {

				// A copy failure is turned into an Error, which the IOException catch in the
				// constructor does not catch.
				throw new Error("Error copying database");
			}

		} else {
			/*
			 * By calling this method and empty database will be created into
			 * the default system path of your application so we are gonna be
			 * able to overwrite that database with our database.
			 */

			(new DatabaseHelper(context)).getReadableDatabase().close();

			try {

				copyDataBase();

				SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
				db.close();

			} catch (IOException e) {

				throw new Error("Error copying database");

			}
		}

	}

	/**
	 * Check if the database already exist.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		File f = new File(getApp().getDatabasePath(DB_NAME).getAbsolutePath());

		return f.exists();

	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 * */
	public void copyDataBase() throws IOException {

		InputStream myInput = context.getAssets().open("md.db");

		String outFileName = getApp().getDatabasePath(DB_NAME).getAbsolutePath();

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		Log.d(TAG, "db copy completed");
		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * Returns null for any context that is not an Activity or a Service, and the calls to
	 * getDatabasePath would then throw.
	 */
	protected MedDocketApplication getApp() {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			return activity != null ? (MedDocketApplication) activity
					.getApplication()
					: null;

		} else if (context instanceof Service) {
			Service service = (Service) context;
			return service != null ? (MedDocketApplication) service
					.getApplication()
					: null;

		}
		return null;
	}
}
