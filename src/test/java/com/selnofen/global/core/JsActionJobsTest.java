package com.selnofen.global.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.dralafen.sdklibrary.R;
import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.selnofen.global.ad.AdFacadeTest;
import com.selnofen.global.core.bean.ActivityBean;
import com.selnofen.global.core.bean.RoleInfo;
import com.selnofen.global.core.ui.ActivityLogin;
import com.selnofen.global.core.ui.ActivityUserCenter;
import com.selnofen.global.core.ui.FragmentAccountBind;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each JS action a web page sends through the activity SDK's bridge, after the game's start and login. */
@RunWith(RobolectricTestRunner.class)
public class JsActionJobsTest extends GameTestBase {
    static final String PAGE = "http://127.0.0.1:18080/activity.html";

    static int code(String answer) throws Exception {
        return new JSONObject(answer).getInt("code");
    }

    @Test
    public void getUserMes_answersTheLoggedInUser() throws Exception {
        String login = waitFor("LoginSuccessCallBack");
        JSONObject user = new JSONObject(jsAction(openPage(PAGE), "{\"funcname\":\"getUserMes\"}")).getJSONObject("data");
        assertEquals(new JSONObject(login).getString("uid"), user.getString("uid"));
        assertEquals(new JSONObject(login).getString("token"), user.getString("token"));
        assertEquals("1", user.getString("appId"));
    }

    @Test
    public void sdkTrackEvent_andTrackEventAD_areRecordedAndAnswered() throws Exception {
        AppsFlyerLib.getInstance().setDebugLog(true);
        WebView page = openPage(PAGE);
        assertEquals(0, code(jsAction(page, "{\"funcname\":\"custom\",\"type\":\"sdkTrackEvent\",\"data\":{\"eventName\":\"pageGift\",\"info\":{\"gift\":\"g1\"}}}")));
        assertEquals(0, code(jsAction(page, "{\"funcname\":\"custom\",\"type\":\"trackEventAD\",\"data\":{\"eventName\":\"pageAd\",\"info\":{\"ad\":\"a1\"}}}")));
        assertEquals(-1, code(jsAction(page, "{\"funcname\":\"custom\",\"type\":\"sdkTrackEvent\",\"data\":{\"eventName\":\"\",\"info\":{}}}")));
        waitUntil("the page's event in dfga", () -> recorded("pageGift"));
        assertTrue(AdFacadeTest.logged("sendTrackingWithEvent: af_pageAd"));
    }

    @Test
    public void openWebURL_isAnswered() throws Exception {
        assertEquals(0, code(jsAction(openPage(PAGE), "{\"funcname\":\"custom\",\"type\":\"openWebURL\",\"data\":{\"url\":\"http://127.0.0.1:18080/news.html\",\"isNeedNavigationBar\":1}}")));
    }

    @Test
    public void shareMessage_sharesTheLinkToTheAppAndTellsThePage() throws Exception {
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.android.ShareActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.twitter.android"), twitter);
        final Intent[] sent = new Intent[1];
        String answer = jsAction(openPage(PAGE), "{\"funcname\":\"custom\",\"type\":\"shareMessage\",\"data\":{\"platformType\":5,"
                + "\"messageType\":0,\"webPageURL\":\"https://example.com/gift\"}}", () -> {
            // the chooser returns to SDKActivity, which hands the result to the SDK
            ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
            sent[0] = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        });
        assertEquals(0, code(answer));
        assertEquals("https://example.com/gift", sent[0].getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.twitter.android", sent[0].getPackage());
    }

    @Test
    public void switchAccount_logsOutAndClosesThePage() throws Exception {
        WebView page = openPage(PAGE);
        assertNull(jsAction(page, "{\"funcname\":\"custom\",\"type\":\"switchAccount\"}"));
        waitFor("onLogoutSuccess");
        assertNull(activity.getFragmentManager().findFragmentByTag("activity"));
    }

    @Test
    public void openAccountCenter_opensTheUserCenter() throws Exception {
        WebView page = openPage(PAGE);
        lastStartedActivity();
        assertEquals(0, code(jsAction(page, "{\"funcname\":\"custom\",\"type\":\"openAccountCenter\"}")));
        assertEquals(ActivityUserCenter.class.getName(), lastStartedActivity());
    }

    @Test
    public void bindAccount_opensTheBindPage_andAnswersWhenThePlayerLeavesIt() throws Exception {
        WebView page = openPage(PAGE);
        lastStartedActivity();
        final Intent[] bind = new Intent[1];
        String answer = jsAction(page, "{\"funcname\":\"custom\",\"type\":\"bindAccount\"}", () -> {
            bind[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity bindPage = Robolectric.buildActivity(ActivityLogin.class, bind[0]).setup().get();
            bindPage.findViewById(R.id.global_head_nav_back).performClick();
        });
        assertEquals(FragmentAccountBind.class, bind[0].getSerializableExtra("fragmentClazz"));
        assertTrue(bind[0].getBundleExtra("fragmentBundle").getBoolean("from_js_call"));
        assertEquals(0, code(answer));
    }

    @Test
    public void openAIHelpElva_andFAQS_showAIHelp() throws Exception {
        WebView page = openPage(PAGE);
        String elva = jsAction(page, "{\"funcname\":\"custom\",\"type\":\"openAIHelpElva\",\"data\":{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"s1\"}}");
        assertEquals(0, code(elva));
        assertEquals("elva", ELvaChatServiceSdk.shown);
        assertEquals("r1", ELvaChatServiceSdk.shownParams.get("roleId"));
        String faq = jsAction(page, "{\"funcname\":\"custom\",\"type\":\"openAIHelpFAQS\",\"data\":{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"s1\"}}");
        assertEquals(0, code(faq));
        assertEquals("faqs", ELvaChatServiceSdk.shown);
        assertEquals("Hero", ELvaChatServiceSdk.shownParams.get("playerName"));
    }

    @Test
    public void unknownAction_reachesTheGamesDetailCallback() throws Exception {
        final List<String> got = new ArrayList<>();
        ActivityBean bean = new com.google.gson.Gson().fromJson("{\"activityId\":\"a1\",\"templateUrl\":\"" + java.net.URLEncoder.encode(PAGE, "UTF-8") + "\"}", ActivityBean.class);
        GlobalSDKGamePlatform.getInstance().getActivityDetails(activity, new RoleInfo.Builder().setRoleId("r1").setServerId("s1").build(), bean,
                new IGlobalSdkAPICallback.IGetActivityDetailCallback() {
                    @Override
                    public void onJsAction(String actionString) {
                        got.add(actionString);
                    }

                    @Override
                    public void onWebClose() {
                        got.add("closed");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        got.add("fail " + code);
                    }
                });
        String action = "{\"funcname\":\"custom\",\"type\":\"claimGift\",\"data\":{\"gift\":\"g1\"}}";
        assertNull(jsAction(page(PAGE), action));
        assertEquals(Collections.singletonList(action), got);
    }
}
