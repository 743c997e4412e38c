package com.zallator.meddocket.ws;

/**
 * Raised by a web service call whose reply cannot be turned into model objects.
 */
public class OpendroidException extends Exception {
}
