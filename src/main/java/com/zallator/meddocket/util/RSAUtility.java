package com.zallator.meddocket.util;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the payment parameters with the merchant's RSA public key.
 */
public class RSAUtility {

	private static final String TAG = "RSAUtility";

	/**
	 * Encrypts plainText with the Base64 X.509 public key from the backend and returns the cipher
	 * text in Base64, or null when the key or the encryption fails.
	 */
	public static String encrypt(String plainText, String key) {
		try {
			PublicKey publicKey = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// PKCS1 padding caps the input at the key size in bytes minus 11, e.g. 245 bytes for a
			// 2048-bit key. Longer text throws and gives null.
			return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			Log.e(TAG, "encrypt failed", e);
			return null;
		}
	}
}
