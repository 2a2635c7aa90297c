/*
 * Turns a LoginType string into a new platform instance, or into null. A static block fills two
 * maps: one from type to platform class, and one from type to a class name in that provider's SDK.
 * For types that need it, create first checks that the SDK class can be loaded. Only then does it
 * instantiate the mapped platform class through its no-argument constructor, making a fresh object
 * on each call.
 */
package com.selnofen.global.login.platform;

import android.text.TextUtils;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.login.LoginType;
import com.selnofen.global.login.infiplay.InfiPlayLoginPlatform;
import com.selnofen.global.login.google.GoogleLoginPlatform;
import com.selnofen.global.login.google.GooglePlayLoginPlatform;
import com.selnofen.global.login.facebook.FacebookLoginPlatform;
import com.selnofen.global.login.vk.VkLoginPlatform;
import com.selnofen.global.login.naver.NaverLoginPlatform;
import com.selnofen.global.login.line.LineLoginPlatform;
import com.selnofen.global.login.wechat.WeiXinLoginPlatform;
import com.selnofen.global.login.twitter.TwitterLoginPlatform;
import com.selnofen.global.login.yandex.YandexLoginPlatform;
import com.selnofen.global.login.mailru.MailRuLoginPlatform;
import com.selnofen.global.login.huawei.HwLoginPlatform;

import java.util.HashMap;

public class PlatformFactory {

    /**
     * Every LoginType value has an entry here, so a known type always resolves to a class.
     */
    private static HashMap<String, Class> platformClasses = new HashMap<>();
    /**
     * Has no entry for MAILRU or INFIPLAY, which needsDependencyCheck exempts from the check.
     */
    private static HashMap<String, String> platformNames = new HashMap<>();

    static {
        platformClasses.put(LoginType.Google, GoogleLoginPlatform.class);
        platformClasses.put(LoginType.Facebook, FacebookLoginPlatform.class);
        platformClasses.put(LoginType.GooglePlay, GooglePlayLoginPlatform.class);
        platformClasses.put(LoginType.VK, VkLoginPlatform.class);
        platformClasses.put(LoginType.NAVER, NaverLoginPlatform.class);
        platformClasses.put(LoginType.LINE, LineLoginPlatform.class);
        platformClasses.put(LoginType.WECHAT, WeiXinLoginPlatform.class);
        platformClasses.put(LoginType.TWITTER, TwitterLoginPlatform.class);
        platformClasses.put(LoginType.YANDEX, YandexLoginPlatform.class);
        platformClasses.put(LoginType.MAILRU, MailRuLoginPlatform.class);
        platformClasses.put(LoginType.INFIPLAY, InfiPlayLoginPlatform.class);
        platformClasses.put(LoginType.HW, HwLoginPlatform.class);

        platformNames.put(LoginType.Google, "com.google.android.gms.auth.api.signin.GoogleSignIn");
        platformNames.put(LoginType.Facebook, "com.facebook.login.LoginManager");
        platformNames.put(LoginType.GooglePlay, "com.google.android.gms.games.Games");
        platformNames.put(LoginType.VK, "com.vk.api.sdk.VK");
        platformNames.put(LoginType.NAVER, "com.nhn.android.naverlogin.OAuthLogin");
        platformNames.put(LoginType.LINE, "com.linecorp.linesdk.api.LineApiClient");
        platformNames.put(LoginType.WECHAT, "com.tencent.mm.opensdk.openapi.WXAPIFactory");
        platformNames.put(LoginType.TWITTER, "com.twitter.sdk.android.core.Twitter");
        platformNames.put(LoginType.YANDEX, "com.yandex.authsdk.YandexAuthSdk");
        platformNames.put(LoginType.HW, "com.huawei.hms.support.hwid.service.HuaweiIdAuthService");
    }

    public static BaseLoginPlatform create(String platformType) {
        try {
            if (needsDependencyCheck(platformType)) {
                // If the SDK is absent, ClassNotFoundException returns null before any instance is
                // made; for example, "fb" without the Facebook SDK.
                Class.forName(platformNames.get(platformType));
            }
        } catch (ClassNotFoundException e) {
            AppLog.error(platformType + ": dependence is not exit:" + e.getMessage());
            return null;
        } catch (Exception e) {
            // Other errors are only logged and creation goes on. An unknown type such as "abc"
            // reaches here because forName gets a null name.
            AppLog.errorWithThrowable("", e);
        }
        BaseLoginPlatform baseLoginPlatform = null;
        try {
            // For an unknown type, get returns null and getName throws, so the catch below leaves
            // the result null; any failed instantiation does the same.
            baseLoginPlatform = (BaseLoginPlatform) Class.forName(platformClasses.get(platformType).getName()).newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseLoginPlatform;
    }

    // 如果没有特殊依赖，设置返回 false
    private static boolean needsDependencyCheck(@LoginType String platformType) {
        // A null or empty type takes the check path, then fails the same way as an unknown type
        // and yields null.
        if (TextUtils.isEmpty(platformType)) {
            return true;
        }
        switch (platformType) {
            // These two have no SDK class in platformNames, so they go straight to instantiation.
            case LoginType.MAILRU:
            case LoginType.INFIPLAY:
                return false;

            default:
                return true;
        }
    }
}
