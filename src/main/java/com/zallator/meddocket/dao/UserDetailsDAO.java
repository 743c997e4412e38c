/*
 * Converts between rows of the user_details table and UserData objects, and holds the table's
 * CREATE statement. fromCursor reads each column into the matching setter, and values builds the
 * ContentValues for the reverse direction. User name, password and email id pass through
 * JavaMD5DES.decrypt on the way in and JavaMD5DES.encrypt on the way out, while the other fields
 * are stored as the model gives them. CREATE_SQL and both mappings name the same columns, so a
 * schema change has to be made in all three places.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.util.CursorUtils;
import com.zallator.meddocket.util.JavaMD5DES;

public class UserDetailsDAO extends BaseDAO<UserData> {

	private static final String USER_ID = "user_id";
	/**
	 * Declared INTEGER in the schema but read and written as a String by the mapping, so SQLite's
	 * type affinity decides the form in which the value is kept.
	 */
	private static final String MED_DOCKET_ID = "med_docket_id";
	private static final String USER_NAME = "user_name";
	/**
	 * Holds the output of JavaMD5DES.encrypt rather than the plain password: values encrypts
	 * before storing, and fromCursor decrypts after reading.
	 */
	private static final String PASSWORD = "password";
	private static final String FIRST_NAME = "first_name";
	private static final String MIDDLE_NAME = "middle_name";
	private static final String LAST_NAME = "last_name";
	private static final String GENDER = "gender";
	private static final String DOB = "dob";
	private static final String AGE = "age";
	private static final String FATHER_HEIGHT = "father_height";
	private static final String MOTHER_HEIGHT = "mother_height";
	private static final String TARGET_HEIGHT = "target_height";
	private static final String PROFILE_PHOTO = "profile_photo";
	/**
	 * The combined current and permanent address columns are stored independently of the split
	 * house, street, locality, city, pincode, state and country columns. Nothing in this class
	 * derives one from the other.
	 */
	private static final String CURRENT_ADDRESS = "current_address";
	private static final String PERMANENT_ADDRESS = "permanent_address";

	// Current Address
	private static final String HOUSE_NO = "house_no";
	private static final String STREET = "street";
	private static final String LOCALITY = "locality";
	private static final String CITY = "city";
	private static final String PINCODE = "pincode";
	private static final String STATE = "state";
	private static final String COUNTRY = "country";

	private static final String EMAIL_ID = "email_id";
	private static final String PH_NO_OFFICE = "phone_no_office";
	private static final String PH_NO_RESIDENCE = "phone_no_residence";
	private static final String PH_NO_MOBILE = "phone_no_mobile";
	private static final String AUSTRALIA_ANTIGEN = "australia_antigen";
	private static final String BLOOD_GROUP = "blood_group";
	private static final String RHFACTOR = "rh_factor";
	private static final String G6PD = "g6pd";
	private static final String HAEMOGLOBINOPATHIES = "haemoglobinopathies";
	private static final String THALASSEMIA = "thalassemia";
	private static final String THALASSEMIA_ID = "thalassemia_id";
	/**
	 * Capitalised unlike the other column names. The same constant is used in CREATE_SQL,
	 * fromCursor and values, so all three stay consistent as long as only the constant is used.
	 */
	private static final String IMPLANTS = "Implants";
	private static final String ORGAN_DONAR = "organ_donar";
	private static final String HIV = "hiv";
	private static final String HYPERTENSIVE = "hypertensive";
	private static final String DIABETIC = "diabetic";
	private static final String SMOKER = "smoker";
	/**
	 * authenticated is mapped as a nullable Integer, while pro and modified below are booleans
	 * stored as 1 or 0.
	 */
	private static final String AUTHENTICATED = "authenticated";
	private static final String PRO = "pro";
	private static final String LAST_LOGIN = "last_login";
	private static final String LAST_FAMILY_ACCESS_DATE = "last_family_access_date";
	private static final String LAST_ACCESS_BY = "last_access_by";
	private static final String MODIFIED = "modified";
	private static final String MODIFIED_DATE = "modified_date";

	public static final String TABLE_NAME = "user_details";

	public static final String ADD_HAEMOGLOBINOPATHIES = "ALTER TABLE "
			+ TABLE_NAME + " ADD COLUMN " + HAEMOGLOBINOPATHIES + " TEXT"
			+ MODIFIED + " INTEGER";

	/**
	 * Declared types act as SQLite affinities, not strict types. dob and age, and columns such as
	 * hiv, smoker, organ_donar, australia_antigen and g6pd, are declared INTEGER but mapped as
	 * strings. pincode is declared TEXT but mapped as a Long.
	 */
	public static final String CREATE_SQL = "CREATE TABLE "
			+ TABLE_NAME
			+ " ("
			+ "_id"
			+ " INTEGER  PRIMARY KEY, "
			+ USER_ID
			+ " INTEGER, "
			+ MED_DOCKET_ID
			+ " INTEGER, "
			+ USER_NAME
			+ " TEXT, "
			+ PASSWORD
			+ " TEXT, "
			+ FIRST_NAME
			+ " TEXT, "
			+ MIDDLE_NAME
			+ " TEXT, "
			+ LAST_NAME
			+ " TEXT, "
			+ GENDER
			+ " TEXT, "
			+ DOB
			+ " INTEGER, "
			+ AGE
			+ " INTEGER, "
			+ FATHER_HEIGHT
			+ " REAL, "
			+ MOTHER_HEIGHT
			+ " REAL, "
			+ TARGET_HEIGHT
			+ " TEXT, "
			+ PROFILE_PHOTO
			+ " TEXT, "
			+ CURRENT_ADDRESS
			+ " TEXT, "
			+ PERMANENT_ADDRESS
			+ " TEXT, "
			+ HOUSE_NO
			+ " TEXT, "
			+ STREET
			+ " TEXT, "
			+ LOCALITY
			+ " TEXT, "
			+ CITY
			+ " TEXT, "
			+ PINCODE
			+ " TEXT, "
			+ STATE
			+ " TEXT, "
			+ COUNTRY
			+ " TEXT, "
			+ EMAIL_ID
			+ " TEXT, "
			+ PH_NO_MOBILE
			+ " TEXT, "
			+ PH_NO_RESIDENCE
			+ " TEXT, "
			+ PH_NO_OFFICE
			+ " TEXT,"
			+ AUSTRALIA_ANTIGEN
			+ " INTEGER, "
			+ BLOOD_GROUP
			+ " TEXT, "
			+ RHFACTOR
			+ " INTEGER ,"
			+ G6PD + " INTEGER, " + HAEMOGLOBINOPATHIES + " TEXT, "
			+ THALASSEMIA + " TEXT, " + THALASSEMIA_ID + " INTEGER, "
			+ IMPLANTS + " TEXT, " + ORGAN_DONAR + " INTEGER, " + HIV
			+ " INTEGER, " + HYPERTENSIVE + " INTEGER, " + DIABETIC
			+ " INTEGER, " + SMOKER + " INTEGER, " + AUTHENTICATED
			+ " INTEGER, " + PRO + " INTEGER, " + LAST_LOGIN + " TEXT, "
			+ LAST_FAMILY_ACCESS_DATE + " TEXT, " + LAST_ACCESS_BY + " TEXT, "
			+ MODIFIED + " INTEGER, " + MODIFIED_DATE + " TEXT, " + "fresh"
			+ " INTEGER " + ");";

	public UserDetailsDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public UserData fromCursor(Cursor cursor) {
		UserData userData = new UserData();
		userData.setId(CursorUtils.extractLongOrNull(cursor, "_id"));
		userData.setUserId(CursorUtils.extractLongOrNull(cursor, USER_ID));
		// userId and activeUserId are both filled from user_id; values writes back only userId.
		userData.setActiveUserId(CursorUtils.extractLongOrNull(cursor, USER_ID));
		userData.setMedDocketId(CursorUtils.extractStringOrNull(cursor, MED_DOCKET_ID));
		// The stored user name is the encrypted form produced by values. A query that filters on
		// user_name must therefore compare with JavaMD5DES.encrypt of the name, not with the typed
		// name.
		userData.setUserName(JavaMD5DES.decrypt(CursorUtils.extractStringOrNull(cursor,
				USER_NAME)));
		userData.setPassword(JavaMD5DES.decrypt(CursorUtils.extractStringOrNull(cursor,
				PASSWORD)));
		userData.setFirstName(CursorUtils.extractStringOrNull(cursor, FIRST_NAME));
		userData.setMiddleName(CursorUtils.extractStringOrNull(cursor, MIDDLE_NAME));
		userData.setLastName(CursorUtils.extractStringOrNull(cursor, LAST_NAME));
		userData.setGender(CursorUtils.extractStringOrNull(cursor, GENDER));
		userData.setDob(CursorUtils.extractStringOrNull(cursor, DOB));
		userData.setAge(CursorUtils.extractStringOrNull(cursor, AGE));
		// Parental heights come from REAL columns as nullable Doubles, while target_height is a
		// TEXT column read as a String.
		userData.setFatherHeight(CursorUtils.extractDoubleOrNull(cursor, FATHER_HEIGHT));
		userData.setMotherHeight(CursorUtils.extractDoubleOrNull(cursor, MOTHER_HEIGHT));
		userData.setTargetHeight(CursorUtils.extractStringOrNull(cursor, TARGET_HEIGHT));
		userData.setProfilePhoto(CursorUtils.extractStringOrNull(cursor, PROFILE_PHOTO));
		userData.setCurrentAddress(CursorUtils.extractStringOrNull(cursor, CURRENT_ADDRESS));
		userData.setPermanentAddress(CursorUtils.extractStringOrNull(cursor,
				PERMANENT_ADDRESS));
		userData.setHouseNo(CursorUtils.extractStringOrNull(cursor, HOUSE_NO));
		userData.setStreetName(CursorUtils.extractStringOrNull(cursor, STREET));
		userData.setLocality(CursorUtils.extractStringOrNull(cursor, LOCALITY));
		userData.setCity(CursorUtils.extractStringOrNull(cursor, CITY));
		// values writes pincode from getPincode as a Long into a TEXT column. SQLite's TEXT
		// affinity keeps it as the number's text, and this line reads it back as a Long.
		userData.setPincode(CursorUtils.extractLongOrNull(cursor, PINCODE));
		userData.setState(CursorUtils.extractStringOrNull(cursor, STATE));
		userData.setCountry(CursorUtils.extractStringOrNull(cursor, COUNTRY));
		// Email id is decrypted like the user name and password. Phone numbers and addresses are
		// read exactly as stored.
		userData.setEmailId(JavaMD5DES.decrypt(CursorUtils.extractStringOrNull(cursor,
				EMAIL_ID)));
		userData.setPhoneNoOffice(CursorUtils.extractStringOrNull(cursor, PH_NO_OFFICE));
		userData.setPhoneNoResidence(CursorUtils.extractStringOrNull(cursor,
				PH_NO_RESIDENCE));
		userData.setPhoneNoMobile(CursorUtils.extractStringOrNull(cursor, PH_NO_MOBILE));
		userData.setAustraliaAntigen(CursorUtils.extractStringOrNull(cursor,
				AUSTRALIA_ANTIGEN));
		userData.setBloodGroup(CursorUtils.extractStringOrNull(cursor, BLOOD_GROUP));
		// rh_factor, thalassemia_id and authenticated are nullable Integers. pro, modified and
		// fresh are turned into booleans from the 1 or 0 that values writes.
		userData.setRhFactor(CursorUtils.extractIntegerOrNull(cursor, RHFACTOR));
		userData.setG6pd(CursorUtils.extractStringOrNull(cursor, G6PD));
		userData.setHaemoglobinopathies(CursorUtils.extractStringOrNull(cursor,
				HAEMOGLOBINOPATHIES));
		userData.setThalassemia(CursorUtils.extractStringOrNull(cursor, THALASSEMIA));
		userData.setThalassemiaId(CursorUtils.extractIntegerOrNull(cursor, THALASSEMIA_ID));
		userData.setImplants(CursorUtils.extractStringOrNull(cursor, IMPLANTS));
		userData.setOrganDonar(CursorUtils.extractStringOrNull(cursor, ORGAN_DONAR));
		userData.setHiv(CursorUtils.extractStringOrNull(cursor, HIV));
		userData.setHypertensive(CursorUtils.extractStringOrNull(cursor, HYPERTENSIVE));
		userData.setDiabetic(CursorUtils.extractStringOrNull(cursor, DIABETIC));
		userData.setSmoker(CursorUtils.extractStringOrNull(cursor, SMOKER));
		userData.setAuthenticated(CursorUtils.extractIntegerOrNull(cursor, AUTHENTICATED));
		userData.setPro(CursorUtils.extractBoolean(cursor, PRO));
		userData.setLastLogin(CursorUtils.extractStringOrNull(cursor, LAST_LOGIN));
		userData.setLastFamilyAccessDate(CursorUtils.extractStringOrNull(cursor,
				LAST_FAMILY_ACCESS_DATE));
		userData.setLastAccessBy(CursorUtils.extractStringOrNull(cursor, LAST_ACCESS_BY));
		// modified uses the same 1/0 encoding as pro and fresh. modified_date beside it is plain
		// text taken from getModifiedDate.
		userData.setModified(CursorUtils.extractBoolean(cursor, MODIFIED));
		userData.setModifiedDate(CursorUtils.extractStringOrNull(cursor, MODIFIED_DATE));
		userData.setFresh(CursorUtils.extractBoolean(cursor, "fresh"));
		return userData;
	}

	@Override
	public ContentValues values(UserData userData) {

		// Each value is tied to its column by key, not by insertion order, so the put order here
		// may differ from CREATE_SQL and fromCursor.
		ContentValues values = new ContentValues();
		values.put("_id", userData.getId());
		values.put(USER_ID, userData.getUserId());
		values.put(MED_DOCKET_ID, userData.getMedDocketId());
		// Encrypting here pairs with the decrypt calls in fromCursor. Changing one side without
		// the other leaves the stored user names, passwords and email ids unreadable through this
		// class.
		values.put(USER_NAME, JavaMD5DES.encrypt(userData.getUserName()));
		values.put(PASSWORD, JavaMD5DES.encrypt(userData.getPassword()));
		values.put(FIRST_NAME, userData.getFirstName());
		values.put(MIDDLE_NAME, userData.getMiddleName());
		values.put(LAST_NAME, userData.getLastName());
		values.put(GENDER, userData.getGender());
		values.put(DOB, userData.getDob());
		values.put(AGE, userData.getAge());
		// A null Double or Long from the model is put as a null value, which leaves the column
		// NULL rather than zero.
		values.put(FATHER_HEIGHT, userData.getFatherHeight());
		values.put(MOTHER_HEIGHT, userData.getMotherHeight());
		values.put(TARGET_HEIGHT, userData.getTargetHeight());
		values.put(PROFILE_PHOTO, userData.getProfilePhoto());
		values.put(CURRENT_ADDRESS, userData.getCurrentAddress());
		values.put(PERMANENT_ADDRESS, userData.getPermanentAddress());
		values.put(HOUSE_NO, userData.getHouseNo());
		values.put(STREET, userData.getStreetName());
		values.put(LOCALITY, userData.getLocality());
		values.put(CITY, userData.getCity());
		values.put(PINCODE, userData.getPincode());
		values.put(STATE, userData.getState());
		values.put(COUNTRY, userData.getCountry());
		values.put(EMAIL_ID, JavaMD5DES.encrypt(userData.getEmailId()));
		values.put(PH_NO_OFFICE, userData.getPhoneNoOffice());
		values.put(PH_NO_RESIDENCE, userData.getPhoneNoResidence());
		values.put(PH_NO_MOBILE, userData.getPhoneNoMobile());
		values.put(HAEMOGLOBINOPATHIES, userData.getHaemoglobinopathies());
		values.put(THALASSEMIA, userData.getThalassemia());
		values.put(THALASSEMIA_ID, userData.getThalassemiaId());
		values.put(AUSTRALIA_ANTIGEN, userData.getAustraliaAntigen());
		values.put(SMOKER, userData.getSmoker());
		values.put(DIABETIC, userData.getDiabetic());
		values.put(HYPERTENSIVE, userData.getHypertensive());
		values.put(HIV, userData.getHiv());
		values.put(BLOOD_GROUP, userData.getBloodGroup());
		values.put(RHFACTOR, userData.getRhFactor());
		values.put(G6PD, userData.getG6pd());
		values.put(IMPLANTS, userData.getImplants());
		values.put(ORGAN_DONAR, userData.getOrganDonar());
		values.put(AUTHENTICATED, userData.getAuthenticated());
		// pro, modified and fresh go in as 1 or 0 for extractBoolean to read back. The other flags
		// are written as the model's strings or Integers unchanged.
		values.put(PRO, userData.isPro() ? 1 : 0);
		values.put(LAST_LOGIN, userData.getLastLogin());
		values.put(LAST_FAMILY_ACCESS_DATE, userData.getLastFamilyAccessDate());
		values.put(LAST_ACCESS_BY, userData.getLastAccessBy());
		values.put(MODIFIED, userData.isModified() ? 1 : 0);
		values.put(MODIFIED_DATE, userData.getModifiedDate());
		values.put("fresh", userData.isFresh() ? 1 : 0);
		return values;
	}

}
