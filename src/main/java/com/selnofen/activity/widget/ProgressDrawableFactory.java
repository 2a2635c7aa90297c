/*
 * Builds ProgressBar drawables as a three-layer LayerDrawable whose layers carry the ids
 * ProgressBar looks up: background, secondaryProgress and progress. createColorDrawable makes the
 * first two transparent, so only the progress fill in the given colour is drawn.
 */
package com.selnofen.activity.widget;

import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;

class ProgressDrawableFactory {

    /**
     * Creates a layered progress drawable with a background layer and
     * horizontally clipped secondaryProgress and progress layers.
     */
    private static Drawable createLayeredDrawable(int backgroundColor, int secondaryProgressColor, int progressColor) {
        ShapeDrawable bk = new ShapeDrawable();
        bk.getPaint().setColor(backgroundColor);
        ShapeDrawable secProgress = new ShapeDrawable();
        secProgress.getPaint().setColor(secondaryProgressColor);
        // ClipDrawable shows a share of its width from the start edge, set by its level from 0 to
        // 10000, which ProgressBar updates from its progress values.
        Drawable clippedSecProgress = new ClipDrawable(secProgress, Gravity.START, ClipDrawable.HORIZONTAL);
        ShapeDrawable progress = new ShapeDrawable();
        progress.getPaint().setColor(progressColor);
        Drawable clippedProgress = new ClipDrawable(progress, Gravity.START, ClipDrawable.HORIZONTAL);
        Drawable[] artDrawables = new Drawable[3];
        artDrawables[0] = bk;//background
        artDrawables[1] = clippedSecProgress;//secondaryProgress
        artDrawables[2] = clippedProgress;//progress
        LayerDrawable drawable = new LayerDrawable(artDrawables);
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.secondaryProgress);
        drawable.setId(2, android.R.id.progress);
        return drawable;
    }

    static Drawable createColorDrawable(String progressColor) {
        // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for unknown strings.
        return createLayeredDrawable(Color.TRANSPARENT, Color.TRANSPARENT, Color.parseColor(progressColor));
    }
}
