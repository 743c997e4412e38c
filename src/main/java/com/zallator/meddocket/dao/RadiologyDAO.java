/*
 * Converts radiology rows to RadiologyData objects and back, and lists every row with the newest
 * test date first. values writes every column that fromCursor reads, including _id, so a row
 * survives a load-and-save round trip. findAll runs one sorted query, converts each row with
 * fromCursor, then closes the cursor.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.RadiologyData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class RadiologyDAO extends BaseDAO<RadiologyData> {

	public RadiologyDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	/**
	 * plates and report_count are TEXT even though their names suggest counts. image_id is the
	 * only foreign-style number besides user_id, and fresh holds 1 or 0.
	 */
	public static final String CREATE_SQL = "CREATE TABLE radiology (_id INTEGER PRIMARY KEY, " +
			"user_id INTEGER, " +
			"type_of_image TEXT, " +
			"test_date TEXT, " +
			"report TEXT, " +
			"plates TEXT, " +
			"report_count TEXT, " +
			"image_file TEXT, " +
			"pdf_file TEXT, " +
			"image_id INTEGER, " +
			"fresh INTEGER );";

	public static final String TABLE_NAME = "radiology";
	private static final String TYPE_OF_IMAGE = "type_of_image";
	private static final String TEST_DATE = "test_date";
	private static final String REPORT = "report";
	private static final String PLATES = "plates";
	private static final String REPORT_COUNT = "report_count";
	private static final String IMAGE_FILE = "image_file";
	private static final String PDF_FILE = "pdf_file";
	private static final String IMAGE_ID = "image_id";

	@Override
	public RadiologyData fromCursor(Cursor c) {
		RadiologyData ret = new RadiologyData();
		
		ret.setId(CursorUtils.extractLongOrNull(c, "_id"));
		ret.setUserId(CursorUtils.extractLongOrNull(c, "user_id"));
		// The same user_id value sets both the stored user id and the active user id.
		ret.setActiveUserId(CursorUtils.extractLongOrNull(c, "user_id"));
		ret.setTypeOfImage(CursorUtils.extractStringOrNull(c, TYPE_OF_IMAGE));
		ret.setTestDate(CursorUtils.extractStringOrNull(c, TEST_DATE));
		ret.setReport(CursorUtils.extractStringOrNull(c, REPORT));
		ret.setPlates(CursorUtils.extractStringOrNull(c, PLATES));
		ret.setReportCount(CursorUtils.extractStringOrNull(c, REPORT_COUNT));
		ret.setImageFile(CursorUtils.extractStringOrNull(c, IMAGE_FILE));
		ret.setPdfFile(CursorUtils.extractStringOrNull(c, PDF_FILE));
		// image_id is read as a nullable Long, so a row without one gives null rather than 0.
		ret.setImageId(CursorUtils.extractLongOrNull(c, IMAGE_ID));
		ret.setFresh(CursorUtils.extractBoolean(c, "fresh"));
		return ret;
	}

	@Override
	public ContentValues values(RadiologyData d) {
		ContentValues ret = new ContentValues();

		ret.put("_id", d.getId());
		ret.put("user_id", d.getUserId());
		ret.put(TYPE_OF_IMAGE, d.getTypeOfImage());
		ret.put(TEST_DATE, d.getTestDate());
		ret.put(REPORT, d.getReport());
		ret.put(PLATES, d.getPlates());
		ret.put(REPORT_COUNT, d.getReportCount());
		ret.put(IMAGE_FILE, d.getImageFile());
		ret.put(PDF_FILE, d.getPdfFile());
		ret.put(IMAGE_ID, d.getImageId());
		ret.put("fresh", d.isFresh() ? 1 : 0);
		return ret;
	}

	@Override
	public List<RadiologyData> findAll() {
		Cursor c = null;
		try {
			// Rearranges test_date as characters 7-to-end, then 4–5, then 1–2, giving
			// year-month-day for a dd?mm?yyyy layout, and sorts it descending. A null test_date
			// produces a null key, which falls at the end.
			c =db.rawQuery("select * from " + getTableName() + " order by substr(test_date,7) || '-' || substr(test_date,4,2) || '-' ||  substr(test_date,1,2) desc",
					null);
			List<RadiologyData> ret = new ArrayList<RadiologyData>();
			// An empty result leaves the list empty. The method never returns null.
			if(c.moveToFirst()) {
				do {
					ret.add(fromCursor(c));
				} while(c.moveToNext());
			}
			return ret;
		} finally {
			// Closes the cursor on both normal and exceptional exit. The check skips the close if
			// the query never produced a cursor.
			if(c != null)
				c.close();
		}
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

}
