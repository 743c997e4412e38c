/*
 * Declares a callback that receives the DAO before an update and may throw DAOException.
 */
package com.zallator.meddocket.dao.callbacks;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;

public interface BeforeUpdateListener {
    public void beforeUpdate(DAO dao) throws DAOException;
}
