/*
 * Builds a styled text through chained setters and then complete(): the full text is copied into a
 * SpannableStringBuilder, and each of the two substrings, if found, gets a click span calling its
 * listener, an optional underline and a foreground color. Link movement is installed so the spans
 * receive taps. Setters only store values; nothing changes on screen until complete() runs.
 */
package com.selnofen.global.core.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.selnofen.global.base.log.DrawableUtil2;
import com.selnofen.global.base.resource.ResourceHelper;

/**
 * TextView that marks up to two substrings as clickable, colored and optionally underlined.
 */
public class StyleTextView extends AppCompatTextView {

    private String mAllText;
    private String mSubOne;
    private String mSubTwo;
    private OnClickItemListener mSubOneListener;
    private OnClickItemListener mSubTwoListener;
    /**
     * Used only once a color is set; otherwise the first styled span sets it to
     * global_lib_primary_red, and from then on that color is kept.
     */
    private int mColor = -1;
    /**
     * True once mColor holds a usable color, whether set by the caller or loaded as the default.
     */
    private boolean mHasColor;
    private boolean hasUnderLine;

    public StyleTextView(Context context) {
        super(context);
    }

    public StyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StyleTextView setAllText(String allText) {
        mAllText = allText;
        return this;
    }

    public StyleTextView setSubOneText(String subOne) {
        mSubOne = subOne;
        return this;
    }

    public StyleTextView setSubTwoText(String subTwo) {
        mSubTwo = subTwo;
        return this;
    }

    public StyleTextView setSubOneListener(OnClickItemListener listener) {
        mSubOneListener = listener;
        return this;
    }

    public StyleTextView setSubTwoListener(OnClickItemListener listener) {
        mSubTwoListener = listener;
        return this;
    }

    /**
     * Must be called before complete() to take effect, since the color is read while the spans are
     * built.
     */
    public StyleTextView setClickTextColor(@ColorInt int color) {
        this.mColor = color;
        this.mHasColor = true;
        return this;
    }

    public StyleTextView setHasUnderLine(boolean hasUnderLine) {
        this.hasUnderLine = hasUnderLine;
        return this;
    }

    /**
     * Without full text or a first substring, complete() returns and leaves the current text
     * untouched; the second substring is optional.
     */
    public void complete() {
        if (TextUtils.isEmpty(mAllText)) {
            return;
        }
        if (TextUtils.isEmpty(mSubOne)) {
            return;
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(mAllText);
        setStyle(stringBuilder, mAllText, mSubOne, mSubOneListener);
        setStyle(stringBuilder, mAllText, mSubTwo, mSubTwoListener);
        // 取消背景颜色
        setHighlightColor(0);
        // 开始响应点击事件
        setMovementMethod(LinkMovementMethod.getInstance());
        // 显示在控件上
        setText(stringBuilder);
    }

    /**
     * Only the first occurrence is styled, since indexOf is used. Example: text "Agree to Terms
     * and Privacy" with subText "Terms" gives start 9 and spans over 9 to 14; a subText not
     * present in the text leaves the builder unchanged. Each span is exclusive at both ends, so
     * text inserted at its edges is not styled.
     */
    private void setStyle(SpannableStringBuilder stringBuilder, final String allText, String subText, final OnClickItemListener listener) {
        if (TextUtils.isEmpty(allText)) {
            return;
        }
        if (TextUtils.isEmpty(subText)) {
            return;
        }
        int start = allText.indexOf(subText);
        if (start == -1) {
            return;
        }
        // 添加点击事件
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A missing listener still leaves the text styled and tappable; the tap just does
                // nothing.
                if (listener != null) {
                    listener.onClick(widget);
                }
            }
        }, start, (start + subText.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 添加下划线
        if (hasUnderLine) {
            stringBuilder.setSpan(new UnderlineSpan(), start, (start + subText.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 添加颜色
        if (!mHasColor) {
            mColor = DrawableUtil2.getColor(getContext(), ResourceHelper.getColorRes(getContext(),"global_lib_primary_red"));
            mHasColor = true;
        }
        // Both substrings share one color, since mColor is a single field.
        stringBuilder.setSpan(new ForegroundColorSpan(mColor), start, (start + subText.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface OnClickItemListener {

        void onClick(View v);
    }

}
