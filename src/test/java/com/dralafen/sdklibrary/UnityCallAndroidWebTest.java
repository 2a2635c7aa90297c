package com.dralafen.sdklibrary;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnofen.global.base.log.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.net.URLEncoder;

import stubs.sdk.SdkServer;

import static com.dralafen.sdklibrary.GameHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The survey page as Unity opens it (SetQuestionInfo and OpenQuestion), the page played by the
 * test through the bridge's yy:// urls; and the debug console switch. ActivitySDK shows one dialog
 * per process, so OpenUrl has its own test class.
 */
public class UnityCallAndroidWebTest extends LoggedInGame {
    static final String PAGE = SdkServer.URL + "survey.html";

    public static WebView openedPage(android.app.Activity game) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) game.getFragmentManager().findFragmentByTag("activity");
        assertTrue(dialog.getDialog().isShowing());
        return find(dialog.getView());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void openQuestionReportsAFinishedSurveyToUnity() throws Exception {
        unity.SetQuestionInfo("u1", "s3", "r2", "7");
        unity.OpenQuestion(PAGE);
        WebView page = openedPage(game);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(PAGE + "?uid=u1&roleid=r2&serverid=s3", url);
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageFinished(page, url);
        String data = "{\"funcname\":\"custom\",\"type\":\"finished-surveys\",\"data\":{\"survey_id\":\"9\",\"answerId\":\"42\"}}";
        JSONObject message = new JSONObject().put("handlerName", "callWmNative").put("data", data).put("callbackId", "cb_1");
        client.shouldOverrideUrlLoading(page, "yy://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(page, "yy://return/_fetchQueue/"
                + URLEncoder.encode(new JSONArray().put(message).toString(), "UTF-8"));
        JsonObject finished = JsonParser.parseString(waitFor("SurveyFinish")).getAsJsonObject();
        assertEquals("9", finished.get("surveyId").getAsString());
        assertEquals("42", finished.get("answerId").getAsString());
    }

    @Test
    public void startDebugTurnsTheLogOn() {
        AppLog.setConsoleEnabled(false);
        unity.StartDebug();
        assertTrue(AppLog.isLogEnabled());
    }
}
