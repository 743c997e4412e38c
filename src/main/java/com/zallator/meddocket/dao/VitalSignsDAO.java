/*
 * Maps vital-sign readings in the vital_signs table to VitalSignsData and back, and lists every
 * stored reading newest first. CREATE_SQL defines the schema, fromCursor reads a row by literal
 * column names, and values writes one through the private constants, so the names in all three
 * must agree. findAll overrides BaseDAO's version with raw SQL that builds a zero-padded date-time
 * text from the examination date, hour, minute and meridian, then sorts on it.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.VitalSignsData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class VitalSignsDAO extends BaseDAO<VitalSignsData> {

    /**
     * Name returned by getTableName and used as the source table in findAll's query.
     */
    public static final String TABLE_NAME = "vital_signs";

    /**
     * The table keeps both a time_of_examination text and separate hour, minute and meridian
     * columns; findAll sorts on the separate parts only. temperature_febrile, respiratory_rate,
     * pulse_rate and pulse_oximetry are declared TEXT, although the model reads them back as
     * numbers.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
            + " (_id INTEGER PRIMARY KEY, "
            + "user_id INTEGER, "
            + "date_of_examination TEXT, "
            + "time_of_examination TEXT, "
            + "examination_hour INTEGER, "
            + "examination_minute INTEGER, "
            + "examination_meridian TEXT, "
            + "blood_pressure_mm INTEGER, "
            + "blood_pressure_Hg INTEGER, "
            + "blood_pressure_intp INTEGER, "
            + "temperature TEXT, "
            + "temperature_intp TEXT, "
            + "temperature_febrile TEXT, "
            + "temperature_unit TEXT, "
            + "temp_key TEXT, "
            + "respiratory_rate TEXT, "
            + "respiratory_intp TEXT, "
            + "pulse_rate TEXT, "
            + "pulse_rate_intp TEXT, "
            + "pulse_oximetry TEXT, "
            + "created_date TEXT, "
            + "modified_date TEXT, "
            + "fresh INTEGER );";

    private static final String DATE_OF_EXAMINATION = "date_of_examination";
    private static final String TIME_OF_EXAMINATION = "time_of_examination";
    private static final String EXAMINATION_HOUR = "examination_hour";
    private static final String EXAMINATION_MINUTE = "examination_minute";
    private static final String EXAMINATION_MERIDIAN = "examination_meridian";
    private static final String BLOOD_PRESSURE_MM = "blood_pressure_mm";
    private static final String BLOOD_PRESSURE_HG = "blood_pressure_Hg";
    private static final String BLOOD_PRESSURE_INTP = "blood_pressure_intp";
    private static final String TEMPERATURE = "temperature";
    private static final String TEMPERATURE_INTP = "temperature_intp";
    private static final String TEMPERATURE_FEBRILE = "temperature_febrile";
    private static final String TEMPERATURE_UNIT = "temperature_unit";
    private static final String TEMP_KEY = "temp_key";
    private static final String RESPIRATORY_RATE = "respiratory_rate";
    private static final String RESPIRATORY_RATE_INTP = "respiratory_intp";
    private static final String PULSE_RATE = "pulse_rate";
    private static final String PULSE_RATE_INTP = "pulse_rate_intp";
    private static final String PULSE_OXIMETRY = "pulse_oximetry";
    private static final String CREATED_DATE = "created_date";
    private static final String MODIFIED_DATE = "modified_date";

    /**
     * Hands the context and database to BaseDAO; findAll queries through the inherited db field.
     */
    public VitalSignsDAO(Context context, SQLiteDatabase db) {
        super(context, db);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public VitalSignsData fromCursor(Cursor cursor) {
        VitalSignsData data = new VitalSignsData();
        data.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
        data.setUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
        data.setActiveUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
        data.setDateOfExamination(CursorUtils.extractStringOrNull(cursor, "date_of_examination"));
        data.setTimeOfExamination(CursorUtils.extractStringOrNull(cursor, "time_of_examination"));
        data.setExaminationHour(CursorUtils.extractIntegerOrNull(cursor,"examination_hour"));
        data.setExaminationMinute(CursorUtils.extractIntegerOrNull(cursor,"examination_minute"));
        data.setExaminationMeridian(CursorUtils.extractStringOrNull(cursor, "examination_meridian"));
        data.setBloodPressureMM(CursorUtils.extractIntegerOrNull(cursor, "blood_pressure_mm"));
        data.setBloodPressureHG(CursorUtils.extractIntegerOrNull(cursor, "blood_pressure_Hg"));
        data.setBloodPressureIntp(CursorUtils.extractStringOrNull(cursor, "blood_pressure_intp"));
        data.setTemperature(CursorUtils.extractStringOrNull(cursor, "temperature"));
        data.setTempIntp(CursorUtils.extractStringOrNull(cursor, "temperature_intp"));
        // The febrile and oximetry values are read with the double helper, and the respiratory and
        // pulse rates with the integer helper, whatever the columns' declared type.
        data.setTemperatureFebrile(CursorUtils.extractDoubleOrNull(cursor, "temperature_febrile"));
        data.setTempratureUnit(CursorUtils.extractStringOrNull(cursor, "temperature_unit"));
        data.setTempKey(CursorUtils.extractStringOrNull(cursor, "temp_key"));
        data.setRespiratoryRate(CursorUtils.extractIntegerOrNull(cursor, "respiratory_rate"));
        data.setRespirationIntp(CursorUtils.extractStringOrNull(cursor, "respiratory_intp"));
        data.setPulseInBPM(CursorUtils.extractIntegerOrNull(cursor, "pulse_rate"));
        data.setPulseInBPMIntp(CursorUtils.extractStringOrNull(cursor, "pulse_rate_intp"));
        data.setPulseOximatry(CursorUtils.extractDoubleOrNull(cursor, "pulse_oximetry"));
        data.setCreatedDate(CursorUtils.extractStringOrNull(cursor, "created_date"));
        data.setModifiedDate(CursorUtils.extractStringOrNull(cursor, "modified_date"));
        // Turns the 1 or 0 that values stores in fresh back into a boolean.
        data.setFresh(CursorUtils.extractBoolean(cursor, "fresh"));
        return data;
    }

    @Override
    public ContentValues values(VitalSignsData data) {
        // Puts every column, _id and fresh included, so the map describes a whole row. Getter
        // results are written unchanged.
        ContentValues values = new ContentValues();
        values.put("_id",data.getId());
        values.put("user_id", data.getUserId());
        values.put(DATE_OF_EXAMINATION, data.getDateOfExamination());
        values.put(TIME_OF_EXAMINATION, data.getTimeOfExamination());
        values.put(EXAMINATION_HOUR,data.getExaminationHour());
        values.put(EXAMINATION_MINUTE, data.getExaminationMinute());
        values.put(EXAMINATION_MERIDIAN, data.getExaminationMeridian());
        values.put(BLOOD_PRESSURE_MM, data.getBloodPressureMM());
        values.put(BLOOD_PRESSURE_HG, data.getBloodPressureHG());
        values.put(BLOOD_PRESSURE_INTP, data.getBloodPressureIntp());
        values.put(TEMPERATURE, data.getTemperature());
        values.put(TEMPERATURE_INTP, data.getTempIntp());
        values.put(TEMPERATURE_FEBRILE, data.getTemperatureFebrile());
        values.put(TEMPERATURE_UNIT, data.getTempratureUnit());
        values.put(TEMP_KEY, data.getTempKey());
        values.put(RESPIRATORY_RATE, data.getRespiratoryRate());
        values.put(RESPIRATORY_RATE_INTP, data.getRespirationIntp());
        values.put(PULSE_RATE, data.getPulseInBPM());
        values.put(PULSE_RATE_INTP, data.getPulseInBPMIntp());
        values.put(PULSE_OXIMETRY, data.getPulseOximatry());
        values.put(CREATED_DATE, data.getCreatedDate());
        values.put(MODIFIED_DATE, data.getModifiedDate());
        // Stored as 1 or 0 to fit the INTEGER fresh column, which extractBoolean reads back.
        values.put("fresh", data.isFresh() ? 1 : 0);
        return values;
    }

    @Override
    public List<VitalSignsData> findAll(){
        Cursor cursor = null;
        try {
            // The date is rearranged from dd/mm/yyyy to yyyy-mm-dd text. For example "05/03/2021"
            // at 2:07 PM becomes "2021-03-05 14:07:00".
            String myqry= "select * from ("+
                    "select *, substr(date_of_examination,7) || '-' || substr(date_of_examination,4,2) || '-' || " +
                    "substr(date_of_examination,1,2) || ' '|| substr('0' || (case when examination_meridian = 'PM' " +
                    "and examination_hour < 12 then (examination_hour+12) when examination_meridian = 'AM' " +
                    "and examination_hour = 12 then 0 else examination_hour end), -2) || ':' || " +
                    "substr('0' || examination_minute, -2) || ':00' as dt from "+
                    getTableName()+ ") as temp order by temp.dt desc";
            cursor = db.rawQuery(myqry,null);
            List<VitalSignsData> list = new ArrayList<VitalSignsData>();
            // The do-while runs only after moveToFirst succeeds, so an empty cursor adds nothing
            // to the list.
            if (cursor.moveToFirst()) {
                do {
                    list.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
            // Setting the cursor to null after closing it stops the finally block from closing it
            // again. That block closes the cursor only when reading the rows throws.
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
