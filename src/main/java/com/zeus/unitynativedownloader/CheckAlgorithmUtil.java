/*
 * Computes a checksum of a file on disk, either a lowercase hex MD5 string or a CRC32 value,
 * reading the file in 2048-byte chunks. Failures are logged and turned into an empty string or
 * zero instead of being thrown.
 */
package com.zeus.unitynativedownloader;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

public class CheckAlgorithmUtil {
    public static String getMD5FromFile(String filePath) {
        File file = new File(filePath);
        // A missing path or a directory gives an empty string before any digest work starts.
        if (!file.exists() || !file.isFile()) {
            return "";
        }

        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[2048];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            byte[] array = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < array.length; i++) {
                // The mask turns the signed byte into 0..255, and values below 16 get a leading
                // zero, so each byte always gives two hex digits. For example, byte -1 becomes
                // 255, written ff, and 10 is written 0a.
                int b = 0xFF & array[i];
                if (b < 0x10) hexString.append("0");
                hexString.append(Integer.toHexString(b));
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e("Unity", "[DownloadHelper] Calc MD5 Exception:" + e.toString());
            return "";
        } catch (FileNotFoundException e) {
            Log.e("Unity", "[DownloadHelper] Calc MD5 Exception:" + e.toString());
            return "";
        } catch (IOException e) {
            Log.e("Unity", "[DownloadHelper] Calc MD5 Exception:" + e.toString());
            return "";
        }
    }

    public static int getCrc32FromFile(String filePath){
        final CRC32 crc32 = new CRC32();
        byte[] temps = new byte[2048];
        crc32.reset();
        try {
            long result = 0L;
            // A missing file raises FileNotFoundException, which is an IOException, so it also
            // returns 0, the same as a read error.
            FileInputStream inStream = new FileInputStream(filePath);
            int count = 0;
            while ((count=inStream.read(temps,0,temps.length))!=-1) {
                crc32.update(temps, 0, count);
            }
            inStream.close();
            result = crc32.getValue();
            // The cast keeps the low 32 bits of the unsigned CRC, so a checksum above 2147483647
            // comes back negative, and a stored value has to be compared in the same int form.
            return (int) result;
        } catch (IOException e) {
            Log.e("Unity","[DownloadHelper] Calc Crc32 Exception:" + e.toString());
            return 0;
        }
    }
}
