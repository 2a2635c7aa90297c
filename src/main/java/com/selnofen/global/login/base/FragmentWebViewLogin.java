/*
 * Hosts a web-based OAuth login page in a WebView and reports the outcome to the host activity as
 * an activity result. The page address and header title come from the fragment arguments. Before
 * that address loads, the WebView is set up with cookies cleared, no caching and JavaScript on.
 * The WebViewClient watches navigation: a success or native-callback prefix ends the fragment with
 * RESULT_OK and the full URL, two fixed pages open in an outside app, and main-frame load failures
 * swap the WebView for a retry panel. Backing out with no page history left ends with
 * RESULT_CANCELED.
 */
package com.selnofen.global.login.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.ui.BaseFragment;
import com.selnofen.global.base.ui.view.SdkHeadTitleView;

/**
 * 邮箱登录
 */
public class FragmentWebViewLogin extends BaseFragment {

    /**
     * Made visible when a page starts, fed the 0 to 100 progress from the chrome client, and
     * hidden again when the page finishes.
     */
    @ViewMapping(str_ID = "global_mail_ru_view_progress",type = "id")
    ProgressBar progressBar;


    @ViewMapping(str_ID = "global_mail_ru_login_view",type = "id")
    WebView webView;

    @ViewMapping(str_ID = "global_mail_ru_title",type = "id")
    SdkHeadTitleView titleView;

    /**
     * Retry panel that showError makes visible in place of the WebView and showWebView hides
     * again.
     */
    @ViewMapping(str_ID = "global_warm_net_error",type = "id")
    ConstraintLayout errorLayout;

    @ViewMapping(str_ID = "global_warm_net_retry",type = "id")
    Button retryButton;

    @ViewMapping(str_ID = "global_warm_net_hint",type = "id")
    TextView hintText;



    /**
     * Both are read from the arguments in onInitData and stay null when no arguments were passed.
     */
    private String loadUrl;
    private String headTitle;


    @Override
    protected void onInitView() {

        // initTitle and initWebView read headTitle and loadUrl, so onInitData must already have
        // filled them; initWebView also issues the first page load.
        initTitle();

        initWebView();

        initButtons();
    }


    @Override
    protected void onInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            loadUrl = bundle.getString("loginLoadUrl");
            headTitle = bundle.getString("headTitle");
        }
    }


    /**
     * Walks back through the WebView history first, and only when there is nothing to go back to
     * does it leave and report the login as cancelled. For example, after the user has followed
     * one link, the first back returns to the login page and the second cancels.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            cancelLogin();
        }
    }


    private void initTitle() {
        titleView.setLeftVisibility(View.VISIBLE);
        titleView.setTitleText(headTitle);
        titleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                // The header back arrow gets the same history-first behaviour as the system back
                // key.
                onBackPressed();
            }

            @Override
            public void clickNavClose() {

            }
        });

    }


    private void initButtons() {

        retryButton.setText(ResourceHelper.getString(mActivity,"global_lib_retry"));

        hintText.setText(ResourceHelper.getString(mActivity,"global_lib_warm_prompt_hint"));

        retryButton.setOnClickListener(this::onRetryClick);
    }

    /**
     * The panel is hidden right after reload is issued; if the reload fails again on the main
     * frame, the error callbacks show it once more.
     */
    private void onRetryClick(View v) {

        webView.reload();

        showWebView();
    }



    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        // Cookies are wiped before any load, so a login session left in the shared cookie store is
        // not reused.
        clearCookies();

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        // No cached pages, saved passwords, form data or DOM storage are kept between logins,
        // while JavaScript stays enabled for the page's own scripts.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Completion prefixes are matched with startsWith, so any query or fragment after
                // them is still caught and passed on whole. The two external pages are matched
                // exactly, so the same page with a query string appended loads inside the WebView
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request != null && request.getUrl() != null) {
                        AppLog.debug("-FragmentWebViewLogin-newApi url = " + request.getUrl().toString());
                        String url = request.getUrl().toString();

                        if (url.startsWith("https://connect.mail.ru/oauth/success.html") ||
                                url.startsWith("https://portal.example/oauth/callNative")) {
                            // Returning true stops the WebView from loading the redirect itself,
                            // since the fragment is finishing.
                            finishWithUrl(request.getUrl().toString());
                            return true;
                        }

                        if ("http://e.mail.ru/cgi-bin/passremind".equals(request.getUrl().toString()) ||
                                "https://portal.example/".equals(request.getUrl().toString())) {
                            openExternal(request.getUrl());
                            return true;
                        }
                    }
                } else {
                    if ("http://e.mail.ru/cgi-bin/passremind".equals(request.getUrl().toString()) ||
                            "https://portal.example/".equals(request.getUrl().toString())) {
                        openExternal(request.getUrl());
                        return true;
                    }

                }

                // Any other URL falls through to the default handling, which loads it in this
                // WebView.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.error("-FragmentWebViewLogin-oldApi url = " + url);

                // Older platforms call this string overload instead; it applies the same prefix
                // and exact-match rules, and an empty or null URL skips both.
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("https://connect.mail.ru/oauth/success.html") ||
                            url.startsWith("https://portal.example/oauth/callNative")) {
                        finishWithUrl(url);
                        return true;
                    }

                    if ("http://e.mail.ru/cgi-bin/passremind".equals(url) ||
                            "https://portal.example/".equals(url)) {
                        Uri uri = Uri.parse(url);
                        openExternal(uri);
                        return true;
                    }
                }


                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);

            }

            // Errors are only logged when request is null or comes from a sub-resource; a main
            // frame error replaces the page with the retry panel.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                AppLog.error("-FragmentWebViewLogin-onReceivedError : " + error.getDescription() + error.getErrorCode());
                if (request != null && request.isForMainFrame()) {
                    showError();
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // This older callback carries no request, so it cannot tell a sub-resource from
                // the main frame and shows the retry panel for every error it reports.
                super.onReceivedError(view, errorCode, description, failingUrl);
                showError();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                // Only 404 and 500 on the main frame switch to the error panel. Other HTTP errors
                // are logged, and the page stays visible.
                if (request.isForMainFrame() && (404 == statusCode || 500 == statusCode)) {
                    showError();
                }
                // Every status reaching here is logged, whether or not the panel was shown.
                AppLog.error("-FragmentWebViewLogin-statusCode : " + statusCode);
            }


        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        AppLog.debug("-FragmentWebViewLogin-loadUrl: " + loadUrl);

        // The first load happens only after both clients are attached, so the start, progress and
        // error callbacks already apply to it.
        webView.loadUrl(loadUrl);

    }


    /**
     * Hands the URL to whatever app handles ACTION_VIEW, such as a browser, while the fragment
     * itself stays open.
     */
    private void openExternal(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    private void showWebView() {
        errorLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }


    /**
     * Passes the full matched URL back under the key redirectUrl with RESULT_OK and leaves its
     * parsing to the caller, then closes the fragment.
     */
    private void finishWithUrl(String url) {
        Intent intent = new Intent();
        intent.putExtra("redirectUrl", url);
        mActivity.setResult(Activity.RESULT_OK, intent);
        finishSelf();
    }


    /**
     * 清除所有Cookies
     */
    @SuppressWarnings("deprecation")
    private void clearCookies() {

        // CookieSyncManager has to be created before getInstance is called on it.
        CookieSyncManager.createInstance(mActivity);
        CookieSyncManager.getInstance().startSync();


        // From Lollipop, removeAllCookies runs asynchronously and a null callback means no
        // completion notice; older versions use the deprecated synchronous call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null);
        } else {
            CookieManager.getInstance().removeAllCookie();
        }
    }


    /**
     * Sets RESULT_CANCELED with an empty intent so the caller receives no redirectUrl, then closes
     * the fragment.
     */
    private void cancelLogin() {
        Intent intent = new Intent();
        mActivity.setResult(Activity.RESULT_CANCELED, intent);
        finishSelf();
    }



    @Override
    protected String getLayoutId() {
        // The layout is named by its resource string rather than by a generated id.
        return "global_fragment_mail_ru_login";
    }
}
