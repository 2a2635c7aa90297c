package com.selnofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selnofen.activity.models.GameUserInfo;
import com.selnofen.tool.console.widget.viewpager.ViewPager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import stubs.activity.PageServer;

/**
 * Each JS action of the page, called through the bridge as the page calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class JsActionsTest extends PageTestBase {
    PageServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    static int code(String answer) throws Exception {
        return new JSONObject(answer).getInt("code");
    }

    @Test
    public void ajax_postsSignedFormToTheServerAndAnswersItsBody() throws Exception {
        server = new PageServer();
        WebView view = open(PAGE);
        String answer = call(view, "{\"funcname\":\"ajax\",\"url\":\"" + server.url("/api") + "\",\"method\":\"post\","
                + "\"data\":{\"a\":\"1\"},\"signature\":\"app1\",\"addDeviceInfo\":\"1\"}");
        assertEquals("{\"code\":0,\"message\":\"ok\",\"result\":{\"request\":1}}", answer);
        PageServer.Request request = server.requests.get(0);
        assertEquals("POST", request.method);
        assertTrue(request.body.contains("a=1"));
        assertTrue(request.body.contains("ostype=android"));
        assertTrue(request.body.contains("sdkVersion=1.8.2"));
        assertTrue(request.body.contains("sign="));
        assertEquals("2", new JSONObject(request.clientData).getString("osType"));
    }

    @Test
    public void ajax_getPutsParamsInTheUrlAndAServerErrorAnswersMinus3() throws Exception {
        server = new PageServer();
        WebView view = open(PAGE);
        call(view, "{\"funcname\":\"ajax\",\"url\":\"" + server.url("/api") + "\",\"method\":\"get\",\"data\":{\"b\":\"2\"}}");
        assertEquals("GET", server.requests.get(0).method);
        assertTrue(server.requests.get(0).uri.contains("b=2&"));
        call(view, "{\"funcname\":\"ajax\",\"url\":\"" + server.url("/api") + "\",\"method\":\"get\",\"data\":{\"q\":\"a&b c\"}}");
        assertTrue(server.requests.get(1).uri.contains("q=a%26b%20c&"));
        assertEquals(-3, code(call(view, "{\"funcname\":\"ajax\",\"url\":\"" + server.url("/missing") + "\",\"method\":\"get\"}")));
        assertEquals(-2, code(call(view, "{\"funcname\":\"ajax\",\"url\":\"not a url\"}")));
    }

    @Test
    public void safariOpen_opensTheUrlOutside() throws Exception {
        WebView view = open(PAGE);
        callNoWait(view, "{\"funcname\":\"safariOpen\",\"url\":\"https://www.example.org/\",\"type\":\"openOuter\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.example.org/", intent.getDataString());
        assertEquals(-2, code(call(view, "{\"funcname\":\"safariOpen\",\"url\":\"\",\"type\":\"openOuter\"}")));
    }

    @Test
    public void shareGetUserMesAndCustom_goToTheAppListenerWhoseAnswerReachesThePage() throws Exception {
        WebView view = open(PAGE);
        String share = "{\"funcname\":\"share\",\"url\":\"https://example.com/s\",\"title\":\"t\"}";
        assertEquals(listenerAnswer, call(view, share));
        assertEquals(share, actions.get(0));

        listenerAnswer = "{\\\"code\\\":0,\\\"message\\\":\\\"ok\\\",\\\"result\\\":{\\\"uid\\\":\\\"7\\\"}}";
        assertEquals("{\"code\":0,\"message\":\"ok\",\"result\":{\"uid\":\"7\"}}", call(view, "{\"funcname\":\"getUserMes\"}"));

        listenerAnswer = "{\"code\":0,\"message\":\"ok\"}";
        call(view, "{\"funcname\":\"custom\",\"type\":\"report\",\"data\":{\"event\":\"open\",\"value\":\"1\"}}");
        call(view, "{\"funcname\":\"custom\",\"type\":\"gameAddCash\",\"data\":{\"value\":\"10\"}}");
        assertTrue(actions.get(2).contains("\"report\""));
        assertTrue(actions.get(3).contains("gameAddCash"));
    }

    @Test
    public void unknownActionAndBadParameters_answerTheirErrorCodes() throws Exception {
        WebView view = open(PAGE);
        assertEquals("{\"code\":-1,\"message\":\"Unknown function\"}", call(view, "{\"funcname\":\"teleport\"}"));
        assertEquals("{\"code\":-2,\"message\":\"Invalid parameter\"}", call(view, "{\"funcname\":\"share\"}"));
        assertEquals(-2, code(call(view, "{\"funcname\":\"custom\",\"data\":{}}")));
        listenerAnswer = "not json";
        assertEquals(-2, code(call(view, "{\"funcname\":\"getUserMes\"}")));
        assertEquals(1, actions.size());
    }

    @Test
    public void database_storesAndSelectsValues() throws Exception {
        WebView view = open(PAGE);
        assertNull(callNoWait(view, "{\"funcname\":\"database\",\"type\":\"insert\",\"key\":\"k\",\"value\":\"it's \\\"v1\\\" a/b\"}"));
        JSONObject select = new JSONObject(call(view, "{\"funcname\":\"database\",\"type\":\"select\",\"key\":\"k\"}"));
        assertEquals("it's \"v1\" a/b", select.getJSONObject("result").getString("value"));
        callNoWait(view, "{\"funcname\":\"database\",\"type\":\"delete\",\"key\":\"k\"}");
        select = new JSONObject(call(view, "{\"funcname\":\"database\",\"type\":\"select\",\"key\":\"k\"}"));
        assertEquals("", select.getJSONObject("result").getString("value"));
    }

    @Test
    public void clearCookie_removesTheCookies() throws Exception {
        WebView view = open(PAGE);
        CookieManager.getInstance().setCookie(PAGE, "session=1");
        callNoWait(view, "{\"funcname\":\"clearCookie\"}");
        idle();
        assertNull(CookieManager.getInstance().getCookie(PAGE));
    }

    @Test
    public void getDeviceInfo_answersDeviceAndGameUser() throws Exception {
        ActivitySDK.getInstance().setGameUserInfo(activity, new GameUserInfo.Builder().setUid("u9").setRoleId("r1").build());
        WebView view = open(PAGE);
        JSONObject info = new JSONObject(call(view, "{\"funcname\":\"getDeviceInfo\"}"));
        assertEquals(0, info.getInt("code"));
        JSONObject result = info.getJSONObject("result");
        assertEquals("2", result.getString("osType"));
        assertEquals("1.8.2", result.getString("sdkVersion"));
        assertEquals(activity.getPackageName(), result.getString("packageName"));
        assertEquals("u9", result.getString("uid"));
    }

    @Test
    public void close_closesTheDialogAndTellsTheApp() throws Exception {
        WebView view = open(PAGE);
        callNoWait(view, "{\"funcname\":\"close\"}");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(1, closes.size());
        assertNull(dialog());
    }

    @Test
    public void showConsoleAndLog_consoleShowsAndListsThePageLogs() throws Exception {
        WebView view = open(PAGE);
        callNoWait(view, "{\"funcname\":\"showConsole\"}");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        callNoWait(view, "{\"funcname\":\"log\",\"log\":\"hello from page\",\"level\":\"info\"}");
        idle();
        View console = popup.getContentView();
        text(console, "Log").performClick();
        text(console, "Js").performClick();
        // the page the pager shows for the "All" tab
        ViewPager pager = find(console, ViewPager.class);
        ListView list = (ListView) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("hello from page", ((com.selnofen.tool.console.model.ConsoleLog) list.getAdapter().getItem(0)).getLog());
        // the SDK's own log reaches the console once the console turned logging on
        text(console, "Act").performClick();
        assertTrue(list.getAdapter().getCount() > 0);
        assertEquals("sdk", ((com.selnofen.tool.console.model.ConsoleLog) list.getAdapter().getItem(0)).getType());
    }

    File photo() throws Exception {
        File file = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    void grant() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Hands the chooser's result back as the system does. */
    void pick(int resultCode, Uri uri) {
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, resultCode, uri == null ? null : new Intent().setData(uri));
    }

    @Test
    public void uploadImg_uploadsTheGivenImage() throws Exception {
        server = new PageServer();
        grant();
        WebView view = open(PAGE);
        String answer = call(view, "{\"funcname\":\"uploadImg\",\"url\":\"" + server.url("/upload") + "\",\"signature\":\"app1\","
                + "\"data\":{\"img\":\"" + photo().getPath() + "\",\"imgKey\":\"file\",\"appId\":\"app1\"}}");
        assertEquals(0, code(answer));
        PageServer.Request request = server.requests.get(0);
        assertTrue(request.contentType.startsWith("multipart/form-data"));
        assertTrue(request.body.contains("name=\"file\""));
        assertTrue(request.body.contains("name=\"sign\""));
    }

    @Test
    public void uploadImgPicker_uploadsThePickedImage() throws Exception {
        server = new PageServer();
        grant();
        WebView view = open(PAGE);
        String before = shadowOf(view).getLastEvaluatedJavascript();
        assertNull(callNoWait(view, "{\"funcname\":\"uploadImgPicker\",\"url\":\"" + server.url("/upload") + "\","
                + "\"data\":{\"imgKey\":\"file\",\"clipWidth\":\"20\",\"clipHeight\":\"20\"}}"));
        pick(Activity.RESULT_OK, Uri.fromFile(photo()));
        assertEquals(0, code(awaitAnswer(view, before)));
        assertTrue(server.requests.get(0).body.contains("name=\"file\""));
    }

    @Test
    public void imgPicker_answersThePickedImageOrCancelled() throws Exception {
        grant();
        WebView view = open(PAGE);
        String before = shadowOf(view).getLastEvaluatedJavascript();
        callNoWait(view, "{\"funcname\":\"imgPicker\",\"data\":{\"maxSize\":\"50\"}}");
        pick(Activity.RESULT_OK, Uri.fromFile(photo()));
        JSONObject answer = new JSONObject(awaitAnswer(view, before));
        assertEquals(0, answer.getInt("code"));
        assertEquals("Image ready", answer.getString("message"));
        assertNotNull(android.util.Base64.decode(answer.getJSONObject("result").getString("img"), 0));

        before = shadowOf(view).getLastEvaluatedJavascript();
        callNoWait(view, "{\"funcname\":\"imgPicker\",\"data\":{}}");
        pick(Activity.RESULT_CANCELED, null);
        assertEquals(-5, code(awaitAnswer(view, before)));
    }
}
