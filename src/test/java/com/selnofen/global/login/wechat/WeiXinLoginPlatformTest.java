package com.selnofen.global.login.wechat;

import android.app.Activity;

import com.selnofen.global.base.exception.AppUninstallException;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.login.LoginManager2;
import com.selnofen.global.login.LoginRecorder;
import com.selnofen.global.login.LoginType;
import com.selnofen.global.login.StandInNet;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.login.SignInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeiXinLoginPlatformTest {

    private Activity activity;
    private SignInServer server;

    @Before
    public void setUp() throws Exception {
        activity = LoginRecorder.startedHost();
        server = StandInNet.server();
        server.register(ResourceHelper.getString(activity, "wechat_app_id"),
                ResourceHelper.getString(activity, "wechat_app_secret"));
    }

    private static SendAuth.Resp authResp(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wx_login";
        return resp;
    }

    @Test
    public void weChatLoginExchangesTheCodeForTheUser() throws Exception {
        WeChatApp.install();
        LoginRecorder recorder = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.WECHAT, recorder);
        WeChatApp.answer(authResp(BaseResp.ErrCode.ERR_OK, "auth-code-1"));

        recorder.await();
        assertTrue(recorder.info.getThirdId().startsWith("u"));
        assertTrue(recorder.info.getThirdName().startsWith("wx"));
        assertTrue(server.requests.toString().contains("code=auth-code-1"));
    }

    @Test
    public void weChatCancelDenialAndMissingAppReachTheirCallbacks() throws Exception {
        LoginRecorder notInstalled = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.WECHAT, notInstalled);
        assertTrue(notInstalled.error instanceof AppUninstallException);

        WeChatApp.install();
        LoginRecorder cancelled = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.WECHAT, cancelled);
        WeChatApp.answer(authResp(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertTrue(cancelled.await().cancelled);

        LoginRecorder denied = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.WECHAT, denied);
        WeChatApp.answer(authResp(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
        assertEquals("weChat login: user denied!", denied.await().error.getMessage());

        LoginRecorder badCode = new LoginRecorder();
        LoginManager2.getInstance().login(activity, LoginType.WECHAT, badCode);
        WeChatApp.answer(authResp(BaseResp.ErrCode.ERR_OK, ""));
        assertTrue(badCode.await().error.getMessage().contains("40029"));
    }
}
