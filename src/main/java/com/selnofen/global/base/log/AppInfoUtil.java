/*
 * Answers two package-manager questions: the display label of the calling package, and whether a
 * package name is installed. Each method turns a failure into a plain value (an empty string or
 * false) instead of throwing.
 */
package com.selnofen.global.base.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.selnofen.global.base.AppContext;

public class AppInfoUtil {

    public static String getAppName(Context context) {
        String name = "";
        try {
            // The PackageManager comes from the app-wide AppContext, while the package name comes
            // from the given context.
            PackageManager pm = AppContext.getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            // The label is loaded through the same PackageManager, so it comes back in the
            // device's current language.
            return info != null ? info.applicationInfo.loadLabel(pm).toString() : name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception in the lookup ends here, so callers get an empty string and never an
        // exception.
        return "";
    }

    /**
     * 判断程序是否安装
     *
     * @param context     上下文对象
     * @param packageName 应用程序包名
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Starts as true, so any result other than NameNotFoundException counts as installed.
        boolean isPackageInstalled = true;
        PackageManager packageManager = context.getPackageManager();
        if (null == packageManager) {
            // With no PackageManager nothing can be checked, so the package is reported as not
            // installed.
            return false;
        }
        try {
            // Only the throw matters; the returned ApplicationInfo is ignored.
            packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            isPackageInstalled = false;
            e.printStackTrace();
        }
        return isPackageInstalled;
    }

}
