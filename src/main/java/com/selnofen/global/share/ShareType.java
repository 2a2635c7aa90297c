package com.selnofen.global.share;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 不同的类型需要用不同的分享方式
 * 所以统一定义
 */

@IntDef({ShareType.Link, ShareType.Image})
@Retention(RetentionPolicy.SOURCE)
public @interface ShareType {
    // Only Link and Image are defined; 1 is unused, so do not reuse it lightly.
    int Link = 0;
    int Image = 2;
}
