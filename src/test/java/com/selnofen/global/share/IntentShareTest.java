package com.selnofen.global.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.selnofen.global.base.exception.AppUninstallException;
import com.selnofen.global.share.factory.ShareObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Link and image shares to the apps that are reached with an ACTION_SEND intent.
 */
@RunWith(RobolectricTestRunner.class)
public class IntentShareTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The app is installed and takes ACTION_SEND of the type. */
    private void install(String pkg, String type) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".ShareActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType(type).setPackage(pkg), info);
    }

    /** Shares, and returns the chooser the share opened, after the app's answer. */
    private Intent shareAndAnswer(ShareObj obj, ShareRecorder recorder) {
        ShareManager.getInstance().share(activity, obj, recorder);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        ShareManager.getInstance().onActivityResult(chooser.requestCode, Activity.RESULT_CANCELED, null);
        return chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void linkSharesReachInstagramTwitterAndVk() {
        int[] platforms = {SharePlatform.Ins, SharePlatform.TWITTER, SharePlatform.VK};
        String[] packages = {"com.instagram.android", "com.twitter.android", "com.vkontakte.android"};
        for (int i = 0; i < platforms.length; i++) {
            install(packages[i], "text/plain");
            ShareRecorder recorder = new ShareRecorder();
            Intent send = shareAndAnswer(new ShareObj.Builder().setSharePlatform(platforms[i]).setShareType(ShareType.Link)
                    .setWebLink("https://game.example/invite").build(), recorder);

            assertTrue(recorder.success);
            assertEquals("https://game.example/invite", send.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(packages[i], send.getPackage());
        }
    }

    @Test
    public void imageShareHandsAContentUriFromTheFileProvider() throws Exception {
        install("com.twitter.android", "image/*");
        File image = new File(activity.getFilesDir(), "shot.png");
        new FileOutputStream(image).close();
        ShareRecorder recorder = new ShareRecorder();
        Intent send = shareAndAnswer(new ShareObj.Builder().setSharePlatform(SharePlatform.TWITTER).setShareType(ShareType.Image)
                .setImgUri(Uri.fromFile(image)).build(), recorder);

        assertTrue(recorder.success);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(activity.getPackageName() + ".globalSDK.fileProvider", stream.getAuthority());
        assertEquals("com.twitter.android.ShareActivity", send.getComponent().getClassName());
    }

    @Test
    public void shareToAnAppThatIsNotInstalledAnswersAppUninstallException() {
        ShareRecorder link = new ShareRecorder();
        ShareManager.getInstance().share(activity, new ShareObj.Builder().setSharePlatform(SharePlatform.VK)
                .setShareType(ShareType.Link).setWebLink("https://game.example/invite").build(), link);
        assertTrue(link.error instanceof AppUninstallException);

        ShareRecorder image = new ShareRecorder();
        ShareManager.getInstance().share(activity, new ShareObj.Builder().setSharePlatform(SharePlatform.Ins)
                .setShareType(ShareType.Image).setImgUri(Uri.parse("content://media/external/images/1")).build(), image);
        assertTrue(image.error instanceof AppUninstallException);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
