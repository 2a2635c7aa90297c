/*
 * Holds process-wide settings that SdkCore.init copies in and that other SDK code reads back
 * through getters: domain, app id, private key, device id, application context and pay type. It is
 * a lazily created singleton guarded by double-checked locking. Fields keep their null or 0
 * defaults until init runs. The ONE store public key is read from config on first request and then
 * cached.
 */
package com.selnofen.gateway.core;

import android.content.Context;
import android.text.TextUtils;

import com.selnofen.gateway.core.IGWSdkAPICallback.ISdkPayCallback;
import com.selnofen.gateway.core.util.ConfigReader;
import com.selnofen.gateway.core.util.DebugLog;

public class SdkConfig {

    /**
     * volatile is what lets the double-checked locking in getInstance hand a fully constructed
     * object to other threads.
     */
    private volatile static SdkConfig instance = null;

    private @PayType int payType;
    private Context context;
    private ISdkPayCallback payCallback;
    private String deviceId;
    private String oneStorePublicKey;
    private String appId;
    private String privateKey;
    private String domain;

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        // The outer check avoids the lock once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    public void setPayType(@PayType int payType) {
        this.payType = payType;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPayCallback(ISdkPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public int getPayType() {
        return payType;
    }

    public void setDeviceId(String deviceId){this.deviceId = deviceId;}

    public String getAppId() {
        return appId;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOneStorePublicKey() {
        // The read is retried only while the cached key is empty, so a failed read is tried again
        // on the next call. It needs the context set by init.
        if (TextUtils.isEmpty(oneStorePublicKey)) {
            try {
                oneStorePublicKey = ConfigReader.getValue(getContext(), "gateway_one_store_publicKey");
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.error("--MemoryCachePlatform--onePublicKey没有配置!");
            }
        }

        DebugLog.info("--MemoryCachePlatform--onePublicKey:" + oneStorePublicKey);
        return oneStorePublicKey;
    }

    public Context getContext() {
        return context;
    }

    public ISdkPayCallback getPayCallback() {
        return payCallback;
    }

    public String getDomain() {
        return domain;
    }

    public void clearPayCallback(){
        this.payCallback = null;
    }
}
