/*
 * Declares a callback that receives the DAO before a create and may throw DAOException.
 */
package com.zallator.meddocket.dao.callbacks;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;

public interface BeforeCreateListener {
	public void beforeCreate(DAO dao) throws DAOException;
}
