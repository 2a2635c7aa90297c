/*
 * Mutable request describing one share: the platform id, whether it is a link or an image, and the
 * link text or image URI. Handlers read the type to pick a share path, then read the matching link
 * or image field. The nested Builder fills a single instance through chained setters.
 */
package com.selnofen.global.share.factory;

import android.net.Uri;

public final class ShareObj {

    private Uri imgUri;
    // platform id, see ShareHandlerFactory
    private int sharePlatform;
    // 0 : link ， 2: image
    private int shareType;
    private int shareScene;
    private String webLink;



    public Uri getImgUri() {
        return imgUri;
    }

    public void setImgUri(Uri imgUri) {
        this.imgUri = imgUri;
    }

    public int getSharePlatform() {
        return sharePlatform;
    }

    public void setSharePlatform(int sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getShareScene() {
        return shareScene;
    }

    public void setShareScene(int shareScene) {
        this.shareScene = shareScene;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public static class Builder {
        /**
         * The one instance every setter writes to; build returns it as is, so Builder calls made
         * after build still change the object already returned.
         */
        final ShareObj mShareObj;

        public Builder() {
            mShareObj = new ShareObj();
        }

        public Builder setSharePlatform(int sharePlatform) {
            mShareObj.setSharePlatform(sharePlatform);
            return this;
        }

        public Builder setShareType(int shareType) {
            mShareObj.setShareType(shareType);
            return this;
        }

        public Builder setShareScene(int shareScene) {
            mShareObj.setShareScene(shareScene);
            return this;
        }

        public Builder setWebLink(String webLink) {
            mShareObj.setWebLink(webLink);
            return this;
        }

        public Builder setImgUri(Uri imgUri) {
            mShareObj.setImgUri(imgUri);
            return this;
        }


        public ShareObj build() {
            return mShareObj;
        }

    }
}
