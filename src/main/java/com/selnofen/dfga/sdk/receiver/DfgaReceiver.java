package com.selnofen.dfga.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selnofen.dfga.sdk.DfgaPlatform;
import com.selnofen.dfga.sdk.runtime.PreferencesTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports an app installed or updated ("appIns") or removed ("appUnins") under the current task.
 */
public class DfgaReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("pn", data.getSchemeSpecificPart());
        String key = Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) ? "appUnins" : "appIns";
        DfgaPlatform.getInstance().uploadEvent(context, PreferencesTools.getTaskId(context), key, map);
    }
}
