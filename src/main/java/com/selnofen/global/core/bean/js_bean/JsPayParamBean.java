package com.selnofen.global.core.bean.js_bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data of the gameAddCash action.
 */
public class JsPayParamBean {
    @Expose
    @SerializedName("productId")
    private String productId;
    @Expose
    @SerializedName("orderId")
    private String orderId;
    @Expose
    @SerializedName("roleId")
    private String roleId;
    @Expose
    @SerializedName("serviceId")
    private String serviceId;
    @Expose
    @SerializedName("paySuccessUrl")
    private String paySuccessUrl;
    @Expose
    @SerializedName("extraInfo")
    private String extraInfo;

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getPaySuccessUrl() {
        return paySuccessUrl;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
