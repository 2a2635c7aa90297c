package com.selnofen.activity.utils;

/**
 * 常量定义
 */
public class Const {

    /**
     * SDK后台输出日志TAG
     */
    public static final String LOG_TAG = "activitysdk_log_wpsdk";

    /**
     * log 类型： error
     */
    public static final String LOG_TAG_ERROR = "error";

    /**
     * log 类型： info
     */
    public static final String LOG_TAG_INFO = "info";

    /**
     * log 类型： debug
     */
    public static final String LOG_TAG_DEBUG = "debug";

    /**
     * log 类型： warning
     */
    public static final String LOG_TAG_WARN = "warning";

    /**
     * SDK版本
     */
    public static final String SDK_VERSION = "1.8.2";
}
