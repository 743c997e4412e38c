/*
 * Maps rows of the pathologytrends table to PathologyTrendsData objects and back. Its lookups pass
 * an investigation name and the user id, as text, to BaseDAO helpers. findAllByField matches both
 * fields, and findByDate also takes a start date and an end date.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.PathologyTrendsData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.List;

/**
 * The DAO (Data Access Object) for the PathologyTrends
 */
public class PathologyTrendsDAO extends BaseDAO<PathologyTrendsData> {

	private static final String RESULT = "result";

    public static final String TABLE_NAME = "pathologytrends";
  
    private static final String UOM = "uom";

    private static final String LOW_RANGE = "low_range";

    private static final String HIGH_RANGE = "high_range";

    private static final String CREATED_DATE = "created_date";

    private static final String INVESTIGATION_NAME = "investigation_name";

    /**
     * Result, range bounds and unit are all TEXT, and fromCursor and values handle them as
     * strings, so no numeric conversion happens in this DAO.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
        "_id INTEGER PRIMARY KEY, " +
        "user_id INTEGER, " +
        CREATED_DATE + " TEXT, " + 
        INVESTIGATION_NAME + " TEXT, " + 
        RESULT + " TEXT, " + 
        LOW_RANGE + " TEXT, " + 
        HIGH_RANGE + " TEXT, " + 
        UOM + " TEXT" + 
        " );";

    /**
     * Creates a PathologyTrendsDAO
     *
     * @param context the context to use
     * @param db      the database
     */
    public PathologyTrendsDAO(Context context, SQLiteDatabase db) {
        super(context, db);
    }

    @Override
    public PathologyTrendsData fromCursor(Cursor c) {
        PathologyTrendsData pathology = new PathologyTrendsData();

        pathology.setId(CursorUtils.extractLongOrNull(c, "_id"));
        pathology.setUserId(CursorUtils.extractLongOrNull(c, "user_id"));
        pathology.setCreatedDate(CursorUtils.extractStringOrNull(c, CREATED_DATE));
        pathology.setInvestigationName(CursorUtils.extractStringOrNull(c, INVESTIGATION_NAME));
        pathology.setResult(CursorUtils.extractStringOrNull(c, RESULT));
        pathology.setLowRange(CursorUtils.extractStringOrNull(c, LOW_RANGE));
        pathology.setHighRange(CursorUtils.extractStringOrNull(c, HIGH_RANGE));
        pathology.setUOM(CursorUtils.extractStringOrNull(c, UOM));
        return pathology;
    }

    @Override
    public ContentValues values(PathologyTrendsData pathology) {
        ContentValues values = new ContentValues();
        values.put("_id", pathology.getId());
        values.put("user_id", pathology.getUserId());
        values.put(CREATED_DATE, pathology.getCreatedDate());
        values.put(INVESTIGATION_NAME, pathology.getInvestigationName());
        values.put(RESULT, pathology.getResult());
        values.put(LOW_RANGE, pathology.getLowRange());
        values.put(HIGH_RANGE, pathology.getHighRange());
        values.put(UOM, pathology.getUOM());
        return values;
    }

    // Use of Parameter - query - currently sending investigation name.
    public List<PathologyTrendsData> findInvestigationNameFor(String query, Long userId) {
        // Filters on investigation_name equal to query and user_id equal to the id as text,
        // passing null as the last argument. String.valueOf on a null Long gives the text "null",
        // which is then compared with user_id.
        return findAllByField(INVESTIGATION_NAME, query, "user_id", String.valueOf(userId), null);
    }
    
    /**
     * Delegates to BaseDAO's findByDate with the user id as text plus the start and end dates;
     * unlike the two-argument form, it declares DAOException.
     */
    public List<PathologyTrendsData> findInvestigationNameFor(String query, Long userId, String startDate, String endDate) throws DAOException {
    	return findByDate(query, String.valueOf(userId), startDate, endDate);
    }
    
    /**
     * Makes the same call as the two-argument findInvestigationNameFor, so both return the same
     * rows for the same arguments.
     */
    public List<PathologyTrendsData> findInvestigationNameWith(String query, Long userId) {
        return findAllByField(INVESTIGATION_NAME, query, "user_id", String.valueOf(userId), null);
    }
    
    /**
     * Makes the same call as the four-argument findInvestigationNameFor, including the same
     * DAOException.
     */
    public List<PathologyTrendsData> findInvestigationNameWith(String query, Long userId, String startDate, String endDate) throws DAOException {
    	return findByDate(query, String.valueOf(userId), startDate, endDate);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

}
