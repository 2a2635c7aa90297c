/*
 * Holds a generated share code as Gson parses it: the code string, an image URL, an expiry time
 * and two device counts, each bound to the JSON key of the same name.
 */
package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 生成分享码
 */
public class ShareCode {

	@Expose
    @SerializedName("shareCode")
    private String shareCode;
	@Expose
    @SerializedName("imageUrl")
    private String imageUrl;
	/**
	 * expireTime, deviceCountMax and deviceCountUsed are primitive longs, so any of them whose key
	 * is absent from the JSON stays 0.
	 */
	@Expose
    @SerializedName("expireTime")
    private long expireTime;
	@Expose
    @SerializedName("deviceCountMax")
    private long deviceCountMax;
	@Expose
    @SerializedName("deviceCountUsed")
    private long deviceCountUsed;

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getDeviceCountMax() {
        return deviceCountMax;
    }

    public void setDeviceCountMax(long deviceCountMax) {
        this.deviceCountMax = deviceCountMax;
    }

    public long getDeviceCountUsed() {
        return deviceCountUsed;
    }

    public void setDeviceCountUsed(long deviceCountUsed) {
        this.deviceCountUsed = deviceCountUsed;
    }

    /**
     * The label printed is GenerateShareCode, and the numbers are wrapped in quotes, so an unset
     * expiry shows as expireTime='0'.
     */
    @Override
    public String toString() {
        return "GenerateShareCode{" +
                "shareCode='" + shareCode + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", deviceCountMax='" + deviceCountMax + '\'' +
                ", deviceCountUsed='" + deviceCountUsed + '\'' +
                '}';
    }
}
