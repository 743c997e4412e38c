package com.zallator.meddocket.dao;

/**
 * Checked exception the DAOs throw, wrapping the database error that caused it.
 */
public class DAOException extends Exception {

	/**
	 * The message becomes cause.toString(), which holds the class and text of the underlying
	 * error.
	 */
	public DAOException(Throwable cause) {
		super(cause);
	}
}
