/*
 * Finds resource ids and values by name and type in the app's own package, logging names that
 * cannot be found. Each getter goes through getResource, and the value getters then read the
 * resource with that id.
 */
package com.selnofen.global.base.resource;

import android.content.Context;

import com.selnofen.global.base.log.AppLog;

public class ResourceHelper {

    private static int getResource(Context context, String key, String resTypeName) {
        // getIdentifier returns 0 when no resource has this name and type.
        int resId = context.getResources().getIdentifier(key, resTypeName, context.getPackageName());
        if (resId == 0) {
            AppLog.error("--BaseConstant--get resId is 0 " + key);
        }
        // The 0 is returned as it is, so the int getters give 0 for a missing name.
        return resId;
    }

    public static int getIdRes(Context ctx, String key) {
        return getResource(ctx, key, "id");
    }

    public static int getStyleRes(Context ctx, String key) {
        return getResource(ctx, key, "style");
    }

    public static int getLayoutRes(Context ctx, String key) {
        return getResource(ctx, key, "layout");
    }

    public static int getDrawableRes(Context ctx, String key) {
        return getResource(ctx, key, "drawable");
    }

    public static int getColorRes(Context ctx, String key) {
        return getResource(ctx, key, "color");
    }

    public static String getString(Context ctx, String key) {
        int resId = getResource(ctx, key, "string");
        // For a missing name the id is 0, so this read throws Resources.NotFoundException; the
        // same holds for the other value getters below.
        return ctx.getResources().getString(resId);
    }

    public static int getInteger(Context ctx, String key) {
        int resId = getResource(ctx, key, "integer");
        return ctx.getResources().getInteger(resId);
    }

    public static int[] getIntArray(Context ctx, String key) {
        // Integer and string arrays share the "array" type, so the name alone decides which
        // resource is found.
        int resId = getResource(ctx, key, "array");
        return ctx.getResources().getIntArray(resId);
    }

    public static String[] getStringArray(Context ctx, String key) {
        int resId = getResource(ctx, key, "array");
        return ctx.getResources().getStringArray(resId);
    }
}
