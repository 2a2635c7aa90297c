/*
 * Builds the console's background drawables from dimension and color resources looked up through
 * ResManager, whose built-in fallbacks apply when the app defines none.
 */
package com.selnofen.tool.console.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;

public class DrawableUtil {

    public static ShapeDrawable getConsoleBackground(Context context) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        // The literal names match Const keys, so with no app resources the stroke width falls back
        // to 1dp in pixels and the color to "#999999".
        int stroke = ResManager.getInstance().getDimen(context, "log_console_divider");
        shapeDrawable.getPaint().setStrokeWidth(stroke);
        shapeDrawable.getPaint().setColor(ResManager.getInstance().getColor(context, "log_console_gray_deep"));
        return shapeDrawable;
    }

    public static GradientDrawable getConsoleButtonBackground(Context context) {
        int width = ResManager.getInstance().getDimen(context, "console_width");
        int height = ResManager.getInstance().getDimen(context, "console_height");
        int radius = ResManager.getInstance().getDimen(context, "console_radius");

        GradientDrawable drawable = new GradientDrawable();
        // With no app resources the size comes from the 80dp and 40dp fallbacks converted to
        // pixels and becomes the drawable's intrinsic size.
        drawable.setSize(width, height);
        drawable.setCornerRadius(radius);
        drawable.setColor(ResManager.getInstance().getColor(context, "log_console_green"));
        return drawable;
    }

}
