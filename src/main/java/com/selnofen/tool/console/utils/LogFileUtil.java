/*
 * Appends console log entries, each prefixed with a timestamp, to a text file in the app's cache
 * directory. Every call reopens and closes the file. Once the file has reached 2 MiB, the next
 * write truncates it and starts over with that single entry.
 */
package com.selnofen.tool.console.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.selnofen.tool.console.log.PLog;
import com.selnofen.tool.console.model.ConsoleLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFileUtil {

    private static final String LOG_FILE_NAME = "WpLogConsole" + '_' + "wpsdk.txt";

    /**
     * 2 * 1024 * 1024 = 2097152 bytes.
     */
    private static final int MAX_LOG_FILE_SIZE = 2 * 1024 * 1024;
    /**
     * Record the detailed log to the sandbox
     *
     * @param context Context
     * @param log     Log entry
     */
    public static void printLogToFile(Context context, ConsoleLog log) {
        //create log file
        try {
            File logFile = new File(getDiskCacheDir(context), LOG_FILE_NAME);
            boolean fileExists = logFile.exists();
            if (!fileExists) {
                fileExists = logFile.createNewFile();
            }
            // If the file could not be created, the entry is dropped without any log output.
            if (!fileExists) {
                return;
            }

            // FileWriter with append set to false truncates the file, so a file of 2097152 bytes
            // or more is emptied before this entry is written.
            boolean needAppend = logFile.exists() && logFile.length() < MAX_LOG_FILE_SIZE;

            BufferedWriter bw = new BufferedWriter(new FileWriter(logFile, needAppend));
            bw.write(formatTimeString(System.currentTimeMillis()) + " : " + log.toString());
            bw.newLine();
            bw.close();
        } catch (IOException e) {
            // Only visible when PLog was initialised with showLog true, since PLog drops all
            // output otherwise.
            PLog.e(e.getMessage());
        }
    }

    private static String getDiskCacheDir(Context context) {
        // The external cache is used when media is mounted or the storage cannot be removed, and
        // only if getExternalCacheDir returns a non-empty path; otherwise the internal cache
        // directory is used.
        boolean canUseExternal = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable();
        if (!canUseExternal) {//use internalStorage
            return context.getCacheDir().getPath();
        }
        if (context.getExternalCacheDir() == null
                || TextUtils.isEmpty(context.getExternalCacheDir().getPath())) {//There may be no external storage
            return context.getCacheDir().getPath();
        }
        return context.getExternalCacheDir().getPath();
    }

    /**
     * Output date in yyyy-MM-dd HH:mm:ss format
     */
    private static String formatTimeString(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return dateFormat.format(new Date(time));
    }
}
