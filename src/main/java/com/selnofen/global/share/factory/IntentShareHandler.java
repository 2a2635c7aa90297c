/*
 * Shares a link or an image by sending a system ACTION_SEND intent, which each subclass can narrow
 * to one target package. Both share paths build the intent and check that some activity can
 * receive it. They then launch a chooser for result with request code 1001, or report an
 * AppUninstallException to the share listener when nothing resolves. onActivityResult later turns
 * that request code into a success callback. The context given to share must be an Activity,
 * because both paths cast it to launch the chooser.
 */
package com.selnofen.global.share.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.selnofen.global.base.exception.AppUninstallException;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.share.twitter.TwitterSharePlatform;

import java.io.File;
import java.util.List;

public abstract class IntentShareHandler extends ShareHandler {

    /**
     * Holds no resources, so there is nothing to free.
     */
    @Override
    public void release() {

    }

    /**
     * Package to restrict the intent to; null or empty leaves it open to any app that handles the
     * MIME type.
     */
    protected abstract String getTargetPackage();

    protected abstract String getLogTag();

    @Override
    protected void shareImage() {
        Intent intentImage = new Intent(Intent.ACTION_SEND);
        intentImage.setType("image/*");
        Uri uri = listener.getImgUri();
        // A missing image only logs and returns, so no listener callback fires in this case.
        if(uri == null){
            AppLog.error(getLogTag() +" imgUri = null");
            return;
        }
        if ("file".equals(uri.getScheme()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AppLog.debug(getLogTag() + " Uri is file scheme, convert by FileProvider auto : " + uri.getPath());
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".globalSDK.fileProvider", new File(uri.getPath()));
        }
        intentImage.putExtra(Intent.EXTRA_STREAM, uri);
        if (!TextUtils.isEmpty(getTargetPackage())) {
            intentImage.setPackage(getTargetPackage());
        }
        // Only activities accepting the default category are counted; an empty list means the
        // target app is absent or cannot take this type.
        List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(intentImage, PackageManager.MATCH_DEFAULT_ONLY);
        if (!infoList.isEmpty()) {
            // For the TwitterSharePlatform subclass the intent is pinned to the first resolved
            // activity, so the chooser wraps that single component.
            if (this instanceof TwitterSharePlatform) {
                ResolveInfo info = infoList.get(0);
                intentImage.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            Intent shareIntent = Intent.createChooser(intentImage, "Share");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ((Activity) context).startActivityForResult(shareIntent, 1001);
        } else {
            shareListener.onError(new AppUninstallException("not install"));
        }
    }

    @Override
    protected void shareLink() {
        // A null or empty link logs and returns without calling the share listener.
        if (TextUtils.isEmpty(listener.getWebLink())) {
            AppLog.error(getLogTag() + "webLink is empty!!");
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, listener.getWebLink());
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(getTargetPackage())) {
            intent.setPackage(getTargetPackage());
        }
        List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!infoList.isEmpty()) {
            if (this instanceof TwitterSharePlatform) {
                ResolveInfo info = infoList.get(0);
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            Intent shareIntent = Intent.createChooser(intent, "Share");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ((Activity) context).startActivityForResult(shareIntent, 1001);
        } else {
            shareListener.onError(new AppUninstallException("not install"));
        }
    }


    /**
     * Only the request code is checked; resultCode and data are ignored, so any return from the
     * chooser is reported as success.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code used by startActivityForResult above
        if (requestCode == 1001) {
            shareListener.onSuccess();
        }
    }
}
