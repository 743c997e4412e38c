/*
 * Stores task log entries in the logs table, keyed by task id, and lists them by their type value.
 * fromCursor and values map the four columns. findAllAddTask and findAllGetTask filter on the type
 * column through the inherited findAllByField.
 */
package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallator.meddocket.model.Logs;
import com.zallator.meddocket.util.CursorUtils;

import java.util.List;

public class LogsDAO extends BaseDAO<Logs>{

	/**
	 * task_id is the primary key of this table in place of the _id column other tables use, so
	 * fromCursor reads no _id.
	 */
	private static final String TASK_ID = "task_id";
	public static final String MODULE_NAME = "module_name";
	private static final String TYPE = "type";
	/**
	 * The RESULT constant maps to the column reult. CREATE_SQL, fromCursor and values all go
	 * through this constant, so they stay consistent with one another.
	 */
	private static final String RESULT = "reult";
	private static final String TAG = LogsDAO.class.getSimpleName();
	public static final String TABLE_NAME = "logs";
	public static final String CREATE_SQL = "CREATE TABLE "
			+ TABLE_NAME
			+ " ("
			+ TASK_ID + " INTEGER PRIMARY KEY, "
			+ MODULE_NAME + " TEXT, "
			+ RESULT + " TEXT, "
			+ TYPE + " TEXT "
			+ ");";
	
	public LogsDAO(Context context, SQLiteDatabase db) {
		super(context, db);
	}

	@Override
	public Logs fromCursor(Cursor cursor) {				
		Logs data = new Logs();
		
		data.setTaskId(CursorUtils.extractLongOrNull(cursor,TASK_ID));
		data.setModuleName(CursorUtils.extractStringOrNull(cursor, MODULE_NAME));
		data.setResult(CursorUtils.extractStringOrNull(cursor, RESULT));
		data.setType(CursorUtils.extractStringOrNull(cursor, TYPE));
		
		return data;
	}

	@Override
	public ContentValues values(Logs data) {
		ContentValues values = new ContentValues();
		values.put(TASK_ID, data.getTaskId());
		values.put(MODULE_NAME, data.getModuleName());
		values.put(RESULT, data.getResult());
		values.put(TYPE, data.getType());
		
		return values;
	}
	
	/**
	 * Filters on the type column with the value "ADD". The third argument is passed as null.
	 */
	public List<Logs> findAllAddTask() {
		return findAllByField(TYPE, "ADD" , null);
	}
	
	/**
	 * Filters on the type column with the value "GET", the same way as findAllAddTask.
	 */
	public List<Logs> findAllGetTask() {
		return findAllByField(TYPE, "GET" , null);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
