package com.zallator.meddocket.util;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES encryption of the user name, password and e-mail kept in user_details. The MD5 digest of a
 * fixed passphrase gives the key (first 8 bytes) and the CBC IV (last 8 bytes), so text encrypted
 * here always decrypts back. Cipher text is Base64 without line breaks; null maps to null, and a
 * failure gives null.
 */
public class JavaMD5DES {

	private static final String TAG = "JavaMD5DES";
	private static final String PASSPHRASE = "MedDocket user details";

	public static String encrypt(String plainText) {
		if (plainText == null) {
			return null;
		}
		try {
			byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			// NO_WRAP gives a single line with no trailing newline.
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			Log.e(TAG, "encrypt failed", e);
			return null;
		}
	}

	public static String decrypt(String cipherText) {
		if (cipherText == null) {
			return null;
		}
		try {
			// Non-Base64 text, a wrong key or bad padding throws here and ends in null, so callers
			// see the same result as for null input.
			byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			Log.e(TAG, "decrypt failed", e);
			return null;
		}
	}

	private static Cipher cipher(int mode) throws GeneralSecurityException {
		// The digest is 16 bytes: bytes 0-7 are the key and 8-15 the IV. Changing PASSPHRASE
		// leaves every stored value undecryptable.
		byte[] md5 = MessageDigest.getInstance("MD5").digest(PASSPHRASE.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(md5, 0, 8, "DES"), new IvParameterSpec(md5, 8, 8));
		return cipher;
	}
}
