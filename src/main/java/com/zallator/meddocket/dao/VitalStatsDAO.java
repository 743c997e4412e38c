/*
 * Moves vital statistics records between the vital_stats SQLite table and VitalStatsData objects.
 * fromCursor reads the current cursor row into a new model, and values turns a model back into
 * ContentValues. Both use the same column constants that CREATE_SQL uses to build the table. The
 * two list queries derive a sortable "dt" text key from the stored date text and the hour, minute
 * and meridian columns, then order rows by it. findAll returns every row newest first, while
 * findAllAsc keeps one user's rows oldest first and widens a two-digit year; each closes its
 * cursor in a finally block.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.VitalStatsData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The raw queries in findAll and findAllAsc write the date, hour, minute, meridian and user_id
 * column names as literals. Renaming one of these constants changes CREATE_SQL, fromCursor and
 * values, but not those queries.
 */
public class VitalStatsDAO extends BaseDAO<VitalStatsData> {
	private static final String TIME_OF_EXAMINATION 	= "time_of_examination";
	private static final String DATE_OF_EXAMINATION 	= "date_of_examination";

	private static final String MODIFIED_DATE = "modified_date";
	private static final String CREATED_DATE = "created_date";
	public static final String TABLE_NAME = "vital_stats";
	/**
	 * The interpretation columns are TEXT. BMI_INTERPRETATION is read into and written from the
	 * model's idealBMI property.
	 */
	private static final String HC_INTERPRETATION = "hc_itpn";
	private static final String HEIGHT_INTERPRETATION = "height_itpn";
	private static final String BMI_INTERPRETATION = "bmi_itpn";

	private static final String EXAMINATION_MERIDIAN 	= "examination_meridian";
	private static final String EXAMINATION_MINUTE 		= "examination_minute";
	/**
	 * The sort queries read hour and meridian together: a PM hour below 12 gains 12, an AM hour of
	 * 12 becomes 0, and any other hour passes unchanged. So 3 PM gives 15, 12 AM gives 0, and 12
	 * PM stays 12.
	 */
	private static final String EXAMINATION_HOUR 		= "examination_hour";

	private static final String GC_STND 			= "gc_stnd";
	private static final String HC_UNIT 			= "hc_unit";
	private static final String HEIGHT_UNIT 		= "height_unit";
	private static final String WEIGHT_UNIT 		= "weight_unit";
	private static final String HC 					= "hc";
	/**
	 * BMI is declared REAL, but fromCursor and values move it as a String, while HC is REAL and
	 * moved as a Double.
	 */
	private static final String BMI 				= "bmi";
	private static final String LEAN_BODY_MASS 		= "lean_body_mass";
	private static final String IDEAL_WEIGHT 	= "ideal_weight";
	private static final String WEIGHT 				= "weight";
	private static final String HEIGHT 				= "height";

	/**
	 * Because _id is an INTEGER PRIMARY KEY, an insert with a null _id lets SQLite assign the row
	 * id. The date and time columns are TEXT, so the queries build a separate key rather than
	 * ordering by them directly.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
			+ "_id" + " INTEGER PRIMARY KEY, "
				+ "user_id" + " INTEGER, "
					+ DATE_OF_EXAMINATION + " TEXT, "
						+ TIME_OF_EXAMINATION + " TEXT, "
							+ EXAMINATION_HOUR + " INTEGER, "
								+ EXAMINATION_MINUTE + " INTEGER, "
									+ EXAMINATION_MERIDIAN + " TEXT, "
										+ HEIGHT + " TEXT, "
											+ HEIGHT_INTERPRETATION + " TEXT, "
												+ WEIGHT + " TEXT, "
													+ IDEAL_WEIGHT + " TEXT, "
														+ LEAN_BODY_MASS + " TEXT, "
															+ BMI + " REAL, "
																+ BMI_INTERPRETATION + " TEXT, "
																	+ HC + " REAL, "
																		+ HC_INTERPRETATION + " TEXT, "
																			+ HEIGHT_UNIT + " TEXT, "
																				+ WEIGHT_UNIT + " TEXT, "
																					+ HC_UNIT + " TEXT, "
																						+ GC_STND + " TEXT, "
																							+ CREATED_DATE + " TEXT, "
																								+ MODIFIED_DATE + " TEXT, "
																									+ "fresh" + " INTEGER "
																										+ ");";
	public VitalStatsDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	@Override
	public VitalStatsData fromCursor(Cursor cursor) {
		VitalStatsData vitalSignsData = new VitalStatsData();
		vitalSignsData.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
		vitalSignsData.setUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
		// The same user_id column fills both userId and activeUserId.
		vitalSignsData.setActiveUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
		vitalSignsData.setDateOfExamination(CursorUtils.extractStringOrNull(cursor, DATE_OF_EXAMINATION));
		vitalSignsData.setTimeOfExamination(CursorUtils.extractStringOrNull(cursor, TIME_OF_EXAMINATION));
		vitalSignsData.setExaminationHour(CursorUtils.extractIntegerOrNull(cursor, EXAMINATION_HOUR));
		vitalSignsData.setExaminationMinute(CursorUtils.extractIntegerOrNull(cursor, EXAMINATION_MINUTE));
		vitalSignsData.setExaminationMeridian(CursorUtils.extractStringOrNull(cursor, EXAMINATION_MERIDIAN));
		vitalSignsData.setHeight(CursorUtils.extractStringOrNull(cursor, HEIGHT));
		vitalSignsData.setHeightInterpretation(CursorUtils.extractStringOrNull(cursor, HEIGHT_INTERPRETATION));
		vitalSignsData.setWeight(CursorUtils.extractStringOrNull(cursor, WEIGHT));
		vitalSignsData.setIdealBodyWeight(CursorUtils.extractStringOrNull(cursor, IDEAL_WEIGHT));
		vitalSignsData.setLeanBodyMass(CursorUtils.extractStringOrNull(cursor, LEAN_BODY_MASS));
		vitalSignsData.setBmi(CursorUtils.extractStringOrNull(cursor, BMI));
		vitalSignsData.setIdealBMI(CursorUtils.extractStringOrNull(cursor, BMI_INTERPRETATION));
		vitalSignsData.setHeadCircumference(CursorUtils.extractDoubleOrNull(cursor, HC));
		vitalSignsData.setHcInterpretation(CursorUtils.extractStringOrNull(cursor, HC_INTERPRETATION));
		vitalSignsData.setHeightUnit(CursorUtils.extractStringOrNull(cursor, HEIGHT_UNIT));
		vitalSignsData.setWeightUnit(CursorUtils.extractStringOrNull(cursor, WEIGHT_UNIT));
		vitalSignsData.setHeadCircumferenceUnit(CursorUtils.extractStringOrNull(cursor, HC_UNIT));
		vitalSignsData.setGcStnd(CursorUtils.extractStringOrNull(cursor, GC_STND));
		vitalSignsData.setCreatedDate(CursorUtils.extractStringOrNull(cursor, CREATED_DATE));
		vitalSignsData.setModifiedDate(CursorUtils.extractStringOrNull(cursor, MODIFIED_DATE));
		vitalSignsData.setFresh(CursorUtils.extractBoolean(cursor, "fresh"));
		return vitalSignsData;
	}

    @Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public ContentValues values(VitalStatsData model) {
		ContentValues values = new ContentValues();
		values.put("_id", model.getId());
		values.put("user_id", model.getUserId());
		values.put(DATE_OF_EXAMINATION, model.getDateOfExamination());
		values.put(TIME_OF_EXAMINATION, model.getTimeOfExamination());
		values.put(EXAMINATION_HOUR, model.getExaminationHour());
		values.put(EXAMINATION_MINUTE, model.getExaminationMinute());
		values.put(EXAMINATION_MERIDIAN, model.getExaminationMeridian());
		values.put(HEIGHT, model.getHeight());
		values.put(HEIGHT_INTERPRETATION, model.getHeightInterpretation());
		values.put(WEIGHT, model.getWeight());
		values.put(IDEAL_WEIGHT, model.getIdealBodyWeight());
		values.put(LEAN_BODY_MASS, model.getLeanBodyMass());
		values.put(BMI, model.getBmi());
		values.put(BMI_INTERPRETATION, model.getIdealBMI());
		values.put(HC, model.getHeadCircumference());
		values.put(HC_INTERPRETATION, model.getHcInterpretation());
		values.put(HC_UNIT, model.getHeadCircumferenceUnit());
		values.put(HEIGHT_UNIT, model.getHeightUnit());
		values.put(WEIGHT_UNIT, model.getWeightUnit());
		values.put(GC_STND, model.getGcStnd());
		values.put(CREATED_DATE, model.getCreatedDate());
		values.put(MODIFIED_DATE, model.getModifiedDate());
		// Written as 1 or 0 to fit the INTEGER column that fromCursor turns back into a boolean.
		values.put("fresh", model.isFresh() ? 1 : 0);
		return values;
	}

    @SuppressWarnings("resource")
	@Override
    public List<VitalStatsData> findAll() {
	    Cursor cursor = null;
		try{
            // Builds a sortable key from a dd-mm-yyyy style date and the hour, minute and
            // meridian, for example 05-03-2021 at 2:07 PM giving "2021-03-05 14:07:00". Minutes and
            // hours are zero padded, so the text sort is the time order.
            String query = "select * from (select *, substr(date_of_examination,7) || '-' || substr(date_of_examination,4,2) || '-' || substr(date_of_examination,1,2) || ' '|| substr('0' || (case when examination_meridian = 'PM' and examination_hour < 12 then (examination_hour+12) when examination_meridian = 'AM' and examination_hour = 12 then 0 else examination_hour end), -2) || ':' || substr('0' || examination_minute, -2) || ':00' as dt from " + getTableName() + ") as temp order by temp.dt desc";
            cursor = db.rawQuery(query, null);

			final List<VitalStatsData> values = new ArrayList<>();
			// moveToFirst returns false on an empty result, which skips the do-while. Without that
			// check, the first fromCursor would read from an unpositioned cursor.
			if (cursor.moveToFirst()) {
				do {
					values.add(fromCursor(cursor));
				} while (cursor.moveToNext());
			}
			return values;
		} finally {
			// The null check covers rawQuery throwing before cursor is assigned. Closing in
			// finally releases the cursor even when fromCursor throws.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

    @SuppressWarnings("resource")
	public List<VitalStatsData> findAllAsc(int currentYear, Long activeUserId){
        Cursor cursor = null;
        try{

            // Worked example with currentYear 2024: substr(2024,3) gives '24'. A date of 05-03-21
            // has year text '21', not above '24', so it becomes 21 + 2000 = 2021 and dt starts
            // "2021-03-05". A date of 05-03-98 has '98' above '24' and becomes 1998. The
            // comparison is between texts, which orders two-digit years correctly.
            String query = "select * from (select *, " + "case when substr (date_of_examination,7) <=  "
                    + "substr(" + currentYear + ",3) " + "then " + "substr(date_of_examination,7) +2000 "
                    + "else " + "substr(date_of_examination,7) +1900 " + "end || " + "'-' || substr(date_of_examination,4,2) || "
                    + "'-' || substr(date_of_examination,1,2) || ' '|| substr('0' || (case when examination_meridian = 'PM' and "
                    + "examination_hour < 12 then (examination_hour+12) when examination_meridian = 'AM' and examination_hour = 12 "
                    + "then 0 else examination_hour end), -2) || ':' || substr('0' || examination_minute, -2) || ':00' as dt "

                    + "from " + getTableName() + " where user_id = "+activeUserId+") as temp order by temp.dt asc";
            // activeUserId and currentYear are joined into the SQL text, so no bind arguments are
            // passed.
            cursor = db.rawQuery(query, null);

            final List<VitalStatsData> values = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    values.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
            return values;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
