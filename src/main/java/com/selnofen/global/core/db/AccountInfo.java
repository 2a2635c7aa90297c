package com.selnofen.global.core.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored account (table account_info). The token is kept encrypted with DeviceUtil.encrypt;
 * times are in seconds.
 */
@Entity(tableName = "account_info")
public class AccountInfo {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String uid;
    private String token;
    private String avatar;
    private String name;
    private int type;
    private long createTime;
    private int lastLoginTime;
    private int loginCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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
        return "AccountInfo{id=" + id + ", uid='" + uid + "', name='" + name + "', type=" + type
                + ", createTime=" + createTime + ", lastLoginTime=" + lastLoginTime + ", loginCount=" + loginCount + '}';
    }
}
