/*
 * Converts rows of the radiology_image table to RadiologyImage objects and back. Each row records
 * a radiology_id, an image_id, a report flag and a file path. fromCursor and values cover the same
 * six columns, so a loaded object can be written back unchanged.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.RadiologyImage;
import com.zallator.meddocket.util.CursorUtils;

public class RadiologyImageDAO extends BaseDAO<RadiologyImage> {

	public RadiologyImageDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	public static final String CREATE_SQL = "CREATE TABLE radiology_image (_id INTEGER PRIMARY KEY, " +
			"radiology_id INTEGER, " +
			"image_id INTEGER, " +
			"report_type INTEGER, " +
			"file_path TEXT, " +
			"fresh INTEGER );";



	/**
	 * RADIOLOGY_ID is public, unlike most of the other column names, so code outside this class
	 * can use the column name.
	 */
	public static final String TABLE_NAME = "radiology_image";
	public static final String RADIOLOGY_ID = "radiology_id";
	private static final String IMAGE_ID = "image_id";
	private static final String REPORT_TYPE = "report_type";
	private static final String FILE_PATH = "file_path";
	private static final String IMAGE_FILE = "image_file";
	private static final String PDF_FILE = "pdf_file";

	@Override
	public RadiologyImage fromCursor(Cursor c) {
		RadiologyImage ret = new RadiologyImage();
		ret.setId(CursorUtils.extractLongOrNull(c, "_id"));
		ret.setRadiologyId(CursorUtils.extractLongOrNull(c, RADIOLOGY_ID));
		ret.setImageId(CursorUtils.extractLongOrNull(c, IMAGE_ID));
		// report_type is an INTEGER column but is handled as a boolean: values stores 1 or 0, and
		// extractBoolean reads it back.
		ret.setReport(CursorUtils.extractBoolean(c, REPORT_TYPE));
		ret.setFilePath(CursorUtils.extractStringOrNull(c, FILE_PATH));
		ret.setFresh(CursorUtils.extractBoolean(c, "fresh"));
		return ret;
	}

	@Override
	public ContentValues values(RadiologyImage d) {
		ContentValues ret = new ContentValues();

		// _id is written, so an update keeps the existing primary key.
		ret.put("_id", d.getId());
		ret.put(RADIOLOGY_ID, d.getRadiologyId());
		ret.put(IMAGE_ID, d.getImageId());
		ret.put(REPORT_TYPE, d.isReport() ? 1 : 0);
		ret.put(FILE_PATH, d.getFilePath());
		ret.put("fresh", d.isFresh() ? 1 : 0);
		return ret;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

}
