/*
 * Converts rows of the CDC normal-range table to ChartNormalRangeData objects and back, and finds
 * the row of one chart whose chosen numeric column is closest to a target value. fromCursor and
 * values convert between a row and the model, matching columns by name.
 * ChartNormalRangeIndianDataDAO and ChartNormalRangeWHODataDAO share the same model and the same
 * nearest-row query, but differ in table and column sets. A lookup returns a single model object,
 * or null when nothing matches the filter.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zallator.meddocket.model.ChartNormalRangeData;
import com.zallator.meddocket.util.CursorUtils;

public class ChartNormalRangeCDCDataDAO extends BaseDAO<ChartNormalRangeData> {

    private static final String TAG = "ChartNormalRangeCDCDataDAO";
    public static final String TABLE_NAME = "md_and_chart_normalrange_master_cdc";

    private static final String ID = "_id";
    /**
     * CHART_ID and XVALUE are public, so callers can pass them as the filter and distance columns
     * of findFirstByFields.
     */
    public static final String CHART_ID = "chart_id";

    public static final String XVALUE = "xvalue";
    private static final String Y3 = "y3";
    private static final String Y5 = "y5";
    private static final String Y10 = "y10";
    private static final String Y15 = "y15";
    private static final String Y25 = "y25";
    private static final String YNORMAL = "ynormal";
    private static final String Y75 = "y75";
    private static final String Y85 = "y85";
    private static final String Y90 = "y90";
    private static final String Y95 = "y95";
    private static final String Y97 = "y97";

    private static final String CREATED_DATE = "created_date";
    private static final String CREATED_BY = "created_by";
    private static final String RANGE_START = "range_start";
    private static final String RANGE_END = "range_end";
    private static final String OVER_WEIGHT23 = "over_weight23";
    private static final String OBESE28 = "obese28";
    private static final String MODIFIED_DATE = "modified_date";

    public ChartNormalRangeCDCDataDAO(Context context, SQLiteDatabase database) {
        super(context, database);
    }

    @Override
    public String getTableName() { return TABLE_NAME; }

    @Override
    public ChartNormalRangeData fromCursor(Cursor c) {
        ChartNormalRangeData data = new ChartNormalRangeData();
        data.setId(CursorUtils.extractLongOrNull(c, ID));
        data.setChartId(CursorUtils.extractIntegerOrNull(c, CHART_ID));
        data.setXvalue(CursorUtils.extractIntegerOrNull(c, XVALUE));
        data.setY3(CursorUtils.extractDoubleOrNull(c, Y3));
        data.setY5(CursorUtils.extractDoubleOrNull(c, Y5));
        data.setY10(CursorUtils.extractDoubleOrNull(c, Y10));
        data.setY25(CursorUtils.extractDoubleOrNull(c, Y25));
        data.setyNormal(CursorUtils.extractDoubleOrNull(c, YNORMAL));
        data.setY75(CursorUtils.extractDoubleOrNull(c, Y75));
        data.setY85(CursorUtils.extractDoubleOrNull(c, Y85));
        data.setY90(CursorUtils.extractDoubleOrNull(c, Y90));
        data.setY95(CursorUtils.extractDoubleOrNull(c, Y95));
        data.setY97(CursorUtils.extractDoubleOrNull(c, Y97));
        data.setCreatedDate(CursorUtils.extractStringOrNull(c, CREATED_DATE));
        data.setCreatedBy(CursorUtils.extractStringOrNull(c, CREATED_BY));
        data.setRangeStart(CursorUtils.extractDoubleOrNull(c, RANGE_START));
        data.setRangeEnd(CursorUtils.extractDoubleOrNull(c, RANGE_END));
        data.setModifiedDate(CursorUtils.extractStringOrNull(c, MODIFIED_DATE));

        return data;
    }

    @Override
    public ContentValues values(ChartNormalRangeData data) {
        ContentValues values = new ContentValues();
        values.put(ID, data.getId());
        values.put(CHART_ID, data.getChartId());
        values.put(XVALUE, data.getXvalue());
        values.put(Y3, data.getY3());
        values.put(Y5, data.getY5());
        values.put(Y10, data.getY10());
        values.put(Y25, data.getY25());
        values.put(YNORMAL, data.getyNormal());
        values.put(Y75, data.getY75());
        values.put(Y85, data.getY85());
        values.put(Y90, data.getY90());
        values.put(Y95, data.getY95());
        values.put(Y97, data.getY97());
        values.put(CREATED_DATE, data.getCreatedDate());
        values.put(CREATED_BY, data.getCreatedBy());
        values.put(RANGE_START, data.getRangeStart());
        values.put(RANGE_END, data.getRangeEnd());
        values.put(MODIFIED_DATE, data.getModifiedDate());

        return values;
    }

    @Override
    public ChartNormalRangeData findFirstByFields(String fieldName, String fieldValue, String fieldName2, String fieldValue2) throws DAOException{
        ChartNormalRangeData entity = null;
        Cursor c = null;
        try {
            String sql = "select * from " + "(select abs (?- " + fieldName2 + ") as x, * from " + getTableName() + " where " + fieldName + " = ? )t order by t.x asc,t.xvalue desc limit 1";
            Log.d(TAG, sql);
            // The bind order follows the order of the ? markers in the SQL text: the first marker
            // is in the inner select list, so fieldValue2 comes first, then fieldValue for the
            // WHERE clause. fieldValue2 is bound as text, and SQLite turns it into a number for
            // the subtraction.
            c = this.db.rawQuery(sql, new String[]{fieldValue2, fieldValue});
            // With limit 1 there is at most one row; when the chart filter matches nothing, the
            // method returns null.
            if (c.moveToFirst()) {
                entity = fromCursor(c);
            }
        } catch (Exception e) {
            throw new DAOException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return entity;
    }
}
