/*
 * Holds the fields read from one entry of the users.getInfo JSON response, mapping the keys pic,
 * nick and uid onto read-only getters.
 */
package com.selnofen.global.login.mailru;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class MailRuUser {

    @Expose
    @SerializedName("pic")
    private String picUrl;
    @Expose
    @SerializedName("nick")
    private String nickname;
    @Expose
    @SerializedName("uid")
    private String uid;

    public String getPicUrl() {
        return picUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "MailRuUser{" +
                "pic='" + picUrl + '\'' +
                ", nick='" + nickname + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
