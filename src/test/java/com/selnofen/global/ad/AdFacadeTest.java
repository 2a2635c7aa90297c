package com.selnofen.global.ad;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.selnofen.global.base.AppContext;
import com.selnofen.global.login.StandInNet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * AdFacade as the SDK drives it: AppsFlyer started with the application (GlobalSdk.init), then the
 * chain AdEventRecorderImpl.init builds, then the tracked events. Each SDK's own debug log (AppsFlyer,
 * Facebook) or local event store (Firebase) shows what reached it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFacadeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandInNet.startFacebook();
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        AppsFlyerLib.getInstance().setDebugLog(true);

        AppContext.init(app);
        AdFacade.getInstance().initAppsFlyer(app, "sdkafdevkey");
        AdFacade.getInstance().getBuilder()
                .setContext(app)
                .setAppsFlyer("sdkafdevkey", "device-1")
                .setFacebookAppId(FacebookSdk.getApplicationId())
                .build().init();
    }

    /** Waits for an SDK to log the text; AppsFlyer logs from its own threads. */
    public static boolean logged(String text) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.msg != null && item.msg.contains(text)) {
                    return true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return false;
    }

    /** Waits for Firebase to store the event in its local measurement store. */
    private void assertFirebaseStored(String name) throws Exception {
        File db = app.getDatabasePath("google_app_measurement_local.db");
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (db.exists()) {
                try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                     Cursor c = d.rawQuery("select entry from messages", null)) {
                    while (c.moveToNext()) {
                        if (new String(c.getBlob(0), StandardCharsets.ISO_8859_1).contains(name)) {
                            return;
                        }
                    }
                } catch (SQLiteException notCreatedYet) {
                    // Firebase is still setting the store up
                }
            }
            Thread.sleep(10);
        }
        fail(name + " did not reach Firebase");
    }

    @Test
    public void trackedEventsReachAppsFlyerFacebookAndFirebase() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", "42");
        AdFacade.getInstance().logEvent("Create_role", params);

        assertTrue(logged("sendTrackingWithEvent: af_Create_role"));
        assertTrue(logged("\"_eventName\":\"fb_Create_role\""));
        assertFirebaseStored("ge_Create_role");

        // the fixed events go to one SDK each, unprefixed
        AdFacade.getInstance().logRegistration(params);
        AdFacade.getInstance().logCheckout(params);
        AdFacade.getInstance().logPurchase("1.99", "USD", null);
        AdFacade.getInstance().logRevenue("1.99", "USD", null);

        assertTrue(logged("\"_eventName\":\"fb_mobile_complete_registration\""));
        assertTrue(logged("\"_eventName\":\"fb_mobile_initiated_checkout\""));
        assertTrue(logged("\"_eventName\":\"fb_mobile_purchase\""));
        assertTrue(logged("sendTrackingWithEvent: af_purchase"));

        try {
            AdFacade.getInstance().logEvent("ge_Create_role", null);
            fail("an event name with an SDK prefix is refused");
        } catch (IllegalArgumentException expected) {
            // names are prefixed per SDK by AdManager
        }
    }
}
