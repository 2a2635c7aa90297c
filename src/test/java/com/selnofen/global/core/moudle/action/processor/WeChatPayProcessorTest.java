package com.selnofen.global.core.moudle.action.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralafen.sdklibrary.wxapi.WXPayEntryActivity;
import com.selnofen.activity.callback.ResultCallBack;
import com.selnofen.global.core.moudle.action.ActivitySdkManager;
import com.selnofen.global.login.wechat.WeChatApp;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeChatPayProcessorTest {

    private final List<String> replies = new ArrayList<>();

    private final ResultCallBack callBack = new ResultCallBack() {
        @Override
        public void onResult(String result) {
            replies.add(result);
        }

        @Override
        public void onResultMap(HashMap<String, Object> map) {
        }
    };

    private static String payAction(String prepayId) {
        return "{\"funcname\":\"wechatPay\",\"data\":{\"appId\":\"wx1\",\"partnerId\":\"pa\",\"prepayId\":\""
                + prepayId + "\",\"packageName\":\"Sign=WXPay\",\"nonceStr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}";
    }

    /**
     * WeChat answers the way it does on a device: it opens the app's WXPayEntryActivity with the
     * response.
     */
    private static void weChatAnswers(String prepayId, int errCode) {
        Context context = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = prepayId;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(context, args);
        Intent intent;
        do {
            // skips the pay request the SDK sent to WeChat
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!WXPayEntryActivity.class.getName().equals(intent.getComponent().getClassName()));
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, intent).create().get().isFinishing());
    }

    @Test
    public void wechatPayActionRepliesWithTheResultWeChatReturns() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivitySdkManager.handleJsAction(activity, payAction("p0"), callBack);
        assertEquals(-1, codeOf(replies.get(0)));

        WeChatApp.install();
        ActivitySdkManager.handleJsAction(activity, payAction("p1"), callBack);
        ActivitySdkManager.handleJsAction(activity, payAction("p2"), callBack);
        weChatAnswers("p2", BaseResp.ErrCode.ERR_USER_CANCEL);
        weChatAnswers("p1", BaseResp.ErrCode.ERR_OK);
        weChatAnswers("p1", BaseResp.ErrCode.ERR_COMM);

        // each order is answered once, under its own prepay id
        assertEquals(3, replies.size());
        assertEquals(-2, codeOf(replies.get(1)));
        assertEquals(0, codeOf(replies.get(2)));
    }

    private static int codeOf(String reply) throws Exception {
        return new org.json.JSONObject(reply).getInt("code");
    }
}
