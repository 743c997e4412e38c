/*
 * Maps rows of the pathology table to PathologyData objects and back, and selects rows by the
 * fresh flag and by whether panel_id is set. Rows whose panel_id is null or empty are counted and
 * listed as single tests, and all others as panel tests. The two filters are exact complements, so
 * each row with fresh = 1 falls into exactly one group. findAll lists every row, newest
 * investigation_date first.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.PathologyData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The DAO (Data Access Object) for the Pathology
 */
public class PathologyDAO extends BaseDAO<PathologyData> {

	private static final String RESULT = "result";

    
	public static final String TYPE = "type";

	public static final String TABLE_NAME = "pathology";
    private static final String INVESTIGATION_ID = "investigation_id";

    private static final String HIGH_RANGE = "high_range";

    private static final String UOM_OTHER = "uom_other";

    private static final String PANEL_ID = "panel_id";

    private static final String LOW_RANGE = "low_range";

    private static final String ADDITIONAL_INFORMATION = "additional_information";

    private static final String CREATED_DATE = "created_date";

    private static final String MODIFIED_DATE = "modified_date";

    private static final String UOM_ID = "uom_id";

    private static final String UOM = "uom";

    private static final String INVESTIGATION_NAME = "investigation_name";

	private static final String INVESTIGATION_DATE = "investigation_date";

	private static final String REQUEST_DATE = "request_date";

    /**
     * Unlike md_and_panel_test, low_range and high_range are TEXT here and pass through as
     * strings. fresh is an INTEGER that values sets to 1 or 0.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
    	"_id INTEGER PRIMARY KEY, " +
        "user_id INTEGER, " +
        PANEL_ID + " INTEGER, " + 
        INVESTIGATION_DATE + " TEXT, " + 
        INVESTIGATION_ID + " INTEGER, " + 
        INVESTIGATION_NAME + " TEXT, " + 
        RESULT + " TEXT, " + 
        UOM + " TEXT, " + 
        UOM_ID + " INTEGER, " + 
        UOM_OTHER + " TEXT, " + 
        LOW_RANGE + " TEXT, " + 
        HIGH_RANGE + " TEXT, " + 
        ADDITIONAL_INFORMATION + " TEXT, " + 
        REQUEST_DATE + " TEXT, " + 
        CREATED_DATE + " TEXT, " + 
        MODIFIED_DATE + " TEXT, " + 
        "fresh INTEGER" +
    " );";

    /**
     * Creates a PathologyDAO
     *
     * @param context the context to use
     * @param db      the database
     */
    public PathologyDAO(Context context, SQLiteDatabase db) {
        super(context, db);
    }

    @Override
    public PathologyData fromCursor(Cursor c) {
        PathologyData pathology = new PathologyData();

        pathology.setId(CursorUtils.extractLongOrNull(c, "_id"));
        pathology.setUserId(CursorUtils.extractLongOrNull(c, "user_id"));
        // activeUserId is filled from the same stored user_id; values writes only userId, so this
        // DAO never stores activeUserId.
        pathology.setActiveUserId(CursorUtils.extractLongOrNull(c, "user_id"));
        pathology.setPanelId(CursorUtils.extractLongOrNull(c, PANEL_ID));
        pathology.setCreatedDate(CursorUtils.extractStringOrNull(c, CREATED_DATE));
        pathology.setModifiedDate(CursorUtils.extractStringOrNull(c, MODIFIED_DATE));
        pathology.setAdditionalInfo(CursorUtils.extractStringOrNull(c, ADDITIONAL_INFORMATION));
        pathology.setInvestigationId(CursorUtils.extractLongOrNull(c, INVESTIGATION_ID));
        pathology.setInvestigationDate(CursorUtils.extractStringOrNull(c, INVESTIGATION_DATE));
        pathology.setInvestigationName(CursorUtils.extractStringOrNull(c, INVESTIGATION_NAME));
        pathology.setResult(CursorUtils.extractStringOrNull(c, RESULT));
        // result1 starts out equal to result, and only result is written back by values.
        pathology.setResult1(CursorUtils.extractStringOrNull(c, RESULT));
        pathology.setUom(CursorUtils.extractStringOrNull(c, UOM));
        pathology.setUomId(CursorUtils.extractIntegerOrNull(c, UOM_ID));
        pathology.setUomOther(CursorUtils.extractStringOrNull(c, UOM_OTHER));
        pathology.setLowRange(CursorUtils.extractStringOrNull(c, LOW_RANGE));
        pathology.setHighRange(CursorUtils.extractStringOrNull(c, HIGH_RANGE));
        pathology.setRequestDate(CursorUtils.extractStringOrNull(c, REQUEST_DATE));
        // fresh is read as a boolean; values stores it back as 1 or 0, which is the form the fresh
        // = 1 filters below rely on.
        pathology.setFresh(CursorUtils.extractBoolean(c, "fresh"));
        return pathology;
    }

    @Override
    public ContentValues values(PathologyData pathology) {
        ContentValues values = new ContentValues();
        values.put("_id", pathology.getId());
        values.put("user_id", pathology.getUserId());
        values.put(PANEL_ID, pathology.getPanelId());
        values.put(CREATED_DATE, pathology.getCreatedDate());
        values.put(MODIFIED_DATE, pathology.getModifiedDate());
        values.put(ADDITIONAL_INFORMATION, pathology.getAdditionalInfo());
        values.put(INVESTIGATION_ID, pathology.getInvestigationId());
        values.put(INVESTIGATION_DATE, pathology.getInvestigationDate());
        values.put(INVESTIGATION_NAME, pathology.getInvestigationName());
        values.put(RESULT, pathology.getResult());
        values.put(UOM, pathology.getUom());
        values.put(UOM_ID, pathology.getUomId());
        values.put(UOM_OTHER, pathology.getUomOther());
        values.put(LOW_RANGE, pathology.getLowRange());
        values.put(HIGH_RANGE, pathology.getHighRange());
        values.put(REQUEST_DATE, pathology.getRequestDate());
        values.put("fresh", pathology.isFresh() ? 1 : 0);
        return values;
    }

	/**
	 * Counts the rows that findAllUnuploadedSingleTest returns. It passes 1L with the query, whose
	 * single placeholder is the fresh test.
	 */
	public int getUnuploadedSingleTestCount() {
		return getRecordCount("select count(_id)"
				+ "from " + getTableName() + " where fresh = ? "
				+ "and (" + PANEL_ID + " is null or " + PANEL_ID + " = '')", 1L);
	}
	
    /**
     * fresh is fixed to 1 in the SQL text, and there is no order by, so row order is not fixed. An
     * empty result gives an empty list, and any failure becomes a DAOException after the cursor is
     * closed.
     */
    public List<PathologyData> findAllUnuploadedSingleTest() throws DAOException {
        Cursor cursor = null;

        try {
            String sql = "select * from " + getTableName() + " where fresh = 1 "
            		+ "and (" + PANEL_ID + " is null or " + PANEL_ID + " = '')";
            cursor = db.rawQuery(sql, null);
            List<PathologyData> allPathologyDetails = new ArrayList<PathologyData>();
            if (cursor.moveToFirst()) {
                do {
                    PathologyData pathology = fromCursor(cursor);
                    allPathologyDetails.add(pathology);
                } while (cursor.moveToNext());
            }
            
            return allPathologyDetails;
        } catch (Exception e) {
            throw new DAOException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Counts fresh rows whose panel_id is neither null nor empty: the complement of
     * getUnuploadedSingleTestCount among rows with fresh = 1.
     */
    public int getUnuploadedPanelTestCount() {
        return getRecordCount("select count(_id)"
				+ "from " + getTableName() + " where fresh = ? "
				+ "and (" + PANEL_ID + " is not null and " + PANEL_ID + " != '')", 1L);
	}
	
	/**
	 * Lists the rows that getUnuploadedPanelTestCount counts, with the same empty-list,
	 * exception-wrapping and cursor-closing behaviour as findAllUnuploadedSingleTest.
	 */
	public List<PathologyData> findAllUnuploadedPanelTest() throws DAOException {
	  	  Cursor cursor = null;
	
	  	  try {
	  		  String sql = "select * from " + getTableName() + " where fresh = 1 "
	  				  + "and (" + PANEL_ID + " is not null and " + PANEL_ID + " != '')";
	  		  cursor = db.rawQuery(sql, null);
	  		  List<PathologyData> allPathologyDetails = new ArrayList<PathologyData>();
	  		  if (cursor.moveToFirst()) {
	  			  do {
	  				  PathologyData pathology = fromCursor(cursor);
	  				  allPathologyDetails.add(pathology);
	  			  } while (cursor.moveToNext());
	  		  }
	              
	  		  return allPathologyDetails;
	  	  } catch (Exception e) {
	  		  throw new DAOException(e);
	  	  } finally {
	  		  if (cursor != null) cursor.close();
	  	  }
	    }

    
    /**
     * Returns every row sorted by investigation_date descending; unlike the fresh-row lookups,
     * failures here are not wrapped in DAOException.
     */
    @Override
    public List<PathologyData> findAll() {
        Cursor cursor = null;

        // The sort key takes characters 7 onward, then 4-5, then 1-2, turning DD-MM-YYYY into
        // YYYY-MM-DD, which sorts as text in date order. A one-digit day or month shifts these
        // positions and sorts out of place. A null date gives a null key, which SQLite places last
        // under desc.
        try {
            // investigation_date is dd-MM-yyyy text; reorder it to yyyy-MM-dd so it sorts chronologically
            String sql = "select * from " + getTableName() 
            	+ " order by substr(" + INVESTIGATION_DATE + ",7) || '-' ||"
            	+ " substr(" + INVESTIGATION_DATE + ",4,2) || '-' || "
            	+ " substr(" + INVESTIGATION_DATE + ",1,2) desc";
            cursor = db.rawQuery(sql, null);

            List<PathologyData> allPathologyDetails = new ArrayList<PathologyData>();
            if (cursor.moveToFirst()) {
                do {
                    PathologyData pathology = fromCursor(cursor);
                    allPathologyDetails.add(pathology);
                } while (cursor.moveToNext());
            }
            
            return allPathologyDetails;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

}
