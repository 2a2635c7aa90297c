package com.selnofen.activity.manager;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion.
 */
public class DensityHelper {
    private DisplayMetrics metrics;

    private DensityHelper() {
    }

    private static final class Holder {
        private static final DensityHelper INSTANCE = new DensityHelper();
    }

    public static DensityHelper getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    /**
     * Uses the given context's density, or the one from init when the context is null.
     */
    public int dpToPx(Context context, float dp) {
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics() : metrics;
        return (int) (dp * dm.density + 0.5f);
    }

    public int getScreenWidth() {
        return metrics == null ? 0 : metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics == null ? 0 : metrics.heightPixels;
    }
}
