package com.selnofen.global.share;

import android.app.Activity;

import com.selnofen.global.share.factory.ShareObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules every share rests on: an unsupported platform or type starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    @Test
    public void unsupportedPlatformOrTypeStartsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareRecorder recorder = new ShareRecorder();
        ShareManager.getInstance().share(activity, new ShareObj.Builder().setSharePlatform(2)
                .setShareType(ShareType.Link).setWebLink("https://game.example/invite").build(), recorder);
        ShareManager.getInstance().share(activity, new ShareObj.Builder().setSharePlatform(SharePlatform.VK)
                .setShareType(1).setWebLink("https://game.example/invite").build(), recorder);

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(recorder.success || recorder.cancelled || recorder.error != null);
    }
}
