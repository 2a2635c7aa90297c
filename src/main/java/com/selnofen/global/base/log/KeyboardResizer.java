/*
 * Resizes an activity's content view when the soft keyboard opens or closes. It watches global
 * layout passes and sets the content's height to the visible part of the window. assist needs the
 * layout already set, because it takes the first child of android.R.id.content.
 */
package com.selnofen.global.base.log;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardResizer {

    public static void assist(Activity activity) {
        // The instance stays alive through the layout listener it registers, so no reference to it
        // is kept here.
        new KeyboardResizer(activity);
    }

    private View contentView;
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentParams;

    private KeyboardResizer(Activity activity) {
        FrameLayout frameLayout = activity.findViewById(android.R.id.content);
        contentView = frameLayout.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayout();
            }
        });
        // The child must have FrameLayout.LayoutParams, because it sits directly inside the
        // content FrameLayout.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustLayout() {
        int currentVisibleHeight = computeVisibleHeight();
        // Only a change in visible height leads to a relayout, and that stops the requestLayout
        // call from setting off this listener over and over.
        if (currentVisibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int keyboardHeight = rootViewHeight - currentVisibleHeight;
            // A gap of more than a quarter of the root is taken as a keyboard. With a root of 2000
            // and a visible height of 1200, the gap is 800 and larger than 500, so the height
            // becomes 1200. With a visible height of 1900, the gap is 100, so the height goes back
            // to 2000.
            if (keyboardHeight > (rootViewHeight / 4)) { // 认为键盘已显示
                contentParams.height = rootViewHeight - keyboardHeight;
            } else { // 认为键盘已隐藏
                contentParams.height = rootViewHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = currentVisibleHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // Height of the window frame that is still visible above anything covering it, such as the
        // keyboard.
        return rect.bottom - rect.top;
    }
}
