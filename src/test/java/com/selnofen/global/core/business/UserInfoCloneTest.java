package com.selnofen.global.core.business;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.selnofen.global.base.AppContext;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.cache.SdkState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * GetUserInfo rewrites type codes to names on a clone of the logged-in user; the user held in
 * SdkState, with its third users, keeps its codes.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoCloneTest {

    @After
    public void tearDown() {
        SdkState.getInstance().clearInstance();
    }

    @Test
    public void repeatedGetUserInfoLeavesTheHeldUserAsItWas() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        SdkState.getInstance().updateUserInfo(new Gson().fromJson("{\"uid\":\"7\",\"token\":\"t7\",\"loginType\":1,"
                + "\"thirdUsers\":[{\"thirdType\":5,\"thirdId\":\"g-1\",\"uid\":\"7\"}]}", LoginBean.class));
        SdkState.getInstance().setInitialized(true);

        for (int i = 0; i < 2; i++) {
            UserInfo user = BusinessPlatform.getUserInfo(app);
            assertEquals("third", user.getType());
            assertEquals("fb", user.getThirdType());
            assertEquals("google", user.getThirdUsers().get(0).getThirdType());
        }
        UserInfo held = SdkState.getInstance().getUserInfo();
        assertEquals("1", held.getType());
        assertEquals("5", held.getThirdUsers().get(0).getThirdType());
    }
}
