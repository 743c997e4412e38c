/*
 * Converts rows of the normal-range table stored under the "kha" name to ChartNormalRangeData
 * objects and back, and picks the row of one chart that is closest to a target value. Its
 * percentile set differs from the CDC and WHO tables: it has the columns y23 and y27, which
 * fromCursor and values link to the model's overWeight and obese fields. The nearest-row query has
 * the same form as in the other two normal-range DAOs, so a change in one may need to be made in
 * all three.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zallator.meddocket.model.ChartNormalRangeData;
import com.zallator.meddocket.util.CursorUtils;

public class ChartNormalRangeIndianDataDAO extends BaseDAO<ChartNormalRangeData> {

    private static final String TAG = "ChartNormalRangeDataDAO";
    public static final String TABLE_NAME = "md_and_chart_normalrange_master_kha";

    private static final String ID = "_id";
    public static final String CHART_ID = "chart_id";

    public static final String XVALUE = "xvalue";
    private static final String Y3 = "y3";
    private static final String Y5 = "y5";
    private static final String Y10 = "y10";
    private static final String Y25 = "y25";
    private static final String YNORMAL = "ynormal";
    private static final String Y75 = "y75";
    private static final String Y90 = "y90";
    private static final String Y97 = "y97";

    private static final String CREATED_DATE = "created_date";
    private static final String RANGE_START = "range_start";
    private static final String RANGE_END = "range_end";
    private static final String Y23 = "y23";
    private static final String Y27 = "y27";
    private static final String MODIFIED_DATE = "modified_date";

    public ChartNormalRangeIndianDataDAO(Context context, SQLiteDatabase database) {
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
        data.setY90(CursorUtils.extractDoubleOrNull(c, Y90));
        data.setY97(CursorUtils.extractDoubleOrNull(c, Y97));
        data.setCreatedDate(CursorUtils.extractStringOrNull(c, CREATED_DATE));
        data.setRangeStart(CursorUtils.extractDoubleOrNull(c, RANGE_START));
        data.setRangeEnd(CursorUtils.extractDoubleOrNull(c, RANGE_END));
        // The y23 and y27 columns go into setOverWeight and setObese, not into fields named after
        // the columns.
        data.setOverWeight(CursorUtils.extractDoubleOrNull(c, Y23));
        data.setObese(CursorUtils.extractDoubleOrNull(c, Y27));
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
        values.put(Y90, data.getY90());
        values.put(Y97, data.getY97());
        values.put(CREATED_DATE, data.getCreatedDate());
        values.put(RANGE_START, data.getRangeStart());
        values.put(RANGE_END, data.getRangeEnd());
        values.put(Y23, data.getOverWeight());
        values.put(Y27, data.getObese());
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
            // fieldValue2 is bound first because its marker comes before the WHERE marker in the
            // SQL text; swapping the array would compare the chart value with the distance column.
            c = this.db.rawQuery(sql, new String[]{fieldValue2, fieldValue});
            if (c.moveToFirst()) {
                entity = fromCursor(c);
            }
        } catch (Exception e) {
            // Query or conversion errors are wrapped in DAOException; the finally block still
            // closes the cursor.
            throw new DAOException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return entity;
    }
}
