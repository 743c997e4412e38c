/*
 * Maps animal bite treatment records between AnimalBites objects and rows of the animal_bites
 * table. fromCursor builds one object from the current cursor row, reading each column by name.
 * values does the reverse and builds the ContentValues for writing one object. getTableName,
 * CREATE_SQL and the column constants all name the same table and columns, and these three
 * overrides are the methods BaseDAO declares for this mapping.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.AnimalBites;
import com.zallator.meddocket.util.CursorUtils;

/**
 * DAO for animal bite treatments recorded per user.
 */
public class AnimalBitesDAO extends BaseDAO<AnimalBites> {

    public static final String TABLE_NAME = "animal_bites";
    /**
     * Column names here must match the constants and literals used in fromCursor and values. The
     * dates are stored as TEXT, so SQL ordering or comparison on them is by string, not by date.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
            "_id INTEGER PRIMARY KEY, user_id INTEGER, " +
            "animal_bites_treatment TEXT, date_of_entry TEXT, request_date TEXT, " +
            "created_date TEXT, modified_date TEXT, fresh INTEGER" + " );";

    /**
     * _id, user_id and fresh are written as literals in both mapping methods, so renaming any of
     * them means changing CREATE_SQL, fromCursor and values together.
     */
    private static final String ANIMAL_BITES_TREATMENT = "animal_bites_treatment";
    private static final String DATE_OF_ENTRY = "date_of_entry";
    private static final String REQUEST_DATE = "request_date";
    private static final String CREATED_DATE = "created_date";
    private static final String MODIFIED_DATE = "modified_date";

    public AnimalBitesDAO(Context mContext, SQLiteDatabase mDb) {
        super(mContext, mDb);
    }

    @Override
    public AnimalBites fromCursor(Cursor cursor) {
        AnimalBites animalBites = new AnimalBites();
        animalBites.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
        animalBites.setUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
        animalBites.setAnimalBitesTreatment(CursorUtils.extractStringOrNull(cursor, ANIMAL_BITES_TREATMENT));
        animalBites.setDateOfEntry(CursorUtils.extractStringOrNull(cursor, DATE_OF_ENTRY));
        animalBites.setRequestDate(CursorUtils.extractStringOrNull(cursor, REQUEST_DATE));
        animalBites.setCreatedDate(CursorUtils.extractStringOrNull(cursor, CREATED_DATE));
        animalBites.setModifiedDate(CursorUtils.extractStringOrNull(cursor, MODIFIED_DATE));
        // fresh is read back as a boolean from the 1 or 0 that values stores, since SQLite has no
        // boolean column type.
        animalBites.setFresh(CursorUtils.extractBoolean(cursor, "fresh"));
        return animalBites;
    }

    @Override
    public ContentValues values(AnimalBites animalBites) {
        ContentValues values = new ContentValues();
        // A null id is stored as NULL, and for an INTEGER PRIMARY KEY column SQLite then assigns
        // the next rowid on insert.
        values.put("_id", animalBites.getId());
        values.put("user_id", animalBites.getUserId());
        values.put(ANIMAL_BITES_TREATMENT, animalBites.getAnimalBitesTreatment());
        values.put(DATE_OF_ENTRY, animalBites.getDateOfEntry());
        values.put(REQUEST_DATE, animalBites.getRequestDate());
        values.put(CREATED_DATE, animalBites.getCreatedDate());
        values.put(MODIFIED_DATE, animalBites.getModifiedDate());
        // Booleans are written as 1 or 0 for the INTEGER column; fromCursor turns them back into a
        // boolean.
        values.put("fresh", animalBites.isFresh() ? 1 : 0);
        return values;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
