/*
 * Shows a web page in a BrowerDialogFragment dialog shaped and wired by an ActivityConfig. The URL
 * travels in the arguments, while the config is set through setConfig and kept across recreation
 * in the saved state. Once the view exists, initWebView tunes the WebView settings, user agent,
 * frame size and position, outside touches and browser callbacks. It then hands the WebView to the
 * bridge and config managers. When the activity is created, the URL is loaded only if it passes
 * the domain check; otherwise a toast is shown and close notifies the close listeners, shuts the
 * browser and dismisses the dialog shortly after.
 */
package com.selnofen.activity.dialog;

import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.selnofen.activity.ActivityConfig;
import com.selnofen.activity.jsbridge.WebViewBridgeManager;
import com.selnofen.activity.manager.DensityHelper;
import com.selnofen.activity.manager.LocalizedStrings;
import com.selnofen.activity.manager.WebViewConfigManager;
import com.selnofen.activity.utils.DeviceInfo;
import com.selnofen.activity.utils.DomainChecker;
import com.selnofen.activity.utils.Logger;
import com.selnofen.activity.widget.Brower;
import com.selnofen.activity.dfga.AnalyticsManager;
import com.selnofen.tool.console.ConsoleManager;

/**
 * config is not part of the arguments, so setConfig must be called before the first show; without
 * it onCreateView skips initWebView.
 */
public class WebDialogFragment extends BrowerDialogFragment {
    private ActivityConfig config;
    private String url;

    public static WebDialogFragment newInstance(String url) {
        WebDialogFragment fragment = new WebDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    // Remove the interfaces that older WebViews register by default
    private void clearJsInterfaces(WebView webView) {
        if (webView != null) {
            try {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            } catch(Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends tab-separated name/value pairs to the WebView's default agent, so a page sees the
     * default string followed by "\tsdkname/activitysdk\tsdkversion/1.8.2\t…". The remaining pairs
     * carry the app version, package name and OS version from DeviceInfo.
     */
    private String appendUserAgent(String defaultUserAgent) {
        return  (new StringBuilder(defaultUserAgent))
                .append("\t").append("sdkname").append("/").append("activitysdk")
                .append("\t").append("sdkversion").append("/").append("1.8.2")
                .append("\t").append("os").append("/").append("2")
                .append("\t").append("appversion").append("/").append(DeviceInfo.getAppVersion(getActivity()))
                .append("\t").append("packagename").append("/").append(DeviceInfo.getPackageName(getActivity()))
                .append("\t").append("osversion").append("/").append(DeviceInfo.getOsVersion()).toString();
    }

    /**
     * Every step dereferences config and browser, so this runs only after super.onCreateView has
     * built the browser and with a non-null config.
     */
    private void initWebView() {
        String userAgent = browser.getWebView().getSettings().getUserAgentString();
        browser.getWebView().getSettings().setUserAgentString(appendUserAgent(userAgent));
        browser.getWebView().getSettings().setBuiltInZoomControls(config.mIsSupportZoom);
        browser.getWebView().getSettings().setDisplayZoomControls(false);
        browser.getWebView().getSettings().setUseWideViewPort(true);
        // LOAD_NO_CACHE makes each load go to the network instead of the HTTP cache.
        browser.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (config.mIsSupportDomStorage) {
            browser.getWebView().getSettings().setDomStorageEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http content, such as images, that
            // newer WebViews block by default.
            browser.getWebView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            clearJsInterfaces(browser.getWebView());
        }

        Logger.debug("(%d, %d), %d x %d", config.mX, config.mY, config.mWidth, config.mHeight);

        int s_wp_width = DensityHelper.getInstance().getScreenWidth();
        int s_wp_height = DensityHelper.getInstance().getScreenHeight();
        // The far corner of the requested frame (x plus width, y plus height) is converted to
        // pixels and compared with the screen size. For example, mX 100 and mWidth 300 give 400
        // dp. Custom size and position apply only when both corner coordinates are strictly inside
        // the screen; otherwise the dialog keeps its default layout.
        int x = DensityHelper.getInstance().dpToPx(getActivity(), config.mX + config.mWidth);
        int y = DensityHelper.getInstance().dpToPx(getActivity(), config.mY + config.mHeight);
        if ((x < s_wp_width) && (y < s_wp_height)) {
            // setPosition and setSize each ignore zero values, so a config with mX 0 keeps the
            // default position while a valid size still applies.
            browser.setWebSize(config.mWidth, config.mHeight);
            setPosition(config.mX, config.mY);
            setSize(config.mWidth, config.mHeight);
        }
        enableOutsideTouch();

        browser.setOnBrowerListener(
                new Brower.BrowerListener() {
                    @Override
                    public void onClose() {
                        WebDialogFragment.this.close();
                    }

                    @Override
                    public void onOpenInBrowser(String url) {
                        // An empty URL from the browser falls back to the one this fragment was
                        // opened with.
                        String currentUrl = url;
                        if (TextUtils.isEmpty(currentUrl)) {
                            currentUrl = WebDialogFragment.this.url;
                        }
                        Logger.debug("currentUrl = " + currentUrl);
                        WebDialogFragment.this.openUrlExternal(currentUrl);
                    }

                    @Override
                    public void onWebBackground(String backgroundColor) {
                        WebDialogFragment.this.applyBackgroundColor(backgroundColor);
                    }
                }
        );

        // The bridge manager receives this fragment, and onActivityResult and onDestroy below
        // forward to the same singleton.
        WebViewBridgeManager.getInstance().init(browser.getWebView(), this.config, this);
        WebViewConfigManager.getInstance().applyConfig(browser.getWebView(), config);
    }

    // Lets touches outside the dialog pass through to the window behind
    private void enableOutsideTouch() {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            if (this.config != null && this.config.canTouchOutside) {
                // Touches outside the window pass through, and the background is not dimmed.
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    private void applyBackgroundColor(String backgroundColor) {
        if (TextUtils.isEmpty(backgroundColor)) {
            return;
        }
        try {
            // A null dialog throws here and is caught along with parse errors. Color.parseColor
            // accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws on anything else, leaving
            // the background unchanged.
            Window  window = getDialog().getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.parseColor(backgroundColor)));
            }
        } catch (Exception ee) {
            ee.printStackTrace();
            Logger.debug(ee.toString());
        }
    }

    /**
     * The console release and both listener callbacks run on every call. Only a call made while
     * browser is non-null schedules the dismiss, because browser is set to null at the end.
     */
    public void close() {
        ConsoleManager.getInstance().release();
        if ((this.config != null) && (this.config.mOnWebCloseListener != null)) {
            Logger.info("mOnWebCloseListener onWebClose");
            this.config.mOnWebCloseListener.onWebClose();
        }
        if ((this.config != null) && (this.config.mOnSurveyCloseListener != null)) {
            Logger.debug("mOnSurveyCloseListener onWebClose");
            this.config.mOnSurveyCloseListener.onWebClose();
        }
        if (this.browser != null) {
            // Dismissal is posted to the browser view with a 200 ms delay before browser.close
            // runs, rather than happening immediately.
            browser.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WebDialogFragment.this.dismiss();
                }
            }, 200);
            browser.close();
            this.browser = null;
        }
    }

    public void setConfig(ActivityConfig config) {
        this.config = config;
    }

    public ActivityConfig getConfig() {
        return this.config;
    }

    public void openUrlExternal(String url) {
        // When no app can handle the URL, startActivity throws ActivityNotFoundException, which is
        // logged and otherwise ignored.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(e.getMessage());
        }
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        Logger.debug(message);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // config must be set by now, either through setConfig or from saved state. The URL loads
        // only when DomainChecker accepts it against the config's security domains.
        if (DomainChecker.isAllowed(this.url, this.config.mWebSecurityDomains)) {
            Logger.debug("loadUrl: " + this.url);
            browser.setBarStyle(this.config.barStyle);
            browser.setSurvey(this.config.isSurvey);
            browser.loadUrl(this.url);
            return;
        }
        showToast(LocalizedStrings.getString(getActivity(), "wp_act_security_domain_tip"));
        // A rejected URL closes the dialog straight after a localized toast.
        close();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WebViewBridgeManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.getInstance().initAppInfo(getActivity(), "1.8.2");
        this.url = getArguments().getString("url");
        Logger.debug(this.url);
        // After recreation the config comes back from the bundle written by onSaveInstanceState,
        // and DensityHelper is initialised with the activity.
        if (savedInstanceState != null) {
            this.config = savedInstanceState.getParcelable("config");
            DensityHelper.getInstance().init(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent creates the browser here, and initWebView needs it, so this order must stay.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (config != null) {
            initWebView();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebViewBridgeManager.getInstance().release();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.verbose("mDebug = " + (this.config == null ? "= null" : Boolean.valueOf(this.config.mDebug)));
        // Saving config here is what lets onCreate restore it when the activity is recreated.
        outState.putParcelable("config", this.config);
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        try {
            // A non-null browser means the view already exists, so settings are re-applied before
            // showing. An IllegalStateException, such as one from showing after the activity saved
            // its state, is logged instead of propagated.
            if (this.browser != null) {
                initWebView();
            }
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            Logger.error(e.getMessage());
        }
    }
}
