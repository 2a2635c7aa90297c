/*
 * Reports whether Google Play services can be used on the device, judged from the status code
 * GoogleApiAvailability returns for the given context.
 */
package com.selnofen.global.core.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GmsUtil {

    /**
     * 检测Google Play services（GMS）是否可用
     *
     */
    public static boolean isGmsAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // 获取 Google Play services 的可用性
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
        // 检查resultCode的返回值
        switch (resultCode) {
            // Only missing, disabled or invalid services count as unavailable; success, updating,
            // update-required and any other code all return true, so the check is permissive.
            case ConnectionResult.SERVICE_MISSING: // 缺失
            case ConnectionResult.SERVICE_DISABLED: // 被禁用
            case ConnectionResult.SERVICE_INVALID: // 无效
                return false;
            case ConnectionResult.SUCCESS:// 可用
            case ConnectionResult.SERVICE_UPDATING: // 正在更新
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED: // 需要更新
            default:
                return true;
        }
    }
}
