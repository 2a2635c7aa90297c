package com.selnofen.global.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The spinner of base_load_dialog: an indeterminate progress bar that LoadingDialog shows and
 * stops.
 */
public class ProgressBar extends android.widget.ProgressBar {

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void stop() {
        setVisibility(View.GONE);
    }
}
