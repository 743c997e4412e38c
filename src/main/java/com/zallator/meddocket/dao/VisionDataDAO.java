/*
 * Maps rows of the vision_data table to VisionData objects and back, and lists one user's vision
 * records newest first. CREATE_SQL defines the table, fromCursor reads a row by literal column
 * names, and values builds ContentValues from the private column-name constants, so renaming a
 * column means changing all three places. getTableName, fromCursor and values override BaseDAO
 * members, and findAll uses fromCursor for each row it reads. findAll(Long) runs its own SQL,
 * which builds a sortable date-time text from the stored examination date, hour, minute and
 * meridian.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.VisionData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class VisionDataDAO extends BaseDAO<VisionData> {

    private static final String TAG = "VisionDataDAO";

    /**
     * Table name returned by getTableName and placed into findAll's query text.
     */
    public static final String TABLE_NAME = "vision_data";

    /**
     * Each row holds one examination record. The date is stored as TEXT and the time is split into
     * hour, minute and meridian columns, which findAll puts back together for sorting. fresh holds
     * the 1 or 0 that values writes for the model's boolean flag.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
            + " (_id INTEGER PRIMARY KEY, "
            + "user_id INTEGER, "
            + "date_of_examination TEXT, "
            + "examination_hour INTEGER, "
            + "examination_minute INTEGER, "
            + "examination_meridian TEXT, "
            + "distant_vision_dd_right TEXT, "
            + "distant_vision_dd_left TEXT, "
            + "distant_vision_measure_right TEXT, "
            + "distant_vision_measure_left TEXT, "
            + "near_vision_dd_right TEXT, "
            + "near_vision_dd_left TEXT, "
            + "prism_right TEXT, prism_left TEXT, "
            + "prism_dd_right TEXT, "
            + "prism_dd_left TEXT, "
            + "pupillary_distance TEXT, "
            + "rebvd TEXT, "
            + "remarks TEXT, "
            + "dv_sphere_right TEXT, "
            + "dv_cylinder_right TEXT, "
            + "dv_axis_right TEXT, "
            + "dv_sphere_left TEXT, "
            + "dv_cylinder_left TEXT, "
            + "dv_axis_left TEXT, "
            + "nv_sphere_right TEXT, "
            + "nv_cylinder_right TEXT, "
            + "nv_axis_right TEXT, "
            + "nv_sphere_left TEXT, "
            + "nv_cylinder_left TEXT, "
            + "nv_axis_left TEXT, "
            + "vision_detail_id INTEGER, "
            + "created_date TEXT, "
            + "modified_date TEXT, "
            + "vision_flag TEXT, "
            + "fresh INTEGER );";

    /**
     * These keys are used only by values. fromCursor spells the same names as literals, and each
     * key must match a column in CREATE_SQL, because SQLite rejects a write that names a column
     * the table lacks.
     */
    private static final String DATE_OF_EXAMINATION = "date_of_examination";
    private static final String EXAMINATION_HOUR = "examination_hour";
    private static final String EXAMINATION_MINUTE = "examination_minute";
    private static final String EXAMINATION_MERIDIAN = "examination_meridian";
    private static final String RE_DISTANT_VISION_DDRIGHT = "distant_vision_dd_right";
    private static final String RE_DISTANT_VISION_DDLEFT = "distant_vision_dd_left";
    private static final String RE_DISTANT_VISION_MEASURE_RIGHT = "distant_vision_measure_right";
    private static final String RE_DISTANT_VISION_MEASURE_LEFT = "distant_vision_measure_left";
    private static final String RE_NEAR_VISION_DDRIGHT = "near_vision_dd_right";
    private static final String RE_NEAR_VISION_DDLEFT = "near_vision_dd_left";
    private static final String RE_PRISM_RIGHT = "prism_right";
    private static final String RE_PRISM_LEFT = "prism_left";
    private static final String RE_PRISM_DD_RIGHT = "prism_dd_right";
    private static final String RE_PRISM_DD_LEFT = "prism_dd_left";
    private static final String RE_PUPILLARY_DISTANCE = "pupillary_distance";
    private static final String RE_DVSPHERE_RIGHT = "dv_sphere_right";
    private static final String RE_DVCYLINDER_RIGHT = "dv_cylinder_right";
    private static final String RE_DVAXIS_RIGHT = "dv_axis_right";
    private static final String RE_DV_SPHERE_LEFT = "dv_sphere_left";
    private static final String RE_DVCYLINDER_LEFT = "dv_cylinder_left";
    private static final String RE_DVAXIS_LEFT = "dv_axis_left";
    private static final String RE_NVSPHERE_RIGHT = "nv_sphere_right";
    private static final String RE_NVCYLINDER_RIGHT = "nv_cylinder_right";
    private static final String RE_NVAXIS_RIGHT = "nv_axis_right";
    private static final String RE_NVSPHERE_LEFT = "nv_sphere_left";
    private static final String RE_NVCYLINDER_LEFT = "nv_cylinder_left";
    private static final String RE_NVAXIS_LEFT = "nv_axis_left";
    private static final String REBVD = "rebvd";
    private static final String RE_REMARKS = "remarks";
    private static final String VISION_DETAIL_ID = "vision_detail_id";
    private static final String CREATED_DATE = "created_date";
    private static final String MODIFIED_DATE = "modified_date";
    private static final String VISION_FLAG = "vision_flag";

    /**
     * Passes the context and open database to BaseDAO; findAll queries through the inherited db
     * field.
     */
    public VisionDataDAO(Context context, SQLiteDatabase db) {
        super(context, db);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Builds one VisionData from the cursor's current row and does not move the cursor, so the
     * caller must position it first, as findAll does. Fields are read by name, so extra columns
     * such as findAll's dt are ignored, and the single user_id column fills both userId and
     * activeUserId.
     */
    @Override
    public VisionData fromCursor(Cursor cursor) {
        VisionData data = new VisionData();
        data.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
        data.setUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
        data.setActiveUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
        data.setCreatedDate(CursorUtils.extractStringOrNull(cursor, "created_date"));
        data.setDateOfExamination(CursorUtils.extractStringOrNull(cursor, "date_of_examination"));
        data.setExaminationHour(CursorUtils.extractIntegerOrNull(cursor,"examination_hour"));
        data.setExaminationMeridian(CursorUtils.extractStringOrNull(cursor,"examination_meridian"));
        data.setExaminationMinute(CursorUtils.extractIntegerOrNull(cursor,"examination_minute"));
        data.setModifiedDate(CursorUtils.extractStringOrNull(cursor, "modified_date"));
        data.setReBVD(CursorUtils.extractStringOrNull(cursor, "rebvd"));
        data.setReDVAxisLeft(CursorUtils.extractStringOrNull(cursor, "dv_axis_left"));
        data.setReDVAxisRight(CursorUtils.extractStringOrNull(cursor, "dv_axis_right"));
        data.setReDVCylinderLeft(CursorUtils.extractStringOrNull(cursor, "dv_cylinder_left"));
        data.setReDVCylinderRight(CursorUtils.extractStringOrNull(cursor, "dv_cylinder_right"));
        data.setReDVDDLeft(CursorUtils.extractStringOrNull(cursor, "distant_vision_dd_left"));
        data.setReDVDDRight(CursorUtils.extractStringOrNull(cursor, "distant_vision_dd_right"));
        data.setReDVMeasureLeft(CursorUtils.extractStringOrNull(cursor, "distant_vision_measure_left"));
        data.setReDVMeasureRight(CursorUtils.extractStringOrNull(cursor, "distant_vision_measure_right"));
        data.setReDVSphereLeft(CursorUtils.extractStringOrNull(cursor, "dv_sphere_left"));
        data.setReDVSphereRight(CursorUtils.extractStringOrNull(cursor, "dv_sphere_right"));
        data.setReNVAxisLeft(CursorUtils.extractStringOrNull(cursor, "nv_axis_left"));
        data.setReNVAxisRight(CursorUtils.extractStringOrNull(cursor, "nv_axis_right"));
        data.setReNVCylinderLeft(CursorUtils.extractStringOrNull(cursor, "nv_cylinder_left"));
        data.setReNVCylinderRight(CursorUtils.extractStringOrNull(cursor, "nv_cylinder_right"));
        data.setReNVDDLeft(CursorUtils.extractStringOrNull(cursor, "near_vision_dd_left"));
        data.setReNVDDRight(CursorUtils.extractStringOrNull(cursor, "near_vision_dd_right"));
        data.setReNVSphereLeft(CursorUtils.extractStringOrNull(cursor, "nv_sphere_left"));
        data.setReNVSphereRight(CursorUtils.extractStringOrNull(cursor, "nv_sphere_right"));
        data.setRePrismDDLeft(CursorUtils.extractStringOrNull(cursor, "prism_dd_left"));
        data.setRePrismDDRight(CursorUtils.extractStringOrNull(cursor, "prism_dd_right"));
        data.setRePrismLeft(CursorUtils.extractStringOrNull(cursor, "prism_left"));
        data.setRePrismRight(CursorUtils.extractStringOrNull(cursor, "prism_right"));
        data.setRepupillaryDistance(CursorUtils.extractStringOrNull(cursor, "pupillary_distance"));
        data.setReRemark(CursorUtils.extractStringOrNull(cursor, "remarks"));
        data.setGroupEyeVisionDetailId(CursorUtils.extractLongOrNull(cursor, "vision_detail_id"));
        data.setVisionFlag(CursorUtils.extractStringOrNull(cursor, "vision_flag"));
        // fresh is an INTEGER column holding the 1 or 0 that values stores; extractBoolean turns
        // it back into the model flag.
        data.setFresh(CursorUtils.extractBoolean(cursor, "fresh"));
        return data;
    }

    @Override
    public ContentValues values(VisionData data) {
        // Writes every column in CREATE_SQL, including _id and fresh, so the map describes a whole
        // row. Getter results are put unchanged, with no checks.
        ContentValues values = new ContentValues();
        values.put("_id", data.getId());
        values.put("user_id", data.getUserId());
        values.put("created_date", data.getCreatedDate());
        values.put(DATE_OF_EXAMINATION, data.getDateOfExamination());
        values.put(EXAMINATION_HOUR, data.getExaminationHour());
        values.put(EXAMINATION_MERIDIAN, data.getExaminationMeridian());
        values.put(EXAMINATION_MINUTE, data.getExaminationMinute());
        values.put(MODIFIED_DATE, data.getModifiedDate());
        values.put(REBVD, data.getReBVD());
        values.put(RE_DVAXIS_LEFT, data.getReDVAxisLeft());
        values.put(RE_DVAXIS_RIGHT, data.getReDVAxisRight());
        values.put(RE_DVCYLINDER_LEFT, data.getReDVCylinderLeft());
        values.put(RE_DVCYLINDER_RIGHT, data.getReDVCylinderRight());
        values.put(RE_DISTANT_VISION_DDLEFT, data.getReDVDDLeft());
        values.put(RE_DISTANT_VISION_DDRIGHT, data.getReDVDDRight());
        values.put(RE_DISTANT_VISION_MEASURE_LEFT, data.getReDVMeasureLeft());
        values.put(RE_DISTANT_VISION_MEASURE_RIGHT, data.getReDVMeasureRight());
        values.put(RE_DV_SPHERE_LEFT, data.getReDVSphereLeft());
        values.put(RE_DVSPHERE_RIGHT, data.getReDVSphereRight());
        values.put(RE_NVAXIS_LEFT, data.getReNVAxisLeft());
        values.put(RE_NVAXIS_RIGHT, data.getReNVAxisRight());
        values.put(RE_NVCYLINDER_LEFT, data.getReNVCylinderLeft());
        values.put(RE_NVCYLINDER_RIGHT, data.getReNVCylinderRight());
        values.put(RE_NEAR_VISION_DDLEFT, data.getReNVDDLeft());
        values.put(RE_NEAR_VISION_DDRIGHT, data.getReNVDDRight());
        values.put(RE_NVSPHERE_LEFT, data.getReNVSphereLeft());
        values.put(RE_NVSPHERE_RIGHT, data.getReNVSphereRight());
        values.put(RE_PRISM_DD_LEFT, data.getRePrismDDLeft());
        values.put(RE_PRISM_DD_RIGHT, data.getRePrismDDRight());
        values.put(RE_PRISM_LEFT, data.getRePrismLeft());
        values.put(RE_PRISM_RIGHT, data.getRePrismRight());
        values.put(RE_PUPILLARY_DISTANCE, data.getRepupillaryDistance());
        values.put(RE_REMARKS, data.getReRemark());
        values.put(VISION_DETAIL_ID, data.getGroupEyeVisionDetailId());
        values.put(VISION_FLAG, data.getVisionFlag());
        // true is stored as 1 and false as 0 so the flag fits the INTEGER fresh column.
        values.put("fresh", data.isFresh() ? 1 : 0);
        return values;
    }

    /**
     * Returns all vision_data rows for one user, sorted newest first by the derived dt text. If
     * the user has no rows, the result is an empty list, not null.
     */
    public List<VisionData> findAll(Long userId){
        Cursor cursor = null;
        try {
            // The inner select adds a dt column. It reads the date as dd/mm/yyyy, rearranges it to
            // yyyy-mm-dd, and adds 12 to the hour when the meridian is PM and the hour is below
            // 12. For example "14/08/2020" at 3:45 PM gives "2020-08-14 15:45:00". The outer
            // select orders by dt as text, descending, so the latest record comes first.
            String myqry= "select * from ("+
                    "select *, substr(date_of_examination,7) || '-' || substr(date_of_examination,4,2) || '-' || " +
                    "substr(date_of_examination,1,2) || ' '|| case when examination_meridian = 'PM' " +
                    "and examination_hour < 12  then (examination_hour+12) || ':' || examination_minute || ':00' else " +
                    "examination_hour || ':' ||examination_minute || ':00' end as dt from "+
                    getTableName()+ " where user_id = ? ) as temp order by temp.dt desc";
            // whereArgsForId(userId) is passed as the selection arguments bound to the single ? in
            // user_id = ?, so the id is not concatenated into the SQL text.
            cursor = db.rawQuery(myqry,whereArgsForId(userId));
            List<VisionData> list = new ArrayList<VisionData>();
            // moveToFirst returns false on an empty result, so the do-while runs only when at
            // least one row exists, and fromCursor always sees a valid row.
            if (cursor.moveToFirst()) {
                do {
                    list.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
            // On the normal path the cursor is closed and then set to null, so the finally block
            // does not close it a second time. If reading a row throws, the finally block closes
            // the cursor instead.
            cursor.close();
            cursor = null;
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
