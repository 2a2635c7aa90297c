package com.selnofen.activity;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnofen.activity.models.GameUserInfo;

import java.util.HashMap;

/**
 * <p> 使用时需要按照以下顺序调用 <p> <b>init</b> ->
 * <b>(setUniWebView、showWebViewWithUrl)</b> -> nativeToJs -> (close、release)
 * 调用release之后需要重新init
 */
public interface IActivity {

  /**
   * 初始化方法，必须首先调用，其它方法都需要在此方法调用之后才可以使用
   *
   * @param config 配置
   */
  void init(ActivityConfig config);

  /**
   * 释放资源，调用之后需要重新 init
   */
  void release();

  /**
   * 设置宿主页面的 WebView 并接入 JSBridge
   *
   * @param uniWebView 宿主页面的 WebView，不能为空
   * @param client 自定义的 WebViewClient 需要在回调中转发给 WebViewBridgeManager，为 null 时使用内置实现
   */
  void setUniWebView(WebView uniWebView, WebViewClient client);

  /**
   * 以弹窗方式显示 Web 页面
   *
   * @param activity Activity
   * @param url Web Url
   */
  void showWebViewWithUrl(Activity activity, String url);

  /**
   * 关闭 Webview
   */
  void close();

  /**
   * sdk 版本
   *
   * @return sdk version
   */
  String sdkVersion();

  /**
   * 设置游戏用户信息
   *
   * @param context Context
   * @param info 游戏用户信息
   */
  void setGameUserInfo(Context context, GameUserInfo info);

  /**
   * 此方法废弃，请使用JSBridge来进行交互
   *
   * @param type JSBridge中type
   * @param data 传递的data
   */
  @Deprecated
  void nativeToJs(String type, String data);

  /**
   * 以 JSON 形式向 JS 发送消息
   *
   * @param type JSBridge中type
   * @param data 传递的data
   */
  void nativeToJsUseJSON(String type, HashMap<String, Object> data);

  /**
   * 向 JS 发送已经封装好的消息
   *
   * @param message 已经封装好的 JS 协议的消息
   */
  void nativeToJs(String message);

  /**
   * 显示问卷页面
   *
   * @param activity Activity
   * @param url Web Url
   * @param listener 关闭按钮监听
   * @param surveyFinishListener 问卷完成监听
   */
  void showSurveyUrl(Activity activity, String url, ActivitySDK.OnWebCloseListener listener,
      ActivitySDK.OnSurveyFinishListener surveyFinishListener);

}
