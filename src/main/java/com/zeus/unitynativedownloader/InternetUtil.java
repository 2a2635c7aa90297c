package com.zeus.unitynativedownloader;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the downloader whether a network is reachable and whether it is the carrier's data network.
 * The context is the Unity activity, found by reflection as BackgroundUtil finds it.
 */
public class InternetUtil {
    private static Activity _context = null;

    private static NetworkInfo getActiveNetworkInfo() {
        try {
            if (_context == null) {
                Class<?> UnityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
                _context = (Activity) UnityPlayerClass.getDeclaredField("currentActivity").get(UnityPlayerClass);
            }
            ConnectivityManager manager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean IsNetWorkReachable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean IsCarrierDataNetwork() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
