package com.selnofen.global.login.vk;

import android.app.Activity;
import android.content.Intent;

import com.selnofen.global.login.LoginManager2;
import com.selnofen.global.login.LoginRecorder;
import com.selnofen.global.login.LoginType;
import com.vk.api.sdk.VK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VkLoginPlatformTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = LoginRecorder.startedHost();
    }

    @Test
    public void vkLoginLoadsTheUserAndLogsOut() {
        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.VK, recorder);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        LoginManager2.getInstance().onActivityResult(login.requestCode, Activity.RESULT_OK, login.intent);

        String id = recorder.info.getThirdId();
        assertEquals("Id" + id + "User", recorder.info.getThirdName());
        assertEquals("id" + id + "@vk.example", recorder.info.getThirdEmail());
        assertTrue(recorder.info.getThirdAvatar().contains(id + "_200"));
        assertFalse(VK.isLoggedIn());
    }

    @Test
    public void vkCancelAndErrorReachTheirCallbacks() {
        LoginRecorder cancelled = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.VK, cancelled);
        int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        LoginManager2.getInstance().onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.cancelled);

        LoginRecorder failed = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.VK, failed);
        LoginManager2.getInstance().onActivityResult(requestCode, Activity.RESULT_OK, new Intent());
        assertNotNull(failed.error);
    }
}
