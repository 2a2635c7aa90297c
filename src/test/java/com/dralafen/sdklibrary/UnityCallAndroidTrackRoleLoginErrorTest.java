package com.dralafen.sdklibrary;

import org.junit.Test;

public class UnityCallAndroidTrackRoleLoginErrorTest extends LoggedInGame {
    @Test
    public void trackRoleLoginErrorReachesTheCollector() throws Exception {
        unity.TrackRoleLoginError("role-e1", "2", "p1", "a1", "Server 1", "org");
        waitForUpload("roleLoginErrorSDK", "role-e1");
    }
}
