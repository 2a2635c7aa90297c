/*
 * Gson binding for the Yandex profile JSON. YandexLoginPlatform reads only the id, display name,
 * default email, avatar-empty flag and default avatar id through getters; the remaining fields
 * appear only in toString.
 */
package com.selnofen.global.login.yandex;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YandexUserInfo {
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("display_name")
    private String displayName;
    @SerializedName("default_avatar_id")
    private String defaultAvatarId;
    @SerializedName("default_email")
    private String defaultEmail;
    @SerializedName("real_name")
    private String realName;
    /**
     * Defaults to false when the key is absent, which makes the platform build an avatar URL from
     * defaultAvatarId.
     */
    @SerializedName("is_avatar_empty")
    private boolean avatarEmpty;
    @SerializedName("client_id")
    private String clientId;
    @SerializedName("login")
    private String login;
    /**
     * Typed Object so Gson can bind whatever JSON value this key carries, whether string, null or
     * another shape, without a fixed type.
     */
    @SerializedName("sex")
    private Object sex;
    /**
     * Mapped from "id" and passed as the LoginInfo user id.
     */
    @SerializedName("id")
    private String userId;
    @SerializedName("emails")
    private List<String> emails;
    @SerializedName("openid_identities")
    private List<String> openidIdentities;

    public String getDisplayName() {
        return displayName;
    }

    public String getDefaultAvatarId() {
        return defaultAvatarId;
    }

    public String getDefaultEmail() {
        return defaultEmail;
    }

    public boolean isAvatarEmpty() {
        return avatarEmpty;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "YandexUserInfo{" +
                "firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", displayName='" + displayName + '\'' +
                ", defaultAvatarId='" + defaultAvatarId + '\'' +
                ", defaultEmail='" + defaultEmail + '\'' +
                ", realName='" + realName + '\'' +
                ", isAvatarEmpty=" + avatarEmpty +
                ", clientId='" + clientId + '\'' +
                ", login='" + login + '\'' +
                ", sex=" + sex +
                ", id='" + userId + '\'' +
                ", emails=" + emails +
                ", openidIdentities=" + openidIdentities +
                '}';
    }
}
