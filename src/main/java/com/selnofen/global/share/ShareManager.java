/*
 * Entry point for every share. share asks ShareHandlerFactory for a handler matching the object's
 * platform code and keeps it as the current platform. It also wraps the caller's callback so that
 * each outcome is forwarded first and release runs afterwards. onActivityResult passes activity
 * results to whichever handler is current. Only one handler reference is held, so a new share
 * replaces the previous one.
 */
package com.selnofen.global.share;

import android.content.Context;
import android.content.Intent;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.share.factory.ShareHandler;
import com.selnofen.global.share.factory.ShareHandlerFactory;
import com.selnofen.global.share.factory.ShareListener;
import com.selnofen.global.share.factory.ShareObj;

/**
 * @Description : 这里作为各平台分享的调用入口仅作方法中转使用
 * 真正分享时的方法实现在 {@link com.selnofen.global.share.factory.ShareHandler}
 * 目前支持 FaceBook - Wechat - VK - Twitter - Instagram 五个平台分享
 */
public class ShareManager {


    /**
     * Holder class: the instance is built when getInstance first touches this class, not when
     * ShareManager itself loads.
     */
    private static class ShareManagerHolder {
        private static ShareManager instance =
                new ShareManager();
    }

    public static ShareManager getInstance() {
        return ShareManagerHolder.instance;
    }

    private ShareHandler platform;

    /**
     * @param context  上下文
     * @param shareObj 贯穿分享事件的model
     * @param callback 分享结果回调
     */
    public void share(Context context, ShareObj shareObj, ShareCallback callback) {
        // An unsupported code leaves the field null, so later onActivityResult and release calls
        // do nothing.
        platform = ShareHandlerFactory.create(shareObj.getSharePlatform());
        if (platform == null) {
            AppLog.error("ThirdShareManager---" + shareObj.getSharePlatform() + " is no support!!");
        } else {
            // callback must be non-null, because each branch calls it before release clears the
            // handler.
            platform.share(context, shareObj, new ShareListener() {

                @Override
                public void onSuccess() {
                    callback.onSuccess();
                    release();
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                    release();
                }

                @Override
                public void onError(Exception e) {
                    callback.onError(e);
                    release();
                }

            });
        }


    }

    /**
     * 需要在 {@link android.app.Activity#onActivityResult(int, int, Intent)} 中调用，
     * 否则Facebook的回调无法执行
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (platform != null) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 释放当前分享平台
     */
    public void release() {
        if (platform != null) {
            platform.release();
            platform = null;
        }
    }


}
