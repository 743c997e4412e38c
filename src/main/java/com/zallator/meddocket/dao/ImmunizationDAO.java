/*
 * Converts rows of the immunization table to ImmunizationData objects and back. Every vaccine dose
 * is stored as two TEXT columns: a dose value and a matching _TAKEN value. fromCursor reads the
 * current cursor row into fifteen vaccine sub-objects through the Get...fromCursor readers.
 * values(ImmunizationData) flattens those sub-objects into one ContentValues through overloaded
 * values(X, ContentValues) writers, each of which adds only its own columns. The column constants
 * are shared by CREATE_SQL, the readers and the writers, which keeps the schema, the reads and the
 * writes naming the same columns.
 */
package com.zallator.meddocket.dao;

import static com.zallator.meddocket.util.CursorUtils.extractBoolean;
import static com.zallator.meddocket.util.CursorUtils.extractLongOrNull;
import static com.zallator.meddocket.util.CursorUtils.extractStringOrNull;
import static android.provider.BaseColumns._ID;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.BCG;
import com.zallator.meddocket.model.DPT;
import com.zallator.meddocket.model.HIB;
import com.zallator.meddocket.model.HPV;
import com.zallator.meddocket.model.Hepatitis;
import com.zallator.meddocket.model.IPV;
import com.zallator.meddocket.model.ImmunizationData;
import com.zallator.meddocket.model.Influenza;
import com.zallator.meddocket.model.MMR;
import com.zallator.meddocket.model.Measles;
import com.zallator.meddocket.model.OPV;
import com.zallator.meddocket.model.Pneumococcal;
import com.zallator.meddocket.model.Rotaviral;
import com.zallator.meddocket.model.Tdap;
import com.zallator.meddocket.model.Typhoid;
import com.zallator.meddocket.model.Varicella;

/**
 * Supplies the three overrides below for ImmunizationData records: the table name, a row-to-object
 * mapping and an object-to-row mapping.
 */
public class ImmunizationDAO extends BaseDAO<ImmunizationData> {

    /**
     * Both getTableName and CREATE_SQL read this one constant, so the name used to reach the table
     * cannot drift from the name the table is created with.
     */
    public static final String TABLE_NAME = "immunization";

    /**
     * Each constant below is used by name in three places: the schema, a cursor reader and a
     * ContentValues writer. Editing a string here changes all three at once, but rows already
     * stored under the old column name would no longer be found under the new one.
     */
    private static final String USER_ID = "user_id";
    /**
     * Unlike every other dose column, the first BCG dose column carries a date_of_ prefix.
     * GetBCGfromCursor and values(BCG, ...) both go through this constant, so callers never see
     * the difference.
     */
    private static final String DATE_OF_BCG1 = "date_of_bcg1";
    private static final String BCG1_TAKEN = "bcg1_taken";
    private static final String DPT1 = "dpt1";
    private static final String DPT1_TAKEN = "dpt1_taken";
    private static final String DPT2 = "dpt2";
    private static final String DPT2_TAKEN = "dpt2_taken";
    private static final String DPT3 = "dpt3";
    private static final String DPT3_TAKEN = "dpt3_taken";
    private static final String DPT4 = "dpt4";
    private static final String DPT4_TAKEN = "dpt4_taken";
    private static final String DPT5 = "dpt5";
    private static final String DPT5_TAKEN = "dpt5_taken";
    /**
     * Hepatitis keeps two series in one sub-object: A doses 1 and 2 and B doses 1 to 3, ten
     * columns in all.
     */
    private static final String HEPATITISA1 = "hepatitisA1";
    private static final String HEPATITISA1_TAKEN = "hepatitisA1_taken";
    private static final String HEPATITISA2 = "hepatitisA2";
    private static final String HEPATITISA2_TAKEN = "hepatitisA2_taken";
    private static final String HEPATITISB1 = "hepatitisB1";
    private static final String HEPATITISB1_TAKEN = "hepatitisB1_taken";
    private static final String HEPATITISB2 = "hepatitisB2";
    private static final String HEPATITISB2_TAKEN = "hepatitisB2_taken";
    private static final String HEPATITISB3 = "hepatitisB3";
    private static final String HEPATITISB3_TAKEN = "hepatitisB3_taken";
    private static final String HIB1 = "hib1";
    private static final String HIB1_TAKEN = "hib1_taken";
    private static final String HIB2 = "hib2";
    private static final String HIB2_TAKEN = "hib2_taken";
    private static final String HIB3 = "hib3";
    private static final String HIB3_TAKEN = "hib3_taken";
    private static final String HIB4 = "hib4";
    private static final String HIB4_TAKEN = "hib4_taken";
    private static final String HPV1 = "hpv1";
    private static final String HPV1_TAKEN = "hpv1_taken";
    private static final String HPV2 = "hpv2";
    private static final String HPV2_TAKEN = "hpv2_taken";
    private static final String HPV3 = "hpv3";
    private static final String HPV3_TAKEN = "hpv3_taken";
    private static final String IPV1 = "ipv1";
    private static final String IPV1_TAKEN = "ipv1_taken";
    private static final String IPV2 = "ipv2";
    private static final String IPV2_TAKEN = "ipv2_taken";
    private static final String IPV3 = "ipv3";
    private static final String IPV3_TAKEN = "ipv3_taken";
    private static final String IPV4 = "ipv4";
    private static final String IPV4_TAKEN = "ipv4_taken";
    private static final String INFLUENZA1 = "influenza1";
    private static final String INFLUENZA1_TAKEN = "influenza1_taken";
    private static final String INFLUENZA2 = "influenza2";
    private static final String INFLUENZA2_TAKEN = "influenza2_taken";
    /**
     * MMR and Measles are separate sub-objects with separate columns: mmr1 and mmr2 here, and only
     * measles1 below.
     */
    private static final String MMR1 = "mmr1";
    private static final String MMR1_TAKEN = "mmr1_taken";
    private static final String MMR2 = "mmr2";
    private static final String MMR2_TAKEN = "mmr2_taken";
    private static final String MEASLES1 = "measles1";
    private static final String MEASLES1_TAKEN = "measles1_taken";
    private static final String OPV1 = "opv1";
    private static final String OPV1_TAKEN = "opv1_taken";
    private static final String OPV2 = "opv2";
    private static final String OPV2_TAKEN = "opv2_taken";
    private static final String OPV3 = "opv3";
    private static final String OPV3_TAKEN = "opv3_taken";
    private static final String OPV4 = "opv4";
    private static final String OPV4_TAKEN = "opv4_taken";
    private static final String PNEUMOCOCCAL1 = "pneumococcal1";
    private static final String PNEUMOCOCCAL1_TAKEN = "pneumococcal1_taken";
    private static final String PNEUMOCOCCAL2 = "pneumococcal2";
    private static final String PNEUMOCOCCAL2_TAKEN = "pneumococcal2_taken";
    private static final String PNEUMOCOCCAL3 = "pneumococcal3";
    private static final String PNEUMOCOCCAL3_TAKEN = "pneumococcal3_taken";
    private static final String PNEUMOCOCCAL4 = "pneumococcal4";
    private static final String PNEUMOCOCCAL4_TAKEN = "pneumococcal4_taken";
    private static final String ROTAVIRAL1 = "rotaviral1";
    private static final String ROTAVIRAL1_TAKEN = "rotaviral1_taken";
    private static final String ROTAVIRAL2 = "rotaviral2";
    private static final String ROTAVIRAL2_TAKEN = "rotaviral2_taken";
    private static final String ROTAVIRAL3 = "rotaviral3";
    private static final String ROTAVIRAL3_TAKEN = "rotaviral3_taken";
    private static final String TYPHOID1 = "typhoid1";
    private static final String TYPHOID1_TAKEN = "typhoid1_taken";
    private static final String TYPHOID2 = "typhoid2";
    private static final String TYPHOID2_TAKEN = "typhoid2_taken";
    private static final String VARICELLA1 = "varicella1";
    private static final String VARICELLA1_TAKEN = "varicella1_taken";
    private static final String VARICELLA2 = "varicella2";
    private static final String VARICELLA2_TAKEN = "varicella2_taken";
    private static final String TDAP1 = "tdap1";
    private static final String TDAP1_TAKEN = "tdap1_taken";
    /**
     * created_date and modified_date are TEXT and are copied unchanged between the model and the
     * row. This class never formats or parses them.
     */
    private static final String CREATED_DATE = "created_date";
    private static final String MODIFIED_DATE = "modified_date";
    /**
     * Declared INTEGER in CREATE_SQL. values writes 1 for true and 0 for false, and fromCursor
     * turns the stored number back into a boolean through extractBoolean.
     */
    private static final String FRESH = "fresh";


    /**
     * The statement starts "CREATE TABLE immunization ( _id INTEGER PRIMARY KEY, user_id INTEGER,
     * date_of_bcg1 TEXT, bcg1_taken TEXT, ..." and ends "fresh INTEGER );". That gives 91 columns:
     * _id, user_id, 86 vaccine columns, the two date columns and fresh. Every key this class puts
     * into ContentValues must be one of these names, because SQLite rejects an insert or update
     * that names a column the table lacks. As the INTEGER PRIMARY KEY, _id is SQLite's rowid
     * alias.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ( " +
            _ID + " INTEGER PRIMARY KEY, " +
            USER_ID + " INTEGER, " +
            DATE_OF_BCG1 + " TEXT, " +
            BCG1_TAKEN + " TEXT, " +
            DPT1 + " TEXT, " +
            DPT1_TAKEN + " TEXT, " +
            DPT2 + " TEXT, " +
            DPT2_TAKEN + " TEXT, " +
            DPT3 + " TEXT, " +
            DPT3_TAKEN + " TEXT, " +
            DPT4 + " TEXT, " +
            DPT4_TAKEN + " TEXT, " +
            DPT5 + " TEXT, " +
            DPT5_TAKEN + " TEXT, " +
            HEPATITISA1 + " TEXT, " +
            HEPATITISA1_TAKEN + " TEXT, " +
            HEPATITISA2 + " TEXT, " +
            HEPATITISA2_TAKEN + " TEXT, " +
            HEPATITISB1 + " TEXT, " +
            HEPATITISB1_TAKEN + " TEXT, " +
            HEPATITISB2 + " TEXT, " +
            HEPATITISB2_TAKEN + " TEXT, " +
            HEPATITISB3 + " TEXT, " +
            HEPATITISB3_TAKEN + " TEXT, " +
            HIB1 + " TEXT, " +
            HIB1_TAKEN + " TEXT, " +
            HIB2 + " TEXT, " +
            HIB2_TAKEN + " TEXT, " +
            HIB3 + " TEXT, " +
            HIB3_TAKEN + " TEXT, " +
            HIB4 + " TEXT, " +
            HIB4_TAKEN + " TEXT, " +
            HPV1 + " TEXT, " +
            HPV1_TAKEN + " TEXT, " +
            HPV2 + " TEXT, " +
            HPV2_TAKEN + " TEXT, " +
            HPV3 + " TEXT, " +
            HPV3_TAKEN + " TEXT, " +
            IPV1 + " TEXT, " +
            IPV1_TAKEN + " TEXT, " +
            IPV2 + " TEXT, " +
            IPV2_TAKEN + " TEXT, " +
            IPV3 + " TEXT, " +
            IPV3_TAKEN + " TEXT, " +
            IPV4 + " TEXT, " +
            IPV4_TAKEN + " TEXT, " +
            INFLUENZA1 + " TEXT, " +
            INFLUENZA1_TAKEN + " TEXT, " +
            INFLUENZA2 + " TEXT, " +
            INFLUENZA2_TAKEN + " TEXT, " +
            MMR1 + " TEXT, " +
            MMR1_TAKEN + " TEXT, " +
            MMR2 + " TEXT, " +
            MMR2_TAKEN + " TEXT, " +
            MEASLES1 + " TEXT, " +
            MEASLES1_TAKEN + " TEXT, " +
            OPV1 + " TEXT, " +
            OPV1_TAKEN + " TEXT, " +
            OPV2 + " TEXT, " +
            OPV2_TAKEN + " TEXT, " +
            OPV3 + " TEXT, " +
            OPV3_TAKEN + " TEXT, " +
            OPV4 + " TEXT, " +
            OPV4_TAKEN + " TEXT, " +
            PNEUMOCOCCAL1 + " TEXT, " +
            PNEUMOCOCCAL1_TAKEN + " TEXT, " +
            PNEUMOCOCCAL2 + " TEXT, " +
            PNEUMOCOCCAL2_TAKEN + " TEXT, " +
            PNEUMOCOCCAL3 + " TEXT, " +
            PNEUMOCOCCAL3_TAKEN + " TEXT, " +
            PNEUMOCOCCAL4 + " TEXT, " +
            PNEUMOCOCCAL4_TAKEN + " TEXT, " +
            ROTAVIRAL1 + " TEXT, " +
            ROTAVIRAL1_TAKEN + " TEXT, " +
            ROTAVIRAL2 + " TEXT, " +
            ROTAVIRAL2_TAKEN + " TEXT, " +
            ROTAVIRAL3 + " TEXT, " +
            ROTAVIRAL3_TAKEN + " TEXT, " +
            TYPHOID1 + " TEXT, " +
            TYPHOID1_TAKEN + " TEXT, " +
            TYPHOID2 + " TEXT, " +
            TYPHOID2_TAKEN + " TEXT, " +
            VARICELLA1 + " TEXT, " +
            VARICELLA1_TAKEN + " TEXT, " +
            VARICELLA2 + " TEXT, " +
            VARICELLA2_TAKEN + " TEXT, " +
            TDAP1 + " TEXT, " +
            TDAP1_TAKEN + " TEXT, " +
            CREATED_DATE + " TEXT, " +
            MODIFIED_DATE + " TEXT, " +
            FRESH + " INTEGER " +
            ");";

    /**
     * Passes the context and open database straight to BaseDAO. Apart from the static constants,
     * this class keeps no state of its own.
     */
    public ImmunizationDAO(Context context, SQLiteDatabase database) {
        super(context, database);
    }

    @Override
    public String getTableName() {
        // Returns the constant that CREATE_SQL also uses, so queries built from this name reach
        // the table that statement creates.
        return TABLE_NAME;
    }

    @Override
    public ImmunizationData fromCursor(Cursor cursor) {
        // Reads only the row the cursor currently points at, so the caller must move the cursor
        // onto a row before calling. Each column is requested by its name rather than by its
        // position.
        ImmunizationData immuniData = new ImmunizationData();
        immuniData.setId(extractLongOrNull(cursor, _ID));
        immuniData.setUserId(extractLongOrNull(cursor, USER_ID));
        // userId and activeUserId are both filled from the single user_id column. values writes
        // back only getUserId, so activeUserId has no column of its own.
        immuniData.setActiveUserId(extractLongOrNull(cursor, USER_ID));
        // Each reader builds a new sub-object from the same current row. After fromCursor all
        // fifteen sub-objects are therefore non-null, even when every one of their dose columns
        // holds NULL.
        immuniData.setBcg(GetBCGfromCursor(cursor));
        immuniData.setDpt(GetDPTfromCursor(cursor));
        immuniData.setHepatitis(GetHepatitisfromCursor(cursor));
        immuniData.setHib(GetHIBfromCursor(cursor));
        immuniData.setHpv(GetHPVfromCursor(cursor));
        immuniData.setIpv(GetIPVfromCursor(cursor));
        immuniData.setInfluenza(GetInfluenzafromCursor(cursor));
        immuniData.setMmr(GetMMRfromCursor(cursor));
        immuniData.setMeasles(GetMeaslesfromCursor(cursor));
        immuniData.setOpv(GetOPVfromCursor(cursor));
        immuniData.setPneumococcal(GetPneumococcalfromCursor(cursor));
        immuniData.setRotaviral(GetRotaviralfromCursor(cursor));
        immuniData.setTyphoid(GetTyphoidfromCursor(cursor));
        immuniData.setVaricella(GetVaricellafromCursor(cursor));
        immuniData.setTdap(GetTdapfromCursor(cursor));
        immuniData.setCreatedDate(extractStringOrNull(cursor, CREATED_DATE));
        immuniData.setModifiedDate(extractStringOrNull(cursor, MODIFIED_DATE));
        // fresh arrives as the INTEGER 1 or 0 that values wrote.
        immuniData.setFresh(extractBoolean(cursor, FRESH));
        return immuniData;
    }

    @Override
    public ContentValues values(ImmunizationData immuniData) {
        // A new map is built for each call. Every sub-object writer adds to this same instance and
        // returns it, so the reassignments below keep referring to the one map.
        ContentValues values = new ContentValues();
        // For a record not yet stored, getId may be null; the _id key is then present with a null
        // value. Inserting NULL into SQLite's INTEGER PRIMARY KEY column makes SQLite assign a new
        // rowid.
        values.put(_ID, immuniData.getId());
        // Only userId is written; activeUserId, which fromCursor fills from this same column, is
        // not stored separately.
        values.put(USER_ID, immuniData.getUserId());
        // The compiler picks each overload by the static type of the getter's result. When a
        // sub-object is null, its writer adds no keys at all, so those columns are left out of the
        // map rather than set to NULL. An update using this map then leaves the stored values of
        // those columns unchanged.
        values = values(immuniData.getBcg(), values);
        values = values(immuniData.getDpt(), values);
        values = values(immuniData.getHepatitis(), values);
        values = values(immuniData.getHib(), values);
        values = values(immuniData.getHpv(), values);
        values = values(immuniData.getIpv(), values);
        values = values(immuniData.getInfluenza(), values);
        values = values(immuniData.getMmr(), values);
        values = values(immuniData.getMeasles(), values);
        values = values(immuniData.getOpv(), values);
        values = values(immuniData.getPneumococcal(), values);
        values = values(immuniData.getRotaviral(), values);
        values = values(immuniData.getTyphoid(), values);
        values = values(immuniData.getVaricella(), values);
        values = values(immuniData.getTdap(), values);
        // The dates are passed through as strings, with no conversion.
        values.put(CREATED_DATE, immuniData.getCreatedDate());
        values.put(MODIFIED_DATE, immuniData.getModifiedDate());
        // Converts the boolean to 1 or 0 to fit the INTEGER fresh column, matching what fromCursor
        // expects to read back.
        values.put(FRESH, immuniData.isFresh() ? 1 : 0);
        return values;
    }

    /**
     * To set BCG data from a cursor
     *
     * @param cursor has the query result
     * @return bcg data from cursor.
     */
    public BCG GetBCGfromCursor(Cursor cursor) {
        // Only the BCG and DPT sub-objects take the row's _id. The other thirteen sub-objects get
        // no id from this class.
        BCG bcg = new BCG();
        bcg.setId(extractLongOrNull(cursor, _ID));
        // The value comes from date_of_bcg1 but goes into the setter named bcg1; see DATE_OF_BCG1
        // for the differing column name.
        bcg.setBcg1(extractStringOrNull(cursor, DATE_OF_BCG1));
        bcg.setBcg1Taken(extractStringOrNull(cursor, BCG1_TAKEN));
        return bcg;
    }

    /**
     * Adds the two BCG columns to the given map and returns that same map. For a null bcg the map
     * comes back untouched, so these columns are omitted rather than cleared. The sub-object's id
     * is never written here; the row id comes only from values(ImmunizationData).
     */
    public ContentValues values(BCG bcg, ContentValues values) {
        if (bcg != null) {
            // Inside a non-null sub-object, a null field is still put, as a key with a null value,
            // and so clears the stored column. This differs from a null sub-object, which leaves
            // its columns out altogether. The same holds for every writer below.
            values.put(DATE_OF_BCG1, bcg.getBcg1());
            values.put(BCG1_TAKEN, bcg.getBcg1Taken());
        }
        return values;
    }

    /**
     * to populate DPT data from cursor
     *
     * @param cursor queried result
     * @return dpt data from cursor.
     */
    public DPT GetDPTfromCursor(Cursor cursor) {
        DPT dpt = new DPT();
        // This is the same _id as the row and the BCG sub-object, because DPT has no id column of
        // its own.
        dpt.setId(extractLongOrNull(cursor, _ID));
        dpt.setDpt1(extractStringOrNull(cursor, DPT1));
        dpt.setDpt1Taken(extractStringOrNull(cursor, DPT1_TAKEN));
        dpt.setDpt2(extractStringOrNull(cursor, DPT2));
        dpt.setDpt2Taken(extractStringOrNull(cursor, DPT2_TAKEN));
        dpt.setDpt3(extractStringOrNull(cursor, DPT3));
        dpt.setDpt3Taken(extractStringOrNull(cursor, DPT3_TAKEN));
        dpt.setDpt4(extractStringOrNull(cursor, DPT4));
        dpt.setDpt4Taken(extractStringOrNull(cursor, DPT4_TAKEN));
        dpt.setDpt5(extractStringOrNull(cursor, DPT5));
        dpt.setDpt5Taken(extractStringOrNull(cursor, DPT5_TAKEN));
        return dpt;
    }

    /**
     * Writes all ten DPT columns in dose order 1 to 5, each dose followed by its _TAKEN value. A
     * null dpt leaves the map unchanged.
     */
    public ContentValues values(DPT dpt, ContentValues values) {
        if (dpt != null) {
            values.put(DPT1, dpt.getDpt1());
            values.put(DPT1_TAKEN, dpt.getDpt1Taken());
            values.put(DPT2, dpt.getDpt2());
            values.put(DPT2_TAKEN, dpt.getDpt2Taken());
            values.put(DPT3, dpt.getDpt3());
            values.put(DPT3_TAKEN, dpt.getDpt3Taken());
            values.put(DPT4, dpt.getDpt4());
            values.put(DPT4_TAKEN, dpt.getDpt4Taken());
            values.put(DPT5, dpt.getDpt5());
            values.put(DPT5_TAKEN, dpt.getDpt5Taken());
        }
        return values;
    }

    /**
     * To set Hepatitis data from cursor
     *
     * @param cursor queried result
     * @return hepatitis data from cursor.
     */
    public Hepatitis GetHepatitisfromCursor(Cursor cursor) {
        // Unlike BCG and DPT, the Hepatitis sub-object gets no id.
        Hepatitis hepatitis = new Hepatitis();
        hepatitis.setHepatitisA1(extractStringOrNull(cursor, HEPATITISA1));
        hepatitis.setHepatitisA1Taken(extractStringOrNull(cursor, HEPATITISA1_TAKEN));
        hepatitis.setHepatitisA2(extractStringOrNull(cursor, HEPATITISA2));
        hepatitis.setHepatitisA2Taken(extractStringOrNull(cursor, HEPATITISA2_TAKEN));
        hepatitis.setHepatitisB1(extractStringOrNull(cursor, HEPATITISB1));
        hepatitis.setHepatitisB1Taken(extractStringOrNull(cursor, HEPATITISB1_TAKEN));
        hepatitis.setHepatitisB2(extractStringOrNull(cursor, HEPATITISB2));
        hepatitis.setHepatitisB2Taken(extractStringOrNull(cursor, HEPATITISB2_TAKEN));
        hepatitis.setHepatitisB3(extractStringOrNull(cursor, HEPATITISB3));
        hepatitis.setHepatitisB3Taken(extractStringOrNull(cursor, HEPATITISB3_TAKEN));

        return hepatitis;
    }

    /**
     * Writes the same ten columns the reader reads: A doses 1 and 2, then B doses 1 to 3, each
     * with its _TAKEN column. A null hepatitis adds nothing.
     */
    public ContentValues values(Hepatitis hepatitis, ContentValues values) {
        if (hepatitis != null) {
            values.put(HEPATITISA1, hepatitis.getHepatitisA1());
            values.put(HEPATITISA1_TAKEN, hepatitis.getHepatitisA1Taken());
            values.put(HEPATITISA2, hepatitis.getHepatitisA2());
            values.put(HEPATITISA2_TAKEN, hepatitis.getHepatitisA2Taken());
            values.put(HEPATITISB1, hepatitis.getHepatitisB1());
            values.put(HEPATITISB1_TAKEN, hepatitis.getHepatitisB1Taken());
            values.put(HEPATITISB2, hepatitis.getHepatitisB2());
            values.put(HEPATITISB2_TAKEN, hepatitis.getHepatitisB2Taken());
            values.put(HEPATITISB3, hepatitis.getHepatitisB3());
            values.put(HEPATITISB3_TAKEN, hepatitis.getHepatitisB3Taken());
        }
        return values;
    }

    /**
     * To set HIB values from cursor
     *
     * @param cursor queried result
     * @return HIB data from cursor.
     */
    public HIB GetHIBfromCursor(Cursor cursor) {
        // Reads four HIB doses, each as a dose column plus its _TAKEN column, eight strings in
        // all.
        HIB hib = new HIB();
        hib.setHib1(extractStringOrNull(cursor, HIB1));
        hib.setHib1Taken(extractStringOrNull(cursor, HIB1_TAKEN));
        hib.setHib2(extractStringOrNull(cursor, HIB2));
        hib.setHib2Taken(extractStringOrNull(cursor, HIB2_TAKEN));
        hib.setHib3(extractStringOrNull(cursor, HIB3));
        hib.setHib3Taken(extractStringOrNull(cursor, HIB3_TAKEN));
        hib.setHib4(extractStringOrNull(cursor, HIB4));
        hib.setHib4Taken(extractStringOrNull(cursor, HIB4_TAKEN));
        return hib;
    }

    /**
     * Uses the same eight constants as GetHIBfromCursor. The reader and writer stay aligned only
     * as long as both are edited together when a dose is added or removed.
     */
    public ContentValues values(HIB hib, ContentValues values) {
        if (hib != null) {
            values.put(HIB1, hib.getHib1());
            values.put(HIB1_TAKEN, hib.getHib1Taken());
            values.put(HIB2, hib.getHib2());
            values.put(HIB2_TAKEN, hib.getHib2Taken());
            values.put(HIB3, hib.getHib3());
            values.put(HIB3_TAKEN, hib.getHib3Taken());
            values.put(HIB4, hib.getHib4());
            values.put(HIB4_TAKEN, hib.getHib4Taken());
        }
        return values;
    }

    /**
     * To set HPV data from cursor
     *
     * @param cursor has the queried data
     * @return HPV info from cursor.
     */
    public HPV GetHPVfromCursor(Cursor cursor) {
        // Reads three HPV doses, six columns in all.
        HPV hpv = new HPV();
        hpv.setHpv1(extractStringOrNull(cursor, HPV1));
        hpv.setHpv1Taken(extractStringOrNull(cursor, HPV1_TAKEN));
        hpv.setHpv2(extractStringOrNull(cursor, HPV2));
        hpv.setHpv2Taken(extractStringOrNull(cursor, HPV2_TAKEN));
        hpv.setHpv3(extractStringOrNull(cursor, HPV3));
        hpv.setHpv3Taken(extractStringOrNull(cursor, HPV3_TAKEN));
        return hpv;
    }

    /**
     * Mirrors GetHPVfromCursor column for column. A null hpv adds no keys, so an update keeps
     * whatever HPV values are already stored.
     */
    public ContentValues values(HPV hpv, ContentValues values) {
        if (hpv != null) {
            values.put(HPV1, hpv.getHpv1());
            values.put(HPV1_TAKEN, hpv.getHpv1Taken());
            values.put(HPV2, hpv.getHpv2());
            values.put(HPV2_TAKEN, hpv.getHpv2Taken());
            values.put(HPV3, hpv.getHpv3());
            values.put(HPV3_TAKEN, hpv.getHpv3Taken());
        }
        return values;
    }

    /**
     * To set IPV data from cursor
     *
     * @param cursor has the query result
     * @return IPV info
     */
    public IPV GetIPVfromCursor(Cursor cursor) {
        // Reads four IPV doses, each as a dose and a _TAKEN pair.
        IPV ipv = new IPV();
        ipv.setIpv1(extractStringOrNull(cursor, IPV1));
        ipv.setIpv1Taken(extractStringOrNull(cursor, IPV1_TAKEN));
        ipv.setIpv2(extractStringOrNull(cursor, IPV2));
        ipv.setIpv2Taken(extractStringOrNull(cursor, IPV2_TAKEN));
        ipv.setIpv3(extractStringOrNull(cursor, IPV3));
        ipv.setIpv3Taken(extractStringOrNull(cursor, IPV3_TAKEN));
        ipv.setIpv4(extractStringOrNull(cursor, IPV4));
        ipv.setIpv4Taken(extractStringOrNull(cursor, IPV4_TAKEN));
        return ipv;
    }

    /**
     * Writes the same eight IPV columns that GetIPVfromCursor reads. A null ipv leaves them out of
     * the map.
     */
    public ContentValues values(IPV ipv, ContentValues values) {
        if (ipv != null) {
            values.put(IPV1, ipv.getIpv1());
            values.put(IPV1_TAKEN, ipv.getIpv1Taken());
            values.put(IPV2, ipv.getIpv2());
            values.put(IPV2_TAKEN, ipv.getIpv2Taken());
            values.put(IPV3, ipv.getIpv3());
            values.put(IPV3_TAKEN, ipv.getIpv3Taken());
            values.put(IPV4, ipv.getIpv4());
            values.put(IPV4_TAKEN, ipv.getIpv4Taken());
        }
        return values;
    }

    /**
     * To set Influenza data from cursor
     *
     * @param cursor has the query result
     * @return influenza data
     */
    public Influenza GetInfluenzafromCursor(Cursor cursor) {
        // Reads two influenza doses, four columns in all.
        Influenza influenza = new Influenza();
        influenza.setInfluenza1(extractStringOrNull(cursor, INFLUENZA1));
        influenza.setInfluenza1Taken(extractStringOrNull(cursor, INFLUENZA1_TAKEN));
        influenza.setInfluenza2(extractStringOrNull(cursor, INFLUENZA2));
        influenza.setInfluenza2Taken(extractStringOrNull(cursor, INFLUENZA2_TAKEN));
        return influenza;
    }

    /**
     * Writes the four influenza columns only when influenza is non-null. Within it, a null dose
     * field still becomes a NULL column value.
     */
    public ContentValues values(Influenza influenza, ContentValues values) {
        if (influenza != null) {
            values.put(INFLUENZA1, influenza.getInfluenza1());
            values.put(INFLUENZA1_TAKEN, influenza.getInfluenza1Taken());
            values.put(INFLUENZA2, influenza.getInfluenza2());
            values.put(INFLUENZA2_TAKEN, influenza.getInfluenza2Taken());
        }
        return values;
    }

    /**
     * To set MMR data from cursor
     *
     * @param cursor has the query result
     * @return MMR data
     */
    public MMR GetMMRfromCursor(Cursor cursor) {
        // Reads two MMR doses. These columns are separate from the single measles1 pair read by
        // GetMeaslesfromCursor.
        MMR mmr = new MMR();
        mmr.setMmr1(extractStringOrNull(cursor, MMR1));
        mmr.setMmr1Taken(extractStringOrNull(cursor, MMR1_TAKEN));
        mmr.setMmr2(extractStringOrNull(cursor, MMR2));
        mmr.setMmr2Taken(extractStringOrNull(cursor, MMR2_TAKEN));
        return mmr;
    }

    /**
     * Writes the four MMR columns in the same order the reader uses. A null mmr returns the map
     * unchanged.
     */
    public ContentValues values(MMR mmr, ContentValues values) {
        if (mmr != null) {
            values.put(MMR1, mmr.getMmr1());
            values.put(MMR1_TAKEN, mmr.getMmr1Taken());
            values.put(MMR2, mmr.getMmr2());
            values.put(MMR2_TAKEN, mmr.getMmr2Taken());

        }
        return values;
    }

    /**
     * To set Measles data from cursor
     *
     * @param cursor has the query result
     * @return Measles data
     */
    public Measles GetMeaslesfromCursor(Cursor cursor) {
        // Reads a single measles dose, so this sub-object holds just one dose column and one
        // _TAKEN column.
        Measles measles = new Measles();
        measles.setMeasles1(extractStringOrNull(cursor, MEASLES1));
        measles.setMeasles1Taken(extractStringOrNull(cursor, MEASLES1_TAKEN));
        return measles;
    }

    /**
     * Adds at most two keys, and none when measles is null.
     */
    public ContentValues values(Measles measles, ContentValues values) {
        if (measles != null) {
            values.put(MEASLES1, measles.getMeasles1());
            values.put(MEASLES1_TAKEN, measles.getMeasles1Taken());
        }
        return values;
    }

    /**
     * To set OPV data from cursor
     *
     * @param cursor has the query result
     * @return OPV data
     */
    public OPV GetOPVfromCursor(Cursor cursor) {
        // Reads four OPV doses, the oral series, kept apart from the IPV columns even though both
        // have four doses.
        OPV opv = new OPV();
        opv.setOpv1(extractStringOrNull(cursor, OPV1));
        opv.setOpv1Taken(extractStringOrNull(cursor, OPV1_TAKEN));
        opv.setOpv2(extractStringOrNull(cursor, OPV2));
        opv.setOpv2Taken(extractStringOrNull(cursor, OPV2_TAKEN));
        opv.setOpv3(extractStringOrNull(cursor, OPV3));
        opv.setOpv3Taken(extractStringOrNull(cursor, OPV3_TAKEN));
        opv.setOpv4(extractStringOrNull(cursor, OPV4));
        opv.setOpv4Taken(extractStringOrNull(cursor, OPV4_TAKEN));
        return opv;
    }

    /**
     * Writes the eight OPV columns that GetOPVfromCursor reads. A null opv leaves them untouched
     * in the database on update.
     */
    public ContentValues values(OPV opv, ContentValues values) {
        if (opv != null) {
            values.put(OPV1, opv.getOpv1());
            values.put(OPV1_TAKEN, opv.getOpv1Taken());
            values.put(OPV2, opv.getOpv2());
            values.put(OPV2_TAKEN, opv.getOpv2Taken());
            values.put(OPV3, opv.getOpv3());
            values.put(OPV3_TAKEN, opv.getOpv3Taken());
            values.put(OPV4, opv.getOpv4());
            values.put(OPV4_TAKEN, opv.getOpv4Taken());
        }
        return values;
    }


    /**
     * To set Pneumococcal data from cursor
     *
     * @param cursor has the query result
     * @return Pneumococcal data
     */
    public Pneumococcal GetPneumococcalfromCursor(Cursor cursor) {
        // Reads four pneumococcal doses, eight columns in all, into a new Pneumococcal object.
        Pneumococcal pneumoplococcal = new Pneumococcal();
        pneumoplococcal.setPneumococcal1(extractStringOrNull(cursor, PNEUMOCOCCAL1));
        pneumoplococcal.setPneumococcal1Taken(extractStringOrNull(cursor, PNEUMOCOCCAL1_TAKEN));
        pneumoplococcal.setPneumococcal2(extractStringOrNull(cursor, PNEUMOCOCCAL2));
        pneumoplococcal.setPneumococcal2Taken(extractStringOrNull(cursor, PNEUMOCOCCAL2_TAKEN));
        pneumoplococcal.setPneumococcal3(extractStringOrNull(cursor, PNEUMOCOCCAL3));
        pneumoplococcal.setPneumococcal3Taken(extractStringOrNull(cursor, PNEUMOCOCCAL3_TAKEN));
        pneumoplococcal.setPneumococcal4(extractStringOrNull(cursor, PNEUMOCOCCAL4));
        pneumoplococcal.setPneumococcal4Taken(extractStringOrNull(cursor, PNEUMOCOCCAL4_TAKEN));
        return pneumoplococcal;
    }

    /**
     * Mirrors the reader above key for key. Both must change together if a pneumococcal dose is
     * added.
     */
    public ContentValues values(Pneumococcal pneumococcal, ContentValues values) {
        if (pneumococcal != null) {
            values.put(PNEUMOCOCCAL1, pneumococcal.getPneumococcal1());
            values.put(PNEUMOCOCCAL1_TAKEN, pneumococcal.getPneumococcal1Taken());
            values.put(PNEUMOCOCCAL2, pneumococcal.getPneumococcal2());
            values.put(PNEUMOCOCCAL2_TAKEN, pneumococcal.getPneumococcal2Taken());
            values.put(PNEUMOCOCCAL3, pneumococcal.getPneumococcal3());
            values.put(PNEUMOCOCCAL3_TAKEN, pneumococcal.getPneumococcal3Taken());
            values.put(PNEUMOCOCCAL4, pneumococcal.getPneumococcal4());
            values.put(PNEUMOCOCCAL4_TAKEN, pneumococcal.getPneumococcal4Taken());
        }
        return values;
    }

    /**
     * To set Rotaviral data from cursor
     *
     * @param cursor has the query result
     * @return Rotaviral data
     */
    public Rotaviral GetRotaviralfromCursor(Cursor cursor) {
        // Reads three rotaviral doses, six columns in all.
        Rotaviral rotaviral = new Rotaviral();
        rotaviral.setRotaviral1(extractStringOrNull(cursor, ROTAVIRAL1));
        rotaviral.setRotaviral1Taken(extractStringOrNull(cursor, ROTAVIRAL1_TAKEN));
        rotaviral.setRotaviral2(extractStringOrNull(cursor, ROTAVIRAL2));
        rotaviral.setRotaviral2Taken(extractStringOrNull(cursor, ROTAVIRAL2_TAKEN));
        rotaviral.setRotaviral3(extractStringOrNull(cursor, ROTAVIRAL3));
        rotaviral.setRotaviral3Taken(extractStringOrNull(cursor, ROTAVIRAL3_TAKEN));
        return rotaviral;
    }

    /**
     * Writes the six rotaviral columns only when rotaviral is non-null.
     */
    public ContentValues values(Rotaviral rotaviral, ContentValues values) {
        if (rotaviral != null) {
            values.put(ROTAVIRAL1, rotaviral.getRotaviral1());
            values.put(ROTAVIRAL1_TAKEN, rotaviral.getRotaviral1Taken());
            values.put(ROTAVIRAL2, rotaviral.getRotaviral2());
            values.put(ROTAVIRAL2_TAKEN, rotaviral.getRotaviral2Taken());
            values.put(ROTAVIRAL3, rotaviral.getRotaviral3());
            values.put(ROTAVIRAL3_TAKEN, rotaviral.getRotaviral3Taken());
        }
        return values;
    }

    /**
     * To set Typhoid data from cursor
     *
     * @param cursor has the query result
     * @return Typhoid data
     */
    public Typhoid GetTyphoidfromCursor(Cursor cursor) {
        // Reads two typhoid doses, four columns in all.
        Typhoid typhoid = new Typhoid();
        typhoid.setTyphoid1(extractStringOrNull(cursor, TYPHOID1));
        typhoid.setTyphoid1Taken(extractStringOrNull(cursor, TYPHOID1_TAKEN));
        typhoid.setTyphoid2(extractStringOrNull(cursor, TYPHOID2));
        typhoid.setTyphoid2Taken(extractStringOrNull(cursor, TYPHOID2_TAKEN));
        return typhoid;
    }

    /**
     * Writes the four typhoid columns. A null typhoid adds nothing, so stored values survive an
     * update.
     */
    public ContentValues values(Typhoid typhoid, ContentValues values) {
        if (typhoid != null) {
            values.put(TYPHOID1, typhoid.getTyphoid1());
            values.put(TYPHOID1_TAKEN, typhoid.getTyphoid1Taken());
            values.put(TYPHOID2, typhoid.getTyphoid2());
            values.put(TYPHOID2_TAKEN, typhoid.getTyphoid2Taken());
        }
        return values;
    }

    /**
     * To set Varicella data from cursor
     *
     * @param cursor has the query result
     * @return Varicella data
     */
    public Varicella GetVaricellafromCursor(Cursor cursor) {
        // Reads two varicella doses into a new Varicella object.
        Varicella varicella = new Varicella();
        varicella.setVaricella1(extractStringOrNull(cursor, VARICELLA1));
        varicella.setVaricella1Taken(extractStringOrNull(cursor, VARICELLA1_TAKEN));
        varicella.setVaricella2(extractStringOrNull(cursor, VARICELLA2));
        varicella.setVaricella2Taken(extractStringOrNull(cursor, VARICELLA2_TAKEN));
        return varicella;
    }

    /**
     * Writes the four varicella columns in the same order the reader uses. A null varicella leaves
     * the map as it was.
     */
    public ContentValues values(Varicella varicella, ContentValues values) {
        if (varicella != null) {
            values.put(VARICELLA1, varicella.getVaricella1());
            values.put(VARICELLA1_TAKEN, varicella.getVaricella1Taken());
            values.put(VARICELLA2, varicella.getVaricella2());
            values.put(VARICELLA2_TAKEN, varicella.getVaricella2Taken());
        }
        return values;
    }

    /**
     * To set Tdap data from cursor
     *
     * @param cursor has the query result
     * @return Tdap info
     */
    public Tdap GetTdapfromCursor(Cursor cursor) {
        // Reads the single Tdap dose. This is the last of the fifteen readers that fromCursor
        // calls.
        Tdap tdap = new Tdap();
        tdap.setTdap1(extractStringOrNull(cursor, TDAP1));
        tdap.setTdap1Taken(extractStringOrNull(cursor, TDAP1_TAKEN));
        return tdap;
    }

    /**
     * Adds the two Tdap columns, or nothing when tdap is null. This is the last writer called by
     * values(ImmunizationData) before the date and fresh columns are added.
     */
    public ContentValues values(Tdap tdap, ContentValues values) {
        if (tdap != null) {
            values.put(TDAP1, tdap.getTdap1());
            values.put(TDAP1_TAKEN, tdap.getTdap1Taken());
        }
        return values;
    }
}
