/*
 * Static switches for a checker flag, console logging and a system bar setting, each a single
 * call.
 */
package com.selnofen.global.core.business;

import com.selnofen.global.base.log.AppLog;
import utils.DemoSystemBarUtil;
import com.selnofen.global.core.utils.SdkConfigChecker;

/**
 * 设置中心
 */
public class SettingsFacade {

    /**
     * 进行调试功能属性的设置
     */
    public static void setCheckTheme(boolean checkTheme) {
        // Writes a static flag on the same SdkConfigChecker that gates the other facades.
        SdkConfigChecker.enabled = checkTheme;
    }

    /**
     * 在logcat中输出日志
     */
    public static void enableLogging() {
        AppLog.setConsoleEnabled(true);
    }

    /**
     * 设置数据追踪
     */
    public static void setTrackingEnabled(boolean track) {
        // The flag only sets navigation bar visibility through DemoSystemBarUtil.
        DemoSystemBarUtil.setNavigationBarVisibility(track);
    }
}
