/*
 * Holds one device entry mapped by Gson and gives devices a sort order. compareTo puts devices
 * with a higher isSelf first and, among equal isSelf values, the one with the later lastLoginTime
 * first.
 */
package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceBean implements Comparable<DeviceBean>{

    @Expose
    @SerializedName("ndid")
    private String ndid;

    @Expose
    @SerializedName("deviceName")
    private String deviceName;

    @Expose
    @SerializedName("lastLoginTime")
    private int lastLoginTime;

    @Expose
    @SerializedName("osType")
    private int osType;

    /**
     * A missing key leaves 0, which compareTo treats like any other isSelf value.
     */
    @Expose
    @SerializedName("isSelf")
    private int isSelf;

    public int getOsType() {
        return osType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public String getNdid() {
        return ndid;
    }

    public void setNdid(String ndid) {
        this.ndid = ndid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(int lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    @Override
    public String toString() {
        return "DeviceBean{" +
                "ndid='" + ndid + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", lastLoginTime=" + lastLoginTime +
                ", osType='" + osType + '\'' +
                ", isSelf=" + isSelf +
                '}';
    }

    /**
     * Example: isSelf 1 against isSelf 0 returns -1, so the self device sorts first. Two devices
     * with isSelf 0 and login times 200 and 100 give -1 for the 200 one, so newer logins lead.
     * Equal isSelf and time give 0, and a stable sort such as Collections.sort then keeps their
     * input order.
     */
    @Override
    public int compareTo(DeviceBean o) {

        if(this.getIsSelf() < o.getIsSelf()){
            return 1;
        }else if(this.getIsSelf() == o.getIsSelf()){
            if(this.getLastLoginTime() < o.getLastLoginTime()){
                return 1;
            }else if(this.getLastLoginTime() == o.getLastLoginTime()){
                return 0;
            }else {
                return -1;
            }
        }else{
            return -1;
        }
    }
}
