/*
 * Shows a web page under a title bar, with a progress bar and an error panel with a retry button.
 * onInitData picks the URL from the show-type argument by appending a string resource suffix to a
 * value read from SdkState. onInitView then sets up the WebView and its two clients and loads that
 * URL. The callbacks share two fields: mUrl follows every intercepted navigation, so retry reloads
 * the last requested page, and isReceiveError, set by error callbacks, decides the page title and
 * the success or failed label sent to RecordServices. Back navigation walks WebView history before
 * leaving the fragment.
 */
package com.selnofen.global.core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.ui.view.SdkHeadTitleView;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.ui.base.BaseLanguageFragment;

public class FragmentTitleWebView extends BaseLanguageFragment {

    /**
     * Argument key for the int show type; when the bundle exists but lacks the key, onInitData
     * falls back to USER_HELP_VIEW.
     */
    public static final String WEBVIEW_SHOW_TYPE = "webview_show_type";
    public static final String TAG = "---FragmentTitleWebView---";
    /**
     * Show types. The two login types behave the same everywhere below, and every type other than
     * USER_HELP_VIEW gets the generic title.
     */
    public static final int USER_HELP_VIEW = 1001;
    public static final int USER_PROTOCOL_VIEW = 1002;
    public static final int LOGIN_PRIVACY_VIEW = 1003;
    public static final int LOGIN_PROTOCOL_VIEW = 1004;

    @ViewMapping(str_ID = "global_title_web_view_title", type = "id")
    private SdkHeadTitleView mHeadTitleView;
    @ViewMapping(str_ID = "global_title_web_view_progress", type = "id")
    private ProgressBar mProgressBar;
    @ViewMapping(str_ID = "global_title_web_view_web", type = "id")
    private WebView mWebView;
    @ViewMapping(str_ID = "global_warm_prompt_error", type = "id")
    private ConstraintLayout mErrorView;
    @ViewMapping(str_ID = "global_title_web_view_retry", type = "id")
    private Button mRetryBtn;

    /**
     * Set in onInitData, overwritten by each intercepted navigation, and reloaded by the retry
     * button.
     */
    private String mUrl;

    /**
     * True from the first error callback until the next loadUrl call; read by onReceivedTitle and
     * recordEvent.
     */
    private boolean isReceiveError;
    /**
     * Stays 0 when the fragment has no arguments bundle; 0 matches none of the show types, so
     * onInitData leaves mUrl unset.
     */
    private int showHelpView;

    @Override
    protected String getLayoutId() {
        return "global_fragment_title_webview";
    }

    @Override
    protected void onInitData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The default applies only to a bundle without the key; a null bundle skips this line
            // entirely.
            showHelpView = arguments.getInt(WEBVIEW_SHOW_TYPE, USER_HELP_VIEW);
        }
        AppLog.debug(TAG + "onInitData showHelpView : " + showHelpView);
        // Each branch joins a different SdkState value with the same suffix resource: the help
        // type uses getAuthCode(), user protocol uses getSdkVersion(), and both login types use
        // getServerUrl().
        if (showHelpView == USER_HELP_VIEW) {
            mUrl = SdkState.getInstance().getAuthCode() + ResourceHelper.getString(mActivity, "global_lib_html_suffix");
        } else if (showHelpView == USER_PROTOCOL_VIEW) {
            mUrl = SdkState.getInstance().getSdkVersion() + ResourceHelper.getString(mActivity, "global_lib_html_suffix");
        } else if (showHelpView == LOGIN_PRIVACY_VIEW || showHelpView == LOGIN_PROTOCOL_VIEW) {
            mUrl = SdkState.getInstance().getServerUrl() + ResourceHelper.getString(mActivity, "global_lib_html_suffix");
        }
        AppLog.debug(TAG + "url : " + mUrl);
    }

    @Override
    protected void onInitView() {
        setViews();
    }

    private void setViews() {
        mHeadTitleView.setVisibility(View.VISIBLE);
        // Passes 0, the same int value as View.VISIBLE.
        mHeadTitleView.setLeftVisibility(0);
        mHeadTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavClose() {
            }

            @Override
            public void clickNavBack() {
                // Routed through onBackPressed so the back arrow steps through page history before
                // leaving the fragment.
                onBackPressed();
            }
        });

        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden before reloading, and loadUrl clears isReceiveError, so a
                // successful retry gets its real title and a success record.
                hideErrorView();
                loadUrl(mUrl);
            }
        });

        // Sets a resource-based title now; onReceivedTitle replaces it once the page reports its
        // own title.
        initResourcesView(mActivity);
        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(false);                      //不支持网页缩放
        settings.setBuiltInZoomControls(false);              //隐藏放大组件
        settings.setLoadWithOverviewMode(true);              //自适应屏幕
        settings.setUseWideViewPort(true);                   //自适应屏幕
        settings.setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//显示方式
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//从服务器加载
        settings.setDomStorageEnabled(false);//不启用H5缓存
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//设置滚动条
        // Both shouldOverrideUrlLoading variants follow the same rule. They store the target in
        // mUrl, return the default decision for the help type, and for other types load the URL in
        // this same WebView and return true to consume the navigation.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.debug(TAG + "shouldOverrideUrlLoading : < N " + url);
                mUrl = url;
                if (showHelpView == USER_HELP_VIEW) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                AppLog.debug(TAG + "shouldOverrideUrlLoading : N " + request.getUrl());
                mUrl = request.getUrl().toString();
                if (showHelpView == USER_HELP_VIEW) {
                    return super.shouldOverrideUrlLoading(view, request);
                } else {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                AppLog.error(TAG + "onReceivedError : ");
                // Only main-frame failures swap in the error panel; failed sub-resources such as
                // images are only logged.
                if (request.isForMainFrame()) {
                    showErrorView();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                AppLog.error(TAG + "onReceivedError : errorCode = " + errorCode + " description = " + description + " failingUrl = " + failingUrl);
                showErrorView();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                // Only status 404 and 500 switch to the error panel; any other error status is
                // just logged.
                if (404 == statusCode || 500 == statusCode) {
                    showErrorView();
                }
                AppLog.error(TAG + "statusCode : " + statusCode);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                // Runs after every finished page, including the page that triggered an error, so
                // isReceiveError at this moment picks the recorded result.
                recordEvent(url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100.
                mProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                AppLog.debug(TAG + "onReceivedTitle : " + title);
                // After an error the page title is replaced with an empty string. This blanks the
                // fallback title that showErrorView set if the page reports a title after the
                // error.
                if (!isReceiveError) {
                    mHeadTitleView.setTitleText(title);
                } else {
                    mHeadTitleView.setTitleText("");
                }
            }
        });

        loadUrl(mUrl);
    }

    /**
     * Chooses a fallback title: the help text for USER_HELP_VIEW, the law article text for every
     * other type, including an unset type of 0.
     */
    private void initResourcesView(Context context) {
        if (showHelpView == USER_HELP_VIEW) {
            mHeadTitleView.setTitleText(ResourceHelper.getString(context, "global_lib_help"));
        } else {
            mHeadTitleView.setTitleText(ResourceHelper.getString(context, "global_lib_law_law_article"));
        }
    }

    private void loadUrl(String url) {
        // Cleared before each load so an error from an earlier attempt cannot mark this page as
        // failed.
        isReceiveError = false;
        mWebView.loadUrl(url);
    }

    private void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    private void showErrorView() {
        mErrorView.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        isReceiveError = true;
        // Restores the resource title in place of whatever title the failed page may have shown.
        initResourcesView(mActivity);
    }

    @Override
    public void onBackPressed() {
        // Goes back one page when WebView history exists; otherwise the base class handles back.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void refreshViewForLanguageChanged(Context newContext) {

    }


    private void recordEvent(String url) {
        // For the user protocol type, a page is recorded only when its URL is non-empty and
        // differs from the bare SdkState sdk version string; the label is "failed" when
        // isReceiveError is set.
        if (!TextUtils.isEmpty(url) && showHelpView == USER_PROTOCOL_VIEW && !url.equals(SdkState.getInstance().getSdkVersion())) {
            RecordServices.getRecordReporter().openTermsSubpage(url, isReceiveError ? "failed" : "success");
        }
        // For both login types, the same rule is applied against the bare SdkState server URL
        // string.
        if (!TextUtils.isEmpty(url) && (showHelpView == LOGIN_PRIVACY_VIEW|| showHelpView == LOGIN_PROTOCOL_VIEW) && !url.equals(SdkState.getInstance().getServerUrl())) {
            RecordServices.getRecordReporter().openTermsViewWhenLogin(url, !isReceiveError ? "success" : "failed");
        }

        // The help type records an open on every finished page, with no URL check.
        if (showHelpView == USER_HELP_VIEW) {
            RecordServices.getRecordReporter().openHelpView();
        }
    }

}
