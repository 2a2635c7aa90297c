/*
 * Holds an order response as Gson maps it: a firstConfirm number, the product id, and two sets of
 * logging data, one under facebook names and one under af names. Each set has an amount and a
 * currency kept as strings, plus an int flag. Because amounts stay text, the JSON's number
 * formatting is kept, and callers must parse them before doing any arithmetic.
 */
package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmOrderBean {

    /**
     * The int fields firstConfirm, addFacebookLog and addAfLog stay 0 when their keys are missing,
     * so 0 cannot be told apart from an absent value.
     */
    @Expose
    @SerializedName("firstConfirm")
    private int firstConfirm;

    @Expose
    @SerializedName("productId")
    private String productId;

    /**
     * Read as text; a numeric JSON value such as 9.99 is stored by Gson as the string "9.99".
     */
    @Expose
    @SerializedName("facebookLogAmount")
    private String facebookLogAmount;

    @Expose
    @SerializedName("facebookLogCurrency")
    private String facebookLogCurrency;

    /**
     * Travels as an int; this class gives its value no meaning.
     */
    @Expose
    @SerializedName("addFacebookLog")
    private int addFacebookLog;

    @Expose
    @SerializedName("afLogAmount")
    private String afLogAmount;

    @Expose
    @SerializedName("afLogCurrency")
    private String afLogCurrency;

    @Expose
    @SerializedName("addAfLog")
    private int addAfLog;

    public int getFirstConfirm() {
        return firstConfirm;
    }

    public void setFirstConfirm(int firstConfirm) {
        this.firstConfirm = firstConfirm;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getFacebookLogAmount() {
        return facebookLogAmount;
    }

    public void setFacebookLogAmount(String facebookLogAmount) {
        this.facebookLogAmount = facebookLogAmount;
    }

    public String getFacebookLogCurrency() {
        return facebookLogCurrency;
    }

    public void setFacebookLogCurrency(String facebookLogCurrency) {
        this.facebookLogCurrency = facebookLogCurrency;
    }

    public int getAddFacebookLog() {
        return addFacebookLog;
    }

    public void setAddFacebookLog(int addFacebookLog) {
        this.addFacebookLog = addFacebookLog;
    }

    public String getAfLogAmount() {
        return afLogAmount;
    }

    public void setAfLogAmount(String afLogAmount) {
        this.afLogAmount = afLogAmount;
    }

    public String getAfLogCurrency() {
        return afLogCurrency;
    }

    public void setAfLogCurrency(String afLogCurrency) {
        this.afLogCurrency = afLogCurrency;
    }

    public int getAddAfLog() {
        return addAfLog;
    }

    public void setAddAfLog(int addAfLog) {
        this.addAfLog = addAfLog;
    }

    @Override
    public String toString() {
        return "ConfirmOrderBean{" +
                "firstConfirm=" + firstConfirm +
                ", productId='" + productId + '\'' +
                ", facebookLogAmount='" + facebookLogAmount + '\'' +
                ", facebookLogCurrency='" + facebookLogCurrency + '\'' +
                ", addFacebookLog=" + addFacebookLog +
                ", afLogAmount='" + afLogAmount + '\'' +
                ", afLogCurrency='" + afLogCurrency + '\'' +
                ", addAfLog=" + addAfLog +
                '}';
    }
}
