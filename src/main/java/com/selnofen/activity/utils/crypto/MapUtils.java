package com.selnofen.activity.utils.crypto;

import android.util.Base64;

import com.selnofen.activity.utils.Logger;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of request parameters.
 */
public class MapUtils {

    /**
     * Replaces each value by its AES encryption (base64) under the page's encrypt key; with a key
     * AES does not take (16, 24 or 32 bytes) the values stay as they are.
     */
    public static void putEncrypt(HashMap<String, String> params, String encrypt) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encrypt.getBytes(Charset.forName("UTF-8")), "AES"));
            for (Map.Entry<String, String> entry : params.entrySet()) {
                byte[] bytes = cipher.doFinal(String.valueOf(entry.getValue()).getBytes(Charset.forName("UTF-8")));
                entry.setValue(Base64.encodeToString(bytes, Base64.NO_WRAP));
            }
        } catch (Exception e) {
            Logger.error("putEncrypt: " + e);
        }
    }
}
