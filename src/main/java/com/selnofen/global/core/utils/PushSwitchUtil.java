package com.selnofen.global.core.utils;

import android.content.Context;

import com.selnofen.global.base.log.PreferenceUtil;

/**
 * The user's push switch of the other-settings page.
 */
public class PushSwitchUtil {

    /**
     * True once the user has turned push notifications off; on by default.
     */
    public static boolean isPushBlocked(Context context) {
        return !PreferenceUtil.getBoolean(context, "preference_param_settings_push_state", true);
    }
}
