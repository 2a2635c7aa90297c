/*
 * Builds an error panel in code inside a RelativeLayout: an image at the top, a single-line tip
 * below it, a retry button below the tip, and underlined close text pinned to the bottom. Texts,
 * colours and images come from LocalizedStrings. The panel starts INVISIBLE until show() reveals
 * it and adjusts margins. A retry click hides the image, tip and button, then calls onReload. A
 * close click calls onErrorClose, and both clicks do nothing until setErrorListener has supplied a
 * listener.
 */
package com.selnofen.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnofen.activity.manager.DensityHelper;
import com.selnofen.activity.manager.LocalizedStrings;
import com.selnofen.activity.utils.Logger;

class ErrorView extends RelativeLayout {
    ImageView errorImage;
    TextView tipText, retryButton, closeButton;

    /**
     * Null until setErrorListener is called; each click handler checks it first, so clicks before
     * that are ignored.
     */
    ErrorListener listener;

    /**
     * Callbacks for the two buttons; onReload runs after the content has already been hidden.
     */
    interface ErrorListener {
        void onReload();

        void onErrorClose();
    }

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    // 横屏时（高小于宽），按屏幕高度与 1080 的比例缩小尺寸
    private int toPx(float dp) {
        // Example: a 1280x720 landscape screen gives ratio 720/1080 ≈ 0.67, so 20dp becomes about
        // 13.3dp; a 2560x1440 screen gives 1.33, inverted to 0.75, so 20dp becomes 15dp. Portrait
        // screens keep dp unchanged.
        int screenWidth = DensityHelper.getInstance().getScreenWidth();
        int screenHeight = DensityHelper.getInstance().getScreenHeight();
        if (screenHeight < screenWidth) {
            int highDpi = 1080;
            float ratio = (float) screenHeight / highDpi;
            dp = dp * (ratio > 1 ? 1 / ratio : ratio);
        }
        return DensityHelper.getInstance().dpToPx(getContext(), dp);
    }

    private void initViews(Context context) {
        errorImage = new ImageView(context);
        // An id is required because the tip text is placed BELOW this view; 10200 is used only
        // where generated ids are unavailable.
        ViewUtils.setViewId(errorImage, 10200);
        LayoutParams errParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is the value of RelativeLayout.TRUE, which switches the rule on.
        errParam.addRule(CENTER_HORIZONTAL, -1);
        // 图片到上方是 20dp
        errParam.topMargin = toPx(20);
        errorImage.setLayoutParams(errParam);
        errorImage.setImageResource(LocalizedStrings.getErrorImage(getContext()));
        addView(errorImage);

        // 提示文本
        tipText = new TextView(context);
        // Needs an id since the retry button is positioned BELOW it.
        ViewUtils.setViewId(tipText, 10201);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(CENTER_HORIZONTAL, -1);
        tipParams.addRule(RelativeLayout.BELOW, errorImage.getId());
        tipParams.topMargin = DensityHelper.getInstance().dpToPx(context, 15);
        tipText.setLayoutParams(tipParams);
        tipText.setTextSize(14);
        tipText.setTextColor(LocalizedStrings.getTipTextColor(context));
        tipText.setText(LocalizedStrings.getString(context, "wp_act_net_error_tip"));
        tipText.setSingleLine();
        addView(tipText);

        // 按钮
        retryButton = new TextView(context);
        LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnParams.addRule(CENTER_HORIZONTAL, -1);
        btnParams.topMargin = DensityHelper.getInstance().dpToPx(context, 15);
        Logger.debug("retry id = " + errorImage.getId());
        btnParams.addRule(RelativeLayout.BELOW, tipText.getId());
        retryButton.setLayoutParams(btnParams);
        int vPadding = DensityHelper.getInstance().dpToPx(context, 15);
        int hPadding = DensityHelper.getInstance().dpToPx(context, 5);
        // setPadding takes left, top, right, bottom, so the button gets 15dp on the sides and 5dp
        // above and below.
        retryButton.setPadding(vPadding, hPadding, vPadding, hPadding);
        int bgId = LocalizedStrings.getRetryBackgroundRes(context);
        // A positive resource id wins; otherwise a Drawable object from LocalizedStrings is used
        // as the background.
        if (bgId > 0) {
            retryButton.setBackgroundResource(bgId);
        } else {
            retryButton.setBackground(LocalizedStrings.getRetryBackground(context));
        }
        retryButton.setText(LocalizedStrings.getString(context, "wp_act_net_error_retry"));
        retryButton.setTextSize(16);
        retryButton.setTextColor(Color.WHITE);
        retryButton.setSingleLine();
        addView(retryButton);

        // close 下划线
        closeButton = new TextView(context);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(CENTER_HORIZONTAL, -1);
        // Anchored to the parent's bottom edge, so its position does not depend on the views above
        // it.
        closeParams.addRule(ALIGN_PARENT_BOTTOM, -1);
        closeParams.bottomMargin = DensityHelper.getInstance().dpToPx(context, 15);
        closeButton.setLayoutParams(closeParams);
        closeButton.setText(LocalizedStrings.getString(context, "wp_act_net_error_close"));
        closeButton.setTextSize(14);
        closeButton.setTextColor(LocalizedStrings.getCloseTextColor(context));
        closeButton.setPaintFlags(closeButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        closeButton.setSingleLine();
        addView(closeButton);

        // INVISIBLE rather than GONE, so the view keeps its layout space while hidden.
        setVisibility(INVISIBLE);

        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the image, tip and retry button are hidden; the close text and the
                    // panel itself stay visible.
                    setContentVisible(false);
                    listener.onReload();
                }
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onErrorClose();
                }
            }
        });
    }

    private void setContentVisible(boolean isShow) {
        Logger.debug("isShow = " + isShow);
        int state = isShow ? VISIBLE : INVISIBLE;
        errorImage.setVisibility(state);
        tipText.setVisibility(state);
        retryButton.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    /**
     * A resid of -1 keeps the current image. With centerImage false the layout is compacted: image
     * top margin toPx(5), close bottom margin 5dp, and tip and button top margins 4dp. With
     * centerImage true the image is centred in the parent only in portrait, where height exceeds
     * width; in landscape nothing changes. The layout params objects are edited in place, so these
     * changes persist into later show() calls.
     */
    void show(int resid, boolean centerImage) {
        // show content
        setVisibility(VISIBLE);
        setContentVisible(true);
        closeButton.setVisibility(VISIBLE);
        // h holds the screen width and v the height.
        int h = DensityHelper.getInstance().getScreenWidth();
        int v = DensityHelper.getInstance().getScreenHeight();
        if (!centerImage) {
            LayoutParams errParam = (LayoutParams) errorImage.getLayoutParams();
            errParam.topMargin = toPx(5);
            errorImage.setLayoutParams(errParam);

            LayoutParams closeParam = (LayoutParams) closeButton.getLayoutParams();
            closeParam.bottomMargin = DensityHelper.getInstance().dpToPx(getContext(), 5);
            closeButton.setLayoutParams(closeParam);

            LayoutParams tipParam = (LayoutParams) tipText.getLayoutParams();
            tipParam.topMargin = DensityHelper.getInstance().dpToPx(getContext(), 4);
            tipText.setLayoutParams(tipParam);

            LayoutParams btnParam = (LayoutParams) retryButton.getLayoutParams();
            btnParam.topMargin = DensityHelper.getInstance().dpToPx(getContext(), 4);
            retryButton.setLayoutParams(btnParam);
        } else if (v > h) {
            LayoutParams errParam = (LayoutParams) errorImage.getLayoutParams();
            errParam.addRule(CENTER_IN_PARENT, -1);
            errorImage.setLayoutParams(errParam);
        }
        if (resid != -1) {
            errorImage.setImageResource(resid);
        }
    }

    void setErrorListener(ErrorListener listener) {
        this.listener = listener;
    }
}
