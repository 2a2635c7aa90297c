/*
 * Holds a server reply read from JSON, taking the status from the capitalised key "Result" and the
 * text from "msg"; values are only read back through getters and toString.
 */
package com.selnofen.dfga.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OpsResult2 {

    @SerializedName("msg")
    @Expose
    protected String message;

    @SerializedName("Result")
    @Expose
    protected int result;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "OpsResult{" +
                "result=" + result +
                ", message='" + message + '\'' +
                '}';
    }
}
