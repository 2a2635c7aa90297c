package com.selnofen.tool.console.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The console's pager: AndroidX's ViewPager under the console's package.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
