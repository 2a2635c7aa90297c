package com.selnofen.global.share.facebook;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.internal.NativeProtocol;
import com.selnofen.global.base.exception.AppUninstallException;
import com.selnofen.global.login.LoginRecorder;
import com.selnofen.global.login.StandInNet;
import com.selnofen.global.share.ShareManager;
import com.selnofen.global.share.SharePlatform;
import com.selnofen.global.share.ShareRecorder;
import com.selnofen.global.share.ShareType;
import com.selnofen.global.share.factory.ShareObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacebookSharePlatformTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInNet.startFacebook();
        activity = LoginRecorder.startedHost();
    }

    /** Shares a link, and answers it as Facebook's share dialog does. */
    private ShareRecorder shareLinkAnswered(Bundle results, FacebookException error) throws Exception {
        ShareRecorder recorder = new ShareRecorder();
        ShareManager.getInstance().share(activity, new ShareObj.Builder().setSharePlatform(SharePlatform.Facebook)
                .setShareType(ShareType.Link).setWebLink("https://game.example/invite").build(), recorder);
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        ShareManager.getInstance().onActivityResult(dialog.requestCode, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(dialog.intent, results, error));
        return recorder.await();
    }

    @Test
    public void linkShareThroughTheShareDialogReachesTheCallback() throws Exception {
        Bundle posted = new Bundle();
        posted.putString("postId", "1001_2002");
        assertTrue(shareLinkAnswered(posted, null).success);
    }

    @Test
    public void cancelledAndFailedLinkSharesAndImageShareWithoutTheApp() throws Exception {
        Bundle cancelled = new Bundle();
        cancelled.putString("completionGesture", "cancel");
        assertTrue(shareLinkAnswered(cancelled, null).cancelled);
        assertTrue(shareLinkAnswered(null, new FacebookException("share failed")).error instanceof FacebookException);

        ShareRecorder image = new ShareRecorder();
        ShareManager.getInstance().share(activity, new ShareObj.Builder().setSharePlatform(SharePlatform.Facebook)
                .setShareType(ShareType.Image).setImgUri(Uri.parse("https://game.example/shot.png")).build(), image);
        assertTrue(image.error instanceof AppUninstallException);
    }
}
