/*
 * Callback pair that receives either a result object with an int type code, or an error message
 * string.
 */
package com.zallator.meddocket.ws;

public interface  WebServiceCallCompleteListener {
    void onCallComplete(Object obj, int type);
    void onError(String errorMsg);
}
