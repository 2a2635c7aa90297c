/*
 * Thin static entry points that hand each call to another component and keep no state of their
 * own. The session token goes into the shared SdkState singleton, page opening and activity
 * details go to BusinessPlatform, and extra key-value data goes to AIHelpAssistPlatform.
 */
package com.selnofen.global.core.business;

import android.app.Activity;

import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.account.AIHelpAssistPlatform;
import com.selnofen.global.core.bean.ActivityBean;
import com.selnofen.global.core.bean.RoleInfo;
import com.selnofen.global.core.cache.SdkState;

import java.util.Map;

/**
 * 活动相关管理
 */
public class ActivityFacade {

    /**
     * 告诉SDK本场会话
     */
    public static void setAppInfo(String sessionToken) {
        // The token is only stored in SdkState here; later code that reads it from the singleton
        // sees the last value set.
        SdkState.getInstance().setSessionToken(sessionToken);
    }

    /**
     * 配置跳转方式
     *
     * @param language           用于指定独立页面中默认的语言
     * @param isBackBtnVisible   是否显示后退按钮
     */
    public static void openConfigPage(final Activity activity, final com.selnofen.activity.ActivityConfig.Builder builder, final String language, final boolean isBackBtnVisible) {
        BusinessPlatform.openUrlByGame(activity, builder, language, isBackBtnVisible);
    }

    /**
     * 获取活动详情
     */
    public static void openActivityDetail(Activity context, com.selnofen.activity.ActivityConfig.Builder builder, RoleInfo roleInfo, ActivityBean activityBean, final IGlobalSdkAPICallback.IGetActivityDetailCallback callback, boolean isBackBtnVisible) {
        // The result comes back through the callback, not a return value.
        BusinessPlatform.getActivityDetails(context, builder, roleInfo, activityBean, callback, isBackBtnVisible);
    }

    /**
     * 其他扩展数据的传输
     */
    public static void sendExtraData(Map<String, String> extraData) {
        // The map is handed on as the common parameters for the help platform.
        AIHelpAssistPlatform.setCommonParams(extraData);
    }
}
