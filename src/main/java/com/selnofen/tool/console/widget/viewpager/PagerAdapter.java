package com.selnofen.tool.console.widget.viewpager;

/**
 * The console's pager adapter: AndroidX's PagerAdapter under the console's package.
 */
public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}
