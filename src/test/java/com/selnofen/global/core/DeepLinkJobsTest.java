package com.selnofen.global.core;

import android.content.Intent;
import android.net.Uri;

import com.dralafen.sdklibrary.SDKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;

/** A web-pay deep link (wp + facebook_app_id + ://event) that starts the game, and one that reaches it running. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobsTest extends GameTestBase {
    private static Intent link(String query) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("wp100000000000000://event?" + query))
                .setClass(RuntimeEnvironment.getApplication(), SDKActivity.class);
    }

    @Override
    protected Intent launchIntent() {
        return link("eventName=webBuy&price=5");
    }

    @Test
    public void deepLinks_fromOnCreateAfterInit_andFromOnNewIntentAtOnce() throws Exception {
        // the link that started the game is kept until InitSDK has finished, then recorded
        waitUntil("the start link's event", () -> recorded("webBuy"));
        game.newIntent(link("eventName=webShare&from=mail"));
        waitUntil("the running game's link event", () -> recorded("webShare"));
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/?eventName=other&a=1")));
        assertFalse(recorded("other"));
    }
}
