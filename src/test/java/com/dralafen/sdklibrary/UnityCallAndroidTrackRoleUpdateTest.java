package com.dralafen.sdklibrary;

import com.appsflyer.AppsFlyerLib;
import com.selnofen.global.ad.AdFacadeTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class UnityCallAndroidTrackRoleUpdateTest extends LoggedInGame {
    @Test
    public void trackRoleUpdateReachesTheCollector() throws Exception {
        AppsFlyerLib.getInstance().setDebugLog(true);
        unity.TrackRoleUpdate("role-u1", "4", "Hero", "s1");
        // The event's fields reach the collector as a JSON string inside the upload's JSON.
        waitForUpload("roleUpdateSDK", "\\\"level\\\":\\\"4\\\"");
        waitForUpload("roleUpdateSDK", "\\\"serverid\\\":\\\"s1\\\"");
        assertTrue(AdFacadeTest.logged("sendTrackingWithEvent: af_Level04"));
    }
}
