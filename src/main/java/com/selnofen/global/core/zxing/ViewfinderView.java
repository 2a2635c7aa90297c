/*
 * Draws the scanner overlay: a dark mask around a centred framing rectangle, a red animated laser
 * band, red L-shaped corner marks, a transparent outline and a localized hint below the frame.
 * Sizes and colours are resolved once in initView. onMeasure derives the framing rectangle from
 * the screen size, frame size and navigation bar height. onDraw paints every layer, then schedules
 * itself again after animationDelay ms to move the laser; laserY and laserYMax hold the laser
 * position between frames.
 */
package com.selnofen.global.core.zxing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.zxing.ResultPoint;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.DeviceUtils2;
import com.selnofen.global.core.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public final class ViewfinderView extends View {
    private Paint paint;
    private TextPaint textPaint;
    private List<ResultPoint> resultPoints;
    private List<ResultPoint> lastPossibleResultPoints;
    private Context context;
    private Rect framingRect;
    /**
     * Milliseconds between the redraws requested at the end of onDraw.
     */
    private int animationDelay = 15;
    private float scaleRatio = 0.8F;
    private int navigationBarHeight = 0;
    /**
     * Current top of the laser band in pixels. When it or laserYMax is 0, onDraw resets both from
     * the frame.
     */
    public int laserY = 0;
    public int laserYMax = 0;
    private int maskColor;
    private int frameLineColor;
    private int resultColor;
    private int laserColor;
    private String hintText;
    private int hintTextColor;
    private float hintTextSize;
    private float textPadding;
    private int cornerThickness;
    private int cornerLength;
    private int laserStep;
    private int laserBandHeight;
    private int frameStrokeWidth;

    private int screenWidth;
    private int screenHeight;
    private int frameWidth;
    private int frameHeight;

    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        maskColor = ContextCompat.getColor(context, ResourceHelper.getColorRes(context, "global_lib_primary_black_light"));
        // Fully transparent, so the outline drawn by drawFrame is not visible.
        frameLineColor = 0x00000000;
        resultColor = ContextCompat.getColor(this.context, ResourceHelper.getColorRes(this.context, "global_lib_primary_red"));
        laserColor = ContextCompat.getColor(this.context, ResourceHelper.getColorRes(this.context, "global_lib_primary_red"));

        // The hint string is read through a context with the current locale applied; the colours
        // are not.
        Context localeContext = LanguageUtil.applyLocale(context, LanguageUtil.getCurrentLocale(context));
        hintText = ResourceHelper.getString(localeContext, "global_lib_scan_hint");

        hintTextColor = ContextCompat.getColor(this.context, ResourceHelper.getColorRes(this.context, "global_lib_primary_white"));
        // Text size is in scaled pixels. The other sizes are dp converted to pixels, and all
        // except textPadding are truncated to int.
        hintTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0F, this.getResources().getDisplayMetrics());
        textPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, this.getResources().getDisplayMetrics());
        cornerThickness = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, this.getResources().getDisplayMetrics());
        cornerLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics());
        laserStep = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, this.getResources().getDisplayMetrics());
        laserBandHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, this.getResources().getDisplayMetrics());
        frameStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, this.getResources().getDisplayMetrics());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        resultPoints = new ArrayList<>(5);
        lastPossibleResultPoints = null;
        screenWidth = this.getDisplayMetrics().widthPixels;
        screenHeight = this.getDisplayMetrics().heightPixels;
        // The frame is 68% of each screen dimension on tablets and 80% on phones; for example, a
        // 1080 x 2340 phone gives an 864 x 1872 frame.
        frameWidth = (int) (screenWidth * (DeviceUtils2.isTablet(this.context) ? 0.68D : 0.8D));
        frameHeight = (int) (screenHeight * (DeviceUtils2.isTablet(this.context) ? 0.68D : 0.8D));
        Resources resources = context.getResources();
        // System navigation bar height, read by name from the framework's dimen resources and used
        // later in the centring math.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        navigationBarHeight = resources.getDimensionPixelSize(resourceId);
    }

    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        return dm;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Centres the frame. Tablets add the nav bar height to the width and phones add it to the
        // height. For example, a phone at 1080 x 2340 with an 864 x 1872 frame and a 130 px bar
        // gives left = (1080 - 864) / 2 = 108 and top = (2340 + 130 - 1872) / 2 = 299.
        int left = (screenWidth + (DeviceUtils2.isTablet(this.context) ? navigationBarHeight : 0) - frameWidth) / 2;
        int top = (screenHeight + (!DeviceUtils2.isTablet(this.context) ? navigationBarHeight : 0) - frameHeight) / 2;
        // Padding shifts the rectangle: left padding moves it right and right padding moves it
        // left; top and bottom padding work the same way.
        left += this.getPaddingLeft() - this.getPaddingRight();
        top += this.getPaddingTop() - this.getPaddingBottom();
        // framingRect is built only here, so onDraw draws nothing before the first measure.
        this.framingRect = new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (framingRect == null) {
            return;
        }
        // On the first draw, the band starts at the frame top and may travel down until its bottom
        // edge meets the frame bottom.
        if (laserY == 0 || laserYMax == 0) {
            laserY = framingRect.top;
            laserYMax = framingRect.bottom - laserBandHeight;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Order matters: the mask and laser go first, the corners over the outline, and the hint
        // last, because drawHint translates the canvas without restoring it.
        this.drawMask(canvas, this.framingRect, width, height);
        this.drawScanLine(canvas, this.framingRect);
        this.drawFrame(canvas, this.framingRect);
        this.drawCorners(canvas, this.framingRect);
        this.drawHint(canvas, this.framingRect);
        // Schedules the next frame after animationDelay ms, invalidating only the frame plus a 20
        // px margin, which keeps the laser moving.
        this.postInvalidateDelayed(this.animationDelay, this.framingRect.left - 20, this.framingRect.top - 20, this.framingRect.right + 20, this.framingRect.bottom + 20);
    }

    private void drawHint(Canvas canvas, Rect frame) {
        if (!TextUtils.isEmpty(this.hintText)) {
            textPaint.setColor(hintTextColor);
            textPaint.setTextSize(hintTextSize);
            textPaint.setTextAlign(Paint.Align.CENTER);

            int staticLayoutWidth = canvas.getWidth();
            // Wraps the hint to the canvas width; the canvas origin is then moved to the frame's
            // horizontal centre, textPadding below its bottom.
            StaticLayout staticLayout = new StaticLayout(this.hintText, textPaint, staticLayoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

            int dx = frame.left + frame.width() / 2;
            float dy = frame.bottom + textPadding;
            canvas.translate(dx, dy);

            staticLayout.draw(canvas);
        }
    }

    /**
     * Each corner is two rects forming an L inside the frame, cornerThickness wide and
     * cornerLength long along each edge; the colour is resolved again on every draw.
     */
    private void drawCorners(Canvas canvas, Rect frame) {
        paint.setColor(ContextCompat.getColor(context, ResourceHelper.getColorRes(context, "global_lib_primary_red")));
        canvas.drawRect(frame.left, frame.top, frame.left + cornerThickness, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerThickness, paint);
        canvas.drawRect(frame.right - cornerThickness, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerThickness, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerThickness, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerThickness, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerThickness, frame.bottom - cornerLength, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerThickness, frame.right, frame.bottom, paint);
    }

    private void drawScanLine(Canvas canvas, Rect frame) {
        paint.setColor(laserColor);
        this.drawLaserLine(canvas, frame);
        // Clears the gradient so later fills in this pass use plain colours.
        paint.setShader(null);
    }

    private void drawLaserLine(Canvas canvas, Rect frame) {
        // Vertical gradient across the band height, from nearly transparent to the laser colour,
        // mirrored beyond the band.
        Shader shader = new LinearGradient(frame.left, laserY, frame.left, laserY + laserBandHeight, toNearlyTransparent(laserColor), laserColor, Shader.TileMode.MIRROR);
        paint.setShader(shader);

        // While the band fits, this draws an oval inset by twice the band height on each side and
        // moves it down by laserStep. Once it passes laserYMax, it jumps back to the top without
        // drawing that frame. For example, with top 200, bottom 1000, a 10 px band and a 4 px
        // step, it draws at 200, 204 … 988, and the frame at 992 resets to 200.
        if (laserY <= laserYMax) {
            RectF oval = new RectF(frame.left + laserBandHeight * 2, laserY, frame.right - laserBandHeight * 2, laserY + laserBandHeight);
            canvas.drawOval(oval, paint);
            laserY = laserY + laserStep;
        } else {
            laserY = frame.top;
        }
    }

    /**
     * Replaces the alpha byte with 0x01 and keeps the RGB, working on the hex text: 0xFF112233
     * becomes "ff112233", then "01112233".
     */
    public int toNearlyTransparent(int color) {
        String colorStr = Integer.toHexString(color);
        String hex = "01" + colorStr.substring(2);
        return Integer.valueOf(hex, 16);
    }

    private void drawFrame(Canvas canvas, Rect frame) {
        paint.setColor(frameLineColor);
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + frameStrokeWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + frameStrokeWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - frameStrokeWidth, frame.top, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - frameStrokeWidth, frame.right, frame.bottom, paint);
    }

    /**
     * Four rects cover everything outside the frame: full-width bands above and below it, and side
     * strips between its top and bottom.
     */
    private void drawMask(Canvas canvas, Rect frame, int width, int height) {
        paint.setColor(maskColor);
        canvas.drawRect(0.0F, 0.0F, (float) width, (float) frame.top, paint);
        canvas.drawRect(0.0F, (float) frame.top, (float) frame.left, (float) frame.bottom, paint);
        canvas.drawRect((float) frame.right, (float) frame.top, (float) width, (float) frame.bottom, paint);
        canvas.drawRect(0.0F, (float) frame.bottom, (float) width, (float) height, paint);
    }

    /**
     * Called from CaptureHandler.restartPreview so the overlay is redrawn when scanning resumes.
     */
    public void refresh() {
        this.invalidate();
    }
}
