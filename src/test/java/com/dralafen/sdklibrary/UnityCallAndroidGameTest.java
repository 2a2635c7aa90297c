package com.dralafen.sdklibrary;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import com.dralafen.utils.PlatformHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.push.FMPushService;
import com.selnofen.global.core.ui.ActivityTransparent;
import com.selnofen.global.core.ui.FragmentNotificationAgreeHint;
import com.selnofen.global.core.utils.LanguageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static com.dralafen.sdklibrary.GameHost.waitFor;
import static com.selnofen.global.core.GameTestBase.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's own calls after InitSDK and a guest login: push, language, memory, saving an image to
 * the gallery and the native helper.
 */
public class UnityCallAndroidGameTest extends LoggedInGame {

    @Test
    public void registerSdkPushRegistersFirebasesTokenOnceAgreed() throws Exception {
        // No token yet: Agree asks Firebase for one, whose service can't be reached here; the SDK
        // logs that (into Crashlytics' log too) and registers nothing.
        unity.RegisterSdkPush("role-p1", "s1");
        shadowOf(Looper.getMainLooper()).idle();
        Intent hint = shadowOf(game).getNextStartedActivity();
        assertEquals(FragmentNotificationAgreeHint.class, hint.getSerializableExtra("fragmentClazz"));
        Robolectric.buildActivity(ActivityTransparent.class, hint).setup().get()
                .findViewById(R.id.global_notification_agreed).performClick();
        waitUntil("Firebase's refusal", () -> crashlyticsLogged("getInstanceId failed: java.io.IOException: MISSING_INSTANCEID_SERVICE"));
        assertTrue(GameHost.server.pushes().isEmpty());
        // Firebase hands a token; a later RegisterSdkPush, the terms agreed, registers it.
        Robolectric.buildService(FMPushService.class).create().get().onNewToken("push-token-1");
        unity.RegisterSdkPush("role-p1", "s1");
        waitUntil("the push registration", () -> !GameHost.server.pushes().isEmpty());
        Map<String, String> push = GameHost.server.pushes().get(0);
        assertEquals("push-token-1", push.get("pushToken"));
        assertEquals(SdkState.getInstance().getUserInfo().getUid(), push.get("uid"));
        assertEquals("role-p1", push.get("gameRoleId"));
        assertEquals("s1", push.get("gameServerId"));
    }

    private static boolean crashlyticsLogged(String text) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        synchronized (crashlytics) {
            return crashlytics.lines.stream().anyMatch(line -> line.contains(text));
        }
    }

    @Test
    public void setLanguageIsTheSdkLanguage() throws Exception {
        unity.SetLanguage("ja");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ja", LanguageUtil.getCurrentLocale(game).getLanguage());
    }

    @Test
    public void getFreeMemoryAnswersInBytes() throws Exception {
        unity.GetFreeMemory();
        assertTrue(Long.parseLong(waitFor("GetFreeMemoryCallBack")) >= 0);
    }

    @Test
    public void saveToCameraCopiesTheImageIntoTheGallery() throws Exception {
        File image = new File(game.getCacheDir(), "code.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        unity.SaveToCamera(image.getPath());
        ShadowContentResolver resolver = shadowOf(game.getContentResolver());
        ContentValues inserted = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("code.png", inserted.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("DCIM/qrcode", inserted.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        ContentValues updated = resolver.getUpdateStatements().get(0).getContentValues();
        assertEquals(Boolean.FALSE, updated.getAsBoolean(MediaStore.MediaColumns.IS_PENDING));
    }

    @Test
    public void jniCallRoutesOnlyGetProp() {
        assertEquals("35", PlatformHelper.jniCall("getProp", "ro.build.version.sdk"));
        assertEquals("", PlatformHelper.jniCall("getProp", "ro.no.such.property"));
        assertEquals("Miss Match", PlatformHelper.jniCall("setProp", "ro.build.type"));
    }
}
