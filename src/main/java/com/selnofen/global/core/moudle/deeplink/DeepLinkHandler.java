/*
 * Turns deep-link intents of the form "wp<facebook_app_id>://event?..." into DeepLinkEvent objects
 * and records each one with both the record manager and the reporter. If the SDK is initialized,
 * handleIntent records the event at once. Otherwise it parks the event in SdkState's single slot,
 * and dispatchPendingEvent must be called later to record and clear it. isDeepLinkResolvable
 * builds the same scheme and asks the package manager whether any activity handles it.
 */
package com.selnofen.global.core.moudle.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selnofen.global.base.AppContext;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.record.RecordServices;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc DeepLink Handler
 */
public class DeepLinkHandler {

    /**
     * 处理 Intent
     */
    public static void handleIntent(Intent intent) {
        DeepLinkEvent event = parseDeepLink(intent);
        if (event == null) {
            return;
        }
        //sdk 初始化完毕直接发送事件，否则缓存到 SdkState
        if (SdkState.getInstance().isInitialized()) {
            recordEvent(event.getEventName(), event.getParams());
        } else {
            // There is only one pending slot, so a later link arriving before initialization
            // replaces an earlier unsent one.
            SdkState.getInstance().setDeepLinkEvent(event);
        }
    }

    /**
     * 统计缓存的唤醒事件
     */
    public static void dispatchPendingEvent() {
        DeepLinkEvent event = SdkState.getInstance().getDeepLinkEvent();
        if (event != null) {
            recordEvent(event.getEventName(), event.getParams());
            // Clearing the slot after recording keeps a second dispatchPendingEvent call from
            // sending the same event again.
            SdkState.getInstance().setDeepLinkEvent(null);
        }
    }

    /**
     * 解析 DeepLink
     *
     * @return DeepLink 对应的{@link DeepLinkEvent}，无法解析返回{@code null}
     */
    private static DeepLinkEvent parseDeepLink(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return null;
        }
        Uri uri = intent.getData();

        DeepLinkEvent event = null;
        String webPayScheme = "wp"
                + ResourceHelper.getString(AppContext.getContext(), "facebook_app_id")
                + "://event";
        String deepLink = uri.toString();
        // 统计 deepLink
        if (!TextUtils.isEmpty(deepLink) && deepLink.startsWith(webPayScheme)) {
            String eventName = uri.getQueryParameter("eventName");
            if (!TextUtils.isEmpty(eventName)) {
                event = new DeepLinkEvent();
                event.setEventName(eventName);

                int index = deepLink.indexOf("?");
                if (index != -1) {
                    String[] params = deepLink.substring(index + 1).split("&");
                    // With a single pair, such as only eventName, no map is set and params stays
                    // null.
                    if (params.length >= 2) {
                        Map<String, String> paramMap = new HashMap<>();
                        String[] param;
                        for (int i = 0; i < params.length; i++) {
                            // Values are not URL-decoded. A piece like "k=" splits to one element
                            // and is dropped, and for "a=b=c" only "b" is kept as the value.
                            param = params[i].split("=");
                            if (param.length >= 2) {
                                paramMap.put(param[0], param[1]);
                            }
                        }
                        event.setParams(paramMap);
                    }
                }
                AppLog.debug("--DeepLink--deepLink data : " + event.toString());
            }
        }
        return event;
    }

    private static void recordEvent(String eventName, Map<String, String> params) {
        RecordServices.getRecordManager().recordEventWithUser(eventName, params);
        RecordServices.getRecordReporter().reportEvent(eventName, params);
    }


    /**
     * 判断设备能否处理 DeepLink 地址
     */
    public static boolean isDeepLinkResolvable(Context context) {
        String webPayScheme = "wp"
                + ResourceHelper.getString(context, "facebook_app_id")
                + "://event";
        //if the packageManager can resolve the deep link return true
        boolean canResolve = true;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(webPayScheme));
            canResolve = intent.resolveActivity(context.getPackageManager()) != null;
        } catch (Exception e) {
            AppLog.error("--DeepLink--" + e.getMessage());
        }
        return canResolve;
    }
}
