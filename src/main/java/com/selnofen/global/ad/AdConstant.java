/*
 * Records which ad SDKs are enabled as a product of prime type ids, so checking membership is a
 * divisibility test, and maps each type to its event-name prefix.
 */
package com.selnofen.global.ad;

import com.selnofen.global.base.log.AppLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdConstant {

    // enabled ad types, kept as the product of their prime type ids
    private static int IS_ENABLED = 1;

    public static void enable(@ADType int type) {

        // The check keeps each prime in the product only once: enable(2) then enable(5) gives 10,
        // and isEnabled(3) is then false since 10 % 3 is 1.
        if (isEnabled(type)) {

            return;
        }

        IS_ENABLED *= type;
    }

    public static boolean isEnabled(@ADType int type) {

        return IS_ENABLED % type == 0;
    }

    public static String buildEventName(String eventName, @ADType int type) {

        switch (type) {

            case 3:
                eventName = "ge_" + eventName;
                break;
            case 5:
                eventName = "af_" + eventName;
                break;
            case 2:
                eventName = "fb_" + eventName;
                break;
            default:
                // Any other type yields null and logs an error.
                eventName = null;
                AppLog.error("AD type is error");
                break;
        }

        return eventName;

    }

    // 2: Facebook, 3: Firebase, 5: AppsFlyer
    @Retention(RetentionPolicy.SOURCE)
    public @interface ADType {
    }
}
