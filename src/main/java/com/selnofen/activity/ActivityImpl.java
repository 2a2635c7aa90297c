/*
 * Carries out the IActivity calls behind ActivitySDK's proxy, showing web content either in a
 * WebDialogFragment or in a host WebView the caller supplies. init must come first, because it
 * stores the config that initManagers, setUniWebView and both show methods read. The show methods
 * rewrite the shared config's survey fields before showDialog builds the dialog. The messaging
 * methods hand text to WebViewBridgeManager once a dialog or host WebView has been set.
 */
package com.selnofen.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnofen.activity.dfga.AnalyticsManager;
import com.selnofen.activity.dialog.WebDialogFragment;
import com.selnofen.activity.jsbridge.WebViewBridgeManager;
import com.selnofen.activity.manager.AppContextManager;
import com.selnofen.activity.manager.DensityHelper;
import com.selnofen.activity.manager.PermissionManager;
import com.selnofen.activity.manager.WebViewConfigManager;
import com.selnofen.activity.models.GameUserInfo;
import com.selnofen.activity.utils.JsMessageUtils;
import com.selnofen.activity.utils.Logger;
import com.selnofen.activity.widget.ActWebViewClient;
import com.selnofen.tool.console.ConsoleManager;

import java.util.HashMap;

/**
 * The implement of ActivitySDK
 */
public class ActivityImpl implements IActivity {

  private ActivityConfig config;
  private WebDialogFragment dialog;
  private WebView webView;
  /**
   * Holds the barStyle from init; showWebViewWithUrl restores it because showSurveyUrl overwrites
   * config.barStyle.
   */
  private int defaultBarStyle;

  private void initManagers(Context context) {
    if (context == null) {
      throw new NullPointerException("context can't be null!!!");
    }
    // The singletons get the application context rather than the Activity or WebView context. The
    // next lines read config, so init must already have run.
    context = context.getApplicationContext();
    AppContextManager.getInstance().init(context);
    PermissionManager.getInstance().init(context);
    AnalyticsManager.getInstance().setDfgaInterface(config.mDfgaInterface);
    DensityHelper.getInstance().init(context);
  }

  void showDialog(Activity activity, String url) {
    // A request that arrives while a dialog is still showing is dropped, and the first URL stays
    // on screen.
    if (dialog != null && dialog.isShowing()) {
      Logger.debug("dialog is showing");
      return;
    }
    initManagers(activity);
    dialog = WebDialogFragment.newInstance(url);
    dialog.setConfig(config);
    dialog.show(activity.getFragmentManager(), "activity");
    // Clearing webView here, and dialog in setUniWebView, keeps only the most recent display mode
    // in use.
    webView = null;
  }

  @Override
  public void init(ActivityConfig config) {
    Log.d("activitysdk_log_wpsdk", "debug = " + (config == null ? "null" : config.mDebug));
    if (config == null) {
      throw new NullPointerException("config can't be null!!!");
    }

    this.config = config;

    this.defaultBarStyle = config.barStyle;

    Logger.setDebug(this.config.mDebug);
  }

  @Override
  public void release() {
    Logger.debug("release");
    ConsoleManager.getInstance().release();
    // A showing dialog is dismissed and forgotten; after this, nativeToJs needs a new dialog or
    // host WebView.
    if (dialog != null) {
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
      dialog = null;
    }
  }

  @Override
  public void setUniWebView(WebView uniWebView, WebViewClient webViewClient) {
    if (uniWebView == null) {
      throw new NullPointerException("uniWebView can't be null!!!");
    }

    if (config == null) {
      throw new NullPointerException(
          "config can't be null!!! please invoke ActivitySDK#init first!!!");
    }

    initManagers(uniWebView.getContext());
    AnalyticsManager.getInstance().initAppInfo(uniWebView.getContext(), sdkVersion());

    webView = uniWebView;
    dialog = null;
    // A WebView with no client of its own gets ActWebViewClient.
    if (webViewClient == null) {
      webViewClient = new ActWebViewClient();
    }

    WebViewBridgeManager.getInstance().init(webView, config, null);
    webView.setWebViewClient(webViewClient);

    WebViewConfigManager.getInstance().applyConfig(webView, config);
  }

  @Override
  public void nativeToJs(String message) {
    // With neither a host WebView nor a dialog, the message is logged and dropped, not queued.
    if (webView == null && dialog == null) {
      Logger.error("please show activity url first!!!");
    } else {
      WebViewBridgeManager.getInstance().nativeToJs(message);
    }
  }

  @Override
  @Deprecated
  public void nativeToJs(String type, String data) {
    // An empty type throws here after the warning, whereas nativeToJsUseJSON only logs the same
    // case.
    if (TextUtils.isEmpty(type)) {
      Logger.warn("activitysdk_log_wpsdk", "nativeToJs type can't be null!!!");
      throw new IllegalArgumentException("type can't be null!!!");
    }
    if (webView == null && dialog == null) {
      Logger.error("please show activity url first!!!");
    } else {
      String message = JsMessageUtils.buildMessage(type, data);
      nativeToJs(message);
    }
  }

  @Override
  public void nativeToJsUseJSON(String type, HashMap<String, Object> data) {
    String errorMsg = null;
    // The empty-type check takes priority over the missing-view check; in both cases only a
    // warning is logged.
    if (TextUtils.isEmpty(type)) {
      errorMsg = "nativeToJsUseJSON type can't be null!!!";
    } else if (webView == null && dialog == null) {
      errorMsg = "please show activity url first!!!";
    }
    if (errorMsg != null) {
      Logger.warn("activitysdk_log_wpsdk", errorMsg);
    } else {
      String message = JsMessageUtils.buildMessage(type, data);
      nativeToJs(message);
    }
  }

  @Override
  public String sdkVersion() {
    return "1.8.2";
  }

  @Override
  public void showWebViewWithUrl(Activity activity, String url) {
    // The config is shared across shows, so survey listeners, the survey flag and bar style 2 left
    // by an earlier showSurveyUrl are reset first.
    config.mOnSurveyCloseListener = null;
    config.mOnSurveyFinishListener = null;
    config.isSurvey = false;
    config.barStyle = defaultBarStyle;
    showDialog(activity, url);
  }

  @Override
  public void close() {
    // Acts only on a showing dialog; a host WebView set through setUniWebView is left alone.
    if (dialog != null && dialog.isShowing()) {
      Logger.debug("close() dialog is showing");
      dialog.close();
    }
  }

  @Override
  public void setGameUserInfo(Context context, GameUserInfo info) {
    // Only logs; ActivitySDK caches the user info itself and does not forward this call.
    Logger.debug("activitysdk_log_wpsdk", "ActivitySDKImpl setGameUserInfo");
  }

  @Override
  public void showSurveyUrl(Activity activity, String url,
      ActivitySDK.OnWebCloseListener listener,
      ActivitySDK.OnSurveyFinishListener surveyFinishListener) {
    // Survey mode replaces the bar style with 2 for this dialog; showWebViewWithUrl later puts the
    // init value back.
    config.mOnSurveyCloseListener = listener;
    config.mOnSurveyFinishListener = surveyFinishListener;
    config.isSurvey = true;
    config.barStyle = 2;
    showDialog(activity, url);
  }
}
