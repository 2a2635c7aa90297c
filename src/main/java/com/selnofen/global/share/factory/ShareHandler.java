/*
 * Base for platform share handlers. share stores the context, the request and the callback in the
 * shared fields, then dispatches on the request's share type to the subclass's link or image
 * method. Type 0 shares a link and 2 an image; any other value does nothing.
 */
package com.selnofen.global.share.factory;

import android.content.Context;

public abstract class ShareHandler implements ActivityResultListener {


    public void share(Context context, ShareObj shareRequest, ShareListener shareCallback) {
        this.shareListener = shareCallback;
        this.context = context;
        this.listener = shareRequest;
        switch (shareRequest.getShareType()) {
            // link
            case 0:
                shareLink();
                break;
            // image
            case 2:
                shareImage();
                break;
        }
    }

    protected abstract void shareImage();

    protected abstract void shareLink();

    public abstract void release();

    protected ShareListener shareListener;
    protected Context context;
    protected ShareObj listener;
}
