package com.selnofen.gateway.core.util;

import android.content.Context;

import com.selnofen.gateway.core.PayType;

/**
 * Picks the store from the app's installer: ONE store for an install by its client, Google
 * otherwise.
 */
public class PayTypeResolver {
    private static final String ONE_STORE_INSTALLER = "com.skt.skaf.A000Z00040";

    public static @PayType int getPayType(Context context) {
        String installer = null;
        try {
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            DebugLog.warn("--PayTypeResolver--installer unknown: " + e.getMessage());
        }
        return ONE_STORE_INSTALLER.equals(installer) ? PayType.ONE_STORE : PayType.GOOGLE;
    }
}
