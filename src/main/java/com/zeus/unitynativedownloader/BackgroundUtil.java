/*
 * Reports whether the app's own process is below foreground importance, meaning the app is in the
 * background. On first use it reads Unity's current activity by reflection and caches it and its
 * activity manager in static fields, which later calls reuse.
 */
package com.zeus.unitynativedownloader;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class BackgroundUtil {
    private static ActivityManager _activityManager = null;
    private static Activity _context = null;
    public static boolean IsBackGround(){
        try {
            if (_context == null){
                Class<?> UnityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
                _context = (Activity) UnityPlayerClass.getDeclaredField("currentActivity").get(UnityPlayerClass);
            }
            if(_activityManager == null){
                _activityManager=(ActivityManager)_context.getSystemService(Context.ACTIVITY_SERVICE);
            }
            List<ActivityManager.RunningAppProcessInfo> appProcesses = _activityManager.getRunningAppProcesses();
            String packageName=_context.getPackageName();
            // The first process whose name equals the package name decides the result. If none
            // matches, or a reflection step fails, control falls through to the final line and the
            // method reports foreground (false).
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName)) {
                    // 前台应用appProcess.importance=100
                    Log.i(packageName, "App importance ="+appProcess.importance + ",context.getClass().getName()=" + _context.getClass().getName());
                    // Any importance other than foreground, such as visible or service, counts as
                    // background here.
                    if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        Log.i(packageName, "In Background" + appProcess.processName);
                        return true;
                    } else {
                        Log.i(packageName, "In Foreground" + appProcess.processName);
                        return false;
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return false;
    }
}
