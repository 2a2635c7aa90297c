/*
 * Validates share parameters before sharing unless the static enabled flag has been switched off,
 * in which case every call passes, even with a null object.
 */
package com.selnofen.global.core.utils;

import android.text.TextUtils;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.share.factory.ShareObj;

public class ShareChecker {
    private static boolean enabled = true;

    /**
     * 设置是否启用分享参数校验
     */
    public static void setEnabled(boolean enabled) {
        ShareChecker.enabled = enabled;
    }


    /**
     * 0表示链接
     * 2表示图片
     */
    public static boolean isShareParamsValid(ShareObj shareObj) {
        if (!enabled) {
            return true;
        }
        if (null == shareObj) {
            return false;
        }
        boolean result = false;
        // Type 0 needs a non-empty web link and type 2 a non-null image URI; any other type fails
        // and is logged, and the result of each checked call is logged too.
        switch (shareObj.getShareType()) {
            case 0://纯链接
                if (!TextUtils.isEmpty(shareObj.getWebLink())) {
                    result = true;
                }
                break;
            case 2://图片
                if (null != shareObj.getImgUri()) {
                    result = true;
                }
                break;

            default:
                AppLog.error("PreconditionCheck" + "not correct shareType");
        }
        AppLog.error("PreconditionCheck" + "is params correct : " + result);
        return result;
    }


}
