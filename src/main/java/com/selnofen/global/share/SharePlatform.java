package com.selnofen.global.share;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 分享平台
 * 通过定义注解的方式定义常量
 */

@IntDef({SharePlatform.Facebook, SharePlatform.TWITTER, SharePlatform.Ins,
        SharePlatform.VK, SharePlatform.WX})

@Retention(RetentionPolicy.SOURCE)
public @interface SharePlatform {
    // Values are platform codes passed to ShareHandlerFactory; gaps between numbers are
    // intentional, so keep existing values stable.
    int Facebook = 1;

    int TWITTER = 3;

    int VK = 9;

    int Ins = 16;

    int WX = 12;

}
