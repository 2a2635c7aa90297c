package com.selnofen.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.selnofen.activity.manager.DensityHelper;
import com.selnofen.activity.utils.Logger;

/**
 * A WebView with a nav bar on one of its sides and an error view over the page; subclasses answer
 * the nav bar and the error view and set the WebView's clients in initFinish.
 */
public abstract class AbstractBrower extends RelativeLayout implements NavBar.NavListener, ErrorView.ErrorListener {
    private static final int NAV_SIZE = 42;
    protected WebView mWebView;
    private final NavBar navBar;
    private final ErrorView errorView;
    private final FrameLayout content;

    public AbstractBrower(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        navBar = new NavBar(context);
        ViewUtils.setViewId(navBar, 10300);
        navBar.setNavListener(this);
        addView(navBar);

        content = new FrameLayout(context);
        mWebView = new WebView(context);
        content.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        errorView = new ErrorView(context);
        errorView.setErrorListener(this);
        content.addView(errorView, new FrameLayout.LayoutParams(-1, -1));
        addView(content);
        setNavPos("top");
        initFinish();
    }

    abstract void initFinish();

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public String getCurrentUrl() {
        return mWebView.getUrl();
    }

    public void goReload() {
        mWebView.reload();
    }

    /**
     * False when there is no earlier page.
     */
    public boolean goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void goForward() {
        if (mWebView.canGoForward()) {
            mWebView.goForward();
        }
    }

    public void close() {
        mWebView.stopLoading();
    }

    /**
     * top, bottom, left or right; the page takes the rest of the space.
     */
    public void setNavPos(String pos) {
        navBar.setNavPos(pos);
        boolean vertical = "left".equals(pos) || "right".equals(pos);
        int size = DensityHelper.getInstance().dpToPx(getContext(), NAV_SIZE);
        LayoutParams navParams = new LayoutParams(vertical ? size : -1, vertical ? -1 : size);
        LayoutParams contentParams = new LayoutParams(-1, -1);
        if ("bottom".equals(pos)) {
            navParams.addRule(ALIGN_PARENT_BOTTOM);
            contentParams.addRule(ABOVE, navBar.getId());
        } else if ("left".equals(pos)) {
            navParams.addRule(ALIGN_PARENT_LEFT);
            contentParams.addRule(RIGHT_OF, navBar.getId());
        } else if ("right".equals(pos)) {
            navParams.addRule(ALIGN_PARENT_RIGHT);
            contentParams.addRule(LEFT_OF, navBar.getId());
        } else {
            navParams.addRule(ALIGN_PARENT_TOP);
            contentParams.addRule(BELOW, navBar.getId());
        }
        navBar.setLayoutParams(navParams);
        content.setLayoutParams(contentParams);
    }

    public void setNavBackground(String color) {
        Integer value = parseColor(color);
        if (value != null) {
            navBar.setBackgroundColor(value);
        }
    }

    /**
     * Item -1 is the bar's background, the others are NavBar's ITEM_ constants.
     */
    public void setNavImage(int item, Bitmap bitmap) {
        if (item == -1) {
            navBar.setBackground(new BitmapDrawable(getResources(), bitmap));
        } else {
            navBar.setImage(item, bitmap);
        }
    }

    /**
     * Item -1 is the whole bar.
     */
    public void setNavVisibility(boolean visible, int item) {
        if (item == -1) {
            navBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            navBar.setItemVisible(item, visible);
        }
    }

    public void setNavProgressColor(String color) {
        navBar.setProgressColor(color);
    }

    /**
     * The default bar: white, on top, with back, forward and close.
     */
    public void setNavDefault() {
        setNavPos("top");
        navBar.setBackgroundColor(Color.WHITE);
        setNavVisibility(true, -1);
        setNavVisibility(true, NavBar.ITEM_BACK);
        setNavVisibility(true, NavBar.ITEM_FORWARD);
        setNavVisibility(true, NavBar.ITEM_CLOSE);
        setNavVisibility(false, NavBar.ITEM_REFRESH);
        setNavVisibility(false, NavBar.ITEM_BROWSER);
    }

    public void setProgress(int progress) {
        navBar.setProgress(progress);
    }

    /**
     * Shows the error view (resid -1 keeps its image) in place of the page.
     */
    public void showErrorImage(int resid) {
        mWebView.setVisibility(View.INVISIBLE);
        errorView.show(resid, true);
    }

    /**
     * Hides the error view and shows the page.
     */
    public void loadCorret() {
        errorView.setVisibility(View.INVISIBLE);
        mWebView.setVisibility(View.VISIBLE);
    }

    protected void setWebBackground(String color) {
        Integer value = parseColor(color);
        if (value != null) {
            mWebView.setBackgroundColor(value);
        }
    }

    /**
     * Size in dp; ignored unless both are positive.
     */
    public void setWebSize(int width, int height) {
        if (width > 0 && height > 0) {
            setLayoutParams(new ViewGroup.LayoutParams(DensityHelper.getInstance().dpToPx(getContext(), width),
                    DensityHelper.getInstance().dpToPx(getContext(), height)));
        }
    }

    private static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            Logger.error("bad colour: " + color);
            return null;
        }
    }
}
