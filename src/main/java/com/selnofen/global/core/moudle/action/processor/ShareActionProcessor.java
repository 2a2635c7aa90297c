/*
 * Turns a JS share request into a ShareObj and hands it to
 * GlobalSDKUIPlatform.shareOtherPlatforms. handleAction first maps the JS platformType and
 * messageType onto the SDK's platform, type and scene codes. It then takes one of two paths. A
 * link share builds the ShareObj at once. An image share first downloads the image into the
 * external cache dir, exposes the file through a FileProvider URI, and then shares that URI. Both
 * paths end in shareObject, which replies 0, -2 or -1 for success, cancel or failure. Missing
 * input or a failed download replies -1 directly, without reaching the share SDK.
 */
package com.selnofen.global.core.moudle.action.processor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.google.gson.reflect.TypeToken;
import com.selnofen.activity.callback.ResultCallBack;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.FileUtil;
import com.selnofen.global.core.GlobalSDKUIPlatform;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.bean.js_bean.JsActionBean;
import com.selnofen.global.core.bean.js_bean.JsShareParam;
import com.selnofen.global.core.moudle.action.ActivitySdkManager;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.share.factory.ShareObj;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class ShareActionProcessor extends BaseActionProcessor<JsShareParam> {

    @Override
    protected Type getParamType() {
        return new TypeToken<JsActionBean<JsShareParam>>() {
        }.getType();
    }

    @Override
    protected void handleAction(@NonNull Context context, @Nullable JsShareParam param, @NonNull ResultCallBack resultCallBack) {
        String webPageURL = param.getWebPageURL();
        // Defaults used when platformType is outside 0–4: platform 3, link type 0, scene 0.
        int sharePlatform = 3;
        int shareType = 0;
        int shareScene = 0;

        // Example: platformType 0 gives platform 12 with scene 1, while 1 gives the same platform
        // 12 with scene 0. Types 2, 3 and 4 give platforms 1, 16 and 9 and keep scene 0.
        if (param.getPlatformType() == 0) {
            sharePlatform = 12;
            shareScene = 1;
        } else if (param.getPlatformType() == 1) {
            sharePlatform = 12;
        } else if (param.getPlatformType() == 2) {
            sharePlatform = 1;
        } else if (param.getPlatformType() == 3) {
            sharePlatform = 16;
        } else if (param.getPlatformType() == 4) {
            sharePlatform = 9;
        }

        // Any messageType other than 1 leaves shareType at 0, which sends the request down the
        // link path below.
        if (param.getMessageType() == 1) { // 1:图片
            shareType = 2;
        }

        // The image path needs imageURL and ignores webPageURL. For example, platformType 4 with
        // messageType 1 downloads imageURL and shares it with platform 9, type 2, scene 0.
        if (shareType == 2) { // 图片分享
            if (TextUtils.isEmpty(param.getImageURL())) {
                AppLog.error("-ShareActionProcessor-share image, but imageURL is empty");
                resultCallBack.onResult(ActivitySdkManager.createJsResult(-1, "failure"));
                return;
            }

            // Returns at once. The JS reply is sent later from the download observer or from the
            // share callback.
            downloadAndShare(context, sharePlatform, param.getImageURL(), shareScene, resultCallBack);
            return;
        }

        // The link path needs webPageURL. An empty link replies -1 without contacting the share
        // SDK.
        if (TextUtils.isEmpty(webPageURL)) {
            AppLog.error("-ShareActionProcessor-share link, but link is empty");
            resultCallBack.onResult(ActivitySdkManager.createJsResult(-1, "failure"));
            return;
        }

        shareObject(context, new ShareObj.Builder().setSharePlatform(sharePlatform)
                .setShareType(shareType)
                .setWebLink(webPageURL)
                .setShareScene(shareScene)
                .build(), resultCallBack);
    }

    /**
     * Downloads imageURL and writes it to a file. Only a write that returns true leads to a share;
     * every other outcome replies -1.
     */
    private void downloadAndShare(@NonNull Context context, int sharePlatform, @NonNull String imageURL, int shareScene, @NonNull ResultCallBack resultCallBack) {
        // The file name is fixed, so each image share overwrites the previous download in the
        // external cache dir.
        File imageFile = new File(context.getExternalCacheDir(), "shareImage.jpg");

        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Do nothing
            }

            @Override
            public void onNext(Boolean aBoolean) {
                // A null or false result from saveImageFile means the write did not succeed, and
                // the share is skipped.
                if (null != aBoolean && aBoolean) {
                    // The authority must match a FileProvider declared in the app manifest, and
                    // the file must lie under a path that provider exposes. Otherwise
                    // getUriForFile throws.
                    String providerName = context.getPackageName() + ".globalSDK.fileProvider";
                    Uri imgUri = FileProvider.getUriForFile(context, providerName, imageFile);
                    shareImageUri(context, sharePlatform, imgUri, shareScene, resultCallBack);
                } else {
                    AppLog.error("-ShareActionProcessor-unknown error on save image");
                    resultCallBack.onResult(ActivitySdkManager.createJsResult(-1, "failure"));
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLog.error("-ShareActionProcessor-unknown error on save image");
                resultCallBack.onResult(ActivitySdkManager.createJsResult(-1, "failure"));
            }

            @Override
            public void onComplete() {
                // Do nothing
            }
        };

        // observeOn(io) moves the map step, the blocking file write, off the calling thread. The
        // second observeOn delivers the result on the main thread, before the observer builds the
        // URI and starts the share.
        ApiServiceManager.downloadImage(context, imageURL).observeOn(Schedulers.io())
                .map(responseBody -> saveImageFile(imageFile, responseBody))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Returns FileUtil.writeStream's result. Any exception it throws propagates through map to the
     * observer's onError.
     */
    private static Boolean saveImageFile(@NonNull File saveImageFile, ResponseBody responseBody) throws Exception {
        return FileUtil.writeStream(saveImageFile, responseBody.byteStream(), false);
    }

    /**
     * Type 2 is fixed here because this method is reached only from the image path, after the
     * download succeeded.
     */
    private void shareImageUri(@NonNull Context context, int sharePlatform, @NonNull Uri imgUri, int shareScene, @NonNull ResultCallBack resultCallBack) {
        shareObject(context, new ShareObj.Builder().setSharePlatform(sharePlatform)
                .setShareType(2)
                .setImgUri(imgUri)
                .setShareScene(shareScene)
                .build(), resultCallBack);
    }

    /**
     * The single exit to the share SDK for both paths. Its three outcomes map to codes 0, -2 and
     * -1, and JS hears nothing until one of them fires.
     */
    private void shareObject(@NonNull Context context, @NonNull ShareObj obj, @NonNull ResultCallBack resultCallBack) {
        GlobalSDKUIPlatform.getInstance().shareOtherPlatforms(context, obj, new IGlobalSdkAPICallback.IShareCallback() {
            @Override
            public void onShareSuccess() {
                resultCallBack.onResult(ActivitySdkManager.createJsResult(0, "success"));
            }

            @Override
            public void onShareCancel() {
                resultCallBack.onResult(ActivitySdkManager.createJsResult(-2, "cancel"));
            }

            @Override
            public void onShareFail() {
                resultCallBack.onResult(ActivitySdkManager.createJsResult(-1, "failure"));
            }
        });
    }

    @NonNull
    @Override
    protected String getTag() {
        return "-ShareActionProcessor-";
    }
}
