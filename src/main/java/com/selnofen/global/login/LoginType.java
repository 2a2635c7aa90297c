package com.selnofen.global.login;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 登录类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LoginType {

    /**
     * Google Play
     */
    String GooglePlay = "gp";

    /**
     * Facebook
     */
    String Facebook = "fb";

    /**
     * Google
     */
    String Google = "google";

    /**
     * VK
     */
    String VK = "vk";

    /**
     * 微信
     */
    String WECHAT = "wechat";

    /**
     * Twitter
     */
    String TWITTER = "twitter";

    /**
     * Naver
     */
    String NAVER = "naver";

    /**
     * Line
     */
    String LINE = "line";

    /**
     * Mailru
     */
    String MAILRU = "mailru";

    /**
     * yandex
     */
    String YANDEX = "yandex";

    /**
     * infiPlay
     */
    String INFIPLAY = "infiplay";

    /**
     * 华为
     */
    String HW = "huawei";
}
