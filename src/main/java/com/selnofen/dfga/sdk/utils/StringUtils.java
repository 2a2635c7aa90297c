package com.selnofen.dfga.sdk.utils;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public class StringUtils {

    /**
     * Constant.DefaultValue.NULL stands for "no value" in stored fields, so it counts as empty.
     */
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value) || Constant.DefaultValue.NULL.equals(value);
    }

    public static boolean isNullOrEmpty(String value) {
        return isEmpty(value);
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String toStackTraceString(Exception e) {
        return getStackTrace(e);
    }

    /**
     * The stack of the calling thread, one frame a line, without this method's own frames.
     */
    public static String getCallStack() {
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] frames = Thread.currentThread().getStackTrace();
        for (int i = 3; i < frames.length; i++) {
            sb.append("\n\tat ").append(frames[i]);
        }
        return sb.toString();
    }

    /**
     * The addresses the url's host resolves to, comma-separated, or NULL when it does not resolve.
     */
    public static String getIpList(String url) {
        String host = UrlUtils.getHost(url);
        if (TextUtils.isEmpty(host)) {
            return Constant.DefaultValue.NULL;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(address.getHostAddress());
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.warn("resolve " + host + " failed: " + e);
            return Constant.DefaultValue.NULL;
        }
    }

    /**
     * "hoa" is the url's host, "ipl" the addresses it resolves to.
     */
    public static Map<String, String> getHostInfo(String url) {
        Map<String, String> info = new HashMap<>();
        String host = UrlUtils.getHost(url);
        info.put("hoa", TextUtils.isEmpty(host) ? Constant.DefaultValue.NULL : host);
        info.put("ipl", getIpList(url));
        return info;
    }

    /**
     * The device's DNS servers (system properties net.dns1 and net.dns2), comma-separated.
     */
    public static String getDnsInfo() {
        StringBuilder sb = new StringBuilder();
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            for (String key : new String[]{"net.dns1", "net.dns2"}) {
                String value = (String) get.invoke(null, key);
                if (!TextUtils.isEmpty(value)) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(value);
                }
            }
        } catch (Exception e) {
            Logger.warn("read dns failed: " + e);
        }
        return sb.length() > 0 ? sb.toString() : Constant.DefaultValue.NULL;
    }
}
