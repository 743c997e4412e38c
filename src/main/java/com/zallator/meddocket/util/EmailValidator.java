package com.zallator.meddocket.util;

import java.util.regex.Pattern;

/**
 * Checks the form of an e-mail address: name@domain.tld, e.g. "a.b@mail.example.com".
 */
public class EmailValidator {

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	public static boolean validate(String email) {
		return EMAIL.matcher(email).matches();
	}
}
