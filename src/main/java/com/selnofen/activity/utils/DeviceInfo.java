/*
 * Static helpers that read device and app facts from Android system services and settings. Memory
 * figures come from a fresh MemoryInfo snapshot on each call, shifted right by 20 to turn bytes
 * into whole mebibytes; the String variants only wrap those numbers. The app version is looked up
 * from the package entry of the caller's own package. Device names are gathered from several
 * settings keys, followed by the model string.
 */
package com.selnofen.activity.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备信息相关工具
 */
public class DeviceInfo {

    /**
     * 提供系统版本信息
     * @return          调用系统版本信息
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取APP版本信息
     * @param context   context
     * @return          app版本信息
     */
    public static String getAppVersion(Context context) {
        String appVersion = "";
        // A null context yields "" without touching PackageManager, and an unknown package also
        // yields "" after the error is printed.
        if (context == null) {
            return appVersion;
        }
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(context), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * 获取可得到的空闲内存
     * @param context   context
     * @return          返回的信息
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        // Shifting by 20 divides by 1,048,576 and drops the remainder: 3,221,225,472 bytes give
        // 3072.
        return memoryInfo.availMem >> 20;
    }


    /**
     * 可以得到的内存信息
     * @param context   context
     * @return          可以得到的内存信息
     */
    public static String getAvailableMemoryText(Context context) {
        return String.valueOf(getAvailableMemory(context));
    }


    /**
     * 得到总的内存信息
     * @param context   context
     * @return          总的内存信息
     */
    public static long getTotalMemory(Context context) {
        // totalMem is read only from API 16 on; on older versions -1 is reported instead.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? getMemoryInfo(context).totalMem >> 20 : -1L;
    }


    /**
     * 得到总的内存信息
     * @param context   context
     * @return          总的内存信息
     */
    public static String getTotalMemoryText(Context context) {
        return String.valueOf(getTotalMemory(context));
    }


    /**
     * 获取PackageName
     * @param context   context
     * @return          获取PackageName
     */
    public static String getPackageName(Context context) {
        return context == null ? "" : context.getApplicationContext().getPackageName();
    }

    /**
     * 得到设备列表
     * @param context   context
     * @return          得到设备列表
     */
    public static List<String> getDeviceNames(Context context) {
        // Each source is added only when non-empty, in this order: Secure bluetooth_name, Global
        // device_name (API 17 and up), System bluetooth_name, System device_name, Secure
        // lock_screen_owner_info, then Build.MODEL, which is always appended. Duplicates are not
        // removed, so the same name from two sources appears twice. context must not be null.
        List<String> deviceNames = new ArrayList<>();

        if (!TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), "bluetooth_name"))) {
            deviceNames.add(Settings.Secure.getString(context.getContentResolver(), "bluetooth_name"));
        }

        // API 17 起读取 Global 中的 device_name
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!TextUtils.isEmpty(Settings.Global.getString(context.getContentResolver(), "device_name"))) {
                deviceNames.add(Settings.Global.getString(context.getContentResolver(), "device_name"));
            }
        }


        if (!TextUtils.isEmpty(Settings.System.getString(context.getContentResolver(), "bluetooth_name"))) {
            deviceNames.add(Settings.System.getString(context.getContentResolver(), "bluetooth_name"));
        }

        if (!TextUtils.isEmpty(Settings.System.getString(context.getContentResolver(), "device_name"))) {
            deviceNames.add(Settings.System.getString(context.getContentResolver(), "device_name"));
        }


        if (!TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), "lock_screen_owner_info"))) {
            deviceNames.add(Settings.Secure.getString(context.getContentResolver(), "lock_screen_owner_info"));
        }

        deviceNames.add(Build.MODEL);

        return deviceNames;
    }

    /**
     * 得到memoryInfo信息
     * @param context   context
     * @return          memoryInfo信息
     */
    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        // context must be non-null here, and getMemoryInfo fills the new MemoryInfo in place.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }


}
