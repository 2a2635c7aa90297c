package com.selnofen.global.login.huawei;

import android.app.Activity;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.login.LoginManager2;
import com.selnofen.global.login.LoginRecorder;
import com.selnofen.global.login.LoginType;
import com.selnofen.global.login.StandInNet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.login.SignInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HwLoginPlatformTest {

    @Test
    public void huaweiLoginExchangesTheAuthorizationCodeForAToken() throws Exception {
        Activity activity = LoginRecorder.startedHost();
        SignInServer server = StandInNet.server();
        server.register(ResourceHelper.getString(activity, "hw_app_id"), ResourceHelper.getString(activity, "hw_app_secret"));

        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.HW, recorder);
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10012, signIn.requestCode);
        LoginManager2.getInstance().onActivityResult(10012, Activity.RESULT_OK, signIn.intent);

        recorder.await();
        assertEquals(32, recorder.info.getThirdId().length());
        assertTrue(recorder.info.getThirdToken().length() > 32);
        assertTrue(server.requests.toString().contains("redirect_uri=hms"));
    }

    @Test
    public void huaweiSignInThatIsLeftReportsAFailure() throws Exception {
        Activity activity = LoginRecorder.startedHost();
        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.HW, recorder);
        LoginManager2.getInstance().onActivityResult(10012, Activity.RESULT_CANCELED, null);
        assertNotNull(recorder.error);
    }
}
