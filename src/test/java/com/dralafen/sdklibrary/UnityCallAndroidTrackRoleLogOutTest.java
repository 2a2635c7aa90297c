package com.dralafen.sdklibrary;

import org.junit.Test;

public class UnityCallAndroidTrackRoleLogOutTest extends LoggedInGame {
    @Test
    public void trackRoleLogOutReachesTheCollector() throws Exception {
        unity.TrackRoleLogOut("role-o1", "5", "Hero", "s1");
        waitForUpload("roleLogoutSDK", "role-o1");
    }
}
