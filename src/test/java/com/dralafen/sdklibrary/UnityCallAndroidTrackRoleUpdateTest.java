package com.dralafen.sdklibrary;

import org.junit.Test;

public class UnityCallAndroidTrackRoleUpdateTest extends LoggedInGame {
    @Test
    public void trackRoleUpdateReachesTheCollector() throws Exception {
        unity.TrackRoleUpdate("role-u1", "4", "Hero", "s1");
        waitForUpload("roleUpdateSDK", "role-u1");
    }
}
