package com.zallator.meddocket.dao;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Base Data Access Object interface.
 */
public interface DAO<T> {
	/**
	 * Name of the primary key of the database table.
	 */
	String ID = "_id";


	/**
	 * Inserts the given data object into the database.
	 *
	 * @param obj   the object to be inserted
	 * @return      the primary key of the object
	 * @throws  DAOException
	 */
	long create(T obj) throws DAOException;
	
	
	/**
	 * Inserts the given data object into the database, or updates it
	 * if it already exists.
	 *
	 * @param obj   the object to be inserted or updated
	 * @return      the primary key of the object
	 * @throws  DAOException
	 */
	long createOrUpdate(T obj) throws DAOException;
	
	
	/**
	 * Updates the given data object. It expects the object not to
	 * be a new one.
	 *
	 * @param obj   the object to be updated.
	 * @throws  DAOException
	 */
	long update(T obj) throws DAOException;
	
	
	/**
	 * Deletes the given data object from the database.
	 *
	 * @param id   the primary key of the object to be deleted.
	 * @throws  DAOException
	 */
	void delete(Long id) throws DAOException;
	
	
	/**
	 * Checks for the existence of the given data object. 
	 *
	 * @param id   the primary key of object to be checked.
	 * @return  true if data object exists, false otherwise.
	 * @throws  DAOException
	 */
	boolean exists(Long id) throws DAOException;
	
	
	/**
	 * Finds the corresponding data object from the database.
	 *
	 * @param id   the primary key of object to be fetched.
	 * @return  the data object
	 * @throws  DAOException
	 */
	T findByPrimaryKey(Long id) throws DAOException;
	
	
	/**
	 * Converts a {@link Cursor Cursor} object into a data object.
	 *
	 * @param cursor   the cursor from which the object values should be obtained
	 * @return  the data object
	 */
	T fromCursor(Cursor cursor);
	
	
	/**
	 * Converts a data object into a {@link ContentValues ContentValues} object.
	 *
	 * @param obj   the data object that needs to be converted.
	 * @return  the ContentValues object
	 */
	ContentValues values(T obj);
}
