/*
 * Encrypts and decrypts with AES/CBC/PKCS5Padding, using a key and IV both taken from one secret
 * string. Also offers an MD5 helper that encodes the digest of a string's UTF-8 bytes through
 * ByteEncoder. Failures in key setup or ciphering are printed rather than thrown, so callers must
 * check for null results.
 */
package crypto;

import request.ApiRequest;
import request.ByteEncoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    private SecretKeySpec secretKey;
    private IvParameterSpec ivSpec;

    /**
     * Leaves the key and IV null; encrypt and decrypt on such an instance fail in cipher.init and
     * return null.
     */
    public AesCrypto() {
    }
    public AesCrypto(String secretKey) {
        try {
            // Uses the platform default charset, unlike md5, which always uses UTF-8.
            byte[] keyMaterial = secretKey.getBytes();
            // the key is the first 16 bytes of the material (zero-padded); the full material is the IV
            byte[] raw = new byte[16];
            for (int i = 0; (i < keyMaterial.length) && (i < raw.length); i++)
                raw[i] = keyMaterial[i];

            this.secretKey = new SecretKeySpec(raw, "AES");
            this.ivSpec = new IvParameterSpec(keyMaterial);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static MessageDigest getDigest(String algorithm)
    {
        try
        {
            return MessageDigest.getInstance(algorithm);
        }
        catch (NoSuchAlgorithmException e)
        {
            // Only the message of the checked exception is kept in the unchecked one.
            throw new RuntimeException(e.getMessage());
        }
    }
    public static String md5(String text)
    {
        byte[] bytes = ApiRequest.toBytes(text, "UTF-8");
        MessageDigest digest = getDigest("MD5");
        byte[] digestBytes = digest.digest(bytes);
        return ByteEncoder.encode(digestBytes);
    }
    public byte[] decrypt(byte[] decryptBytes)
    {
        byte[] result = null;
        // A Cipher is created for each call, so no cipher state carries over between calls; any
        // exception, such as a padding error on corrupted input, is printed and null is returned.
        try
        {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, this.secretKey, this.ivSpec);
            result = cipher.doFinal(decryptBytes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    public byte[] encrypt(byte[] encryptBytes)
    {
        byte[] result = null;
        try
        {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, this.secretKey, this.ivSpec);
            result = cipher.doFinal(encryptBytes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

}
