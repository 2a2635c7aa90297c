/*
 * Hooks the host app calls from its lifecycle. Incoming intents go to the deep-link handler, app
 * start sends reporting events, activity results are passed to the share, login and pay
 * components, and release clears SdkState, cancels HTTP requests tagged with the context's string
 * and releases the activity SDK manager.
 */
package com.selnofen.global.core.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.net.HttpClientManager;
import com.selnofen.global.core.account.PayAssistPlatform;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.action.ActivitySdkManager;
import com.selnofen.global.core.moudle.deeplink.DeepLinkHandler;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.login.LoginManager2;
import com.selnofen.global.share.ShareManager;

/**
 * 生命周期管理
 */
public class LifecycleFacade {

    /**
     * 打印SDK信息
     */
    public static void printSdkInfo() {
        // Only flushes the log; nothing else is printed here.
        AppLog.flush();
    }

    /**
     * 处理传入的intent
     *
     * @param activity  当前的activity
     * @param intent    传递过来的intent
     */
    public static void handleNewIntent(Activity activity, Intent intent) {
        // The activity argument is not used; only the intent goes to the deep-link handler.
        DeepLinkHandler.handleIntent(intent);
    }

    public static void handleResumeIntent(Activity activity, Intent intent) {
        // Handled the same way as handleNewIntent.
        DeepLinkHandler.handleIntent(intent);
    }

    /**
     * 启动埋点服务
     *
     * @param mAppContext       Application context
     */
    public static void onAppStart(Context mAppContext) {
        // The start record goes out only once init is done, as init sends its own; dfga's restart
        // hook runs every time.
        if (SdkState.getInstance().isInitialized()) {
            RecordServices.getRecordReporter().startGame();
        }
        RecordServices.getRecordReporter().onRestart();
    }

    /**
     * 需要用在Activity的onActivityResult中，供分享、登录等功能使用
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every result goes to all three components in this order; each decides for itself whether
        // the request code is its own.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        LoginManager2.getInstance().onActivityResult(requestCode, resultCode, data);
        PayAssistPlatform.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 无需处理
     */
    public static void onPause(Context context) {
    }

    /**
     * 释放SDK资源
     *
     * @param context       Application or other Context
     */
    public static void release(Context context) {
        // Clears the shared SdkState singleton, including the current user and cached login data
        // that other facades read.
        SdkState.getInstance().clearInstance();
        // Cancels requests whose tag is this context's string, which is the tag GamePlatform's
        // share code observers return for the same context.
        HttpClientManager.getInstance().cancelRequests(context.toString());
        ActivitySdkManager.release();
    }
}
