/*
 * Opens the Naver Cafe home screen through the Glink SDK. startCafe first calls initGlinkSdk, then
 * turns off video recording and screenshots and starts the home screen. initGlinkSdk skips
 * initialization and logs an error when the Glink class is absent or any of the client id, client
 * secret or cafe id resources is not configured. When all are present, it passes them to
 * Glink.init.
 */
package com.selnofen.global.core.moudle.naver;

import android.content.Context;

import com.naver.glink.android.sdk.Glink;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.AppLog;

public class NaverCafeManager {

    /**
     * init naver cafeSdk
     * need config 【naver_oauth_client_id】【naver_oauth_client_secret】 【naver_cafe_id】
     */
    private static void initGlinkSdk(Context context) {
        try {
            Class.forName("com.naver.glink.android.sdk.Glink");
        } catch (Exception e) {
            AppLog.errorWithThrowable("---NaverCafeManager---cafeSDK does not exits", e);
            return;
        }

        // The three resources are read once only to find out whether any is missing, since a
        // lookup throws in that case; the values are read again below for Glink.init.
        try {
            ResourceHelper.getString(context, "naver_oauth_client_id");
            ResourceHelper.getString(context, "naver_oauth_client_secret");
            ResourceHelper.getInteger(context, "naver_cafe_id");
        } catch (Exception e) {
            AppLog.errorWithThrowable("---NaverCafeManager---naver_oauth_client_id，naver_oauth_client_secret and  naver_cafe_id does not config in globalsdk_config", e);
            return;
        }

        Glink.init(context,
                ResourceHelper.getString(context, "naver_oauth_client_id"),
                ResourceHelper.getString(context, "naver_oauth_client_secret"),
                ResourceHelper.getInteger(context, "naver_cafe_id"));
    }

    /**
     * start naver cafe
     */
    public static void startCafe(Context context) {
        initGlinkSdk(context);
        // Both feature switches are set before startHome, so the opened cafe screen uses them.
        Glink.setUseVideoRecord(context, false);
        Glink.setUseScreenshot(context, false);
        Glink.startHome(context);
    }
}
