/*
 * Gson model of the token endpoint's JSON reply; @SerializedName maps the snake_case keys onto the
 * fields, and only the access token is read back, through getAccessToken.
 */
package com.selnofen.global.login.huawei;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * hw返回的AccessToken字段
 */
public final class HwAccessToken {

    @SerializedName("access_token")
    @Expose
    private String accessToken;

    @SerializedName("id_token")
    @Expose
    private String idToken;


    @SerializedName("scope")
    @Expose
    private String scope;


    @SerializedName("token_type")
    @Expose
    private String tokenType;

    public String getAccessToken() {
        return accessToken;
    }


    @Override
    public String toString() {
        return "HwAccessToken{" +
                "accessToken='" + accessToken + '\'' +
                ", idToken='" + idToken + '\'' +
                ", scope='" + scope + '\'' +
                ", tokenType='" + tokenType + '\'' +
                '}';
    }
}
