package com.selnofen.dfga.sdk.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

public class FileUtils {

    /**
     * The asset's text, or null when it cannot be read.
     */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } catch (Exception e) {
            Logger.warn("read asset " + name + " failed: " + e);
            return null;
        }
    }
}
