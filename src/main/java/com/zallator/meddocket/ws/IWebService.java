package com.zallator.meddocket.ws;

import java.io.IOException;

/**
 * <h2>IWebService</h2>
 * <p>A backend call whose reply is read as model objects or as a plain string.</p>
 *
 * @param <T> the model class the reply is mapped to
 */
public interface IWebService<T> {

    /**
     * Throws OpendroidException when the reply cannot be turned into model objects.
     */
    T[] getResponseArray() throws IOException, OpendroidException;

    T getResponseObject() throws IOException;

    String getResponseString() throws IOException;
}
