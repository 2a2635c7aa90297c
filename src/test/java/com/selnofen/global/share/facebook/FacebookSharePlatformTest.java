package com.selnofen.global.share.facebook;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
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

    /** The Facebook app's platform provider: it speaks every protocol version the SDK knows. */
    public static class PlatformProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor versions = new MatrixCursor(new String[]{"version"});
            for (Field field : NativeProtocol.class.getFields()) {
                if (field.getName().startsWith("PROTOCOL_VERSION_")) {
                    try {
                        versions.addRow(new Object[]{field.getInt(null)});
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return versions;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The Facebook app installed, on a debug build on an emulator (where Facebook skips its signature check). */
    private void installFacebookApp() throws InterruptedException {
        ShadowBuild.setBrand("generic");
        // Facebook keeps the application it was started with
        FacebookSdk.getApplicationContext().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        shadowOf(activity.getPackageManager()).installPackage(app);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.facebook.katana.provider.PlatformProvider";
        provider.packageName = app.packageName;
        provider.name = PlatformProvider.class.getName();
        shadowOf(activity.getPackageManager()).addOrUpdateProvider(provider);
        Robolectric.setupContentProvider(PlatformProvider.class, provider.authority);
        ResolveInfo platform = new ResolveInfo();
        platform.activityInfo = new ActivityInfo();
        platform.activityInfo.packageName = app.packageName;
        platform.activityInfo.name = "com.facebook.katana.ProxyAuth";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(NativeProtocol.INTENT_ACTION_PLATFORM_ACTIVITY).setPackage(app.packageName)
                        .addCategory(Intent.CATEGORY_DEFAULT), platform);
        // as at a start with the app installed, the SDK reads the versions the app speaks
        NativeProtocol.updateAllAvailableProtocolVersionsAsync();
        for (int i = 0; i < 500 && NativeProtocol.getLatestAvailableProtocolVersionForService(
                NativeProtocol.PROTOCOL_VERSION_20140204) == NativeProtocol.NO_PROTOCOL_AVAILABLE; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void imageShareThroughTheFacebookAppReachesTheCallback() throws Exception {
        installFacebookApp();
        File file = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareRecorder recorder = new ShareRecorder();
        ShareManager.getInstance().share(activity, new ShareObj.Builder().setSharePlatform(SharePlatform.Facebook)
                .setShareType(ShareType.Image).setImgUri(Uri.fromFile(file)).build(), recorder);
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.katana", dialog.intent.getPackage());
        Bundle args = dialog.intent.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
        assertEquals(1, args.getStringArrayList("PHOTOS").size());
        Bundle posted = new Bundle();
        posted.putString("completionGesture", "post");
        posted.putString("postId", "1001_2003");
        ShareManager.getInstance().onActivityResult(dialog.requestCode, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(dialog.intent, posted, null));
        assertTrue(recorder.await().success);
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
