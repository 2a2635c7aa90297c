/*
 * Looks up Android system properties by name through a string-dispatched entry point. jniCall
 * routes "getProp" to the shared instance and returns "Miss Match" for any other method name.
 * getProp runs the getprop command and scans its output, whose lines have the form "[key]:
 * [value]", for the requested key.
 */
package com.dralafen.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PlatformHelper {

    private final static String TAG = "PlatformHelper";

    private static PlatformHelper instance;

    private PlatformHelper() {

    }

    /**
     * Lazily creates the single shared instance on first use.
     */
    public static PlatformHelper getInstance() {
        if (instance == null) {
            instance = new PlatformHelper();
        }
        return instance;
    }

    public static String jniCall(String methodName, String params) {
        Log.d(TAG, "----jniCall " + methodName + " " + params);
        // The method name must match exactly and case-sensitively; params is passed through as the
        // property key.
        if ("getProp".equals(methodName)) {
            return getInstance().getProp(params);
        } else {
            return "Miss Match";
        }
    }

    public String getProp(String key) {
        BufferedReader reader;
        try {
            InputStream stream = Runtime.getRuntime().exec("getprop").getInputStream();
            InputStreamReader streamReader = new InputStreamReader(stream);
            reader = new BufferedReader(streamReader);
            String str = null;
            // Reads the whole getprop output line by line and stops at the first line containing
            // the bracketed key.
            while ((str = reader.readLine()) != null) {
                // Wrapping the key in brackets keeps a key from matching a longer key that merely
                // contains it.
                if (str.contains("[" + key + "]")) {
                    String[] tmp = str.split("\\[");
                    reader.close();
                    streamReader.close();
                    // For the line "[ro.x]: [abc]", splitting on "[" gives "", "ro.x]: " and
                    // "abc]", so tmp[2] is "abc]" and removing the first "]" and everything after
                    // it leaves "abc".
                    return tmp[2].replaceAll("\\].*", "");
                }
            }
            reader.close();
            streamReader.close();
            // An empty string means the key was not found or the command output could not be read.
            return "";
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

}
