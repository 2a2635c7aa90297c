/*
 * Resolves resource ids by name in the host app's package, either through Resources.getIdentifier
 * or, for styleable and attr entries, by reflecting over the generated R class. The typed helpers
 * only fix the resource type string. The value getters pass the looked-up id straight to
 * Resources, which throws when the name was not found; ResManager relies on that exception to
 * switch to its fallbacks.
 */
package com.selnofen.tool.console.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class RUtil {

    public static int getResId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    @SuppressWarnings("rawtypes")
    public static Object getResIdWithReflect(Context context, String name, String type) {
        String packageName = context.getPackageName();
        String clsName = packageName + ".R";
        Object resId = null;
        try {
            Class clazz = Class.forName(clsName);
            for (Class cls : clazz.getClasses())
                if (cls.getSimpleName().equals(type)) {
                    for (Field field : cls.getFields()) {
                        String fieldName = field.getName();
                        if (fieldName.equals(name)) {
                            System.out.println(fieldName);
                            resId = field.get(null);
                            break;
                        }
                    }
                    // Stops after the first nested class with a matching name, whether or not the
                    // field was found in it.
                    break;
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    public static int getResStyleId(Context context, String name) {
        return getResId(context, name, "style");
    }

    public static int getResLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getResDrawableId(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    public static int getResViewId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getResColor(Context context, String name) {
        return context.getResources().getColor(getResColorId(context, name));
    }

    public static int getResColorId(Context context, String name) {
        return getResId(context, name, "color");
    }

    public static int getResAnimId(Context context, String name) {
        return getResId(context, name, "anim");
    }

    public static String getResString(Context context, String name) {
        return context.getResources().getString(getResId(context, name, "string"));
    }

    public static int getResRawId(Context context, String name) {
        return getResId(context, name, "raw");
    }

    public static int getResStyleableId(Context context, String name) {
        // Styleable index entries are int fields, so this unboxes an Integer, while
        // getStyleableArray reads the int[] field that lists the attributes.
        return ((Integer) getResIdWithReflect(context, name, "styleable")).intValue();
    }

    public static int[] getStyleableArray(Context context, String name) {
        return (int[]) getResIdWithReflect(context, name, "styleable");
    }

    public static int getResAttrId(Context context, String name) {
        return ((Integer) getResIdWithReflect(context, name, "attr")).intValue();
    }

    public static float getResDimen(Context context, String name) {
        // getDimension returns the value already converted to pixels as a float.
        return context.getResources().getDimension(getResDimenId(context, name));
    }

    public static int getResDimenId(Context context, String name) {
        return getResId(context, name, "dimen");
    }

}
