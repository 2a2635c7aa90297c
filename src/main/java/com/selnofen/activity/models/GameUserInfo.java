/*
 * Carries a game user's account and role fields plus an optional map of extra string pairs. It is
 * made either by the Builder, whose fields are assigned across, or from JSON text; the fields are
 * package-private so GameUserCache can read them directly when saving.
 */
package com.selnofen.activity.models;

import com.selnofen.activity.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUserInfo {
  String appId;
  String uid;
  String token;
  String serviceId;
  String serviceName;
  String roleId;
  String roleName;
  String roleLevel;
  String roleVip;
  /**
   * Null unless set through the Builder or read from a non-empty extendMap object; the Builder's
   * map reference is assigned, so both share the same map.
   */
  HashMap<String, String> extendMap;

  private GameUserInfo(Builder builder) {
    this.appId = builder.appId;
    this.uid = builder.uid;
    this.token = builder.token;
    this.serviceId = builder.serviceId;
    this.serviceName = builder.serviceName;
    this.roleId = builder.roleId;
    this.roleName = builder.roleName;
    this.roleLevel = builder.roleLevel;
    this.roleVip = builder.roleVip;
    this.extendMap = builder.extendMap;
  }

  public GameUserInfo(String userInfo) {
    try {
      // Every key is required and read in order; the first missing one throws, leaving that field
      // and all later ones null, and the error is only logged at debug level.
      JSONObject json = new JSONObject(userInfo);
      this.appId = json.getString("appId");
      this.uid = json.getString("uid");
      this.token = json.getString("token");
      this.serviceId = json.getString("serviceId");
      this.serviceName = json.getString("serviceName");
      this.roleId = json.getString("roleId");
      this.roleName = json.getString("roleName");
      this.roleLevel = json.getString("roleLevel");
      this.roleVip = json.getString("roleVip");
      // extendMap must be a nested object; its entries go into a new map only when it has at least
      // one key, so an empty object leaves extendMap null.
      JSONObject extJson = json.getJSONObject("extendMap");
      if (extJson != JSONObject.NULL && extJson.length() > 0) {
        this.extendMap = new HashMap<String, String>();
        Iterator<String> it = extJson.keys();

        while (it.hasNext()) {
          String key = it.next();
          String value = extJson.getString(key);
          this.extendMap.put(key, value);
        }
      }
    } catch (JSONException e) {
      Logger.debug("activitysdk_log_wpsdk", "GameUserInfo: " + e.getMessage());
    }

  }

  /**
   * Each setter returns the Builder for chaining; fields never set reach build as null.
   */
  public static class Builder {

    private String appId;
    private String uid;
    private String token;
    private String serviceId;
    private String serviceName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVip;
    private HashMap<String, String> extendMap;

    public GameUserInfo build() {
      return new GameUserInfo(this);
    }

    public Builder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder setExtendMap(HashMap<String, String> extendMap) {
      this.extendMap = extendMap;
      return this;
    }

    public Builder setRoleId(String roleId) {
      this.roleId = roleId;
      return this;
    }

    public Builder setRoleLevel(String roleLevel) {
      this.roleLevel = roleLevel;
      return this;
    }

    public Builder setRoleName(String roleName) {
      this.roleName = roleName;
      return this;
    }

    public Builder setRoleVip(String roleVip) {
      this.roleVip = roleVip;
      return this;
    }

    public Builder setServiceId(String serviceId) {
      this.serviceId = serviceId;
      return this;
    }

    public Builder setServiceName(String serviceName) {
      this.serviceName = serviceName;
      return this;
    }

    public Builder setToken(String token) {
      this.token = token;
      return this;
    }

    public Builder setUid(String uid) {
      this.uid = uid;
      return this;
    }

  }
}
