/*
 * Holds the saved login tokens that Gson parses from the tokens key, one Token entry per account.
 * sortByTimeDesc orders that list in place by lastLoginTime, newest first, and returns it.
 * Token.toDeviceToken maps one entry to a DeviceToken, turning loginType into a type string and,
 * for non-zero types, into a third-party type from ConvertUtil.
 */
package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selnofen.global.core.utils.ConvertUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TokenList {
    @Expose
    @SerializedName("tokens")
    private List<Token> tokens;

    public List<Token> getTokens() {
        return tokens;
    }

    /**
     * A null or empty list returns a new empty ArrayList and leaves tokens untouched. Otherwise
     * the stored list itself is sorted and the same reference is returned, so later getTokens
     * calls see the new order.
     */
    public List<Token> sortByTimeDesc() {
        if (tokens == null || tokens.isEmpty()) return new ArrayList<>(0);
        // The comparator returns -1 only when o1 logged in later than o2, and 0 in every other
        // case; for lastLoginTime values 30 and 10, the 30 entry gets -1 and goes ahead of the 10
        // one.
        Collections.sort(tokens, (o1, o2) -> {
            if(o1.getLastLoginTime() > o2.getLastLoginTime())
                return -1;
            return 0;
        });
        return tokens;
    }

    @Override
    public String toString() {
        return "TokenList{" +
                "tokens=" + tokens +
                '}';
    }

    /**
     * One saved account login; uid, loginType, lastLoginTime and loginCount are ints and stay 0
     * when their keys are missing.
     */
    public static class Token {
        @Expose
        @SerializedName("token")
        private String token;
        @Expose
        @SerializedName("loginType")
        private int loginType;
        @Expose
        @SerializedName("username")
        private String username;
        @Expose
        @SerializedName("uid")
        private int uid;
        @Expose
        @SerializedName("avatar")
        private String avatar;
        @Expose
        @SerializedName("lastLoginTime")
        private int lastLoginTime;
        @Expose
        @SerializedName("loginCount")
        private int loginCount;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getLoginType() {
            return loginType;
        }

        public void setLoginType(int loginType) {
            this.loginType = loginType;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getLastLoginTime() {
            return lastLoginTime;
        }

        public void setLastLoginTime(int lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public int getLoginCount() {
            return loginCount;
        }

        public void setLoginCount(int loginCount) {
            this.loginCount = loginCount;
        }

        @Override
        public String toString() {
            return "Token{" +
                    "token='" + token + '\'' +
                    ", loginType='" + loginType + '\'' +
                    ", username='" + username + '\'' +
                    ", uid='" + uid + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", lastLoginTime='" + lastLoginTime + '\'' +
                    ", loginCount='" + loginCount + '\'' +
                    '}';
        }

        public DeviceToken toDeviceToken() {
            DeviceToken deviceToken = new DeviceToken();
            // uid is turned into its decimal string, so 1024 becomes "1024", because setUid is
            // given a String.
            deviceToken.setUid(Integer.toString(this.getUid()));
            deviceToken.setToken(this.getToken());
            deviceToken.setLastLoginTime(this.getLastLoginTime());
            deviceToken.setLoginCount(this.getLoginCount());
            // A null username or avatar becomes an empty string, so the DeviceToken never holds
            // null in these two fields.
            deviceToken.setUsername(this.getUsername() == null ? "" : this.getUsername());
            deviceToken.setAvatar(this.getAvatar() == null ? "" : this.getAvatar());
            // loginType 0 maps to type "ge" with an empty third type. Any other value, for example
            // 3, maps to type "third" with whatever ConvertUtil.getThirdType returns for 3.
            if (this.getLoginType() == 0) {
                deviceToken.setType("ge");
                deviceToken.setThirdType("");
            } else {
                deviceToken.setType("third");
                deviceToken.setThirdType(ConvertUtil.getThirdType(this.getLoginType()));
            }
            return deviceToken;
        }
    }
}
