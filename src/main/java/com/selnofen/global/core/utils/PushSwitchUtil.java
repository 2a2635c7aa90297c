package com.selnofen.global.core.utils;

import android.content.Context;

import com.selnofen.global.base.log.PreferenceUtil;

public class PushSwitchUtil {

    /**
     * 推送开关（其他设置页保存，默认开启）关闭时屏蔽推送
     */
    public static boolean isPushBlocked(Context context) {
        return !PreferenceUtil.getBoolean(context, "preference_param_settings_push_state", true);
    }
}
