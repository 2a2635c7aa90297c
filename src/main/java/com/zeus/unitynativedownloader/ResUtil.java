/*
 * Looks up a resource id by name and type in the resources of the given installed package. It
 * returns 0 when that package is not found or has no such resource.
 */
package com.zeus.unitynativedownloader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class ResUtil {
    public static int getResourceId(Context context, String name, String defType, String defPackage) {
        PackageManager pm = context.getPackageManager();
        Resources resources = null;
        int id = 0;
        try { resources = pm.getResourcesForApplication(defPackage);
            id = resources.getIdentifier(name, defType, defPackage);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return id;
    }
}
