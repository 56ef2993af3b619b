/*
 * Builds a DES key once from the text's bytes, then creates a new ECB/PKCS5 cipher for each
 * encrypt or decrypt. Ciphertext is Base64 without line wrapping.
 */
package com.selletor.dataanalyse.utils;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES for ToshibaDEUtils; the key needs at least 8 bytes, and ciphertext travels as Base64 text.
 */
public class Des {
	private final SecretKey key;

	public Des(String key) throws GeneralSecurityException {
		// DESKeySpec uses only the first 8 bytes and throws InvalidKeyException on fewer. Keys
		// that agree in those 8 bytes therefore act alike.
		this.key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes()));
	}

	public String encrypt(String data) throws GeneralSecurityException {
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes()), Base64.NO_WRAP);
	}

	public String decrypt(String data) throws GeneralSecurityException {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.DEFAULT)));
	}

	private Cipher cipher(int mode) throws GeneralSecurityException {
		// A new Cipher per call keeps calls independent, since a Cipher carries state between init
		// and doFinal.
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, key);
		return cipher;
	}
}
