package com.selnofen.gateway.core.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device facts sent with orders; toJson gives them as one JSON object.
 */
public class AndroidDeviceInfo {
    private String deviceId;
    private String brand;
    private String model;
    private String osVersion;
    private int sdkInt;
    private String language;
    private String country;
    private String packageName;
    private String appVersionName;
    private long appVersionCode;
    private int screenWidth;
    private int screenHeight;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSdkInt(int sdkInt) {
        this.sdkInt = sdkInt;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setAppVersionCode(long appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", deviceId);
            json.put("brand", brand);
            json.put("model", model);
            json.put("osVersion", osVersion);
            json.put("sdkInt", sdkInt);
            json.put("language", language);
            json.put("country", country);
            json.put("packageName", packageName);
            json.put("appVersionName", appVersionName);
            json.put("appVersionCode", appVersionCode);
            json.put("screenWidth", screenWidth);
            json.put("screenHeight", screenHeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
