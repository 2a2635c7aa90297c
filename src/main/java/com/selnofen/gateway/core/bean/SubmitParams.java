package com.selnofen.gateway.core.bean;

/**
 * The user part of an order confirmation: the caller's uid, and the user id the store purchase
 * carries (decrypted from its obfuscated account id) when it has one.
 */
public class SubmitParams {
    private final String uid;
    private String appUserId;

    public SubmitParams(String uid) {
        this.uid = uid;
        this.appUserId = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }
}
