package com.selnofen.gateway.core.util;

/**
 * AES of the user id that rides in the store purchase (its obfuscated account id), with a key
 * derived from a seed, so the same seed decrypts what it encrypted.
 */
public class CryptoUtil {

    public static String encrypt(String content, String key) {
        return com.selnofen.global.base.log.CryptoUtil.aesEncrypt(content, key);
    }

    public static String decrypt(String content, String key) {
        return com.selnofen.global.base.log.CryptoUtil.decryptSafe(content, key);
    }

    /**
     * A 16-character AES-128 key: the first half of the seed's MD5 hex.
     */
    public static String generateKey(String seed) {
        return com.selnofen.global.base.log.CryptoUtil.md5(seed).substring(0, 16);
    }
}
