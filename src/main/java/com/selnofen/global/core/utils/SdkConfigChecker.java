/*
 * Runs startup and runtime sanity checks on the SDK integration: the manifest theme and Facebook
 * provider entries, required resource keys, Google services values, deep-link resolvability, SDK
 * initialization, event URLs and reserved tracking event names. Each check returns a boolean. When
 * AppLog logging is enabled, a failing check also shows a blocking one-button dialog describing
 * the problem. The checks are independent static calls that share no state except the enabled
 * flag, and only the theme check reads that flag. Dialogs are shown through DialogUtil, built with
 * either the AndroidX or the platform AlertDialog builder.
 */
package com.selnofen.global.core.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.facebook.FacebookContentProvider;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.deeplink.DeepLinkHandler;

/**
 * SDK配置的检测
 */
public class SdkConfigChecker {
    /**
     * Global switch read only by checkThemeConfig; when false, that check never fails and never
     * shows its dialog.
     */
    public static boolean enabled = true;

    public static boolean checkThemeConfig(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        // Resource id of the SDK game theme, looked up by name; both the application and the
        // current activity must declare exactly this id.
        int globalSdkTheme = ResourceHelper.getStyleRes(activity, "GlobalSDKTheme.AppCompat.Game");
        boolean valid = true;
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(activity.getPackageName(), 0);
            // GET_META_DATA is passed, but only the theme field of the result is read.
            ActivityInfo activityInfo = packageManager.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            if (ai.theme == globalSdkTheme && activityInfo.theme == globalSdkTheme)
                valid = true;
            else
                valid = false;
        } catch (Exception e) {
            // If either lookup throws, the exception is printed and valid keeps its initial true,
            // so the check passes.
            e.printStackTrace();
        }
        // The dialog needs three things: the check failed, the switch is on, and logging is on;
        // the return value below ignores logging.
        if (!valid && enabled && AppLog.isLogEnabled())
            showAlertPlatform(activity, "Manifest中application/游戏主activity标签的theme属性没有使用:\n" + "android:theme=\"@style/GlobalSDKTheme.AppCompat.Game\"");
        // Equivalent to valid || !enabled: valid=false with enabled=true returns false, while
        // enabled=false returns true whatever the manifest says.
        return !(!valid && enabled);
    }

    public static boolean checkFacebookProvider(Context context) {
        PackageManager manager = context.getPackageManager();

        boolean valid = true;
        try {
            // Names the FacebookContentProvider class inside this app's package; getProviderInfo
            // throws if the manifest does not declare it, which reaches the catch below and leaves
            // valid true.
            ComponentName component = new ComponentName(context, FacebookContentProvider.class);
            ProviderInfo providerInfo = manager.getProviderInfo(component, 0);

            String facebookAppIdStr = "";
            // The app id is looked up by name; getIdentifier returns 0 when no such string exists,
            // so the id stays empty.
            int resId = context.getResources().getIdentifier("facebook_app_id", "string", context.getPackageName());
            if (resId != 0) {
                facebookAppIdStr = context.getResources().getString(resId);
            }
            // Passes only when the declared authority contains the app id as a substring; an empty
            // or missing id always fails.
            if (!TextUtils.isEmpty(facebookAppIdStr)) {
                valid = providerInfo.authority.contains(facebookAppIdStr);
            } else {
                valid = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!valid && AppLog.isLogEnabled()) {
            showAlert(context, "Manifest中FacebookContentProvider的authorities属性配置错误");
        }
        return valid;
    }

    /**
     * Checks the keys in order and stops at the first one whose ResourceHelper lookup throws: it
     * logs an error, shows a dialog when logging is enabled and returns false. True means every
     * key resolved; the values read are discarded.
     */
    public static boolean checkRequiredConfigKeys(Activity context) {
        String[] keys = {"appId", "game_key", "facebook_app_id", "fb_login_protocol_scheme", "af_dev_key", "google_web_client_id", "gateway_pay_type"};
        for (String key : keys) {
            try {
                // gateway_pay_type is read as an integer resource; every other key is read as a
                // string.
                if (key.equals("gateway_pay_type")) {
                    ResourceHelper.getInteger(context, key);
                } else {
                    ResourceHelper.getString(context, key);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.error("globalsdk_config.xml未配置" + key);
                if (AppLog.isLogEnabled()) {
                    showAlert(context, "配置文件globalsdk_config.xml中" + key + "未配置，请联系sdk产品。");
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Passes when the google_app_id string resource can be read; a throwing lookup is logged and
     * reported as a failure.
     */
    public static boolean checkGoogleServices(Activity context) {
        try {
            ResourceHelper.getString(context, "google_app_id");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.error("google-services.json配置错误，请联系sdk产品");
            if (AppLog.isLogEnabled()) {
                showAlert(context, "google-services.json配置错误，请联系sdk产品");
            }
            return false;
        }
    }

    public static boolean checkFacebookAppId(Activity context, String appId) {
        // Compares the configured facebook_app_id resource with the caller's value by exact,
        // case-sensitive string equality.
        boolean valid = ResourceHelper.getString(context, "facebook_app_id").equals(appId);
        if (AppLog.isLogEnabled() && !valid) {
            showAlert(context, "配置文件globalsdk_config_config.xml中facebook_app_id配置错误，请联系sdk产品");
        }
        return valid;
    }

    public static boolean checkAfDevKey(Activity context, String afDevKey) {
        // Same exact-equality comparison as checkFacebookAppId, here against the af_dev_key
        // resource.
        boolean valid = ResourceHelper.getString(context, "af_dev_key").equals(afDevKey);
        if (AppLog.isLogEnabled() && !valid) {
            showAlert(context, "配置文件globalsdk_config_config.xml中af_dev_key配置错误，请联系sdk产品");
        }
        return valid;
    }

    /**
     * Runs only with logging enabled and returns nothing, so callers cannot act on the result; it
     * only warns, through a platform dialog, when DeepLinkHandler cannot resolve the link.
     */
    public static void checkDeepLink(Activity context) {
        if (AppLog.isLogEnabled()) {
            if (!DeepLinkHandler.isDeepLinkResolvable(context)) {
                showAlertPlatform(context, "deepLink未配置或配置错误");
            }
        }
    }

    /**
     * Reads the initialized flag from the SdkState singleton; source is the caller's API name,
     * which is quoted in the dialog text.
     */
    public static boolean checkInitialized(Context context, String source) {
        boolean valid = SdkState.getInstance().isInitialized();
        if (!valid && AppLog.isLogEnabled()) {
            showAlert(context, "\"" + source + "\"必须在初始化完成后调用");
        }
        return valid;
    }

    /**
     * The three event URL checks have identical bodies: each validates url with isHttpUrl and, on
     * failure, shows the same dialog quoting source.
     */
    public static boolean checkEventUrlFirst(Context context, String source, String url) {
        boolean valid = isHttpUrl(url);
        if (!valid && AppLog.isLogEnabled()) {
            showAlert(context, "\"" + source + "\"事件url不正确");
        }
        return valid;
    }

    public static boolean checkEventUrlSecond(Context context, String source, String url) {
        boolean valid = isHttpUrl(url);
        if (!valid && AppLog.isLogEnabled()) {
            showAlert(context, "\"" + source + "\"事件url不正确");
        }
        return valid;
    }

    public static boolean checkEventUrlThird(Context context, String source, String url) {
        boolean valid = isHttpUrl(url);
        if (!valid && AppLog.isLogEnabled()) {
            showAlert(context, "\"" + source + "\"事件url不正确");
        }
        return valid;
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        return (url.trim().startsWith("http") || url.trim().startsWith("https"));
    }

    /**
     * Returns true only for the three gameResReq names. A true result, with logging enabled, also
     * shows a dialog telling the caller to use trackGameResReqEvent. Null or empty input returns
     * false without a dialog.
     */
    public static boolean checkGameResReqEvent(Context context, String event) {
        if (TextUtils.isEmpty(event)) return false;
        boolean valid = false;
        switch (event) {
            case "gameResReqBegin":
            case "gameResReqError":
            case "gameResReqSuccess":
                valid = true;
                break;
            default:
                break;
        }
        if (valid && AppLog.isLogEnabled()) {
            reportDebugTrackingError(context, event, "trackGameResReqEvent");
        }
        return valid;
    }

    /**
     * Same pattern as checkGameResReqEvent, for the gameUpdateAsset names, pointing to
     * trackGameUpdateAssetEvent.
     */
    public static boolean checkGameUpdateAssetEvent(Context context, String event) {
        if (TextUtils.isEmpty(event)) return false;
        boolean valid = false;
        switch (event) {
            case "gameUpdateAssetBegin":
            case "gameUpdateAssetError":
            case "gameUpdateAssetSuccess":
                valid = true;
                break;
            default:
                break;
        }
        if (valid && AppLog.isLogEnabled()) {
            reportDebugTrackingError(context, event, "trackGameUpdateAssetEvent");
        }
        return valid;
    }

    /**
     * Same pattern as checkGameResReqEvent, for the gameResDec names, pointing to
     * trackGameResDecEvent.
     */
    public static boolean checkGameResDecEvent(Context context, String event) {
        if (TextUtils.isEmpty(event)) return false;
        boolean valid = false;
        switch (event) {
            case "gameResDecBegin":
            case "gameResDecError":
            case "gameResDecSuccess":
                valid = true;
                break;
            default:
                break;
        }
        if (valid && AppLog.isLogEnabled()) {
            reportDebugTrackingError(context, event, "trackGameResDecEvent");
        }
        return valid;
    }

    /**
     * Same pattern as checkGameResReqEvent, for the gameGetServerList names, pointing to
     * trackGameGetServerListEvent.
     */
    public static boolean checkGameServerListEvent(Context context, String event) {
        if (TextUtils.isEmpty(event)) return false;
        boolean valid = false;
        switch (event) {
            case "gameGetServerListBegin":
            case "gameGetServerListError":
            case "gameGetServerListSuccess":
                valid = true;
                break;
            default:
                break;
        }
        if (valid && AppLog.isLogEnabled()) {
            reportDebugTrackingError(context, event, "trackGameGetServerListEvent");
        }
        return valid;
    }

    /**
     * The message quotes the event name and names the dedicated tracking method to call instead.
     */
    private static void reportDebugTrackingError(Context context, String event, String method) {
        showAlert(context, "\"" + event + "\"请调用专用打点方法" + method);
    }

    /**
     * AndroidX dialog, which needs an AppCompat-themed context. It is not cancelable, so only the
     * OK button closes it; the null listener means the button just dismisses. The button label
     * comes from global_lib_alert_ok.
     */
    private static void showAlert(Context context, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(ResourceHelper.getString(context, "global_lib_alert_ok"), null)
                .create();
        DialogUtil.show(dialog);
    }

    /**
     * Platform android.app.AlertDialog with the same content; it does not need an AppCompat theme,
     * which matters in the theme check, where that theme may be absent.
     */
    private static void showAlertPlatform(Context context, String message) {
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(ResourceHelper.getString(context, "global_lib_alert_ok"), null)
                .create();
        DialogUtil.show(dialog);
    }
}
