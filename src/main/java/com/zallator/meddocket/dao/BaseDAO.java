/*
 * Provides generic SQLite table access for model types. Subclasses supply the table name and the
 * mapping between a model and ContentValues or a Cursor row, and the shared methods build SQL
 * around getTableName to read, count, insert, update and delete rows. Read methods open a cursor
 * with rawQuery, map rows through fromCursor (often via allFromCursor), and close the cursor in a
 * finally block. Most of them wrap failures in DAOException. Rows are keyed by an _id column, and
 * a fresh column set to 1 marks the records these queries treat as not yet uploaded.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zallator.meddocket.model.Model;
import com.zallator.meddocket.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * T is bound to Model so that create and update can call its beforeCreate and beforeUpdate hooks
 * and its getId and setId accessors.
 */
public abstract class BaseDAO<T extends Model> implements DAO<T> {

	/**
	 * Tag under which the generated SQL is logged with Log.d.
	 */
	private static final String TAG = "BaseDAO";
	/**
	 * Column name used by findAllByUserId; findByUserId writes the same name literally in its SQL.
	 */
	protected static final String USER_ID = "user_id";

	/**
	 * Column whose value 1 selects rows for findAllUnuploaded, findUnuploaded and
	 * getUnuploadedCount.
	 */
	protected static final String FRESH = "fresh";

	/**
	 * Database handle supplied by the caller and used by every query; this class neither opens nor
	 * closes it.
	 */
	protected final SQLiteDatabase db;

	protected final Context context;

	public BaseDAO(Context context, SQLiteDatabase db) {
		this.context = context;
		this.db = db;
	}

	@Override
	public abstract ContentValues values(T instance);

	@Override
	public abstract T fromCursor(Cursor cursor);

	/**
	 * Selects every _id but only tests for a first row, so the result is true as soon as the table
	 * holds one row.
	 */
	public boolean isNotEmpty() throws DAOException {
		Cursor c = null;
		try {
			c = db.rawQuery("select _id from " + getTableName(), null);
			return c.moveToFirst();
		} catch (Exception e) {
			throw new DAOException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public List<T> getSuggestionsFor(String field, String prefix) throws DAOException {
		// The column name is concatenated into the SQL and only the pattern is bound. For example,
		// prefix "Par" binds "Par%", which matches values starting with Par; SQLite LIKE ignores
		// ASCII case by default.
		String sql = "select * from " + getTableName() + " where " + field + " like ? " + " order by _id asc";
		Cursor c = null;
		try {
			Log.d(TAG, sql);
			c = db.rawQuery(sql, new String[] { prefix + "%" });
			List<T> containerlist = new ArrayList<T>();
			if (c.moveToFirst()){
			do{
				containerlist.add(fromCursor(c));
			}while (c.moveToNext());
			}
			return containerlist;
		} catch (Exception e) {
			throw new DAOException(e);
		} finally {
			if (c != null)
				c.close();
		}
	}
	@SuppressWarnings("unchecked")
	public List<T> getSuggestionsFor(String field, String prefix, String where, String value) throws DAOException {
		// Bound arguments follow placeholder order: the LIKE pattern first, then the equality
		// value for the where column.
		String sql = "select * from " + getTableName() + " where " + field + " like ? " + " and " + where + " = ? "
				+ " order by _id asc";
		Cursor c = null;
		try {
			Log.d(TAG, sql);
			c = db.rawQuery(sql, new String[] { prefix + "%", value });
			List<T> containerlist = new ArrayList<T>();;

            if (c.moveToFirst()) {
                do{
                    containerlist.add(fromCursor(c));
                }while (c.moveToNext());
            }

			return containerlist;
		} catch (Exception e) {
			throw new DAOException(e);
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * MAX is an aggregate, so SQLite returns one row even for an empty table, with a null value;
	 * the method then returns null. Values are compared as stored, so this gives the latest date
	 * only if the stored text sorts in date order.
	 */
	public String getMaxCreatedDate() throws DAOException {
		Cursor c = null;
		String modified_dt = null;
		
		try {
			String sql = "select MAX(created_date) as created_date from " + getTableName();
			Log.d(TAG, sql);
			c = db.rawQuery(sql, null);
			if (c.moveToFirst()) {
				// The alias in the SQL is what lets getColumnIndex find the aggregate column by
				// name.
				modified_dt = c.getString(c.getColumnIndex("created_date"));
			}
		} catch (Exception e) {
			throw new DAOException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return modified_dt;
	}
	/**
	 * Works like getMaxCreatedDate, but on modified_date.
	 */
	public String getMaxModifiedDate() throws DAOException {
		Cursor c = null;
		String modified_dt = null;
		
		try {
			String sql = "select MAX(modified_date) as modified_date from " + getTableName();
			Log.d(TAG, sql);
			c = db.rawQuery(sql, null);
			if (c.moveToFirst()) {
				modified_dt = c.getString(c.getColumnIndex("modified_date"));
			}
		} catch (Exception e) {
			throw new DAOException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return modified_dt;
	}



	public List<T> findAllUnuploaded() throws DAOException {
		Cursor c = null;
		try {
			// The flag value 1 is written into the SQL rather than bound, so no selection
			// arguments are passed.
			String sql = "select * from " + getTableName() + " where " + FRESH + " = " + 1;
			Log.d(TAG, sql);
			c = db.rawQuery(sql, null);
			return allFromCursor(c);

		} catch (Exception e) {
			throw new DAOException(e);
		} finally {
			if (c != null) {
				c.close();

			}
		}
	}

	@SuppressWarnings("unchecked")
	public T findUnuploaded() throws DAOException {
		Cursor c = null;
		try {
			String sql = "select * from " + getTableName() + " where " + FRESH + " = " + 1;
			Log.d(TAG, sql);
			c = db.rawQuery(sql, null);
			T type = null;
			if (c.moveToFirst()) {
				type = fromCursor(c);
			}
			return type;
		} catch (Exception e) {
			throw new DAOException(e);
		} finally {
			if (c != null)
				c.close();
			;
		}
	}


	public T findFirstByFields(String field1, String value1, String field2, String value2) throws DAOException {


		return null;
	}

	@Override
	public T findByPrimaryKey(Long pk) throws DAOException {
		Cursor cursor = null;

		try {
			String sql = "select * from " + getTableName() + " where _id = ?";
			// whereArgsForId turns the Long into text; SQLite's type affinity lets the text
			// compare equal to an integer _id.
			cursor = db.rawQuery(sql, whereArgsForId(pk));
			T type = null;
			if (cursor.moveToFirst()) {
				type = fromCursor(cursor);
			}
			return type;
		} catch (Exception e) {
			throw new DAOException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns only the first row with this user id, even when several match; it returns null when
	 * none match.
	 */
	public T findByUserId(Long cid) throws DAOException {
		Cursor cursor = null;

		try {
			String sql = "select * from " + getTableName() + " where user_id = ? ";
			cursor = db.rawQuery(sql, whereArgsForId(cid));
			T type = null;
			if (cursor.moveToFirst()) {
				type = fromCursor(cursor);
			}
			return type;
		} catch (Exception e) {
			throw new DAOException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public List<T> findAllByUserId(Long userId) throws DAOException {
		Cursor cursor = null;

		// The list stays null only when the query throws, and that exception is rethrown, so
		// callers always receive a list.
		List<T> list = null;
		try {
			String sql = "select * from " + getTableName() + " where "+USER_ID+" = ? ";
			cursor = db.rawQuery(sql, whereArgsForId(userId));
			list = allFromCursor(cursor);
		} catch (Exception e) {
			throw new DAOException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public T findFirstByField(String field, String value) throws DAOException {
		Cursor cursor = null;

		try {
			String sql = "select * from " + getTableName() + " where " + field + " = ?";
			Log.d(TAG, sql);
			cursor = db.rawQuery(sql, new String[] { value });
			T charge = null;
			if (cursor.moveToFirst()) {
				charge = fromCursor(cursor);
			}
			return charge;
		} catch (Exception e) {
			throw new DAOException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}


	/**
	 * Does not close the cursor; each caller closes it in its own finally block. A cursor with no
	 * rows yields an empty list.
	 */
	protected List<T> allFromCursor(Cursor cursor) {
		List<T> container = new ArrayList<T>();
		if (cursor.moveToFirst()) {
			do {
				container.add(fromCursor(cursor));
			} while (cursor.moveToNext());
		}
		return container;
	}

	protected String[] whereArgsForId(Long id) {
		// String.valueOf picks the Object overload for a Long, so a null id becomes the text
		// "null" and matches no integer key.
		return new String[] { String.valueOf(id) };
	}

	protected String[] whereArgsForName(String name) {
		return new String[] { name };
	}


	public List<T> findByDate(String user_id, String fromdate, String todate) throws DAOException {
		Cursor c = null;
		try {
			// The first argument is bound to investigation_name. BETWEEN includes both date bounds
			// and compares the values as stored.
			String sql = "select * from " + getTableName() + " where investigation_name = ? and created_date between ? and ?";
			c = db.rawQuery(sql, new String[] { String.valueOf(user_id), String.valueOf(fromdate), String.valueOf(todate) });
			return allFromCursor(c);
		} catch (Exception e) {
			throw new DAOException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
	public List<T> findByDate(String user_id,String userId, String fromdate, String todate) throws DAOException {
		Cursor c = null;
		try {
			String sql = "select * from " + getTableName() + " where user_id = ? and investigation_name = ? and created_date between ? and ?";
			// Arguments are bound in placeholder order: userId to user_id, user_id to
			// investigation_name, then the two date bounds.
			c = db.rawQuery(sql, new String[] { String.valueOf(userId), String.valueOf(user_id), String.valueOf(fromdate), String.valueOf(todate) });
			return allFromCursor(c);
		} catch (Exception e) {
			throw new DAOException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * The additional text is appended after the equality test, for example "order by _id desc".
	 * This method, like findAll, does not catch exceptions, so failures reach the caller unwrapped
	 * rather than as DAOException.
	 */
	public List<T> findAllByField(String field,String value,String additional) {
		Cursor cursor = null;

		try {
			String sql = "select * from " + getTableName() + " where " + field + " = ? "
					+ StringUtils.safe((String) additional);
			cursor = db.rawQuery(sql, new String[] { value});
			return allFromCursor(cursor);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public List<T> findAllByField(String field1,String value1,String field2,String value2, String additional) {
		Cursor cursor = null;

		try {
			String sql = "select * from " + getTableName() + " where " + field1 + " = ? "+ " and "+field2+" = ? "
					+ StringUtils.safe((String) additional);
			cursor = db.rawQuery(sql, new String[] {value1,value2});
			return allFromCursor(cursor);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public synchronized long create(T instance) throws DAOException {
		// The hook runs before values() is built, so any fields it sets are included in the
		// inserted row.
		instance.beforeCreate(this);
		long key = db.insert(getTableName(), "XXX", values(instance));

		// SQLiteDatabase.insert returns -1 on failure; the id is assigned only when a row was
		// actually inserted.
		if (key != -1) {
			instance.setId(key);
		}
		return key;
	}

	@Override
	public synchronized long update(T instance) throws DAOException {
		instance.beforeUpdate(this);
		// Returns the number of rows changed, which is 0 when no row has this instance's _id.
		return db.update(getTableName(), values(instance), "_id = ?", whereArgsForId(instance.getId()));

	}

	@Override
	public synchronized long createOrUpdate(T instance) throws DAOException {
		// A null id binds as "null", matches no row and leads to create. Because the method is
		// synchronized, the existence check and the write cannot interleave with other
		// synchronized writes on this DAO.
		if (exists(instance.getId())) {
			return update(instance);
		} else {
			return create(instance);
		}
	}

	public synchronized void update(List<T> instances) throws DAOException {

		// Each instance is updated on its own, with no transaction. If one throws, the loop stops
		// and the earlier updates stay applied.
		for (T instance : instances) {
			update(instance);
		}
	}

	@Override
	public void delete(Long key) throws DAOException {

		db.delete(getTableName(), " _id = ?", whereArgsForId(key));

	}

	public void deleteAll() throws DAOException {
		// A null where clause makes SQLiteDatabase.delete remove every row in the table.
		db.delete(getTableName(), null, null);
	}


	public void deleteByField(String field, String value) {
		db.delete(getTableName(), " " + field + " = ?", new String[] {value });
	}

	@Override
	public boolean exists(Long id) throws DAOException {
		Cursor c = null;
		try {
			c = db.rawQuery("select _id from " + getTableName() + " where _id = ?", whereArgsForId(id));
			return c.moveToFirst();
		} catch (Exception e) {
			throw new DAOException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public int getUnuploadedCount() {
		String sql = "select count(_id)" + "from " + getTableName() + " where " + FRESH + " = ?";

		// The flag 1 is passed as a Long so that getRecordCount can bind it through
		// whereArgsForId.
		return getRecordCount(sql, Long.valueOf(1));
	}

	/**
	 * The SQL must contain exactly one placeholder. The method reads the first column of the first
	 * row and returns 0 when the query yields no row.
	 */
	public int getRecordCount(String sql, Long value) {
		Cursor cursor = null;
		int count = 0;

		try {
			cursor = db.rawQuery(sql, whereArgsForId(value));
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	public List<T> findAll() {
		Cursor cursor = null;

		try {
			String sql = "select * from " + getTableName();
			cursor = db.rawQuery(sql, null);
			return allFromCursor(cursor);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	protected List<T> findAll(String additional) {
		Cursor cursor = null;

		try {
			String sql = "select * from " + getTableName() + " " + StringUtils.safe((String) additional);
			cursor = db.rawQuery(sql, null);
			return allFromCursor(cursor);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Joins the ids with commas and no spaces. For example, {3, 7, 9} gives "3,7,9", an empty
	 * array gives "", and a null element is appended as "null".
	 */
	protected String idArrayToString(Long[] filterIds) {
		int len = filterIds.length;
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < len; i++) {
			builder.append(filterIds[i]);
			if (i < len - 1) {
				builder.append(',');
			}
		}

		return builder.toString();
	}

	/**
	 * The returned name is concatenated unquoted into every statement this class builds.
	 */
	public abstract String getTableName();


}
