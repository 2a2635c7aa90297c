/*
 * Gson model of the WeChat OAuth access-token reply; each @SerializedName maps a JSON key onto a
 * field.
 */
package com.selnofen.global.login.wechat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取access_token,openid
 */
public class AccessTokenInfo {
    /**
     * When this is null or empty, the reply is taken to be an error and is parsed again as
     * WXErrorMsg.
     */
    @Expose
    @SerializedName("access_token")
    private String accessToken;

    @Expose
    @SerializedName("expires_in")
    private long expiresIn;

    @Expose
    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * Sent with the access token in the user-info request.
     */
    @Expose
    @SerializedName("openid")
    private String openId;

    @Expose
    @SerializedName("scope")
    private String scope;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * Prints every field, including both tokens, as plain text.
     */
    @Override
    public String toString() {
        return "AccessTokenInfo{" +
                "access_token='" + accessToken + '\'' +
                ", expires_in=" + expiresIn +
                ", refresh_token='" + refreshToken + '\'' +
                ", openid='" + openId + '\'' +
                ", scope='" + scope + '\'' +
                '}';
    }
}
