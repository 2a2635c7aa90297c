/*
 * Static helpers for package metadata, string-list diffing, installed-app scanning and thread
 * listing. Version lookups each ask PackageManager about this app and fall back to 0 or an empty
 * string when the lookup fails. The scan collects non-system package names, and a scan list can be
 * saved and read back through PreferencesTools.
 */
package com.selnofen.dfga.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.selnofen.dfga.sdk.runtime.PreferencesTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppUtils {
    /**
     * Returns a new, empty PackageInfo instead of null when the lookup fails, so callers get
     * default field values.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    0);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new PackageInfo();
    }

    /**
     * Returns the entries of oldPkgs absent from newPkgs, in oldPkgs order; for example, new [a,b]
     * and old [b,c] give [c]. If newPkgs is null or empty, the oldPkgs reference itself, possibly
     * null, is returned.
     */
    public static List<String> getNewItems(List<String> newPkgs, List<String> oldPkgs) {
        if (newPkgs != null && newPkgs.size() != 0) {
            List<String> newPkgsCpy = new ArrayList<String>();
            if (oldPkgs != null) {
                for (String newPkg : oldPkgs) {
                    if (!newPkgs.contains(newPkg)) {
                        newPkgsCpy.add(newPkg);
                    }
                }
            }

            return newPkgsCpy;
        } else {
            return oldPkgs;
        }
    }

    /**
     * Returns the entries of newPkgs absent from oldPkgs; with new [a,b] and old [b,c] that is
     * [a]. A null oldPkgs yields an empty list, and a null or empty newPkgs returns oldPkgs
     * unchanged.
     */
    public static List<String> getRemovedItems(List<String> newPkgs, List<String> oldPkgs) {
        if (newPkgs != null && newPkgs.size() != 0) {
            List<String> removedPkgs = new ArrayList<String>();
            if (oldPkgs != null) {
                for (String newPkg : newPkgs) {
                    if (!oldPkgs.contains(newPkg)) {
                        removedPkgs.add(newPkg);
                    }
                }
            }

            return removedPkgs;
        } else {
            return oldPkgs;
        }
    }

    /**
     * Never returns null: keeps the oldPkgs entries also found in newPkgs, preserving order and
     * duplicates; for example, old [a,b,a] and new [a] give [a,a].
     */
    public static List<String> getCommonItems(List<String> oldPkgs, List<String> newPkgs) {
        List<String> commonOldPkgs = new ArrayList<String>();
        if (oldPkgs != null && oldPkgs.size() > 0) {
            if (newPkgs != null && newPkgs.size() > 0) {
                for (String oldPkg : oldPkgs) {
                    if (newPkgs.contains(oldPkg)) {
                        commonOldPkgs.add(oldPkg);
                    }
                }

                return commonOldPkgs;
            }
        }

        return commonOldPkgs;
    }

    public static String getVersionTag(Context context) {
        // Joins name and code, so 1.2 and 5 give 1.2_5; when both lookups fail the result is _0.
        String versionTag = getVersionName(context) + "_" + getVersionCode(context);

        return versionTag;
    }

    public static long getVersionCode(Context context) {
        long version = 0L;

        try {
            PackageInfo e = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long code is read, which also carries the major version in its upper
            // 32 bits; older releases widen the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                version = e.getLongVersionCode();
            } else {
                version = (long) e.versionCode;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return version;
    }

    public static String getVersionName(Context context) {
        String versionName = "";

        try {
            PackageInfo e = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = e.versionName;
            // A missing or empty name and a failed lookup both yield an empty string, never null.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return versionName;


    }

    public static List<String> getUserPackageNames(Context context) {
        List<String> packages_name = new ArrayList<>();
        if (context != null) {
            // 获取packagemanager
            final PackageManager packageManager = context.getPackageManager();
            // 获取所有已安装程序的包信息
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            //去除系统级应用
            for (PackageInfo packageInfo : packageInfos) {
                // Keeps a package only when its FLAG_SYSTEM bit is clear, so system apps are
                // skipped; a null context gives an empty list.
                if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)==0){
                    packages_name.add(packageInfo.packageName);
                }
            }
        } else {
            Logger.e("getInstallApp context is null!!!!");
        }
        return packages_name;
    }

    public static void saveInstalledApps(Context context, List<String> InstalledAppList) {
        Logger.d("AppUtils", "save Installed AppList------------begin");
        PreferencesTools.saveAppScanList(context, InstalledAppList);
    }

    public static List<String> getFormerInstalledApps(Context context) {

        // Returns null rather than an empty list when context is null, so callers must check.
        if (context != null) {
            // 获取上次扫描的安装app
            return PreferencesTools.getScanAppList(context);
        } else {
            Logger.w("AppUtils", "getFormerInstallApp context is null!!!!!");
        }
        return null;
    }

    public static Set<Thread> getAllThreads() {
        Set<Thread> threads = new HashSet<>();

        try {
            // Covers the threads alive at call time; on failure the empty set created above is
            // returned.
            threads = Thread.getAllStackTraces().keySet();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return threads;
    }
}
