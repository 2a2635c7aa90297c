/*
 * Shares a photo URI or a web link through the Facebook ShareDialog. Both paths first set the SDK
 * executor. They then create a dialog and CallbackManager if none is held, register a callback
 * that relays the result to shareListener, and show the content. The result arrives only when the
 * host activity forwards onActivityResult here. That call hands the result to the CallbackManager
 * and then drops both objects, so the next share builds fresh ones.
 */
package com.selnofen.global.share.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.selnofen.global.base.exception.AppUninstallException;
import com.selnofen.global.base.log.AppInfoUtil;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.ExecutorProvider;
import com.selnofen.global.share.factory.ShareHandler;

/**
 * Facebook分享
 */
public class FacebookSharePlatform extends ShareHandler {

    /**
     * Created on demand by the share methods and cleared in onActivityResult; context must be an
     * Activity, or the cast throws ClassCastException.
     */
    private ShareDialog dialog;
    private CallbackManager callbackManager;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null until a share has built the manager, so results that arrive with no pending share
        // are ignored.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            // Cleared after the result is delivered, so the next share starts with a new dialog
            // and manager.
            dialog = null;
            callbackManager = null;
        }
    }



    @Override
    protected void shareImage() {


        initSdk();
        // Image shares stop here with AppUninstallException when the Facebook app package is
        // absent, before any dialog is created.
        if (!AppInfoUtil.isPackageInstalled(context, "com.facebook.katana")) {
            shareListener.onError(new AppUninstallException( "Facebook not install"));
            return;
        }
        if (dialog == null) {
            dialog = new ShareDialog((Activity)context);

            callbackManager = CallbackManager.Factory.create();

        }
        // Registered on each call, so results reach the shareListener of this share.
        dialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        AppLog.debug("FacebookSharePlatform---分享成功：");
                        shareListener.onSuccess();
                    }

                    @Override
                    public void onCancel() {
                        AppLog.error("FacebookSharePlatform---分享取消：");
                        shareListener.onCancel();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        AppLog.error("FacebookSharePlatform---分享失败："+e.getMessage());
                        shareListener.onError(e);
                    }
                });
        // The photo is passed by URI from listener.getImgUri, not as a decoded bitmap.
        SharePhoto photo = new SharePhoto.Builder()
                .setImageUrl(listener.getImgUri())
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        dialog.show(content);




    }



    @Override
    protected void shareLink() {

        //sdk 初始化
        initSdk();
        //分享文本
        if (TextUtils.isEmpty(listener.getWebLink())) {
            // A null or empty link is logged, and the method returns before any dialog is made or
            // callback is registered.
            AppLog.error("！！！link为null");
            return;
        }

        if (dialog == null) {
            dialog = new ShareDialog((Activity) context);
            callbackManager = CallbackManager.Factory.create();
        }
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                AppLog.debug("FacebookSharePlatform---分享成功：" + result.getPostId());
                shareListener.onSuccess();

            }

            @Override
            public void onCancel() {
                AppLog.error("FacebookSharePlatform---分享取消：");
                shareListener.onCancel();

            }

            @Override
            public void onError(FacebookException e) {
                AppLog.error("FacebookSharePlatform---分享失败："+e.getMessage());

                shareListener.onError(e);
            }
        });
        // The link string is parsed into a Uri and set as the content URL; no other fields are
        // filled in.
        ShareLinkContent content =
                new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(listener.getWebLink()))
                        .build();
        dialog.show(content);
    }

    /**
     * Nothing to free here; the dialog and callback manager are dropped in onActivityResult
     * instead.
     */
    @Override
    public void release() {

    }

    /**
     * Points the Facebook SDK at the executor from ExecutorProvider; this runs before each dialog
     * is shown.
     */
    private void initSdk() {
        FacebookSdk.setExecutor(ExecutorProvider.getExecutor());
    }
}
