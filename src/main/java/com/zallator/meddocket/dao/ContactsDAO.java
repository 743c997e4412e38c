/*
 * Maps rows of the contacts table to ContactsData objects and back, and queries contacts by
 * contact type and user. fromCursor and values are the two halves of that mapping, and both must
 * name the same columns as CREATE_SQL. The fresh flag is stored as 1 or 0 and read back as a
 * boolean. The four typed finders hand a fixed type string and the user id to the inherited
 * findAllByField. findAllUnuploadedEmergencyContacts runs its own raw query over the shared db
 * handle.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zallator.meddocket.model.ContactsData;
import com.zallator.meddocket.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Data Access Object for the Contacts table.
 *
 */
public class ContactsDAO extends BaseDAO<ContactsData> {
	/** Logging tag */
	private static final String TAG = "ContactsDAO";
	
	/** Table name */
	public static final String TABLE_NAME = "contacts";

	/**
	 * Column names shared by CREATE_SQL, fromCursor and values; user_id, company_name, policy_no
	 * and fresh are spelled out inline in all three places, so renaming one of those means editing
	 * each place.
	 */
	public static final String CONTACT_TYPE = "contact_type";
	private static final String CREATED_DATE = "created_date";
	private static final String EMAIL_ID = "email_id";
	private static final String ADDRESS = "address";
	private static final String CONTACT_NO = "contact_no";
	private static final String LAST_NAME = "last_name";
	private static final String FIRST_NAME = "first_name";
	private static final String NAME = "name";
	private static final String MODIFIED_DATE = "modified_date";	
	private static final String REQUEST_DATE = "request_date";
	/** SQL statement to create the  table */
	public static final String CREATE_SQL = 
			 "CREATE TABLE " + TABLE_NAME + " ("
			+ ID + " INTEGER PRIMARY KEY"
			+ ", user_id INTEGER"
			+ ", " + NAME + " TEXT"
			+ ", " + FIRST_NAME + " TEXT"
			+ ", " + LAST_NAME + " TEXT"
			+ ", " + CONTACT_NO + " TEXT"
			+ ", " + EMAIL_ID + " TEXT"
			+ ", " + ADDRESS + " TEXT"
			+", " + CONTACT_TYPE + " TEXT"
			+", company_name TEXT"
			+", policy_no TEXT"
			+", " + MODIFIED_DATE + " TEXT"
			+", " + CREATED_DATE + " TEXT"
			+", " + REQUEST_DATE + " TEXT"
			+", fresh INTEGER"
			+ " );";

	
	/**
	 * Constructor
	 *
	 * @param context   the context from which this DAO is being used
	 * @param db        the database
	 */
	public ContactsDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	
	@Override
	public ContactsData fromCursor(Cursor cursor) {
		ContactsData contact = new ContactsData();
		
		// Both the user id and the active user id are filled from the same user_id column; no
		// separate active-user value is stored.
		contact.setId(CursorUtils.extractLongOrNull(cursor, ID));		 
		contact.setUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
		contact.setActiveUserId(CursorUtils.extractLongOrNull(cursor, "user_id"));
		contact.setName(CursorUtils.extractStringOrNull(cursor, NAME));
		contact.setFirstName(CursorUtils.extractStringOrNull(cursor,	FIRST_NAME));
		contact.setLastName(CursorUtils.extractStringOrNull(cursor,	LAST_NAME));
		contact.setContactNo(CursorUtils.extractStringOrNull(cursor,	CONTACT_NO));
		contact.setEmailId(CursorUtils.extractStringOrNull(cursor,	EMAIL_ID));
		contact.setAddress(CursorUtils.extractStringOrNull(cursor,	ADDRESS));
		contact.setContactType(CursorUtils.extractStringOrNull(cursor, CONTACT_TYPE));
		contact.setCompanyName(CursorUtils.extractStringOrNull(cursor, "company_name"));
		contact.setPolicyNo(CursorUtils.extractStringOrNull(cursor, "policy_no"));
		contact.setRequestDate(CursorUtils.extractStringOrNull(cursor,	REQUEST_DATE));
		contact.setModifiedDate(CursorUtils.extractStringOrNull(cursor, MODIFIED_DATE));
		contact.setCreatedDate(CursorUtils.extractStringOrNull(cursor, CREATED_DATE));
        // fresh holds the 1 or 0 written by values and is read back as a boolean.
        contact.setFresh(CursorUtils.extractBoolean(cursor, "fresh"));
		
		return contact;
	}

	
	@Override
	public ContentValues values(ContactsData contact) {
		ContentValues values = new ContentValues();

		// A null id on the object is put as SQL NULL rather than left out of the values.
		values.put(ID, contact.getId());
		values.put("user_id", contact.getUserId());
		values.put(NAME, contact.getName());
		values.put(FIRST_NAME, contact.getFirstName());
		values.put(LAST_NAME, contact.getLastName());
		values.put(CONTACT_NO, contact.getContactNo());
		values.put(EMAIL_ID, contact.getEmailId());
		values.put(ADDRESS, contact.getAddress());
		values.put(CONTACT_TYPE, contact.getContactType());
		values.put("company_name", contact.getCompanyName());
		values.put("policy_no", contact.getPolicyNo());
		values.put(REQUEST_DATE, contact.getRequestDate());
		values.put(MODIFIED_DATE, contact.getModifiedDate());
		values.put(CREATED_DATE, contact.getCreatedDate());
        values.put("fresh",contact.isFresh()? 1: 0);
		return values;
	}
	/**
	 * Returns emergency contacts whose fresh column is 1, for every user. An empty match gives an
	 * empty list rather than null.
	 */
	public List<ContactsData> findAllUnuploadedEmergencyContacts() throws DAOException {
		List<ContactsData> obj_list = new ArrayList<ContactsData>();
		Cursor c = null;
		try {
			String sql = "select * from " + getTableName()
					+ " where contact_type = ?  and fresh = ?";
			Log.d(TAG, sql);
			// Both arguments are bound as text. Comparing against the INTEGER column fresh, SQLite
			// applies numeric affinity, so the bound '1' matches rows that values wrote as 1.
			c = db.rawQuery(sql, new String[] { "EmergencyContacts", "1" });

			// moveToFirst returns false on an empty result, so the do-while only runs when there
			// is at least one row to read.
			if (c.moveToFirst()) {
				do {
					obj_list.add(fromCursor(c));
				} while (c.moveToNext());
			}
		} catch (Exception refe) {
			// Any exception, including one thrown inside fromCursor, reaches the caller as a
			// DAOException; the finally block still closes the cursor.
			throw new DAOException(refe);
		} finally {
			if (c != null)
				c.close();
		}

		return obj_list;
	}
	/**
	 * Finds all emergency contacts of the given user.
	 *
	 * @return list of all emergencyContacts
	 */
	public List<ContactsData> findEmergencyContacts(Long user_id) {
		// The Long id is turned into text with String.valueOf, so a null user_id is passed on as
		// the string null instead of throwing.
		return findAllByField(CONTACT_TYPE, "EmergencyContacts" , "user_id",String.valueOf(user_id),null);
	}
	
	
	
	/**
	 * Finds all healthCareProvider contacts of the given user.
	 *
	 * @return list of all healthCareProviders contacts
	 */
	public List<ContactsData> findHealthCareContacts(Long user_id) {
		// Same shape as findEmergencyContacts; only the type string differs, and it must equal the
		// stored contact_type exactly.
		return findAllByField(CONTACT_TYPE, "HealthCareProvider","user_id", String.valueOf(user_id),null);
	}
	
	
	/**
	 * Finds all insuranceProvider contacts of the given user.
	 *
	 * @return list of all insuranceProviders contacts
	 */
	public List<ContactsData> findInsuranceProviderContacts(Long user_id) {
		// Same shape as the other finders, with InsuranceProvider as the type string.
		return findAllByField(CONTACT_TYPE, "InsuranceProvider", "user_id",String.valueOf(user_id),null);
	}
	
	
	/**
	 * Finds all power of attorney contacts of the given user.
	 *
	 * @return list of all power of attorney contacts
	 */
	public List<ContactsData> findPowerOfAttornyContacts(Long user_id) {
		// The type string is PowerOfAttorny as written here, so only rows whose contact_type
		// carries that exact spelling are returned.
		return findAllByField(CONTACT_TYPE, "PowerOfAttorny", "user_id",String.valueOf(user_id),null);
	}

	

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
