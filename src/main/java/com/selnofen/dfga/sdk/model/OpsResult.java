/*
 * Adds a Config read from the JSON key "data" to OpsResult2; toString also prints the result and
 * message fields it inherits.
 */
package com.selnofen.dfga.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OpsResult extends OpsResult2 {
    @SerializedName("data")
    @Expose
    protected Config config;

    public Config getConfig() {
        return config;
    }

    @Override
    public String toString() {
        return "OpsResult{" +
                "result=" + result +
                ", message='" + message + '\'' +
                ", data=" + config +
                '}';
    }
}
