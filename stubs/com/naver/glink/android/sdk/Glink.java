// Stand-in for the Naver Cafe SDK (not served), a community screen of an outside service: it
// keeps the settings it is given and remembers that the cafe home was asked for.
package com.naver.glink.android.sdk;

import android.content.Context;

public class Glink {
    public static String clientId;
    public static String clientSecret;
    public static int cafeId;
    public static boolean useVideoRecord = true;
    public static boolean useScreenshot = true;
    public static int homeStarts;

    public static void init(Context context, String clientId, String clientSecret, int cafeId) {
        Glink.clientId = clientId;
        Glink.clientSecret = clientSecret;
        Glink.cafeId = cafeId;
    }

    public static void setUseVideoRecord(Context context, boolean use) {
        useVideoRecord = use;
    }

    public static void setUseScreenshot(Context context, boolean use) {
        useScreenshot = use;
    }

    public static void startHome(Context context) {
        homeStarts++;
    }
}
