/*
 * Gzip-compresses a string into a byte array, or only measures the compressed size, using a
 * ChunkedByteArrayStream as the in-memory sink. Both methods follow the same order of steps. They
 * write the string's bytes in the platform default charset, close the gzip stream so its trailer
 * is written, then read the buffered bytes out of the sink.
 */
package com.selnofen.dfga.sdk.utils;

import android.text.TextUtils;

import com.selnofen.dfga.sdk.stream.ChunkedByteArrayStream;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    /**
     * 对字符串进行压缩（字符串——》压缩——》字节数组）
     */
    public static byte[] gzipToBytes(String input) {

        // Null or empty input short-circuits to a zero-length array, not to a gzip header with no
        // data.
        if (TextUtils.isEmpty(input)) {
            return new byte[0];
        }

        ChunkedByteArrayStream byteOutputStream = null;
        GZIPOutputStream gzipOutputStream = null;
        try {
            byteOutputStream = new ChunkedByteArrayStream();
            gzipOutputStream = new GZIPOutputStream(byteOutputStream);
            gzipOutputStream.write(input.getBytes());
            gzipOutputStream.flush();
            // close has to happen before toByteArray, because the gzip trailer is only written
            // when the stream finishes. Reading earlier would give an incomplete member.
            gzipOutputStream.close();

            byte[] gzip = byteOutputStream.toByteArray();
            byteOutputStream.flush();
            byteOutputStream.close();
            return gzip;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        // On an I/O failure null is returned, unlike the empty array returned for empty input.
        return null;
    }

    /**
     * 对字符串进行压缩，获取压缩后byte[]的内存大小
     */
    public static int gzipLength(String input) {

        if (TextUtils.isEmpty(input)) {
            return 0;
        }

        ChunkedByteArrayStream byteOutputStream = null;
        GZIPOutputStream gzipOutputStream = null;
        try {
            byteOutputStream = new ChunkedByteArrayStream();
            gzipOutputStream = new GZIPOutputStream(byteOutputStream);
            gzipOutputStream.write(input.getBytes());
            gzipOutputStream.flush();
            gzipOutputStream.close();

            // The whole compressed array is built just to read its length.
            int size = byteOutputStream.toByteArray().length;
            byteOutputStream.flush();
            byteOutputStream.close();
            return size;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        // Both empty input and an I/O failure return 0, so callers cannot tell the two apart.
        return 0;
    }
}
