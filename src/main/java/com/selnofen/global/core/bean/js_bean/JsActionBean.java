package com.selnofen.global.core.bean.js_bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An action sent by a page; only its "data" is read here.
 */
public class JsActionBean<T> {
    @Expose
    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }
}
