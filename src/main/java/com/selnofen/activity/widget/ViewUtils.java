/*
 * Assigns a view id: on API 17 and later a freshly generated one, ignoring viewId; on older
 * versions viewId itself.
 */
package com.selnofen.activity.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public class ViewUtils {
    @TargetApi(17)
    public static void setViewId(View view, int viewId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int mid = View.generateViewId();
            view.setId(mid);
        } else {
            view.setId(viewId);
        }
    }
}
