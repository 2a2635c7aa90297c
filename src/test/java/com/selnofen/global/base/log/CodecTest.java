package com.selnofen.global.base.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.InvalidKeyException;

@RunWith(RobolectricTestRunner.class)
public class CodecTest {

    private static final String KEY = "0123456789abcdef";

    @Test
    public void md5SignsAsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtil.md5("abc"));
        assertEquals("", CryptoUtil.md5(""));
    }

    @Test
    public void aesRoundTripsAndAWrongKeyGivesEmptyOrThrows() throws InvalidKeyException {
        String sealed = CryptoUtil.aesEncrypt("device-uuid-1", KEY);
        assertNotEquals("device-uuid-1", sealed);
        assertEquals("device-uuid-1", CryptoUtil.decryptSafe(sealed, KEY));
        assertEquals("device-uuid-1", CryptoUtil.decryptThrowing(CryptoUtil.encryptThrowing("device-uuid-1", KEY), KEY));
        assertEquals("", CryptoUtil.decryptSafe(sealed, "fedcba9876543210"));
        assertEquals("", CryptoUtil.aesEncrypt("x", ""));
        try {
            CryptoUtil.encryptThrowing("x", "short");
            fail();
        } catch (InvalidKeyException expected) {
        }
    }

    @Test
    public void urlAndBase64RoundTrip() {
        String json = "{\"name\":\"Ünï & co\",\"a\":\"b=c\"}";
        String encoded = StringCodec.urlEncode(json);
        assertEquals(-1, encoded.indexOf('&'));
        assertEquals(json, StringCodec.urlDecode(encoded));
        assertEquals(json, new String(StringCodec.base64Decode(StringCodec.base64Encode(json))));
        assertArrayEquals(new byte[0], StringCodec.base64Decode(""));
        assertEquals("", StringCodec.urlEncode(null));
    }
}
