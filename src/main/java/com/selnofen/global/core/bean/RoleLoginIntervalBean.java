/*
 * Carries one value, the role login log interval, which Gson reads from the roleLoginLogInterval
 * key as a long; the setter takes an int and widens it when storing.
 */
package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 角色登录日志间隔
 */
public class RoleLoginIntervalBean {

	@Expose
    @SerializedName("roleLoginLogInterval")
    private long roleLoginLogInterval;

    public long getRoleLoginLogInterval() {
        return roleLoginLogInterval;
    }

    public void setRoleLoginLogInterval(int roleLoginLogInterval) {
        this.roleLoginLogInterval = roleLoginLogInterval;
    }

    @Override
    public String toString() {
        return "RoleLoginIntervalBean{" +
                "roleLoginLogInterval=" + roleLoginLogInterval +
                '}';
    }
}
