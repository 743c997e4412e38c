/*
 * Contract for stored records: a Long id plus before-create and before-update callbacks that take
 * the DAO.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.callbacks.BeforeCreateListener;
import com.zallator.meddocket.dao.callbacks.BeforeUpdateListener;

public interface Model extends BeforeCreateListener, BeforeUpdateListener {

    Long getId();

    void setId(Long id);
}
