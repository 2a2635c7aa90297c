/*
 * Exposes one shared IActivity that forwards each call to an ActivityImpl through a dynamic proxy.
 * Until init succeeds, the proxy refuses every method except init and sdkVersion, logging an error
 * and returning null. The flag it checks is set by init and cleared by release. setGameUserInfo
 * skips the proxy and caches the user info directly.
 */
package com.selnofen.activity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnofen.activity.callback.ResultCallBack;
import com.selnofen.activity.models.GameUserCache;
import com.selnofen.activity.models.GameUserInfo;
import com.selnofen.activity.utils.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

/**
 * IActivity 代理类
 */
public class ActivitySDK implements IActivity {

  private boolean mInit = false;
  private IActivity mProxy;

  /**
   * The holder class is loaded on the first getInstance call, so class initialization creates the
   * instance lazily and only once.
   */
  private static class InstanceHolder {
    private static IActivity instance = new ActivitySDK();
  }

  /**
   * 获取 activity 实例
   *
   * @return IActivity
   */
  public static IActivity getInstance() {
    return InstanceHolder.instance;
  }

  private ActivitySDK() {
    if (mProxy == null) {
      mProxy = getProxy(new ActivityImpl());
    }
  }

  /**
   * 通过动态代理拦截调用，在 init 之前调用其它接口时直接返回
   *
   * @return ActivitySDK 代理类实例
   */
  private IActivity getProxy(final IActivity activity) {
    return (IActivity) Proxy
        .newProxyInstance(getClass().getClassLoader(), new Class[]{IActivity.class},
            new InvocationHandler() {
              @Override
              public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Before init, each gated call returns null without reaching ActivityImpl, and
                // that includes release and close.
                if (!mInit
                    && !method.getName().equals("init")
                    && !method.getName().equals("sdkVersion")
                ) {
                  Logger.error("please invoke ActivitySDK#init first!!!");
                  return null;
                }
                // Reflection wraps the implementation's exceptions in InvocationTargetException;
                // rethrowing the cause gives callers the original exception, such as the
                // NullPointerException for a null config.
                try {
                  return method.invoke(activity, args);
                } catch (InvocationTargetException e) {
                  e.printStackTrace();
                  throw e.getCause();
                } catch (Exception e) {
                  e.printStackTrace();
                  throw e.getCause();
                }
              }
            });
  }

  @Override
  public void init(ActivityConfig config) {
    Log.d("activitysdk_log_wpsdk", "init");
    mProxy.init(config);
    // Set only after init returns, so a failed init leaves every other call gated.
    mInit = true;
  }

  @Override
  public void release() {
    mProxy.release();
    // Cleared after release, so the SDK must be initialized again before further use.
    mInit = false;
  }

  @Override
  public void showWebViewWithUrl(Activity activity, String url) {
    mProxy.showWebViewWithUrl(activity, url);
  }

  @Override
  public void close() {
    mProxy.close();
  }

  @Override
  public String sdkVersion() {
    return mProxy.sdkVersion();
  }

  @Override
  public void setGameUserInfo(Context context, GameUserInfo gameUserInfo) {
    Logger.debug("activitysdk_log_wpsdk", "ActivitySDK setGameUserInfo");
    // Works before init because it does not pass through the proxy.
    GameUserCache.getInstance().saveUserInfo(context, gameUserInfo);
  }

  @Override
  public void setUniWebView(WebView uniWebView, WebViewClient client) {
    mProxy.setUniWebView(uniWebView, client);
  }

  @Override
  public void nativeToJs(String message) {
    mProxy.nativeToJs(message);
  }

  @Override
  public void nativeToJs(String type, String data) {
    mProxy.nativeToJs(type, data);
  }

  @Override
  public void nativeToJsUseJSON(String type, HashMap<String, Object> data) {
    mProxy.nativeToJsUseJSON(type, data);
  }

  @Override
  public void showSurveyUrl(Activity activity, String url, OnWebCloseListener listener,
      OnSurveyFinishListener surveyFinishListener) {
    mProxy.showSurveyUrl(activity, url, listener, surveyFinishListener);
  }

  /**
   * JS事件监听
   */
  public interface OnJsActionListener {

    void onJsAction(String message, ResultCallBack callBack);
  }

  /**
   * 关闭监听
   */
  public interface OnWebCloseListener {

    /**
     * ActivityConfig uses this type for both the general close listener and the survey close
     * listener.
     */
    void onWebClose();
  }

  public interface OnSurveyFinishListener {

    void onSurveyFinish(String id, String values);
  }
}
