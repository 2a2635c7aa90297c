package com.selnofen.global.login.twitter;

import android.app.Activity;

import com.selnofen.global.login.LoginManager2;
import com.selnofen.global.login.LoginRecorder;
import com.selnofen.global.login.LoginType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TwitterLoginPlatformTest {

    @Test
    public void twitterLoginVerifiesCredentialsAndTakesTheLargeAvatar() {
        Activity activity = LoginRecorder.startedHost();
        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.TWITTER, recorder);
        ShadowActivity.IntentForResult authorize = shadowOf(activity).getNextStartedActivityForResult();
        LoginManager2.getInstance().onActivityResult(authorize.requestCode, Activity.RESULT_OK, authorize.intent);

        assertEquals(recorder.info.getThirdName() + "@twitter.example", recorder.info.getThirdEmail());
        assertFalse(recorder.info.getThirdAvatar().contains("_normal"));
    }

    @Test
    public void twitterAuthorizationThatIsLeftReportsAFailure() {
        Activity activity = LoginRecorder.startedHost();
        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.TWITTER, recorder);
        int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        LoginManager2.getInstance().onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        assertNotNull(recorder.error);
    }
}
