package com.selnofen.activity.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.selnofen.activity.R;

/**
 * Strings looked up by name, and the images and colours of the nav bar and the error view.
 */
public class LocalizedStrings {

    /**
     * "" when the context is null or the string does not exist.
     */
    public static String getString(Context context, String name) {
        if (context == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        try {
            return context.getString(id);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public static int getBackIcon(Context context) {
        return R.drawable.wp_act_nav_back;
    }

    public static int getForwardIcon(Context context) {
        return R.drawable.wp_act_nav_front;
    }

    public static int getRefreshIcon(Context context) {
        return R.drawable.wp_act_nav_refresh;
    }

    public static int getCloseIcon(Context context) {
        return R.drawable.wp_act_nav_close;
    }

    public static int getBrowserIcon(Context context) {
        return R.drawable.wp_act_nav_open;
    }

    public static int getErrorImage(Context context) {
        return R.drawable.wp_act_net_error;
    }

    public static int getRetryBackgroundRes(Context context) {
        return R.drawable.wp_act_net_error_retry;
    }

    public static Drawable getRetryBackground(Context context) {
        return context.getResources().getDrawable(R.drawable.wp_act_net_error_retry, context.getTheme());
    }

    public static int getTipTextColor(Context context) {
        return context.getResources().getColor(R.color.wp_act_net_error_tip, context.getTheme());
    }

    public static int getCloseTextColor(Context context) {
        return context.getResources().getColor(R.color.wp_act_net_error_tip, context.getTheme());
    }
}
