/*
 * Holds a video ad description parsed by Gson: a hasAd number, the video URL, a title, a jump URL
 * and an MD5 string for the video. hasAd is an int, not a boolean, and stays 0 when the key is
 * absent.
 */
package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdvertisementVideoBean {

    @Expose
    @SerializedName("hasAd")
    private int hasAd;

    @Expose
    @SerializedName("videoUrl")
    private String videoUrl;

    @Expose
    @SerializedName("adTitle")
    private String adTitle;

    @Expose
    @SerializedName("adJumpUrl")
    private String adJumpUrl;

    /**
     * Stored as the text the JSON carries; this class neither computes nor compares any hash.
     */
    @Expose
    @SerializedName("videoMd5")
    private String videoMd5;

    public int getHasAd() {
        return hasAd;
    }

    public void setHasAd(int hasAd) {
        this.hasAd = hasAd;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdJumpUrl() {
        return adJumpUrl;
    }

    public void setAdJumpUrl(String adJumpUrl) {
        this.adJumpUrl = adJumpUrl;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    /**
     * Lists all five fields, with hasAd printed unquoted as a number.
     */
    @Override
    public String toString() {
        return "AdvertisementVideoBean{" +
                "hasAd=" + hasAd +
                ", videoUrl='" + videoUrl + '\'' +
                ", adTitle='" + adTitle + '\'' +
                ", adJumpUrl='" + adJumpUrl + '\'' +
                ", videoMd5='" + videoMd5 + '\'' +
                '}';
    }
}
