package com.dralafen.sdklibrary;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import com.dralafen.utils.PlatformHelper;
import com.selnofen.global.core.ui.ActivityTransparent;
import com.selnofen.global.core.ui.FragmentNotificationAgreeHint;
import com.selnofen.global.core.utils.LanguageUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;

import static com.dralafen.sdklibrary.GameHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's own calls after InitSDK and a guest login: push, language, memory, saving an image to
 * the gallery and the native helper.
 */
public class UnityCallAndroidGameTest extends LoggedInGame {

    @Test
    public void registerSdkPushAsksForTheNotificationAgreement() throws Exception {
        unity.RegisterSdkPush("role-p1", "s1");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivityTransparent.class.getName(), next.getComponent().getClassName());
        assertEquals(FragmentNotificationAgreeHint.class, next.getSerializableExtra("fragmentClazz"));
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
        assertEquals("", PlatformHelper.jniCall("getProp", "ro.no.such.property"));
        assertEquals("Miss Match", PlatformHelper.jniCall("setProp", "ro.build.type"));
    }
}
