package com.zallator.meddocket.util;

/**
 * Builds the form body posted to the payment gateway.
 */
public class ServiceUtility {

	/**
	 * Returns one "name=value&" pair; the value goes in as given (the caller URL-encodes enc_val
	 * itself) and the caller strips the last "&".
	 */
	public static String addToPostParams(String name, String value) {
		// A raw "&" or "=" in value would read as a separator, so values must arrive already
		// encoded.
		return name + "=" + value + "&";
	}
}
