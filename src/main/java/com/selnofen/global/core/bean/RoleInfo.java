/*
 * Describes a game role with string fields for role, server, vip, level and offline time, plus a
 * free-form params map. Instances are made only through the nested Builder. Each Builder setter
 * stores one value and returns the builder so calls can chain, and build passes the builder to the
 * private constructor, which copies its current values into a new RoleInfo. RoleInfo itself has
 * getters and no setters, and SdkState holds the current one through setRoleInfo.
 */
package com.selnofen.global.core.bean;

import java.util.HashMap;

/**
 * 角色信息
 *
 * 不支持修改
 */
public class RoleInfo {
    private String roleId;
    private String serverId;
    private String vip;
    private String level;
    private String offlineTime;
    private HashMap<String, String> params;

    private RoleInfo(Builder builder) {
        roleId = builder.roleId;
        serverId = builder.serverId;
        vip = builder.vip;
        level = builder.level;
        offlineTime = builder.offlineTime;
        // The map reference is taken as it is, not copied, so later changes to the map passed to
        // setParams, or to the one returned by getParams, show up in this RoleInfo.
        params = builder.params;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getVip() {
        return vip;
    }

    public String getLevel() {
        return level;
    }

    public String getOfflineTime() {
        return offlineTime;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "RoleInfo{" +
                "roleId='" + roleId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", vip='" + vip + '\'' +
                ", level='" + level + '\'' +
                ", offlineTime='" + offlineTime + '\'' +
                ", params=" + params +
                '}';
    }

    public static final class Builder {
        private String roleId;
        private String serverId;
        private String vip;
        private String level;
        private String offlineTime;
        private HashMap<String, String> params;

        public Builder() {
        }

        public Builder setRoleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder setVip(String vip) {
            this.vip = vip;
            return this;
        }

        public Builder setLevel(String level) {
            this.level = level;
            return this;
        }

        public Builder setOfflineTime(String offlineTime) {
            this.offlineTime = offlineTime;
            return this;
        }

        public Builder setParams(HashMap<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * Builder fields that were never set come through as null, and one builder can call build
         * again to make another RoleInfo with the same values.
         */
        public RoleInfo build() {
            return new RoleInfo(this);
        }
    }
}
