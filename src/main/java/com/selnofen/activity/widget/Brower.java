/*
 * Hosts a web page inside a view with a configurable navigation bar, and turns loading problems
 * into an error state. loadUrl reads a bar style from the URL's barStyle parameter or from
 * setBarStyle, adds cached game user parameters when survey mode is on, and stores the final URL
 * in mUrl. It then loads that URL only if the network is available. The web and chrome clients
 * installed by initFinish report progress and flag connection, HTTP and title-based failures
 * through loadUrlException. onPageFinished calls loadCorret only if no failure was flagged, and
 * the overridden navigation callbacks clear that flag, reload or navigate, and pass close and
 * open-in-browser requests to BrowerListener.
 */
package com.selnofen.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import com.selnofen.activity.http.HttpCallback;
import com.selnofen.activity.http.HttpRequest;
import com.selnofen.activity.manager.LocalizedStrings;
import com.selnofen.activity.models.BarStyle;
import com.selnofen.activity.models.GameUserCache;
import com.selnofen.activity.utils.Base64Decoder;
import com.selnofen.activity.utils.DomainChecker;
import com.selnofen.activity.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Brower extends AbstractBrower {
    /**
     * Bar style constants select one of the encoded style strings in getBarStyleFromConfig;
     * DEFAULT_STYLE is also the initial barStyle and the fallback for unknown values.
     */
    private static final int DEFAULT_STYLE = 1;
    // 只有关闭按钮
    private static final int ONLY_CLOSE_STYLE = 2;
    // 无导航栏
    private static final int NO_STYLE = 0;
    /**
     * Last URL passed to loadUrl, after any user parameters were appended; reload falls back to it
     * when the web view has no current URL.
     */
    private String mUrl;
    private BrowerListener mOnBrowerListener;
    /**
     * When true, loadUrl runs checkGameUserInfo before loading.
     */
    private boolean isSurvey;

    public Brower(Context context) {
        this(context, null);
    }

    public Brower(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public Brower(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void initFinish() {
        setWebViewClient();
        setWebChromeClient();
    }

    /**
     * 检查游戏内用户信息.返回更新后的url
     */
    private String checkGameUserInfo(String url) {
        // If any one of the three parameters is already present, the URL is left unchanged; only a
        // URL with none of them gets all three appended from the cache.
        String uid = DomainChecker.getUrlParam(url, "uid");
        String roleId = DomainChecker.getUrlParam(url, "roleid");
        String serverId = DomainChecker.getUrlParam(url, "serverid");
        Logger.debug("activitysdk_log_wpsdk", "checkGameUserInfo url=" + url);
        Logger.debug("activitysdk_log_wpsdk", "checkGameUserInfo uid=" + uid + " roleId=" + roleId + " serverId=" + serverId);
        JSONObject userInfo = GameUserCache.getInstance().loadUserInfo(getContext());
        if (userInfo != null) {
            if (!TextUtils.isEmpty(uid) || !TextUtils.isEmpty(roleId) || !TextUtils.isEmpty(serverId)) {
                Logger.info("activitysdk_log_wpsdk", "checkGameUserInfo url has params. url=" + url);
            } else {
                Logger.debug("activitysdk_log_wpsdk", "checkGameUserInfo url don't have gameUserInfo");
                // All three cache keys are required, and the cache key serviceId is written as the
                // serverid parameter. Example: cached uid 7, roleId 8, serviceId 9 turn page?a=1
                // into page?a=1&uid=7&roleid=8&serverid=9, and turn page into
                // page?uid=7&roleid=8&serverid=9.
                if (userInfo.has("uid") && userInfo.has("roleId") && userInfo.has("serviceId")) {
                    try {
                        // If the URL already ends in '?' or '&', nothing is added; otherwise '&'
                        // joins an existing query, else '?' starts one.
                        if (!url.endsWith("?") && !url.endsWith("&")) {
                            url += url.contains("?") ? "&" : "?";
                        }
                        url += "uid=" + userInfo.getString("uid")
                                + "&roleid=" + userInfo.getString("roleId")
                                + "&serverid=" + userInfo.getString("serviceId");
                        Logger.debug("activitysdk_log_wpsdk", "checkGameUserInfo urlWithInfo=" + url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger.info("activitysdk_log_wpsdk", "checkGameUserInfo JSONException: " + e.getMessage());
                    }
                } else {
                    Logger.info("activitysdk_log_wpsdk", "checkGameUserInfo Not Set uid OR roleId OR serviceId.");
                }
            }
        } else {
            Logger.info("activitysdk_log_wpsdk", "checkGameUserInfo Not Set GameUserInfo.");
        }
        // Returned unchanged whenever the cache is empty, the URL already carries a parameter, or
        // a cache key is missing.
        return url;
    }

    @Override
    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            parseBarStyle(url);
        }
        if (isSurvey) {
            url = checkGameUserInfo(url);
        }
        mUrl = url;
        boolean isNetOk = DomainChecker.isNetworkAvailable(getContext());
        Logger.debug("url = " + url + ", isNetOk = " + isNetOk);
        if (isNetOk) {
            super.loadUrl(url);
        } else {
            // When offline, the whole bar is hidden and the error state is set without asking the
            // web view to load anything.
            setNavVisibility(false, -1);
            loadUrlException();
        }
    }

    /**
     * Set by loadUrlException and cleared by reload, onBack and onFront; onPageFinished reads it
     * after its delay to decide whether to report success.
     */
    private boolean isLoadException = false;

    public void loadUrlException() {
        isLoadException = true;
        showErrorImage(-1);
    }

    public void setSurvey(boolean isSurvey) {
        this.isSurvey = isSurvey;
    }

    /**
     * Used only when the URL has no barStyle parameter.
     */
    private int barStyle = DEFAULT_STYLE;

    public void setBarStyle(int barStyle) {
        this.barStyle = barStyle;
    }

    /**
     * Maps barStyle to a Base64 style string that parseBarStyle decodes; values other than
     * NO_STYLE and ONLY_CLOSE_STYLE take the default branch.
     */
    private String getBarStyleFromConfig() {
        switch (barStyle) {
            case NO_STYLE:
                return "eyJiYXJTdGF0ZSI6IjAifQ==";
            case ONLY_CLOSE_STYLE:
                return "eyJiYXJTdGF0ZSI6IjEiLCJyZWZyZXNoU3RhdGUiOiIwIiwiYnJvd3NlclN0YXRlIjoiMCIsImJhY2tTdGF0ZSI6IjAiLCJmb3J3YXJkU3RhdGUiOiIwIn0=";
            case DEFAULT_STYLE:
            default:
                return "eyJiYXJTdGF0ZSI6IjEiLCJyZWZyZXNoU3RhdGUiOiIwIiwiYnJvd3NlclN0YXRlIjoiMCIsImJhY2tTdGF0ZSI6IjEiLCJmb3J3YXJkU3RhdGUiOiIxIn0=";
        }
    }

    /**
     * A barStyle parameter in the URL overrides the configured style. The value is Base64 text
     * that decodes to the JSON read by BarStyle, and the getters below then set position, colours,
     * images and which items are shown.
     */
    private void parseBarStyle(String url) {
        String style = DomainChecker.getUrlParam(url, "barStyle");
        Logger.debug("barStyle = " + style);
        if (TextUtils.isEmpty(style)) {
            style = getBarStyleFromConfig();
        }
        // The literal text null is reported as a parameter error and replaced with a fixed encoded
        // value, so the steps below still run.
        if ("null".equals(style)) {
            showErrorParams();
            style = "e30=";
        }
        String styleJson;
        try {
            styleJson = Base64Decoder.decodeBase64(style);
        } catch (Exception e) {
            Logger.error(e.getMessage());
            showErrorParams();
            setNavDefault();
            return;
        }
        Logger.debug("styleJson = " + styleJson);
        BarStyle jsonStyle = new BarStyle(styleJson);
        // A null JSON object only triggers the toast; the getters below are still applied.
        if (jsonStyle.getJsonObject() == null) {
            showErrorParams();
        }
        Logger.debug("style = " + jsonStyle.toString());
        setNavPos(parseDirection(jsonStyle.getPos()));
        setNavBackground(jsonStyle.getBgColor());
        // Item index -1 is the whole bar; the others are NavBar's ITEM_ constants.
        setNavImage(-1, jsonStyle.getBgImg());
        setNavImage(NavBar.ITEM_BACK, jsonStyle.getBackImg());
        setNavImage(NavBar.ITEM_FORWARD, jsonStyle.getForwardImg());
        setNavImage(NavBar.ITEM_REFRESH, jsonStyle.getRefreshImg());
        setNavImage(NavBar.ITEM_BROWSER, jsonStyle.getBrowserImg());
        setNavImage(NavBar.ITEM_CLOSE, jsonStyle.getCloseImg());
        // Only the exact string 1 makes the bar or an item visible; null, empty or any other value
        // hides it. The whole bar is set before its items.
        setNavVisibility("1".equals(jsonStyle.getBarState()), -1);
        setNavVisibility("1".equals(jsonStyle.getRefreshState()), NavBar.ITEM_REFRESH);
        setNavVisibility("1".equals(jsonStyle.getBrowserState()), NavBar.ITEM_BROWSER);
        setNavVisibility("1".equals(jsonStyle.getBackState()), NavBar.ITEM_BACK);
        setNavVisibility("1".equals(jsonStyle.getForwardState()), NavBar.ITEM_FORWARD);
        setNavVisibility("1".equals(jsonStyle.getCloseState()), NavBar.ITEM_CLOSE);
        setNavProgressColor(jsonStyle.getProgressColor());
        setWebBackground(jsonStyle.getWebBgColor());
    }

    /**
     * Normalises the position case-insensitively, so TOP gives top; null or any other value falls
     * back to top. The result is always one of the four lowercase names.
     */
    private String parseDirection(String pos) {
        if ("top".equalsIgnoreCase(pos)) {
            return "top";
        } else if ("bottom".equalsIgnoreCase(pos)) {
            return "bottom";
        } else if ("left".equalsIgnoreCase(pos)) {
            return "left";
        } else if ("right".equalsIgnoreCase(pos)) {
            return "right";
        }
        return "top";
    }

    /**
     * Does nothing until loadUrl has stored a URL. The work is posted to the view's message queue,
     * so it runs after the current click or callback returns.
     */
    private void reload() {
        if (!TextUtils.isEmpty(mUrl)) {
            post(new Runnable() {
                @Override
                public void run() {
                    isLoadException = false;
                    Logger.debug("currentUrl is null: " + TextUtils.isEmpty(getCurrentUrl()));
                    if (DomainChecker.isNetworkAvailable(getContext())) {
                        // If a page is already shown, the web view reloads it; otherwise
                        // loadUrl(mUrl) starts over and re-parses the bar style. In survey mode
                        // mUrl already carries the user parameters, so checkGameUserInfo leaves it
                        // unchanged.
                        if (!TextUtils.isEmpty(getCurrentUrl())) {
                            Brower.super.goReload();
                        } else if (!TextUtils.isEmpty(mUrl)) {
                            loadUrl(mUrl);
                        }
                    } else {
                        showErrorImage(-1);
                    }
                }
            });
        }
    }

    /**
     * Shared by both close paths, the error screen and the bar's close item; without a listener
     * nothing happens.
     */
    public void onClose() {
        if (mOnBrowerListener != null) {
            mOnBrowerListener.onClose();
        }
    }

    @Override
    public void onErrorClose() {
        onClose();
    }

    @Override
    public void onNavClose() {
        onClose();
    }

    @Override
    public boolean onBack() {
        isLoadException = false;
        return goBack();
    }

    @Override
    public void onFront() {
        isLoadException = false;
        goForward();
    }

    @Override
    public void onOutBrower() {
        if (mOnBrowerListener != null) {
            mOnBrowerListener.onOpenInBrowser(getCurrentUrl());
        }
    }

    @Override
    public void onRefresh() {
        Logger.debug("onRefresh: " + mUrl);
        reload();
    }

    @Override
    public void onReload() {
        Logger.debug("onReload: " + mUrl);
        reload();
    }

    public void setOnBrowerListener(BrowerListener onBrowerListener) {
        this.mOnBrowerListener = onBrowerListener;
    }

    /**
     * Fetches the image only for a valid URL while the network is available; otherwise the item
     * keeps its current icon. A failed fetch is only logged.
     */
    private void setNavImage(final int tag, final String url) {
        Logger.debug("tag = " + tag + ", url = " + url);
        if (DomainChecker.isValidUrl(url) && DomainChecker.isNetworkAvailable(getContext())) {
            HttpRequest.fetchBitmap(url, new HttpCallback<Bitmap>() {
                @Override
                public void onSuccess(final Bitmap bitmap) {
                    // post moves the update onto this view's UI thread, whatever thread the
                    // callback runs on. Brower.super targets the inherited setNavImage rather than
                    // this private method of the same name.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            Brower.super.setNavImage(tag, bitmap);
                        }
                    });
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Logger.error("onError: url = " + url + ", throwable = " + throwable.toString());
                }
            });
        }
    }

    private void setWebViewClient() {
        mWebView.setWebViewClient(new ActWebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Failing URLs that DomainChecker rejects are ignored.
                if (!DomainChecker.isValidUrl(failingUrl)) {
                    return;
                }
                // && binds tighter than ||, so the bridge URL exemption applies only to host
                // lookup failures. Connect, timeout and proxy authentication errors always count,
                // and any other code is ignored.
                if (errorCode == ERROR_HOST_LOOKUP && !"https://__bridge_loaded__/".equals(failingUrl)
                        || errorCode == ERROR_CONNECT
                        || errorCode == ERROR_TIMEOUT
                        || errorCode == ERROR_PROXY_AUTHENTICATION) {
                    // 连接错误
                    loadUrlException();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int errorCode = error.getErrorCode();
                    String url = request.getUrl().toString();
                    if (!DomainChecker.isValidUrl(url)) {
                        return;
                    }
                    if (errorCode == ERROR_HOST_LOOKUP && !"https://__bridge_loaded__/".equals(url)
                            || errorCode == ERROR_CONNECT
                            || errorCode == ERROR_TIMEOUT
                            || errorCode == ERROR_PROXY_AUTHENTICATION) {
                        // 连接错误
                        loadUrlException();
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    int httpCode = errorResponse.getStatusCode();
                    Logger.error("statusCode == " + httpCode);
                    // Integer division keeps only the hundreds digit: 404 gives 4 and is flagged,
                    // while 304 gives 3 and is not, so any status of 400 or above counts. Below
                    // LOLLIPOP nothing is checked.
                    if (httpCode / 100 > 3) { // http error
                        String uri = request.getUrl().toString();
                        Logger.error("url = " + uri);

                        if (!DomainChecker.isValidUrl(uri)) {
                            return;
                        }
                        loadUrlException();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hands over to the outer onPageFinished, whose delayed check chooses between
                // success and the error state.
                Brower.this.onPageFinished();
            }
        });
    }

    private void setWebChromeClient() {
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.debug("[" + consoleMessage.messageLevel().name() + ":" +
                        consoleMessage.sourceId() + "(" + consoleMessage.lineNumber() + ")" +
                        "]" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Logger.debug("url: " + url + ", message: " + message);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                Logger.debug("url: " + url + ", message: " + message);
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Logger.verbose("progress: " + newProgress);
                // Forwards each progress value to the inherited setProgress.
                setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Before API 23 the request-based error callback above is not acted on, so an
                // error-like page title takes its place. A title containing 404, 500 or Error, or
                // exactly equal to the listed text, sets the error state.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Logger.error("title = " + title);
                    if (title.contains("404")
                            || title.contains("500")
                            || title.contains("Error")
                            || title.equals("找不到网页")) {
                        loadUrlException();
                    }
                }
            }
        });
    }

    /**
     * Waits 200 ms before reading isLoadException, so an error callback that arrives within that
     * window still suppresses loadCorret. The flag is read when the runnable runs, not when it is
     * posted.
     */
    public void onPageFinished() {
        Logger.debug("isLoadException = " + isLoadException);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoadException) {
                    loadCorret();
                }
            }
        }, 200);
    }

    @Override
    protected void setWebBackground(String bgColor) {
        super.setWebBackground(bgColor);
        if (mOnBrowerListener != null) {
            mOnBrowerListener.onWebBackground(bgColor);
        }
    }

    private void showErrorParams() {
        // Short toast with the localized string under key wp_act_error_param. It is shown for a
        // literal null, an undecodable style, or a style whose JSON object is null.
        Toast.makeText(getContext(), LocalizedStrings.getString(getContext(), "wp_act_error_param"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Implemented by the host: onClose for either close path, onOpenInBrowser with the current
     * page URL, and onWebBackground with each colour applied to the web area.
     */
    public interface BrowerListener {
        void onOpenInBrowser(String url);

        void onWebBackground(String bgColor);

        void onClose();
    }
}
