/*
 * Two independent helpers: one applies a DatabaseInfo request to the app's DataStore, the other
 * clears the WebView cookie store. executeOperation first turns the type string into a numeric
 * code and then dispatches on that code. For a select it returns the stored value; for every other
 * type it returns the request's own value, and it returns null when either argument is null.
 */
package com.selnofen.activity.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.selnofen.activity.models.DatabaseInfo;

/**
 * Cookie相关的操作
 */
public class CookieHelper {

    /**
     * 根据类型对数据存储执行查询、插入、更新或删除,返回对应的值
     *
     * @param databaseInfo  databaseInfo
     * @param context       context
     * @return              查询结果,其他操作返回传入的值
     */
    public static String executeOperation(DatabaseInfo databaseInfo, Context context) {
        String result = null;
        if (databaseInfo == null || context == null) {
            return null;
        }

        DataStore dataStore = DataStore.getInstance(context.getApplicationContext());

        // The code stays -1 for any type not listed; such requests touch no storage and only echo
        // getValue(). Insert and update share one branch, so both are a plain save. Example:
        // "delete" gives 3, which removes the key and returns the value passed in.
        int singleLoginType =  -1;
        switch (databaseInfo.getType()) {
            case "select":
                singleLoginType = 0;
                break;
            case "insert":singleLoginType = 1;
                break;
            case "update":singleLoginType = 2;
                break;
            case "delete":singleLoginType = 3;
                break;
            default:break;
        }

        switch (singleLoginType) {
            case 0:
                result = dataStore.load(databaseInfo.getKey());
                break;
            case 1:
            case 2:
                dataStore.save(databaseInfo.getKey(), databaseInfo.getValue());
                result = databaseInfo.getValue();
                break;
            case 3:
                dataStore.remove(databaseInfo.getKey());
                result = databaseInfo.getValue();
                break;
            default:
                result = databaseInfo.getValue();
                break;
        }
        return result;
    }

    /**
     * 清除cookie
     * @param url   url
     */
    public static void clearCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // From API 21 removal is asynchronous with a callback; before that, the synchronous
        // removeAllCookie is used. Only whether cookies exist is logged, never their content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String cookies = cookieManager.getCookie(url);
            // 只记录cookie是否存在,不输出cookie内容
            Logger.debug(Const.LOG_TAG, "Cookie5=" + (cookies != null && !cookies.isEmpty()));

            cookieManager.removeAllCookies(new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    logCookieAfterRemove((Boolean) value);
                }

                private void logCookieAfterRemove(Boolean aBoolean) {
                    // This runs after removal completes, so it shows whether any cookie for url is
                    // left.
                    String cookies = cookieManager.getCookie(url);
                    Logger.debug(Const.LOG_TAG, "Cookie4=" + (cookies != null && !cookies.isEmpty()));


                }
            });
        } else {
            cookieManager.removeAllCookie();

        }
    }
}
