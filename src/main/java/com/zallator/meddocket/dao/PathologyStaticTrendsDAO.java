/*
 * Stores thirteen kinds of vital and eye measurements in one SQLite table. Each row holds its
 * investigation name plus only the columns of its own kind, and every other measurement column
 * stays NULL. Writes go through create, which hands each list of the aggregate to its own insert
 * method, one row per item. Reads hinge on the instance field investigationName: fromCursor checks
 * it to pick which reader turns the cursor into a typed list, and findAll sets it before each
 * per-name query. That field is mutable state shared by all reads on the instance, so the right
 * name must be set before rows of a kind are read.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zallator.meddocket.model.BMI;
import com.zallator.meddocket.model.BloodPressure;
import com.zallator.meddocket.model.Height;
import com.zallator.meddocket.model.HipCircumferenceData;
import com.zallator.meddocket.model.Intraocularpressure;
import com.zallator.meddocket.model.PathologyStaticTrends;
import com.zallator.meddocket.model.Pulse;
import com.zallator.meddocket.model.RefractiveDistantVision;
import com.zallator.meddocket.model.RefractiveNearVision;
import com.zallator.meddocket.model.Respiratoryrate;
import com.zallator.meddocket.model.TemperatureData;
import com.zallator.meddocket.model.WaistHip;
import com.zallator.meddocket.model.Waistcircumference;
import com.zallator.meddocket.model.Weight;
import com.zallator.meddocket.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a PathologyStaticTrends aggregate into per-item rows on write. On read it fills just one
 * of the aggregate's lists, chosen by investigationName.
 */
public class PathologyStaticTrendsDAO extends BaseDAO<PathologyStaticTrends> {
    /**
     * Table name used by getTableName, by every insert method and by update.
     */
    public static final String TABLE_NAME = "pathologystatictrends";
    /**
     * Every measurement column, this date included, is declared TEXT in CREATE_SQL, so values are
     * stored as the strings the model objects hand over.
     */
    private static final String CREATED_DATE = "Created_Date";
    /**
     * Holds each row's investigation kind. fromCursor and findAll compare against fixed strings
     * such as "Hip circumference", with its space and lower-case c, so a row is read back as a
     * kind only if it stores exactly that spelling; the insert methods write whatever the item's
     * getter returns.
     */
    private static final String INVESTIGATION_NAME = "Investigation_Name";
    /**
     * Blood pressure spans two columns, written together by insertBloodpressure and read together
     * by GetBloodPressurefromCursor.
     */
    private static final String BLOOD_PRESSURE_HG = "Blood_Pressure_Hg";
    private static final String BLOOD_PRESSURE_MM = "Blood_Pressure_mm";
    private static final String PULSE_IN_BPM = "Pulse_In_BPM";
    private static final String RESPIRATION_PER_MIN = "Respiration_Per_Min";
    private static final String WAIST_HIP_RATIO = "Waist_Hip";
    private static final String HEIGHT_RATIO = "Height";
    private static final String WEIGHT_RATIO = "Weight";
    private static final String HIP_CIRCUMFERENCE = "Hip_Circumference";
    private static final String TEMPERATURE = "Temperature";
    /**
     * Right and left intraocular pressure share one row, so a single Intraocularpressure entry
     * carries both eyes.
     */
    private static final String IOP_R1 = "IOP_R";
    private static final String IOP_L1 = "IOP_L";
    private static final String WAISTCIRCUMFERENCE = "WaistCircumference";
    /**
     * Near-vision refraction uses six columns, axis, cylinder and sphere for each of L and R, all
     * filled by insertRNV and read by getRefractiveNearVisionfromCursor.
     */
    private static final String REFRACTIVEERROR_NEARVISION_AXIS_L = "RefractiveError_NearVision_Axis_L";
    private static final String REFRACTIVEERROR_NEARVISION_AXIS_R = "RefractiveError_NearVision_Axis_R";
    private static final String REFRACTIVEERROR_NEARVISION_CYLINDER_L = "RefractiveError_NearVision_Cylinder_L";
    private static final String REFRACTIVEERROR_NEARVISION_CYLINDER_R = "RefractiveError_NearVision_Cylinder_R";
    private static final String REFRACTIVEERROR_NEARVISION_SPHERE_L = "RefractiveError_NearVision_Sphere_L";
    private static final String REFRACTIVEERROR_NEARVISION_SPHERE_R = "RefractiveError_NearVision_Sphere_R";
    /**
     * Distant-vision refraction uses the same six-column layout as near vision, handled by
     * insertRDV and getRefractiveDistantVisionfromCursor.
     */
    private static final String REFRACTIVEERROR_DISTANTVISION_AXIS_L = "RefractiveError_DistantVision_Axis_L";
    private static final String REFRACTIVEERROR_DISTANTVISION_AXIS_R = "RefractiveError_DistantVision_Axis_R";
    private static final String REFRACTIVEERROR_DISTANTVISION_CYLINDER_L = "RefractiveError_DistantVision_Cylinder_L";
    private static final String REFRACTIVEERROR_DISTANTVISION_CYLINDER_R = "RefractiveError_DistantVision_Cylinder_R";
    private static final String REFRACTIVEERROR_DISTANTVISION_SPHERE_L = "RefractiveError_DistantVision_Sphere_L";
    private static final String REFRACTIVEERROR_DISTANTVISION_SPHERE_R = "RefractiveError_DistantVision_Sphere_R";
    /**
     * BMI is kept as its own stored text; nothing here derives it from the Height or Weight
     * columns.
     */
    private static final String BMI_RATIO = "BMI";
    /**
     * Chooses the reader fromCursor applies. No method here resets it, so it carries over from one
     * read to the next, and after findAll it is left at "Temperature". A null or empty value makes
     * fromCursor set only the user id.
     */
    private String investigationName;
    public String getInvestigationName() {
        return investigationName;
    }

    /**
     * To get a filled list from fromCursor, the value must equal one of the thirteen strings it
     * compares against; any other value leaves every list unset.
     */
    public void setInvestigationName(String investigationName) {
        this.investigationName = investigationName;
    }


    /**
     * Create statement
     */

    public static final String CREATE_SQL = "CREATE TABLE pathologystatictrends (" +
            "_id INTEGER PRIMARY KEY, " +
            "user_id INTEGER, " +
            "Created_Date TEXT, " +
            "Investigation_Name TEXT, " +
            "Blood_Pressure_Hg TEXT, " +
            "Blood_Pressure_mm TEXT, " +
            "Pulse_In_BPM TEXT , " +
            "Respiration_Per_Min TEXT,Waist_Hip TEXT,"+
            "Height TEXT,Weight TEXT,Hip_Circumference TEXT,Temperature TEXT,BMI TEXT," +
            "IOP_R TEXT,IOP_L TEXT," +
            "WaistCircumference TEXT," +
            "RefractiveError_NearVision_Axis_L TEXT,RefractiveError_NearVision_Cylinder_L TEXT,RefractiveError_NearVision_Sphere_L TEXT," +
            "RefractiveError_NearVision_Cylinder_R TEXT,RefractiveError_NearVision_Axis_R TEXT,RefractiveError_NearVision_Sphere_R TEXT,"+
            "RefractiveError_DistantVision_Axis_L TEXT,RefractiveError_DistantVision_Cylinder_L TEXT,RefractiveError_DistantVision_Sphere_L TEXT," +
            "RefractiveError_DistantVision_Cylinder_R TEXT,RefractiveError_DistantVision_Axis_R TEXT,RefractiveError_DistantVision_Sphere_R TEXT"+
            ");";


    /**
     * The context and database go to BaseDAO; the insert methods then write through the inherited
     * db handle.
     */
    public PathologyStaticTrendsDAO(Context context, SQLiteDatabase db) {
        super(context, db);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Returns null. Each insert method builds its own ContentValues holding just the columns of
     * its measurement kind.
     */
    @Override
    public ContentValues values(PathologyStaticTrends pathologyStaticTrends) {
        return null;
    }

    /**
     * Reads the user id at the cursor's current row, then lets the chosen reader rewind to the
     * first row and walk to the end. One call therefore yields a single aggregate whose one list
     * holds every row of the cursor, and the cursor ends past its last row. Example: name "Pulse"
     * on a three-row cursor gives a pulse list of three entries, with the other lists untouched.
     */
    @Override
    public PathologyStaticTrends fromCursor(Cursor cursor) {
        // Only one of this object's lists gets set below; the others stay as the constructor
        // leaves them.
        PathologyStaticTrends pathologyStaticTrends= new PathologyStaticTrends();

        // This runs before any reader moves the cursor, so the user id comes from the row the
        // cursor was on when fromCursor was called, not necessarily the first row.
        pathologyStaticTrends.setUserId(CursorUtils.extractLongOrNull(cursor,"user_id"));

        // TextUtils.isEmpty is true for both null and "", so either skips every branch.
        if (!TextUtils.isEmpty(investigationName)) {
            // Matching uses String.equals, so it is exact and case-sensitive: "Blood Pressure" or
            // "bloodpressure" falls through every branch and fills no list.
            if(investigationName.equals("BloodPressure")){
                pathologyStaticTrends.setBloodpressureList(GetBloodPressurefromCursor(cursor));
            }
            else if (investigationName.equals("Pulse")){
                pathologyStaticTrends.setPulseList(getPulsefromCursor(cursor));
            }
            else if(investigationName.equals("BMI")){
                pathologyStaticTrends.setBMIList(getBMIfromCursor(cursor));
            }
            else if(investigationName.equals("Height")){
                pathologyStaticTrends.setHeightList(getHeightfromCursor(cursor));
            }
            else if(investigationName.equals("Weight")){
                pathologyStaticTrends.setWeightList(getWeightfromCursor(cursor));
            }

            else if(investigationName.equals("Respiratoryrate")){
                pathologyStaticTrends.setRespiratoryrateList(getRespiratoryratefromCursor(cursor));
            }
            else if(investigationName.equals("WaistHipratio")){
                pathologyStaticTrends.setWaistHipList(getWaistHipfromCursor(cursor));
            }
            else if(investigationName.equals("Refractive Error Distant Vision")){
                pathologyStaticTrends.setRefractiveDistantVisionList(getRefractiveDistantVisionfromCursor(cursor));
            }
            else if(investigationName.equals("Refractive Error Near Vision")){
                pathologyStaticTrends.setRefractiveNearVisionList(getRefractiveNearVisionfromCursor(cursor));
            }
            else if(investigationName.equals("Waistcircumference")){
                pathologyStaticTrends.setWaistcircumferenceList(getWaistcircumferencefromCursor(cursor));
            }
            else if(investigationName.equals("Hip circumference")){
                pathologyStaticTrends.setHipCircumferenceDataList(getHipCircumferenceDatafromCursor(cursor));
            }
            else if(investigationName.equals("Intraocularpressure")){
                pathologyStaticTrends.setIntraocularpressureList(getIntraocularpressurefromCursor(cursor));
            }
            else if(investigationName.equals("Temperature")){
                pathologyStaticTrends.setTemperatureDataList(getTemperatureDatafromCursor(cursor));
            }
                }
    // Always returns a non-null object, even when no branch matched.
    return pathologyStaticTrends;}



    /**
     * Returns a new list: empty for a null cursor or one with no rows, otherwise one entry per row
     * in cursor order. Rows of other kinds in the same cursor still become entries, with their
     * blood pressure fields null because those rows never filled these columns.
     */
    public List<BloodPressure> GetBloodPressurefromCursor(final Cursor c) {
        List<BloodPressure> BloodPressureList = new ArrayList<>();
        // moveToFirst returns false on an empty cursor. Without this guard the do-while would read
        // once from an invalid position before testing moveToNext.
        if (c != null && c.moveToFirst()) {
            do {
                BloodPressure bloodPressure = new BloodPressure();
                // Each entry keeps its own row id, while the aggregate built by fromCursor
                // receives only a user id.
                bloodPressure.setId(CursorUtils.extractLongOrNull(c, "_id"));
                bloodPressure.setCreatedDate(CursorUtils.extractStringOrNull(c,CREATED_DATE));
                bloodPressure.setInvestigationName(CursorUtils.extractStringOrNull(c, INVESTIGATION_NAME));
                bloodPressure.setBloodPressure_Hg(CursorUtils.extractStringOrNull(c, BLOOD_PRESSURE_HG));
                bloodPressure.setBloodPressure_mm(CursorUtils.extractStringOrNull(c, BLOOD_PRESSURE_MM));
                BloodPressureList.add(bloodPressure);
            } while (c.moveToNext());
        }
        return BloodPressureList;
    }
    /**
     * Writes one row per item, in list order; a null or empty list writes nothing.
     */
    public void insertBloodpressure(List<BloodPressure> bloodPressureList) {
        if (bloodPressureList != null && bloodPressureList.size() > 0) {
            // One ContentValues serves every item. Each pass puts the same five keys, so every put
            // replaces the previous item's value and nothing from an earlier item reaches the next
            // row. A null getter value is stored as SQL NULL.
            ContentValues contentValues = new ContentValues();
            for (BloodPressure bloodPressure : bloodPressureList) {
                // user_id is taken from each item, not from the aggregate handed to create, so the
                // items of one call may carry different users.
                contentValues.put("user_id", bloodPressure.getUserId());
                contentValues.put(CREATED_DATE, bloodPressure.getCreatedDate());
                contentValues.put(INVESTIGATION_NAME, bloodPressure.getInvestigationName());
                contentValues.put(BLOOD_PRESSURE_HG, bloodPressure.getBloodPressure_Hg());
                contentValues.put(BLOOD_PRESSURE_MM, bloodPressure.getBloodPressure_mm());
                // _id is never put, so SQLite assigns the row id for the INTEGER PRIMARY KEY
                // column.
                db.insert(TABLE_NAME, "XXX", contentValues);
            }
        }
    }
    /**
     * Same walk as the blood pressure reader, mapping Pulse_In_BPM into each entry; fromCursor
     * calls it for the name "Pulse".
     */
    public List<Pulse> getPulsefromCursor(final Cursor c) {
        List<Pulse> PulseList = new ArrayList<>();
        if (c != null && c.moveToFirst()) {
            do {
                Pulse pulse = new Pulse();
                pulse.setId(CursorUtils.extractLongOrNull(c, "_id"));
                pulse.setCreatedDate(CursorUtils.extractStringOrNull(c,CREATED_DATE));
                pulse.setInvestigationName(CursorUtils.extractStringOrNull(c, INVESTIGATION_NAME));
                pulse.setPulseInBPM(CursorUtils.extractStringOrNull(c, PULSE_IN_BPM));
                PulseList.add(pulse);
            } while (c.moveToNext());
        }
        return PulseList;
    }
    /**
     * Puts four keys per item; the columns of every other measurement kind stay NULL in these
     * rows.
     */
    public void insertPulse(List<Pulse> pulseList) {
        if (pulseList != null && pulseList.size() > 0) {
            ContentValues contentValues = new ContentValues();
            for (Pulse pulse : pulseList) {
                contentValues.put("user_id", pulse.getUserId());
                contentValues.put(CREATED_DATE, pulse.getCreatedDate());
                contentValues.put(INVESTIGATION_NAME, pulse.getInvestigationName());
                contentValues.put(PULSE_IN_BPM, pulse.getPulseInBPM());
                db.insert(TABLE_NAME, "XXX", contentValues);
            }
        }
    }
    /**
     * fromCursor calls this for "Respiratoryrate"; only Respiration_Per_Min is read beyond the
     * shared id, date and name columns.
     */
    public List<Respiratoryrate> getRespiratoryratefromCursor(final Cursor c) {
        List<Respiratoryrate> RespiratoryrateList = new ArrayList<>();
        if (c != null && c.moveToFirst()) {
            do {
                Respiratoryrate respiratoryrate = new Respiratoryrate();
                respiratoryrate.setId(CursorUtils.extractLongOrNull(c, "_id"));
                respiratoryrate.setCreatedDate(CursorUtils.extractStringOrNull(c,CREATED_DATE));
                respiratoryrate.setInvestigationName(CursorUtils.extractStringOrNull(c, INVESTIGATION_NAME));
                respiratoryrate.setRespirationPerMin(CursorUtils.extractStringOrNull(c, RESPIRATION_PER_MIN));
                RespiratoryrateList.add(respiratoryrate);
            } while (c.moveToNext());
        }
        return RespiratoryrateList;
    }
    /**
     * Follows the insertBloodpressure pattern, with Respiration_Per_Min as the single measurement
     * column.
     */
    public void insertRespiratoryrate(List<Respiratoryrate> respiratoryrateList) {
        if (respiratoryrateList != null && respiratoryrateList.size() > 0) {
            ContentValues contentValues = new ContentValues();
            for (Respiratoryrate respiratoryrate : respiratoryrateList) {
                contentValues.put("user_id", respiratoryrate.getUserId());
                contentValues.put(CREATED_DATE, respiratoryrate.getCreatedDate());
                contentValues.put(INVESTIGATION_NAME, respiratoryrate.getInvestigationName());
                contentValues.put(RESPIRATION_PER_MIN, respiratoryrate.getRespirationPerMin());
                db.insert(TABLE_NAME, "XXX", contentValues);
            }
        }
    }
    /**
     * Reads only the Waist_Hip column. Waist and hip circumference are separate rows with their
     * own readers.
     */
    public List<WaistHip> getWaistHipfromCursor(final Cursor c) {
        List<WaistHip> WaistHipList = new ArrayList<>();
        if (c != null && c.moveToFirst()) {
            do {
                WaistHip waisthip = new WaistHip();
                waisthip.setId(CursorUtils.extractLongOrNull(c, "_id"));
                waisthip.setCreatedDate(CursorUtils.extractStringOrNull(c,CREATED_DATE));
                waisthip.setInvestigationName(CursorUtils.extractStringOrNull(c, INVESTIGATION_NAME));
                waisthip.setWaistHipRatio(CursorUtils.extractStringOrNull(c, WAIST_HIP_RATIO));
                WaistHipList.add(waisthip);
            } while (c.moveToNext());
        }
        return WaistHipList;
    }
    /**
     * Writes WaistHip items into the Waist_Hip column; waist circumference rows come from
     * insertWaistcircumference instead.
     */
    public void insertWaist(List<WaistHip> waistHipList) {
        if (waistHipList != null && waistHipList.size() > 0) {
            ContentValues contentValues = new ContentValues();
            for (WaistHip waisthip : waistHipList) {
                contentValues.put("user_id", waisthip.getUserId());
                contentValues.put(CREATED_DATE, waisthip.getCreatedDate());
                contentValues.put(INVESTIGATION_NAME, waisthip.getInvestigationName());
                contentValues.put(WAIST_HIP_RATIO, waisthip.getWaistHipRatio());
                db.insert(TABLE_NAME, "XXX", contentValues);
            }
        }
    }
    /**
     * fromCursor uses this for "Height"; the value is read from the Height column through
     * HEIGHT_RATIO.
     */
    public List<Height> getHeightfromCursor(final Cursor c) {
        List<Height> HeightList = new ArrayList<>();
        // Like the other readers, this one restarts at the first row, so rows are read from the
        // start whatever position the cursor was left at.
        if (c != null && c.moveToFirst()) {
            do {
                Height height = new Height();
                height.setId(CursorUtils.extractLongOrNull(c, "_id"));
                height.setCreatedDate(CursorUtils.extractStringOrNull(c,CREATED_DATE));
                height.setInvestigationName(CursorUtils.extractStringOrNull(c, INVESTIGATION_NAME));
                height.setHeightRatio(CursorUtils.extractStringOrNull(c, HEIGHT_RATIO));
                HeightList.add(height);
            } while (c.moveToNext());
        }
        return HeightList;
    }
    /**
     * Like the other inserts, it skips a null or empty list and reuses one ContentValues whose
     * keys are overwritten on each pass.
     */
    public void insertHeight(List<Height> heightList) {
        if (heightList != null && heightList.size() > 0) {
            ContentValues contentValues = new ContentValues();
            for (Height height : heightList) {
                contentValues.put("user_id", height.getUserId());
                contentValues.put(CREATED_DATE, height.getCreatedDate());
                contentValues.put(INVESTIGATION_NAME, height.getInvestigationName());
                contentValues.put(HEIGHT_RATIO, height.getHeightRatio());
                db.insert(TABLE_NAME, "XXX", contentValues);
            }
        }
    }
    /**
     * fromCursor uses this for "Weight"; entries come out in cursor order with the Weight column
     * as stored text.
     */
    public List<Weight> getWeightfromCursor(final Cursor c) {
        List<Weight> weightList = new ArrayList<>();
        if (c != null && c.moveToFirst()) {
            do {
                Weight weight = new Weight();
                weight.setId(CursorUtils.extractLongOrNull(c, "_id"));
                weight.setCreatedDate(CursorUtils.extractStringOrNull(c,CREATED_DATE));
                weight.setInvestigationName(CursorUtils.extractStringOrNull(c, INVESTIGATION_NAME));
                weight.setWeightRatio(CursorUtils.extractStringOrNull(c, WEIGHT_RATIO));
                weightList.add(weight);
            } while (c.moveToNext());
        }
        return weightList;
    }
    /**
     * Tests only for null. An empty list runs the loop zero times, so the outcome matches the size
     * checks in the other inserts.
     */
    public void insertWeight(List<Weight> weightList) {
        if (weightList != null) {
            ContentValues contentValues = new ContentValues();
            for (Weight weight : weightList) {
                contentValues.put("user_id", weight.getUserId());
                contentValues.put(CREATED_DATE, weight.getCreatedDate());
                contentValues.put(INVESTIGATION_NAME, weight.getInvestigationName());
                contentValues.put(WEIGHT_RATIO, weight.getWeightRatio());
                db.insert(TABLE_NAME, "XXX", contentValues);
            }
        }
    }

    /**
     * fromCursor uses this for "BMI"; the stored text is read as is and not computed from height
     * or weight.
     */
    public List<BMI> getBMIfromCursor(final Cursor c) {
        List<BMI> BMIList = new ArrayList<>();
        if (c != null && c.moveToFirst()) {
            do {
                BMI bmi = new BMI();
                bmi.setId(CursorUtils.extractLongOrNull(c, "_id"));
                bmi.setCreatedDate(CursorUtils.extractStringOrNull(c,CREATED_DATE));
                bmi.setInvestigationName(CursorUtils.extractStringOrNull(c, INVESTIGATION_NAME));
                bmi.setBMIRatio(CursorUtils.extractStringOrNull(c, BMI_RATIO));
                BMIList.add(bmi);
            } while (c.moveToNext());
        }
        return BMIList;
    }
    /**
     * Stores each item's BMI text as given, one row per item, with no cross-check against Height
     * or Weight rows.
     */
    public void insertBMI(List<BMI> bmiList) {
        if (bmiList != null && bmiList.size() > 0) {
            ContentValues contentValues = new ContentValues();
            for (BMI bmi : bmiList) {
                contentValues.put("user_id", bmi.getUserId());
                contentValues.put(CREATED_DATE, bmi.getCreatedDate());
                contentValues.put(INVESTIGATION_NAME, bmi.getInvestigationName());
                contentValues.put(BMI_RATIO, bmi.getBMIRatio());
                db.insert(TABLE_NAME, "XXX", contentValues);
            }
        }
    }
    /**
     * Builds one entry per row from the six distant-vision columns. Fields are read by column
     * name, so the column order in CREATE_SQL does not matter.
     */
    public List<RefractiveDistantVision> getRefractiveDistantVisionfromCursor(final Cursor c) {
        List<RefractiveDistantVision> RefractivedistantvisionList = new ArrayList<>();
        // Each row becomes one entry, read in cursor order.
        if (c != null && c.moveToFirst()) {
            do {
            RefractiveDistantVision refractivedistantvision = new RefractiveDistantVision();
            refractivedistantvision.setId(CursorUtils.extractLongOrNull(c, "_id"));
            refractivedistantvision.setCreatedDate(CursorUtils.extractStringOrNull(c,CREATED_DATE));
            refractivedistantvision.setInvestigationName(CursorUtils.extractStringOrNull(c, INVESTIGATION_NAME));
            refractivedistantvision.setRefractiveerror_distantvision_axis_l(CursorUtils.extractStringOrNull(c,REFRACTIVEERROR_DISTANTVISION_AXIS_L));
            refractivedistantvision.setRefractiveerror_distantvision_axis_r(CursorUtils.extractStringOrNull(c,REFRACTIVEERROR_DISTANTVISION_AXIS_R));

            refractivedistantvision.setRefractiveerror_distantvision_cylinder_l(CursorUtils.extractStringOrNull(c,REFRACTIVEERROR_DISTANTVISION_CYLINDER_L));
            refractivedistantvision.setRefractiveerror_distantvision_cylinder_r(CursorUtils.extractStringOrNull(c,REFRACTIVEERROR_DISTANTVISION_CYLINDER_R));

            refractivedistantvision.setRefractiveerror_distantvision_sphere_l(CursorUtils.extractStringOrNull(c,REFRACTIVEERROR_DISTANTVISION_SPHERE_L));
            refractivedistantvision.setRefractiveerror_distantvision_sphere_r(CursorUtils.extractStringOrNull(c,REFRACTIVEERROR_DISTANTVISION_SPHERE_R));
            RefractivedistantvisionList.add(refractivedistantvision);
            } while (c.moveToNext());
        }
        return RefractivedistantvisionList;
    }
    /**
     * Writes all six distant-vision columns for every item, so one row carries both eyes; a
     * missing value becomes NULL.
     */
    public void insertRDV(List<RefractiveDistantVision> refractiveDistantVisionList) {
        if (refractiveDistantVisionList != null && refractiveDistantVisionList.size() > 0) {
            ContentValues contentValues = new ContentValues();
            for (RefractiveDistantVision refractivedistantvision : refractiveDistantVisionList) {
                contentValues.put("user_id", refractivedistantvision.getUserId());
                contentValues.put(CREATED_DATE, refractivedistantvision.getCreatedDate());
                contentValues.put(INVESTIGATION_NAME, refractivedistantvision.getInvestigationName());
                contentValues.put(REFRACTIVEERROR_DISTANTVISION_AXIS_L,refractivedistantvision.getRefractiveerror_distantvision_axis_l());
                contentValues.put(REFRACTIVEERROR_DISTANTVISION_AXIS_R,refractivedistantvision.getRefractiveerror_distantvision_axis_r());

                contentValues.put(REFRACTIVEERROR_DISTANTVISION_CYLINDER_L,refractivedistantvision.getRefractiveerror_distantvision_cylinder_l());
                contentValues.put(REFRACTIVEERROR_DISTANTVISION_CYLINDER_R,refractivedistantvision.getRefractiveerror_distantvision_cylinder_r());
                contentValues.put(REFRACTIVEERROR_DISTANTVISION_SPHERE_L,refractivedistantvision.getRefractiveerror_distantvision_sphere_l());
                contentValues.put(REFRACTIVEERROR_DISTANTVISION_SPHERE_R,refractivedistantvision.getRefractiveerror_distantvision_sphere_r());
                db.insert(TABLE_NAME, "XXX", contentValues);
            }
        }
    }

    /**
     * fromCursor uses this for "Refractive Error Near Vision"; it fills the six near-vision fields
     * per row.
     */
    public List<RefractiveNearVision> getRefractiveNearVisionfromCursor(final Cursor c) {
        List<RefractiveNearVision> RefractivenearvisionList = new ArrayList<>();
        if (c != null && c.moveToFirst()) {
            do {
                RefractiveNearVision refractivenearvision = new RefractiveNearVision();
                refractivenearvision.setId(CursorUtils.extractLongOrNull(c, "_id"));
                refractivenearvision.setCreatedDate(CursorUtils.extractStringOrNull(c, CREATED_DATE));
                refractivenearvision.setInvestigationName(CursorUtils.extractStringOrNull(c, INVESTIGATION_NAME));
                refractivenearvision.setRefractiveerror_nearvision_axis_l(CursorUtils.extractStringOrNull(c, REFRACTIVEERROR_NEARVISION_AXIS_L));

                refractivenearvision.setRefractiveerror_nearvision_axis_r(CursorUtils.extractStringOrNull(c, REFRACTIVEERROR_NEARVISION_AXIS_R));

                refractivenearvision.setRefractiveerror_nearvision_cylinder_l(CursorUtils.extractStringOrNull(c, REFRACTIVEERROR_NEARVISION_CYLINDER_L));
                refractivenearvision.setRefractiveerror_nearvision_cylinder_r(CursorUtils.extractStringOrNull(c, REFRACTIVEERROR_NEARVISION_CYLINDER_R));
                refractivenearvision.setRefractiveerror_nearvision_sphere_l(CursorUtils.extractStringOrNull(c, REFRACTIVEERROR_NEARVISION_SPHERE_L));
                refractivenearvision.setRefractiveerror_nearvision_sphere_r(CursorUtils.extractStringOrNull(c, REFRACTIVEERROR_NEARVISION_SPHERE_R));
                RefractivenearvisionList.add(refractivenearvision);
            } while (c.moveToNext());
        }
        return RefractivenearvisionList;
    }
    /**
     * Puts the same nine keys for every item, so the shared ContentValues never holds a stale eye
     * value from a previous item.
     */
    public void insertRNV(List<RefractiveNearVision> refractiveNearVisionList) {
        if (refractiveNearVisionList != null && refractiveNearVisionList.size() > 0) {
            ContentValues contentValues = new ContentValues();
            for (RefractiveNearVision refractivenearvision : refractiveNearVisionList) {
                contentValues.put("user_id", refractivenearvision.getUserId());
                contentValues.put(CREATED_DATE, refractivenearvision.getCreatedDate());
                contentValues.put(INVESTIGATION_NAME, refractivenearvision.getInvestigationName());
                contentValues.put(REFRACTIVEERROR_NEARVISION_AXIS_L,refractivenearvision.getRefractiveerror_nearvision_axis_l());
                contentValues.put(REFRACTIVEERROR_NEARVISION_AXIS_R,refractivenearvision.getRefractiveerror_nearvision_axis_r());

                contentValues.put(REFRACTIVEERROR_NEARVISION_CYLINDER_L,refractivenearvision.getRefractiveerror_nearvision_cylinder_l());
                contentValues.put(REFRACTIVEERROR_NEARVISION_CYLINDER_R,refractivenearvision.getRefractiveerror_nearvision_cylinder_r());
                contentValues.put(REFRACTIVEERROR_NEARVISION_SPHERE_L,refractivenearvision.getRefractiveerror_nearvision_sphere_l());
                contentValues.put(REFRACTIVEERROR_NEARVISION_SPHERE_R,refractivenearvision.getRefractiveerror_nearvision_sphere_r());
                db.insert(TABLE_NAME, "XXX", contentValues);
            }
        }
    }

    /**
     * fromCursor uses this for "Waistcircumference", reading the WaistCircumference column.
     */
    public List<Waistcircumference> getWaistcircumferencefromCursor(final Cursor c) {
        List<Waistcircumference> waistcircumferenceList = new ArrayList<>();
        if (c != null && c.moveToFirst()) {
            do {
                Waistcircumference waistcircumference = new Waistcircumference();
                waistcircumference.setId(CursorUtils.extractLongOrNull(c, "_id"));
                waistcircumference.setCreatedDate(CursorUtils.extractStringOrNull(c,CREATED_DATE));
                waistcircumference.setInvestigationName(CursorUtils.extractStringOrNull(c, INVESTIGATION_NAME));
                waistcircumference.setWaistCircumference(CursorUtils.extractStringOrNull(c, WAISTCIRCUMFERENCE));
                waistcircumferenceList.add(waistcircumference);
            } while (c.moveToNext());
        }
        return waistcircumferenceList;
    }
    /**
     * One row per item, with WaistCircumference as the only measurement column set.
     */
    public void insertWaistcircumference(List<Waistcircumference> waistcircumferenceList) {
        if (waistcircumferenceList !=null && waistcircumferenceList.size()>0) {
            ContentValues contentValues = new ContentValues();
            for (Waistcircumference waistcircumference : waistcircumferenceList) {
                contentValues.put("user_id", waistcircumference.getUserId());
                contentValues.put(CREATED_DATE, waistcircumference.getCreatedDate());
                contentValues.put(INVESTIGATION_NAME, waistcircumference.getInvestigationName());
                contentValues.put(WAISTCIRCUMFERENCE, waistcircumference.getWaistCircumference());
                db.insert(TABLE_NAME, "XXX", contentValues);
            }
        }
    }

    /**
     * fromCursor uses this for "Hip circumference", with its space, reading the Hip_Circumference
     * column.
     */
    public List<HipCircumferenceData> getHipCircumferenceDatafromCursor(final Cursor c) {
        List<HipCircumferenceData> hipCircumferenceDataList = new ArrayList<>();
        if (c != null && c.moveToFirst()) {
            do {
                HipCircumferenceData hipCircumferenceData = new HipCircumferenceData();
                hipCircumferenceData.setId(CursorUtils.extractLongOrNull(c, "_id"));
                hipCircumferenceData.setCreatedDate(CursorUtils.extractStringOrNull(c,CREATED_DATE));
                hipCircumferenceData.setInvestigationName(CursorUtils.extractStringOrNull(c, INVESTIGATION_NAME));
                hipCircumferenceData.setHipCircumference(CursorUtils.extractStringOrNull(c, HIP_CIRCUMFERENCE));
                hipCircumferenceDataList.add(hipCircumferenceData);
            } while (c.moveToNext());
        }
        return hipCircumferenceDataList;
    }
    /**
     * Skips a null or empty list; each item becomes a row whose Hip_Circumference comes from
     * getHipCircumference.
     */
    public void insertHipCircumference(List<HipCircumferenceData> hipCircumferenceDataList) {
        if (hipCircumferenceDataList != null && hipCircumferenceDataList.size()>0 ) {
            ContentValues contentValues = new ContentValues();
            for (HipCircumferenceData hipCircumferenceData : hipCircumferenceDataList) {
                contentValues.put("user_id", hipCircumferenceData.getUserId());
                contentValues.put(CREATED_DATE, hipCircumferenceData.getCreatedDate());
                contentValues.put(INVESTIGATION_NAME, hipCircumferenceData.getInvestigationName());
                contentValues.put(HIP_CIRCUMFERENCE, hipCircumferenceData.getHipCircumference());
                db.insert(TABLE_NAME, "XXX", contentValues);
            }
        }
    }

    /**
     * Both eyes come from the same row. The left value is read before the right, but the two
     * fields are independent, so the order has no effect.
     */
    public List<Intraocularpressure> getIntraocularpressurefromCursor(final Cursor c) {
        List<Intraocularpressure> intraocularpressureList = new ArrayList<>();
        if (c != null && c.moveToFirst()) {
            do {
                Intraocularpressure intraocularpressure = new Intraocularpressure();
                intraocularpressure.setId(CursorUtils.extractLongOrNull(c, "_id"));
                intraocularpressure.setCreatedDate(CursorUtils.extractStringOrNull(c, CREATED_DATE));
                intraocularpressure.setInvestigationName(CursorUtils.extractStringOrNull(c, INVESTIGATION_NAME));
                intraocularpressure.setIOP_L1(CursorUtils.extractStringOrNull(c, IOP_L1));
                intraocularpressure.setIOP_R1(CursorUtils.extractStringOrNull(c, IOP_R1));
                intraocularpressureList.add(intraocularpressure);
            } while (c.moveToNext());
        }
        return intraocularpressureList;
    }
    /**
     * Writes IOP_L and IOP_R together, so each row records both eyes of one reading.
     */
    public void insertIntraocularpressure(List<Intraocularpressure> intraocularpressureList) {
        if (intraocularpressureList !=null && intraocularpressureList.size()>0) {
            ContentValues contentValues = new ContentValues();
            for (Intraocularpressure intraocularpressure : intraocularpressureList) {
                contentValues.put("user_id", intraocularpressure.getUserId());
                contentValues.put(CREATED_DATE, intraocularpressure.getCreatedDate());
                contentValues.put(INVESTIGATION_NAME, intraocularpressure.getInvestigationName());
                contentValues.put(IOP_L1, intraocularpressure.getIOP_L1());
                contentValues.put(IOP_R1, intraocularpressure.getIOP_R1());
                db.insert(TABLE_NAME, "XXX", contentValues);
                }
            }
    }

    /**
     * fromCursor uses this for "Temperature"; the Temperature column is read as stored text.
     */
    public List<TemperatureData> getTemperatureDatafromCursor(final Cursor c) {
        List<TemperatureData> temperatureDataList = new ArrayList<>();
        if (c != null && c.moveToFirst()) {
            do {
                TemperatureData temperatureData = new TemperatureData();
                temperatureData.setId(CursorUtils.extractLongOrNull(c, "_id"));
                temperatureData.setCreatedDate(CursorUtils.extractStringOrNull(c,CREATED_DATE));
                temperatureData.setInvestigationName(CursorUtils.extractStringOrNull(c, INVESTIGATION_NAME));
                temperatureData.setTemperature(CursorUtils.extractStringOrNull(c, TEMPERATURE));
                temperatureDataList.add(temperatureData);
            } while (c.moveToNext());
        }
        return temperatureDataList;
    }
    /**
     * Tests only for null; an empty list simply skips the loop.
     */
    public void insertTemperature(List<TemperatureData> temperatureDataList) {
        if (temperatureDataList !=null) {
            ContentValues contentValues = new ContentValues();
            for (TemperatureData temperatureData : temperatureDataList) {
                contentValues.put("user_id", temperatureData.getUserId());
                contentValues.put(CREATED_DATE, temperatureData.getCreatedDate());
                contentValues.put(INVESTIGATION_NAME, temperatureData.getInvestigationName());
                contentValues.put(TEMPERATURE, temperatureData.getTemperature());
                db.insert(TABLE_NAME, "XXX", contentValues);
            }
        }
    }

/**
 * Calls the thirteen insert methods in a fixed order, blood pressure first and intraocular
 * pressure last. Each insert skips a null list, so kinds the aggregate lacks add no rows. The
 * aggregate's own id is never written. The method is synchronized on the DAO, so two create calls
 * on one instance cannot interleave their inserts.
 */
@Override
public synchronized long create(PathologyStaticTrends object) throws DAOException {
    List<BloodPressure> bplist = object.getBloodpressureList();
    insertBloodpressure(bplist);
    List<Pulse> pulselist = object.getPulseList();
    insertPulse(pulselist);
    List<Respiratoryrate> respiratoryrateList = object.getRespiratoryrateList();
    insertRespiratoryrate(respiratoryrateList);
    List<WaistHip> waistHipList = object.getWaistHipList();
    insertWaist(waistHipList);
    List<Height> heightList =object.getHeightList();
    insertHeight(heightList);
    List<Weight> weightList= object.getWeightList();
    insertWeight(weightList);
    List<BMI> bmiList= object.getBMIList();
    insertBMI(bmiList);
    List<Waistcircumference> waistcircumferenceList= object.getWaistcircumferenceList();
    insertWaistcircumference(waistcircumferenceList);
    List<HipCircumferenceData> hipCircumferenceDataList= object.getHipCircumferenceDataList();
    insertHipCircumference(hipCircumferenceDataList);
    List<RefractiveDistantVision> refractiveDistantVisionList= object.getRefractiveDistantVisionList();
    insertRDV(refractiveDistantVisionList);
    List<RefractiveNearVision> refractiveNearVisionList= object.getRefractiveNearVisionList();
    insertRNV(refractiveNearVisionList);
    List<TemperatureData> temperatureDataList= object.getTemperatureDataList();
    insertTemperature(temperatureDataList);
    List<Intraocularpressure> intraocularpressureList= object.getIntraocularpressureList();
    insertIntraocularpressure(intraocularpressureList);
    // Returns 0 however many rows were written, so the value is neither a row id nor a count.
    return  0;
}
    /**
     * Calls beforeUpdate with this DAO, then targets only the row whose _id equals the aggregate's
     * id. The result is the number of rows db.update reports as changed.
     */
    @Override
    public synchronized long update(PathologyStaticTrends pathologyStaticTrends) throws DAOException {
        pathologyStaticTrends.beforeUpdate(this);
        return db.update(TABLE_NAME, values(pathologyStaticTrends), "_id = ?", whereArgsForId(pathologyStaticTrends.getId()));
    }
    /**
     * exists decides the path from the aggregate's id. For an id not found, create inserts one row
     * per list item and the caller receives 0.
     */
    @Override
    public synchronized long createOrUpdate(PathologyStaticTrends pathologyStaticTrends) throws DAOException {
        if(exists(pathologyStaticTrends.getId())) {
                return update(pathologyStaticTrends);
        } else {
                return create(pathologyStaticTrends);
        }
    }

    /**
     * Queries by the Investigation_Name value together with the user id. String.valueOf turns a
     * null userId into the text "null". investigationName is not set here, so fromCursor picks its
     * reader from whatever value was last set.
     */
    public List<PathologyStaticTrends> findInvestigationNameFor(final String investigationName, final Long userId) {
        return findAllByField(INVESTIGATION_NAME, investigationName, "user_id", String.valueOf(userId), null);
    }
     /**
      * Forwards the name, the user id as text and the two dates to findByDate in the order given.
      */
     public List<PathologyStaticTrends> findInvestigationNameFor(final String investigationName, final Long userId, String startDate, String toDate) throws DAOException {
        return findByDate(investigationName, String.valueOf(userId), startDate, toDate);
   }
    /**
     * Performs the same lookup as the two-argument findInvestigationNameFor.
     */
    public List<PathologyStaticTrends> findInvestigationNameWith(final String investigationName, final Long userId) {
        return findAllByField(INVESTIGATION_NAME, investigationName, "user_id", String.valueOf(userId), null);
    }
     /**
      * toDate and endDate land in the same first and second positions that startDate and toDate
      * take in the other overload.
      */
     public List<PathologyStaticTrends> findInvestigationNameWith(final String investigationName, final Long userId, String toDate, String endDate) throws DAOException {
        return findByDate(investigationName, String.valueOf(userId), toDate, endDate);
    }


    /**
     * Sets investigationName to each of the thirteen names in turn and queries rows stored under
     * that name. Results are concatenated in this fixed order, blood pressure first and
     * temperature last. Rows whose Investigation_Name matches none of these strings are not
     * returned.
     */
    @Override
    public List<PathologyStaticTrends> findAll() {
        List<PathologyStaticTrends> pathologyStaticTrendsList = new ArrayList<>();
        // Each name is set before its own query because fromCursor reads it to choose a reader;
        // every set must stay paired with the query that uses the same string.
        setInvestigationName("BloodPressure");
        pathologyStaticTrendsList.addAll(findAllByField(INVESTIGATION_NAME, "BloodPressure", null) );
        setInvestigationName("Pulse");
        pathologyStaticTrendsList.addAll(findAllByField(INVESTIGATION_NAME, "Pulse", null) );
        setInvestigationName("BMI");
        pathologyStaticTrendsList.addAll(findAllByField(INVESTIGATION_NAME, "BMI", null) );
        setInvestigationName("Height");
        pathologyStaticTrendsList.addAll(findAllByField(INVESTIGATION_NAME, "Height", null) );
        setInvestigationName("Weight");
        pathologyStaticTrendsList.addAll(findAllByField(INVESTIGATION_NAME, "Weight", null) );
        setInvestigationName("Respiratoryrate");
        pathologyStaticTrendsList.addAll(findAllByField(INVESTIGATION_NAME, "Respiratoryrate", null) );
        setInvestigationName("WaistHipratio");
        pathologyStaticTrendsList.addAll(findAllByField(INVESTIGATION_NAME, "WaistHipratio", null) );
        setInvestigationName("Refractive Error Distant Vision");
        pathologyStaticTrendsList.addAll(findAllByField(INVESTIGATION_NAME, "Refractive Error Distant Vision", null) );
        setInvestigationName("Refractive Error Near Vision");
        pathologyStaticTrendsList.addAll(findAllByField(INVESTIGATION_NAME, "Refractive Error Near Vision", null) );
        setInvestigationName("Waistcircumference");
        pathologyStaticTrendsList.addAll(findAllByField(INVESTIGATION_NAME, "Waistcircumference", null) );
        setInvestigationName("Hip circumference");
        pathologyStaticTrendsList.addAll(findAllByField(INVESTIGATION_NAME, "Hip circumference", null) );
        setInvestigationName("Intraocularpressure");
        pathologyStaticTrendsList.addAll(findAllByField(INVESTIGATION_NAME, "Intraocularpressure", null) );
        // Last pair in the sequence; investigationName remains "Temperature" after findAll
        // returns.
        setInvestigationName("Temperature");
        pathologyStaticTrendsList.addAll(findAllByField(INVESTIGATION_NAME, "Temperature", null) );
        return pathologyStaticTrendsList;
    }
}
