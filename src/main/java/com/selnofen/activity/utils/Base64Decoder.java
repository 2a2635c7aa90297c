package com.selnofen.activity.utils;

import android.util.Base64;

/**
 * Decodes Base64 strings.
 */
public class Base64Decoder {

    /**
     * 基于Base64的解码
     *
     * @param cipherText 需要解码的字符串
     * @return 返回解码后的字符串
     */
    public static String decodeBase64(String cipherText) {
        // Base64.DEFAULT accepts line breaks in the input; the bytes are turned into text with the
        // platform default charset.
        byte[] bcipherText = Base64.decode(cipherText, Base64.DEFAULT);
        String result = new String(bcipherText);
        Logger.info("result = " + result);
        return result;
    }
}
