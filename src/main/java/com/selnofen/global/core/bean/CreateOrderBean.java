/*
 * Holds a single gatewayOrderId string parsed by Gson; it stays null when the key is missing.
 */
package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateOrderBean {

    @Expose
    @SerializedName("gatewayOrderId")
    private String gatewayOrderId;

    public String getGatewayOrderId() {
        return gatewayOrderId;
    }

    public void setGatewayOrderId(String gatewayOrderId) {
        this.gatewayOrderId = gatewayOrderId;
    }
}
