/*
 * Wraps crypto.AesCrypto. encrypt turns the text's bytes into Base64 ciphertext, decrypt reverses
 * it, and check converts AesCrypto's null result into an exception.
 */
package com.selletor.dataanalyse.utils;

import android.util.Base64;

import java.security.GeneralSecurityException;

import crypto.AesCrypto;

/**
 * AES for ToshibaDEUtils through crypto.AesCrypto (a 16-byte key); ciphertext travels as Base64
 * text. Every failure throws, so that the util shows its own message.
 */
public class Aes {

	public static String encrypt(String key, String data) throws GeneralSecurityException {
		// NO_WRAP keeps the Base64 on one line. The text bytes use the platform default charset in
		// both directions.
		return Base64.encodeToString(check(new AesCrypto(key).encrypt(data.getBytes())), Base64.NO_WRAP);
	}

	public static String decrypt(String key, String data) throws GeneralSecurityException {
		// Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not a
		// GeneralSecurityException.
		return new String(check(new AesCrypto(key).decrypt(Base64.decode(data, Base64.DEFAULT))));
	}

	/** AesCrypto answers null when the key does not fit or the data does not decrypt. */
	private static byte[] check(byte[] result) throws GeneralSecurityException {
		if (result == null) {
			throw new GeneralSecurityException("AES failed");
		}
		return result;
	}
}
