package com.selnofen.global.core;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dralafen.sdklibrary.R;

import com.google.android.vending.expansion.downloader.ObbDownLoadClient;
import com.google.android.vending.expansion.downloader.ObbFileInfo;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.gson.JsonObject;
import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.naver.glink.android.sdk.Glink;
import com.selnofen.global.core.bean.ActivityBean;
import com.selnofen.global.core.bean.ObbFileStatus;
import com.selnofen.global.core.bean.RoleInfo;
import com.selnofen.global.core.cdk.ui.ActivateCodeActivity;
import com.selnofen.global.core.moudle.push.FMPushService;
import com.selnofen.global.core.ui.ActivityTransparent;
import com.selnofen.global.core.ui.FragmentNotificationAgreeHint;
import com.selnofen.global.core.moudle.record.RoleLoginRecordReceiver;
import com.selnofen.global.login.StandInNet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public GlobalSDKGamePlatform calls that the game makes after its start and login. */
@RunWith(RobolectricTestRunner.class)
public class GamePlatformJobsTest extends GameTestBase {
    private final GlobalSDKGamePlatform sdk = GlobalSDKGamePlatform.getInstance();
    private final List<Object> got = new ArrayList<>();

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteAccountByGame_deletesTheUserAndLogsOut() throws Exception {
        String uid = sdk.getUserInfo(activity).getUid();
        sdk.deleteAccountByGame(activity, (code, msg) -> got.add(code));
        assertEquals("{\"logoutMethod\":\"delete_user\"}", waitFor("onLogoutSuccess"));
        assertNull(server.user(uid));
        assertNull(sdk.getUserInfo(activity));
        assertTrue(got.isEmpty());
    }

    @Test
    public void checkThirdUserByGame_signsInWithGoogleAndAsksTheServer() throws Exception {
        sdk.checkThirdUserByGame(activity, "google", true, new IGlobalSdkAPICallback.ICheckThirdUserCallback() {
            @Override
            public void onCheckSuccess(String accountPassword, String thirdType, String thirdToken, String facebookToken) {
                got.add("exists " + thirdType);
            }

            @Override
            public void onCheckIsNull() {
                got.add("none");
            }

            @Override
            public void onCheckFail(int code, String msg) {
                got.add(code);
            }
        });
        idle();
        // Google's sign-in screen answers SDKActivity, which hands the result to the SDK
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-1", "id-token-g-1", "g-1@gmail.example", "G One",
                null, null, null, 0L, "obfuscated-g-1", Collections.<Scope>emptySet());
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        waitUntil("the check", () -> !got.isEmpty());
        assertEquals(Collections.singletonList("none"), got);
        assertTrue(server.paths().contains("thirdGetUserInfo"));
    }

    @Test
    public void bindMobilePhone_opensThePhonePage() throws Exception {
        lastStartedActivity();
        sdk.bindMobilePhone(activity, null);
        idle();
        assertNotNull(lastStartedActivity());
    }

    @Test
    public void getActivityList_andDetails_openTheFirstActivitysPage() throws Exception {
        JsonObject gift = new JsonObject();
        gift.addProperty("activityId", "a1");
        gift.addProperty("templateUrl", java.net.URLEncoder.encode("http://127.0.0.1:18080/gift.html", "UTF-8"));
        server.activities.add(gift);
        RoleInfo role = new RoleInfo.Builder().setRoleId("r1").setServerId("s1").setLevel("3").build();
        sdk.getActivityList(activity, role, new IGlobalSdkAPICallback.IGetActivityListCallback() {
            @Override
            public void onSuccess(List<ActivityBean> list) {
                got.addAll(list);
            }

            @Override
            public void onFail(int code, String msg) {
                got.add(code);
            }
        });
        waitUntil("the activity list", () -> !got.isEmpty());
        assertEquals("a1", ((ActivityBean) got.get(0)).getActivityId());
        sdk.getActivityDetails(activity, role, null, null);
        page("http://127.0.0.1:18080/gift.html");
        assertEquals("http://127.0.0.1:18080/gift.html", activity.getFragmentManager().findFragmentByTag("activity").getArguments().getString("url"));
    }

    @Test
    public void getExternalFilesStatus_matchesTheStoresObbFilesWithTheLocalOnes() throws Exception {
        File obb = new File(activity.getObbDir(), "main.1.obb");
        obb.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(obb)) {
            out.write(new byte[10]);
        }
        ObbDownLoadClient.setFiles(Arrays.asList(new ObbFileInfo("main.1.obb", 10, "http://127.0.0.1/main.obb"),
                new ObbFileInfo("patch.1.obb", 5, "http://127.0.0.1/patch.obb")));
        IGlobalSdkAPICallback.IGetExternalFilesCallback callback = new IGlobalSdkAPICallback.IGetExternalFilesCallback() {
            @Override
            public void onObbInfo(List<ObbFileStatus> list) {
                for (ObbFileStatus status : list) {
                    got.add(status.getFileName() + " " + status.isMatching());
                }
            }

            @Override
            public void noObbFileInGooglePlay() {
                got.add("none");
            }

            @Override
            public void onFailed(int code) {
                got.add(code);
            }
        };
        sdk.getExternalFilesStatus(activity, "key", callback);
        waitUntil("the OBB status", () -> got.size() == 2);
        assertEquals(Arrays.asList("main.1.obb true", "patch.1.obb false"), got);
        got.clear();
        ObbDownLoadClient.setFiles(new ArrayList<ObbFileInfo>());
        sdk.getExternalFilesStatus(activity, "key", callback);
        waitUntil("the OBB status", () -> got.size() == 1);
        assertEquals("none", got.get(0));
    }

    @Test
    public void loginByCDKey_asksForTheCodeAndFinishesOnceTheServerTakesIt() throws Exception {
        server.cdKeys.add("CODE-42");
        lastStartedActivity();
        sdk.loginByCDKey(activity, "s1", new IGlobalSdkAPICallback.IActivateCodeCallback() {
            @Override
            public void cancel() {
                got.add("cancel");
            }

            @Override
            public void finish() {
                got.add("finish");
            }
        });
        final Intent[] ask = new Intent[1];
        waitUntil("the code page", () -> (ask[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        ActivateCodeActivity page = Robolectric.buildActivity(ActivateCodeActivity.class, ask[0]).setup().get();
        ((EditText) page.findViewById(R.id.global_cdk_input_edit)).setText("CODE-42");
        page.findViewById(R.id.global_cdk_input_confirm).performClick();
        waitUntil("the activation", () -> got.contains("finish"));
        assertTrue(page.isFinishing());
        assertTrue(server.cdKeys.isEmpty());
    }

    @Test
    public void openCommunityByGame_startsTheNaverCafe() throws Exception {
        int before = Glink.homeStarts;
        sdk.openCommunityByGame(activity);
        idle();
        assertEquals(before + 1, Glink.homeStarts);
        assertFalse(Glink.useScreenshot);
    }

    @Test
    public void translateBySdk_answersGooglesTranslation() throws Exception {
        StandInNet.server();
        sdk.translateBySdk(activity, "bonjour", new IGlobalSdkAPICallback.ITranslateCallback() {
            @Override
            public void onSuccess(String text) {
                got.add("translated " + text);
            }

            @Override
            public void onFail(String text) {
                got.add(text);
            }
        });
        waitUntil("the translation", () -> !got.isEmpty());
        assertEquals(Collections.singletonList("translated [en] bonjour"), got);
    }

    @Test
    public void getUserLocationInfo_answersTheServersLocation() throws Exception {
        sdk.getUserLocationInfo(activity, got::add);
        waitUntil("the location", () -> !got.isEmpty());
        assertEquals("KR", ((Map<?, ?>) got.get(0)).get("countryAbbr"));
    }

    @Test
    public void requestPermission_answersTheGrantedPermissions() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LinkedHashMap<String, String> permissions = new LinkedHashMap<>();
        permissions.put(Manifest.permission.CAMERA, "scan codes");
        sdk.requestPermission(activity, false, new String[]{"", ""}, permissions,
                (granted, denied, neverAsk) -> got.add(granted + " " + denied));
        idle();
        assertEquals(Collections.singletonList("[" + Manifest.permission.CAMERA + "] []"), got);
    }

    @Test
    public void setGameDeviceId_getDFUniqueIDs_languagesAndIds() throws Exception {
        sdk.setGameDeviceId("game-device-7");
        Map<String, String> ids = sdk.getDFUniqueIDs(activity);
        assertEquals("game-device-7", ids.get("ndid"));
        // neither ad id provider answers on this device: the id stays empty
        assertEquals("", ids.get("adid"));
        assertEquals(Collections.singletonList(Locale.ENGLISH), sdk.getLocalLanguages(activity));
        assertEquals(1, sdk.getPayChannelId(activity));
        assertEquals(1, sdk.getMediaId(activity));
    }

    @Test
    public void addAIHelpParams_goWithTheNextAIHelpScreen() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("vipTag", "gold");
        sdk.addAIHelpParams(activity, params);
        sdk.openAIHelpFAQS(activity, "r1", "Hero", "s1", null);
        // without the server's AIHelp config yet, the SDK asks the server for it first
        waitUntil("the FAQ screen", () -> ELvaChatServiceSdk.shown != null);
        assertEquals("faqs", ELvaChatServiceSdk.shown);
        assertEquals("gold", ELvaChatServiceSdk.shownParams.get("vipTag"));
    }

    @Test
    public void trackGameEvents_areRecordedInDfga() throws Exception {
        sdk.trackGameResReqEvent(activity, "begin", "http://127.0.0.1/res", "");
        sdk.trackGameUpdateAssetEvent(activity, "error", "http://127.0.0.1/asset", "timeout");
        sdk.trackGameResDecEvent(activity, "success", "");
        sdk.trackGameGetServerListEvent(activity, "success", "http://127.0.0.1/servers", "");
        idle();
        waitUntil("the game events", () -> recorded("gameResReqBegin") && recorded("gameUpdateAssetError"));
    }

    @Test
    public void pushToken_isRegisteredWithTheRole() throws Exception {
        Robolectric.buildService(FMPushService.class).create().get().onNewToken("push-token-1");
        lastStartedActivity();
        sdk.registerSdkPush(activity, "r1", "s1");
        idle();
        // the player agrees to the notifications first
        Intent hint = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FragmentNotificationAgreeHint.class, hint.getSerializableExtra("fragmentClazz"));
        Activity agree = Robolectric.buildActivity(ActivityTransparent.class, hint).setup().get();
        agree.findViewById(R.id.global_notification_agreed).performClick();
        waitUntil("the push registration", () -> server.paths().contains("registerGlobalPush"));
    }

    @Test
    public void roleLoginAlarm_reportsTheRoleAgainAndSetsTheNextAlarm() throws Exception {
        sdk.trackEventRoleLogin(activity, "r1", "s1", "0", "3", "127.0.0.1", "7000");
        idle();
        new RoleLoginRecordReceiver().onReceive(activity, new Intent(activity, RoleLoginRecordReceiver.class));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        waitUntil("the role login report", () -> recorded("roleLoginSDK"));
    }
}
