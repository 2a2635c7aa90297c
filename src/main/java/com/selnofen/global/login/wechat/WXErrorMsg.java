/*
 * Gson model of the errcode and errmsg body from the WeChat token and user-info calls; its
 * toString becomes the message of the login failure.
 */
package com.selnofen.global.login.wechat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * fetch accessToken, fetch userInfo 的错误信息类
 */
public class WXErrorMsg {
    @Expose
    @SerializedName("errcode")
    private int errCode;

    @Expose
    @SerializedName("errmsg")
    private String errMsg;

    @Override
    public String toString() {
        return "WXErrorMeg{" +
                "errcode=" + errCode +
                ", errmsg='" + errMsg + '\'' +
                '}';
    }
}
