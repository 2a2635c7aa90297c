package com.dralafen.sdklibrary;

import org.junit.Test;

public class UnityCallAndroidTrackRoleLoginTest extends LoggedInGame {
    @Test
    public void trackRoleLoginReachesTheCollector() throws Exception {
        unity.TrackRoleLogin("role-l1", "3", "Hero", "s1", "Server 1", "org");
        waitForUpload("roleLoginSDK", "role-l1");
    }
}
