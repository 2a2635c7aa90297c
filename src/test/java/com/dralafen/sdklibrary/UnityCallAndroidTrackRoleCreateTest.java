package com.dralafen.sdklibrary;

import org.junit.Test;

public class UnityCallAndroidTrackRoleCreateTest extends LoggedInGame {
    @Test
    public void trackRoleCreateReachesTheCollector() throws Exception {
        unity.TrackRoleCreate("role-c1", "1", "Hero", "s1", "Server 1", "org");
        waitForUpload("Create_role", "role-c1");
    }
}
