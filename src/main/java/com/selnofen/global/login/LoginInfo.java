/*
 * Holds the profile a third-party sign-in returns: an id, a token, a name, an email, an avatar URL
 * and a separate Google account id. Platforms build it through of, which turns each null argument
 * into an empty string, so every field of an object made that way starts non-null. The plain
 * setters do no such mapping. The second set of getters reads the same token, name, email and
 * avatar fields under other names.
 */
package com.selnofen.global.login;

/**
 * 第三方登录Info
 */
public class LoginInfo {
    /**
     * 第三方ID
     */
    private String thirdId;
    /**
     * 封装第三方Token
     */
    private String thirdToken;
    /**
     * 第三方名字
     */
    private String thirdName;
    /**
     * 第三方Email(可能为空，需判断)
     */
    private String thirdEmail;
    /**
     * 用户头像
     */
    private String thirdAvatar;
    /**
     * Google账号ID
     */
    private String googleId;

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    public String getThirdName() {
        return thirdName;
    }

    public void setThirdName(String thirdName) {
        this.thirdName = thirdName;
    }

    public String getThirdEmail() {
        return thirdEmail;
    }

    public void setThirdEmail(String thirdEmail) {
        this.thirdEmail = thirdEmail;
    }

    public String getThirdAvatar() {
        return thirdAvatar;
    }

    public void setThirdAvatar(String thirdAvatar) {
        this.thirdAvatar = thirdAvatar;
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    /**
     * The names ThirdAssistPlatform reads the result under.
     */
    public String getAuthToken() {
        return thirdToken;
    }

    public String getUsername() {
        return thirdName;
    }

    public String getEmail() {
        return thirdEmail;
    }

    public String getAvatar() {
        return thirdAvatar;
    }

    @Override
    public String toString() {
        return "ThirdLoginInfo{" + "thirdId='" + thirdId + '\'' + ", thirdToken='" + thirdToken + '\'' + ", thirdName='" + thirdName + '\'' + ", thirdEmail='" + thirdEmail + '\'' + ", thirdAvatar='" + thirdAvatar + '\'' + ", googleId='" + googleId + '\'' + '}';
    }

    /**
     * Argument order decides the meaning. Google Play passes its player id first and the Google
     * account id last, while the Google platform passes the account id first and an empty
     * googleId.
     */
    public static LoginInfo of(String thirdId, String thirdToken, String thirdName, String thirdEmail, String thirdAvatar, String googleId) {
        LoginInfo info = new LoginInfo();
        info.setThirdId(orEmpty(thirdId));
        info.setThirdToken(orEmpty(thirdToken));
        info.setThirdName(orEmpty(thirdName));
        info.setThirdEmail(orEmpty(thirdEmail));
        info.setThirdAvatar(orEmpty(thirdAvatar));
        info.setGoogleId(orEmpty(googleId));
        return info;
    }

    /**
     * Maps null to "" and returns any other string unchanged, including an empty one.
     */
    private static String orEmpty(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }
}
