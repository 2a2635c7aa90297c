package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user, built from LoginBean by SdkState.updateUserInfo. type is the numeric login
 * type as text ("0" = guest).
 */
public class UserInfo implements Cloneable {
    private String uid;
    private String token;
    private String name;
    private String avatar;
    private String type;
    private String thirdType;
    private String inheritCode;
    private List<ThirdUser> thirdUsers;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThirdType() {
        return thirdType;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public String getInheritCode() {
        return inheritCode;
    }

    public void setInheritCode(String inheritCode) {
        this.inheritCode = inheritCode;
    }

    public List<ThirdUser> getThirdUsers() {
        return thirdUsers;
    }

    public void setThirdUsers(List<ThirdUser> thirdUsers) {
        this.thirdUsers = thirdUsers;
    }

    /**
     * The third users are copied too, so changing the clone's list or entries leaves this user as
     * it is.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        UserInfo copy = (UserInfo) super.clone();
        if (thirdUsers != null) {
            copy.thirdUsers = new ArrayList<>(thirdUsers.size());
            for (ThirdUser thirdUser : thirdUsers) {
                copy.thirdUsers.add(thirdUser == null ? null : new ThirdUser(thirdUser));
            }
        }
        return copy;
    }

    /**
     * A third-party account bound to the user; thirdType is the numeric login type as text.
     */
    public static class ThirdUser implements Serializable {
        @Expose
        @SerializedName("avatar")
        private String avatar;
        @Expose
        @SerializedName("thirdId")
        private String thirdId;
        @Expose
        @SerializedName("thirdType")
        private String thirdType;
        @Expose
        @SerializedName("uid")
        private String uid;
        @Expose
        @SerializedName("username")
        private String username;

        public ThirdUser() {
        }

        public ThirdUser(ThirdUser other) {
            this.avatar = other.avatar;
            this.thirdId = other.thirdId;
            this.thirdType = other.thirdType;
            this.uid = other.uid;
            this.username = other.username;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getThirdId() {
            return thirdId;
        }

        public String getThirdType() {
            return thirdType;
        }

        public void setThirdType(String thirdType) {
            this.thirdType = thirdType;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }
    }
}
