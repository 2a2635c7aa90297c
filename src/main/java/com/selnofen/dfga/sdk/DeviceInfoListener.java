/*
 * Single-method callback that receives device info as a string-to-string map.
 */
package com.selnofen.dfga.sdk;

import com.selnofen.dfga.sdk.utils.IProguard;

import java.util.Map;

public interface DeviceInfoListener extends IProguard {
    void onDeviceInfoComplete(Map<String, String> data);
}
