package com.dralafen.sdklibrary;

import org.junit.Test;

public class UnityCallAndroidTrackEventTest extends LoggedInGame {
    @Test
    public void trackEventReachesTheCollector() throws Exception {
        unity.TrackEvent("tutorial_done", new String[]{"step", "step-9", "skipped"});
        waitForUpload("tutorial_done", "step-9");
    }
}
