/*
 * An ImageView used as a spinner. startSpin shows it and rotates it about its center at a steady
 * speed, and stopSpin clears the animation. onDraw paints the background drawable over the drawn
 * image at the view's first nonzero size.
 */
package com.selnofen.gateway.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class ProgressBar extends ImageView {

    private RotateAnimation spinAnimation;
    private Paint paint = null;
    private Drawable background = null;
    private int width = 0;
    private int height = 0;

    public ProgressBar(Context context) {
        super(context);

        initPaint();
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        setFocusable(true);
    }

    public void startSpin() {
        setVisibility(View.VISIBLE);

        // One million full turns over 1,400,000,000 ms gives 1.4 s per turn, with the linear
        // interpolator keeping the speed even; a single run lasts about 16 days.
        spinAnimation = new RotateAnimation(0.0f, 1000000.0f * 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        spinAnimation.setDuration(1400000000L);

        spinAnimation.setInterpolator(new LinearInterpolator());

        spinAnimation.setFillAfter(true);

        startAnimation(spinAnimation);
    }

    public void stopSpin() {
        clearAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(0);
        background = getBackground();

        // Once nonzero, the cached width and height are kept, so later size changes do not resize
        // the drawn background.
        if (this.width == 0) {
            this.width = getWidth();
        }
        if (this.height == 0) {
            this.height = getHeight();
        }
        background.setBounds(0, 0, this.width, this.height);
        background.draw(canvas);
    }
}
