/*
 * Gives string helpers for MD5 hex digests and AES encryption with Base64 text. The public AES
 * methods come in pairs: one swallows key errors and returns an empty string, the other lets
 * InvalidKeyException through. Both paths meet in aesCipher, which does the cipher work and the
 * Base64 step through StringCodec.
 */
package com.selnofen.global.base.log;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密工具类
 */

public class CryptoUtil {

    /**
     * Returns the 32-character lowercase hex MD5 of the text's bytes in the platform default
     * charset, or an empty string for null or empty input.
     */
    public static String md5(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        byte[] secretBytes;
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(content.getBytes(Charset.defaultCharset()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        if (secretBytes != null && secretBytes.length > 0) {
            StringBuilder sb = new StringBuilder(secretBytes.length * 2);
            for (byte b : secretBytes) {
                // Masking with 255 makes the byte unsigned, and a leading zero keeps two digits
                // for each byte; for example, 0x0a is written as "0a" and not "a".
                if ((255 & b) < 16) sb.append(0);
                sb.append(Integer.toHexString(255 & b));
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Returns an empty string for null or empty text or key, and for any cipher failure, including
     * a rejected key.
     */
    public static String aesEncrypt(String content, String key) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(key)) {
            return "";
        }
        return aesWithMode(content, key, true);
    }

    /**
     * Null or empty input still returns an empty string; only a key the cipher rejects is thrown
     * to the caller.
     */
    public static String encryptThrowing(String content, String key) throws InvalidKeyException {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(key)) {
            return "";
        }
        return aesCipher(content, key, true);
    }

    /**
     * Unlike the encrypt methods, the inputs are not checked before decrypting; a key error or bad
     * ciphertext gives an empty string.
     */
    public static String decryptSafe(String content, String key) {
        return aesWithMode(content, key, false);
    }

    /**
     * Same as decryptSafe, except that InvalidKeyException reaches the caller.
     */
    public static String decryptThrowing(String content, String key) throws InvalidKeyException {
        return aesCipher(content, key, false);
    }

    /**
     * Changes InvalidKeyException into an empty result; aesCipher already turns the other cipher
     * errors into an empty string.
     */
    private static String aesWithMode(String content, String key, boolean encryptMode)  {
        String res = "";
        try {
            res = aesCipher(content, key, encryptMode);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return res;
    }

    private static String aesCipher(String content, String key, boolean encryptMode) throws InvalidKeyException {
        // The key's raw bytes (default charset) are the AES key itself, with no hashing or
        // stretching. AES takes only 16-, 24- or 32-byte keys, so any other length makes init
        // throw InvalidKeyException.
        SecretKeySpec sks = new SecretKeySpec(key.getBytes(), "AES");
        try {
            // Only the algorithm name is given, so the mode and padding are the provider's
            // defaults for "AES".
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(encryptMode ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, sks);
            // Encrypting reads the plain text's bytes. Decrypting first Base64-decodes the input,
            // so it expects the NO_WRAP Base64 that encryption produces.
            byte[] bytes = cipher.doFinal(encryptMode ? content.getBytes() : StringCodec.base64Decode(content));
            return encryptMode ? StringCodec.base64EncodeBytes(bytes) : new String(bytes, Charset.defaultCharset());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // Reached after any caught algorithm, padding or block-size error.
        return "";
    }
}
