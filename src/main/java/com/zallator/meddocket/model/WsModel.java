/*
 * Marks models exchanged with the web service as Serializable and declares a serialVersionUID
 * constant.
 */
package com.zallator.meddocket.model;

import java.io.Serializable;

public interface WsModel extends Serializable {
    long serialVersionUID = 1L;
}
