package com.selnofen.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Scales and compresses picked images: at most clipWidth x clipHeight pixels (when given) and at
 * most maxSize KB (when given), as JPEG.
 */
public class ImageFileUtils {

    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * An empty JPEG file in the cache for the camera, or null.
     */
    public static File createImageFile(Context context) {
        try {
            return File.createTempFile("JPEG_" + System.currentTimeMillis(), ".jpg", context.getCacheDir());
        } catch (IOException e) {
            Logger.error(e.toString());
            return null;
        }
    }

    public static File compressToFile(Activity activity, Uri uri, int width, int height, int maxSize) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return writeTemp(activity, compress(BitmapFactory.decodeStream(in), width, height, maxSize));
        } catch (Exception e) {
            Logger.error(e.toString());
            return null;
        }
    }

    public static File compressPathToFile(Activity activity, String path, int width, int height, int maxSize) {
        return writeTemp(activity, compress(BitmapFactory.decodeFile(path), width, height, maxSize));
    }

    /**
     * The compressed JPEG in base64.
     */
    public static String compressToString(Activity activity, Uri uri, int width, int height, int maxSize) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            byte[] jpeg = compress(BitmapFactory.decodeStream(in), width, height, maxSize);
            if (jpeg == null) {
                throw new IOException("not an image: " + uri);
            }
            return Base64.encodeToString(jpeg, Base64.NO_WRAP);
        }
    }

    private static byte[] compress(Bitmap bitmap, int width, int height, int maxSize) {
        if (bitmap == null) {
            return null;
        }
        if (width > 0 && height > 0 && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
            float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (maxSize > 0 && out.size() > maxSize * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    private static File writeTemp(Context context, byte[] jpeg) {
        if (jpeg == null) {
            return null;
        }
        File file = createImageFile(context);
        if (file == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
            return file;
        } catch (IOException e) {
            Logger.error(e.toString());
            return null;
        }
    }
}
