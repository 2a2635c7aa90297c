package com.selnofen.global.login.yandex;

import android.app.Activity;
import android.content.Intent;

import com.selnofen.global.login.LoginManager2;
import com.selnofen.global.login.LoginRecorder;
import com.selnofen.global.login.LoginType;
import com.selnofen.global.login.StandInNet;
import com.yandex.authsdk.YandexAuthException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YandexLoginPlatformTest {

    @Test
    public void yandexLoginLoadsTheProfileWithTheToken() throws Exception {
        StandInNet.server();
        Activity activity = LoginRecorder.startedHost();
        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.YANDEX, recorder);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10001, login.requestCode);
        LoginManager2.getInstance().onActivityResult(10001, Activity.RESULT_OK, login.intent);

        recorder.await();
        assertTrue(recorder.info.getThirdToken().startsWith("y0_"));
        assertEquals("ya" + recorder.info.getThirdId(), recorder.info.getThirdName());
        assertEquals("https://avatars.mds.yandex.net/get-yapic/" + recorder.info.getThirdId()
                + "/avatar/islands-retina-50", recorder.info.getThirdAvatar());
    }

    @Test
    public void yandexCancelAndErrorReportFailures() {
        Activity activity = LoginRecorder.startedHost();
        LoginRecorder cancelled = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.YANDEX, cancelled);
        LoginManager2.getInstance().onActivityResult(10001, Activity.RESULT_CANCELED, null);
        assertNotNull(cancelled.error);

        LoginRecorder failed = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.YANDEX, failed);
        LoginManager2.getInstance().onActivityResult(10001, Activity.RESULT_OK, new Intent());
        assertTrue(failed.error instanceof YandexAuthException);
    }
}
