/*
 * Serves colors, dimensions and strings by resource name for the console, and records the screen
 * size. When the app has no matching resource, it falls back to the defaults from Const. A single
 * lazily created instance is shared, and init must run first because it fills the fallback map and
 * the screen fields. Each getter first asks RUtil for the real resource and only on an exception
 * looks the name up in the map, so an app resource with the same name wins over the built-in
 * value.
 */
package com.selnofen.tool.console.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.selnofen.tool.console.log.PLog;

import java.util.concurrent.ConcurrentHashMap;

public class ResManager {

    /**
     * Fallback values keyed by resource name, filled by initMap; empty until init is called.
     */
    private ConcurrentHashMap<String, String> mResMap = new ConcurrentHashMap<>();

    /**
     * Pixel size of the default display; both are 0 until init runs.
     */
    private int mScreenWidth;
    private int mScreenHeight;


    /**
     * Holder class: the JVM creates INSTANCE on the first getInstance call, once and
     * thread-safely, without explicit locking.
     */
    private static class ResHolder {
        private static final ResManager INSTANCE = new ResManager();
    }

    private ResManager() {
    }

    public static ResManager getInstance() {
        return ResHolder.INSTANCE;
    }

    /**
     * Calling init again refills the map with the same entries and re-reads the current display
     * size.
     */
    public void init(Context context) {
        initMap();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
        PLog.i(mScreenWidth + "x" + mScreenHeight);
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }


    public int getScreenHeight() {
        return mScreenHeight;
    }


    public int getColor(Context context, String name) {
        try {
            return RUtil.getResColor(context, name);
        } catch (Exception e) {
            // Example: with no "log_console_green" color resource, the map gives "#0b8700", which
            // parses to 0xFF0B8700.
            if (mResMap.containsKey(name)) {
                return Color.parseColor(mResMap.get(name));
            }
            // Unknown names return -1, which as an ARGB int is opaque white.
            return -1;
        }
    }

    public int getDimen(Context context, String name) {

        // The cast truncates the float toward zero, so 2.75 px becomes 2.
        return (int) getDimen(context, name, true);
    }

    public float getDimen(Context context, String name, boolean isSp) {
        try {
            // With isSp true, the resource's pixel value is returned as is; with false, it is
            // converted from pixels to sp by dividing by scaledDensity.
            if (isSp) {
                return RUtil.getResDimen(context, name);
            } else {
                return px2sp(context, RUtil.getResDimen(context, name));
            }
        } catch (Exception e) {
            if (!mResMap.containsKey(name)) {
                return 0;
            }
            String s = mResMap.get(name);
            // Example: "80dp" at density 2.0 gives dip2px(80) = 160 px, while an "18sp" value
            // below returns 18 with no scaling.
            if (s.contains("dp")) {
                return dip2px(context, Integer.valueOf(s.replace("dp", "")));
            }
            if (s.contains("sp")) {
                return Integer.valueOf(s.replace("sp", ""));
            }
            // A value with neither suffix yields 0.
            return 0;
        }
    }

    public String getString(Context context, String name) {
        String string = "";
        try {
            return RUtil.getResString(context, name);
        } catch (Exception e) {
            if (mResMap.containsKey(name)) {
                string = mResMap.get(name);
            }
            // Logs the failure through PLog even when a fallback was found; the empty string is
            // returned when neither source has the name.
            PLog.e("string = "+string+", e: "+e.toString());
        }
        return string;
    }


    private int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest integer; for
        // example, 3 px at density 2.0 gives 1.5 + 0.5 = 2.
        return (int) (pxValue / scale + 0.5f);
    }


    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    private int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so sp values follow it while dp
        // values do not.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    private int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Registers every KEY/VALUE pair of Const except the level names; a pair added to Const needs
     * a line here too.
     */
    private void initMap() {
        mResMap.put(Const.KEY_COLOR_BLACK, Const.VALUE_COLOR_BLACK);
        mResMap.put(Const.KEY_COLOR_GRAY, Const.VALUE_COLOR_GRAY);
        mResMap.put(Const.KEY_COLOR_GRAY_DARK, Const.VALUE_COLOR_GRAY_DARK);
        mResMap.put(Const.KEY_COLOR_GRAY_DEEP, Const.VALUE_COLOR_GRAY_DEEP);
        mResMap.put(Const.KEY_COLOR_GRAY_LIGHT, Const.VALUE_COLOR_GRAY_LIGHT);
        mResMap.put(Const.KEY_COLOR_GREEN, Const.VALUE_COLOR_GREEN);
        mResMap.put(Const.KEY_COLOR_LEVEL_ALL, Const.VALUE_COLOR_LEVEL_ALL);
        mResMap.put(Const.KEY_COLOR_LEVEL_DEBUG, Const.VALUE_COLOR_LEVEL_DEBUG);
        mResMap.put(Const.KEY_COLOR_LEVEL_ERROR, Const.VALUE_COLOR_LEVEL_ERROR);
        mResMap.put(Const.KEY_COLOR_LEVEL_INFO, Const.VALUE_COLOR_LEVEL_INFO);
        mResMap.put(Const.KEY_COLOR_LEVEL_WARN, Const.VALUE_COLOR_LEVEL_WARN);
        mResMap.put(Const.KEY_COLOR_TAB_SELECT, Const.VALUE_COLOR_TAB_SELECT);
        mResMap.put(Const.KEY_COLOR_WHITE, Const.VALUE_COLOR_WHITE);

        mResMap.put(Const.KEY_DIMEN_MODULE_WIDTH, Const.VALUE_DIMEN_MODULE_WIDTH);
        mResMap.put(Const.KEY_DIMEN_MODULE_HEIGHT, Const.VALUE_DIMEN_MODULE_HEIGHT);
        mResMap.put(Const.KEY_DIMEN_MODULE_TEXT_SIZE, Const.VALUE_DIMEN_MODULE_TEXT_SIZE);
        mResMap.put(Const.KEY_DIMEN_BTN_TEXT_SIZE, Const.VALUE_DIMEN_BTN_TEXT_SIZE);
        mResMap.put(Const.KEY_DIMEN_TAB_HEIGHT, Const.VALUE_DIMEN_TAB_HEIGHT);
        mResMap.put(Const.KEY_DIMEN_TAB_TEXT_SIZE, Const.VALUE_DIMEN_TAB_TEXT_SIZE);
        mResMap.put(Const.KEY_DIMEN_DIVIDER, Const.VALUE_DIMEN_DIVIDER);
        mResMap.put(Const.KEY_DIMEN_DIVIDER_V_MARGIN, Const.VALUE_DIMEN_DIVIDER_V_MARGIN);
        mResMap.put(Const.KEY_DIMEN_INDICATOR_HEIGHT, Const.VALUE_DIMEN_INDICATOR_HEIGHT);

        mResMap.put(Const.KEY_DIMEN_CONSOLE_BTN_WIDTH, Const.VALUE_DIMEN_CONSOLE_BTN_WIDTH);
        mResMap.put(Const.KEY_DIMEN_CONSOLE_BTN_HEIGHT, Const.VALUE_DIMEN_CONSOLE_BTN_HEIGHT);
        mResMap.put(Const.KEY_DIMEN_CONSOLE_BTN_PADDING_H, Const.VALUE_DIMEN_CONSOLE_BTN_PADDING_H);
        mResMap.put(Const.KEY_DIMEN_CONSOLE_BTN_PADDING_V, Const.VALUE_DIMEN_CONSOLE_BTN_PADDING_V);
        mResMap.put(Const.KEY_DIMEN_CONSOLE_BTN_MARGIN_RIGHT, Const.VALUE_DIMEN_CONSOLE_BTN_MARGIN_RIGHT);
        mResMap.put(Const.KEY_DIMEN_CONSOLE_BTN_RADIUS, Const.VALUE_DIMEN_CONSOLE_BTN_RADIUS);

        mResMap.put(Const.KEY_STRING_NAME, Const.VALUE_STRING_NAME);
        mResMap.put(Const.KEY_STRING_CLEAR, Const.VALUE_STRING_CLEAR);
        mResMap.put(Const.KEY_STRING_HIDE, Const.VALUE_STRING_HIDE);

        mResMap.put(Const.KEY_STRING_TAB_ALL, Const.VALUE_STRING_TAB_ALL);
        mResMap.put(Const.KEY_STRING_TAB_DEBUG, Const.VALUE_STRING_TAB_DEBUG);
        mResMap.put(Const.KEY_STRING_TAB_INFO, Const.VALUE_STRING_TAB_INFO);
        mResMap.put(Const.KEY_STRING_TAB_WARN, Const.VALUE_STRING_TAB_WARN);
        mResMap.put(Const.KEY_STRING_TAB_ERROR, Const.VALUE_STRING_TAB_ERROR);
    }
}
