package com.selnofen.global.core.bean.js_bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selnofen.global.core.bean.UserInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user and role returned by the getUserMes action.
 */
public class JsUserInfo {
    @Expose
    @SerializedName("uid")
    private String uid;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("loginType")
    private String loginType;
    @Expose
    @SerializedName("roleId")
    private String roleId;
    @Expose
    @SerializedName("serverId")
    private String serverId;
    @Expose
    @SerializedName("vip")
    private String vip;
    @Expose
    @SerializedName("level")
    private String level;
    @Expose
    @SerializedName("offlineTime")
    private String offlineTime;
    @Expose
    @SerializedName("extraJSONInfo")
    private String extraJSONInfo;
    @Expose
    @SerializedName("appId")
    private String appId;
    @Expose
    @SerializedName("timediff")
    private String timediff;
    @Expose
    @SerializedName("thirdUsers")
    private List<UserInfo.ThirdUser> thirdUsers;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setOfflineTime(String offlineTime) {
        this.offlineTime = offlineTime;
    }

    public void setExtraJSONInfo(String extraJSONInfo) {
        this.extraJSONInfo = extraJSONInfo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTimediff(String timediff) {
        this.timediff = timediff;
    }
    /**
     * Keeps a read-only copy, so the page's answer does not follow later changes of the user.
     */
    public void setThirdUsersImmutable(List<UserInfo.ThirdUser> thirdUsers) {
        this.thirdUsers = thirdUsers == null ? null : Collections.unmodifiableList(new ArrayList<>(thirdUsers));
    }
}
