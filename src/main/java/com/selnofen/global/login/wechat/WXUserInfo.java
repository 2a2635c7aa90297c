/*
 * Gson model of the WeChat user-info reply. WeiXinLoginPlatform reads three of its fields: unionid
 * as the user id, nickname as the name and headimgurl as the avatar; openid, sex, location and
 * privilege appear only in toString.
 */
package com.selnofen.global.login.wechat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * fetch userInfo 的返回类
 */
public class WXUserInfo {
    /**
     * openid has no getter; the platform takes the user id from unionid.
     */
    @Expose
    @SerializedName("openid")
    private String openId;

    @Expose
    @SerializedName("nickname")
    private String nickname;

    @Expose
    @SerializedName("sex")
    private int sex;

    @Expose
    @SerializedName("province")
    private String province;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("headimgurl")
    private String headImageUrl;

    /**
     * A missing or empty unionid makes the platform treat the reply as an error body.
     */
    @Expose
    @SerializedName("unionid")
    private String unionId;

    /**
     * Parsed from a JSON array of strings; null when the key is missing.
     */
    @Expose
    @SerializedName("privilege")
    private List<String> privilege;

    public String getNickname() {
        return nickname;
    }
    public String getHeadImgUrl() {
        return headImageUrl;
    }
    public String getUnionId() {
        return unionId;
    }

    @Override
    public String toString() {
        return "WXUserInfo{" +
                "openid='" + openId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex=" + sex +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", headimgurl='" + headImageUrl + '\'' +
                ", unionid='" + unionId + '\'' +
                ", privilege=" + privilege +
                '}';
    }
}
