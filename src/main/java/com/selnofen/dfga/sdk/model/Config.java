/*
 * Holds settings read from JSON under the keys tid, aid, piecesize, sendinterval and serverTime,
 * each through its @SerializedName mapping.
 */
package com.selnofen.dfga.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Config {
    @Expose
    @SerializedName("tid")
    private int trackingId;
    @Expose
    @SerializedName("aid")
    private String appId;
    @Expose
    @SerializedName("piecesize")
    private int pieceSize;
    @Expose
    @SerializedName("sendinterval")
    private int sendInterval;
    /**
     * Kept as a long and exposed by a getter only; no setter is shown, so its value comes from the
     * JSON.
     */
    @Expose
    @SerializedName("serverTime")
    private long serverTime;

    public int getPieceSize() {
        return pieceSize;
    }

    public void setTrackingId(int trackingId) {
        this.trackingId = trackingId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getSendInterval() {
        return sendInterval;
    }

    public void setPieceSize(int pieceSize) {
        this.pieceSize = pieceSize;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setSendInterval(int sendInterval) {
        this.sendInterval = sendInterval;
    }

    @Override
    public String toString() {
        return "Config{" +
                "tid=" + trackingId +
                ", aid='" + appId + '\'' +
                ", pieceSize=" + pieceSize +
                ", interval=" + sendInterval +
                ", serverTime=" + serverTime +
                '}';
    }
}
