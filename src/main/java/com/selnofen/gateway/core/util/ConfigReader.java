package com.selnofen.gateway.core.util;

import android.content.Context;

import com.selnofen.global.base.resource.ResourceHelper;

/**
 * Looks up the gateway's resources and config strings by name, so the library needs no R of the
 * app that packs it.
 */
public class ConfigReader {

    /**
     * Throws Resources.NotFoundException when the app has no string of that name.
     */
    public static String getValue(Context context, String key) {
        return ResourceHelper.getString(context, key);
    }

    public static int getStyleId(Context context, String name) {
        return ResourceHelper.getStyleRes(context, name);
    }

    public static int getLayoutId(Context context, String name) {
        return ResourceHelper.getLayoutRes(context, name);
    }

    public static int getViewId(Context context, String name) {
        return ResourceHelper.getIdRes(context, name);
    }
}
