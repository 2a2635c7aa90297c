/*
 * Carries device details under short JSON keys such as "sdk" and "dc"; UploadInfo pairs one of
 * these with a list of events. There are no setters, so the protected fields can be filled only
 * from this package, a subclass, or reflection such as Gson's.
 */
package com.selnofen.dfga.sdk.model;

import com.selnofen.dfga.sdk.utils.Constant;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class SimpleDeviceInfo {

    @DatabaseField(columnName = "sdkVersion")
    @SerializedName("sdk")
    @Expose
    protected String sdkVersion;
    @DatabaseField(columnName = "deviceCarrier")
    @SerializedName("dc")
    @Expose
    protected String deviceCarrier = Constant.DefaultValue.NULL;
    @DatabaseField(columnName = "ip")
    @SerializedName("ip")
    @Expose
    protected String ip = Constant.DefaultValue.NULL;
    @DatabaseField(columnName = "net")
    @SerializedName("net")
    @Expose
    protected String net = Constant.DefaultValue.NULL;
    /**
     * Unlike deviceCarrier, ip and net, osType and sdkVersion have no default, so they stay null
     * until assigned.
     */
    @DatabaseField(columnName = "osType")
    @SerializedName("os")
    @Expose
    protected String osType ;

    public SimpleDeviceInfo() {
    }


    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getDeviceCarrier() {
        return deviceCarrier;
    }

    public String getIp() {
        return ip;
    }

    public String getNet() {
        return net;
    }

    public String getOsType(){
        return osType;
    }

    @Override
    public String toString() {
        return "SimpleDeviceInfo{" +
                "sdkVersion='" + sdkVersion + '\'' +
                ", ip='" + ip + '\'' +
                ", net='" + net + '\'' +
                ", deviceCarrier='" + deviceCarrier + '\'' +
                ", osType='" + osType + '\'' +
                '}';
    }
}
