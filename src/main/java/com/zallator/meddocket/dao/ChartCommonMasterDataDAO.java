/*
 * Converts rows of the common chart master table to ChartCommonMasterData objects and back, using
 * the db handle that this class reaches through BaseDAO. fromCursor reads one row, looking up each
 * column by name, and values builds a ContentValues from the same set of columns for writes.
 * findFirstByFields runs one lookup that needs all four given columns to equal the given values,
 * and turns the first row it gets into an object through fromCursor. The TYPE, RANGE, GENDER and
 * DATA_SOURCE column names are public, so outside code can use them, for example as field names
 * for that lookup.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zallator.meddocket.model.ChartCommonMasterData;
import com.zallator.meddocket.util.CursorUtils;

public class ChartCommonMasterDataDAO extends BaseDAO<ChartCommonMasterData> {

    private static final String TAG = "ChartCommonMasterDataDAO";
    /**
     * Public, so other code can name this table directly; getTableName returns it and
     * findFirstByFields builds its query from it.
     */
    public static final String TABLE_NAME = "md_and_chart_common_master_new";
    private static final String ID = "_id";

    private static final String CHART_ID = "chart_id";
    private static final String XTITLE = "xtitle";
    private static final String YTITLE = "ytitle";
    public static final String TYPE = "type";
    public static final String RANGE = "range";
    public static final String GENDER = "gender";
    private static final String YINTERVAL = "yinterval";
    private static final String XINTERVAL = "xinterval";
    private static final String XMIN = "xmin";
    private static final String XMAX = "xmax";
    private static final String YMIN = "ymin";
    private static final String YMAX = "ymax";
    private static final String CREATED_DATE = "created_date";
    private static final String IS_DELETED = "is_deleted";
    public static final String DATA_SOURCE = "data_source";
    private static final String CHART_TITLE = "chart_title";
    private static final String MODIFIED_DATE = "modified_date";

    public ChartCommonMasterDataDAO(Context context, SQLiteDatabase database) {
        super(context, database);
    }

    @Override
    public String getTableName() { return TABLE_NAME; }

    @Override
    public ChartCommonMasterData fromCursor(Cursor c) {
        ChartCommonMasterData data = new ChartCommonMasterData();
        data.setId(CursorUtils.extractLongOrNull(c, ID));
        data.setChartId(CursorUtils.extractIntegerOrNull(c, CHART_ID));
        data.setType(CursorUtils.extractStringOrNull(c, TYPE));
        data.setGender(CursorUtils.extractStringOrNull(c, GENDER));
        data.setRange(CursorUtils.extractStringOrNull(c, RANGE));
        data.setXmin(CursorUtils.extractIntegerOrNull(c, XMIN));
        data.setXmax(CursorUtils.extractIntegerOrNull(c, XMAX));
        data.setYmin(CursorUtils.extractIntegerOrNull(c, YMIN));
        data.setYmax(CursorUtils.extractIntegerOrNull(c, YMAX));
        data.setCreatedDate(CursorUtils.extractStringOrNull(c, CREATED_DATE));
        data.setIsDeleted(CursorUtils.extractStringOrNull(c, IS_DELETED));
        data.setChartTitle(CursorUtils.extractStringOrNull(c, CHART_TITLE));
        data.setXtitle(CursorUtils.extractStringOrNull(c, XTITLE));
        data.setYtitle(CursorUtils.extractStringOrNull(c, YTITLE));
        data.setyInterval(CursorUtils.extractIntegerOrNull(c, YINTERVAL));
        data.setxInterval(CursorUtils.extractIntegerOrNull(c, XINTERVAL));
        data.setDataSource(CursorUtils.extractStringOrNull(c, DATA_SOURCE));
        data.setModifiedDate(CursorUtils.extractStringOrNull(c, MODIFIED_DATE));

        return data;
    }

    @Override
    public ContentValues values(ChartCommonMasterData data) {
        ContentValues values = new ContentValues();
        values.put(ID, data.getId());
        values.put(CHART_ID, data.getChartId());
        values.put(TYPE, data.getType());
        values.put(GENDER, data.getGender());
        values.put(RANGE, data.getRange());
        values.put(XMIN, data.getXmin());
        values.put(XMAX, data.getXmax());
        values.put(YMIN, data.getYmin());
        values.put(YMAX, data.getYmax());
        values.put(CREATED_DATE, data.getCreatedDate());
        values.put(IS_DELETED, data.getIsDeleted());
        values.put(CHART_TITLE, data.getChartTitle());
        values.put(XTITLE, data.getXtitle());
        values.put(YTITLE, data.getYtitle());
        values.put(YINTERVAL, data.getyInterval());
        values.put(XINTERVAL, data.getxInterval());
        values.put(DATA_SOURCE, data.getDataSource());
        values.put(MODIFIED_DATE, data.getModifiedDate());
        return values;
    }

    /**
     * Column names are joined into the SQL text and the four values are bound to the ? markers in
     * the same order, so each name must be paired with its own value. With no ORDER BY, "first" is
     * whichever matching row SQLite returns first. It returns null when no row matches.
     */
    public ChartCommonMasterData findFirstByFields(String fieldName1, String fieldValue1, String fieldName2, String fieldValue2,  String fieldName3, String fieldValue3,  String fieldName4, String fieldValue4) throws DAOException{
        ChartCommonMasterData entity = null;
        Cursor c = null;
        try {
            String sql = "select * from " + getTableName() + " where " + fieldName1 + " = ? " + " and " + fieldName2 + " = ? " + " and " + fieldName3 + " = ? " + " and " + fieldName4 + " = ?";
            Log.d(TAG, sql);
            c = this.db.rawQuery(sql, new String[]{fieldValue1, fieldValue2, fieldValue3, fieldValue4});
            // moveToFirst returns false on an empty result, which leaves entity null.
            if (c.moveToFirst()) {
                entity = fromCursor(c);
            }
        } catch (Exception e) {
            // Any failure, including a bad column name that SQLite rejects, reaches the caller as
            // a DAOException.
            throw new DAOException(e);
        } finally {
            // The cursor is closed on every path. The null check covers a rawQuery that threw
            // before c was assigned.
            if (c != null) {
                c.close();
            }
        }
        return entity;
    }
}
