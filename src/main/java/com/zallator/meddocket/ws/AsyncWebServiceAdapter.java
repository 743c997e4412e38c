package com.zallator.meddocket.ws;

import android.os.AsyncTask;

/**
 * <h2>AsyncWebServiceAdapter</h2>
 * <p>Runs a WebService off the main thread and hands its reply back on the main thread: to
 * onCallComplete with the caller's request code, or to onError when the call throws (a reply
 * that cannot be read, such as no connection or a status other than 200, throws).</p>
 *
 * @param <T> the model class the reply is mapped to
 */
public class AsyncWebServiceAdapter<T> {

    public void getResponseObject(final WebService<?> webService, final WebServiceCallCompleteListener listener, final int type) {
        new AsyncTask<Void, Void, Object>() {
            // Set on the background thread and read in onPostExecute on the main thread. A
            // non-null value sends the call to onError instead of onCallComplete.
            private Exception error;

            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return webService.getResponseObject();
                } catch (Exception e) {
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object response) {
                if (error != null) {
                    // String.valueOf turns an exception without a message into "null", so onError
                    // never gets a null string.
                    listener.onError(String.valueOf(error.getMessage()));
                } else {
                    listener.onCallComplete(response, type);
                }
            }
        }.execute();
    }
}
