/*
 * Wraps URL encoding and Base64 for strings. Null or empty input becomes an empty string or an
 * empty array, and URL errors are logged and returned as an empty string. CryptoUtil uses the
 * Base64 methods for its ciphertext.
 */
package com.selnofen.global.base.log;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class StringCodec {

    public static String urlEncode(String content) {
        if (content == null || content.length() == 0) {
            return "";
        }
        try {
            // Form encoding in UTF-8: spaces become "+", and other reserved characters become %XX
            // escapes.
            return URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            AppLog.error("encode error: " + content + "\n" + e.getMessage());
        } catch (Exception e) {
            AppLog.error("encode error: " + content + "\n" + e.getMessage());
        }
        return "";
    }

    public static String urlDecode(String content) {
        if (content == null || content.length() == 0) {
            return "";
        }
        try {
            return URLDecoder.decode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            AppLog.error("decode error: " + content + "\n" + e.getMessage());
        } catch (Exception e) {
            AppLog.error("decode error: " + content + "\n" + e.getMessage());
        }
        return "";
    }

    public static String base64Encode(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // NO_WRAP leaves out line breaks; for example, "hi" becomes "aGk=". The text is read in
        // the platform default charset.
        return Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
    }

    public static String base64EncodeBytes(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String content) {
        if (content == null || content.length() == 0) {
            // Empty input gives an empty array, which CryptoUtil then passes straight to the
            // cipher.
            return new byte[0];
        }
        return Base64.decode(content, Base64.NO_WRAP);
    }
}
