/*
 * Holds the details of an account from a third-party login: its ID, auth token, display name,
 * avatar address, platform type, a Google ID and an email. It is a plain mutable holder with no
 * Gson annotations, and every field stays null until its setter is called. SdkState keeps the
 * current one through setThirdInfo and getThirdInfo.
 */
package com.selnofen.global.core.bean;

/**
 * 第三方账号登录信息
 */
public class ThirdInfo {
    // 第三方的账号ID
    private String thirdId;
    // 第三方认证TOKEN
    private String thirdAuthToken;
    // 用户名称
    private String thirdUsername;
    // 头像地址
    private String thirdAvatar;
    // 平台类型
    private String thirdType;
    // google
    private String googleId;
    // 邮箱
    private String thirdEmail;

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getThirdAuthToken() {
        return thirdAuthToken;
    }

    public void setThirdAuthToken(String thirdAuthToken) {
        this.thirdAuthToken = thirdAuthToken;
    }

    public String getThirdUsername() {
        return thirdUsername;
    }

    public void setThirdUsername(String thirdUsername) {
        this.thirdUsername = thirdUsername;
    }

    public String getThirdAvatar() {
        return thirdAvatar;
    }

    public void setThirdAvatar(String thirdAvatar) {
        this.thirdAvatar = thirdAvatar;
    }

    public String getThirdType() {
        return thirdType;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public String getThirdEmail() {
        return thirdEmail;
    }

    public void setThirdEmail(String thirdEmail) {
        this.thirdEmail = thirdEmail;
    }

    /**
     * Every field is printed, thirdAuthToken included in full, and googleId comes after thirdEmail
     * rather than in declaration order; a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "ThirdInfo{" +
                "thirdId='" + thirdId + '\'' +
                ", thirdAuthToken='" + thirdAuthToken + '\'' +
                ", thirdUsername='" + thirdUsername + '\'' +
                ", thirdAvatar='" + thirdAvatar + '\'' +
                ", thirdType='" + thirdType + '\'' +
                ", thirdEmail='" + thirdEmail + '\'' +
                ", googleId='" + googleId + '\'' +
                '}';
    }
}
