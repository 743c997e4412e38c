package com.zallator.meddocket.util;

import java.util.regex.Pattern;

/**
 * A password must hold at least one letter and one digit; the minimum length is checked by the
 * caller.
 */
public class PasswordValidator {

	/**
	 * The lookaheads need one ASCII letter and one digit anywhere. For example, "abc1" passes and
	 * "abcd" fails.
	 */
	private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9]).+$");

	public static boolean validate(String password) {
		return PASSWORD.matcher(password).matches();
	}
}
