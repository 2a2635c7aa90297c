package com.selnofen.global.core.bean.js_bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * Data of the getProductList action.
 */
public class JsProductIdList {
    @Expose
    @SerializedName("products")
    private ArrayList<String> products;

    public ArrayList<String> getProducts() {
        return products;
    }
}
