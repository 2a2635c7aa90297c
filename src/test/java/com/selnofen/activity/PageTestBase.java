package com.selnofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnofen.activity.callback.ResultCallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens web pages in the dialog as the game does through ActivitySDK. The page side of the bridge runs in the
 * browser engine, so the test plays the page: it hands the bridge's yy:// urls to the WebView's
 * client and reads what native evaluates back.
 */
public abstract class PageTestBase {
    static final String PAGE = "https://act.example.com/page.html";
    Activity activity;
    final List<String> actions = new ArrayList<>();
    final List<String> closes = new ArrayList<>();
    String listenerAnswer = "{\"code\":0,\"message\":\"ok\"}";
    int callbackIds;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivitySDK.getInstance().init(new ActivityConfig.Builder()
                .setWebSecurityDomains(new String[]{"example.com", "127.0.0.1"})
                .addSignInfo("app1", "secret")
                .setOnJsActionListener(new ActivitySDK.OnJsActionListener() {
                    @Override
                    public void onJsAction(String message, ResultCallBack callBack) {
                        actions.add(message);
                        callBack.onResult(listenerAnswer);
                    }
                })
                .setOnWebCloseListener(new ActivitySDK.OnWebCloseListener() {
                    @Override
                    public void onWebClose() {
                        closes.add("closed");
                    }
                }).build());
    }

    @After
    public void tearDown() {
        ActivitySDK.getInstance().release();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment dialog() {
        return activity.getFragmentManager().findFragmentByTag("activity");
    }

    WebView webView() {
        return find(dialog().getView(), WebView.class);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the page in the dialog and plays its load. */
    WebView open(String url) {
        ActivitySDK.getInstance().showWebViewWithUrl(activity, url);
        idle();
        WebView view = webView();
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, url, null);
        client.onPageFinished(view, url);
        idle();
        return view;
    }

    /** The page calls callWmNative with json and waits for native's answer. */
    String call(WebView view, String json) throws Exception {
        String before = shadowOf(view).getLastEvaluatedJavascript();
        send(view, json);
        return awaitAnswer(view, before);
    }

    /** The page calls callWmNative with json; native's answer if it came at once, else null. */
    String callNoWait(WebView view, String json) throws Exception {
        String before = shadowOf(view).getLastEvaluatedJavascript();
        send(view, json);
        String js = shadowOf(view).getLastEvaluatedJavascript();
        return js == null || js.equals(before) ? null : answer(js);
    }

    void send(WebView view, String json) throws Exception {
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/"));
        JSONObject message = new JSONObject().put("handlerName", "callWmNative").put("data", json)
                .put("callbackId", "cb_" + (++callbackIds));
        String queue = new JSONArray().put(message).toString();
        assertTrue(client.shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8")));
        idle();
    }

    /** Waits up to 5 s for native to answer the last call. */
    String awaitAnswer(WebView view, String before) throws Exception {
        for (int i = 0; i < 250; i++) {
            idle();
            String js = shadowOf(view).getLastEvaluatedJavascript();
            if (js != null && !js.equals(before)) {
                return answer(js);
            }
            Thread.sleep(20);
        }
        return null;
    }

    String answer(String js) throws Exception {
        JSONObject answer = new JSONObject(jsString(js));
        assertEquals("cb_" + callbackIds, answer.getString("responseId"));
        return answer.getString("responseData");
    }

    /** The argument of _handleMessageFromNative('...') as JavaScript reads the literal. */
    public static String jsString(String js) {
        String literal = js.substring(js.indexOf("('") + 2, js.lastIndexOf("')"));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            if (c == '\\') {
                char next = literal.charAt(++i);
                out.append(next == 'n' ? '\n' : next == 't' ? '\t' : next == 'r' ? '\r' : next);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    static android.widget.TextView text(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return (android.widget.TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.widget.TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The nav bar item with NavBar's tag (0 back, 1 forward, 2 refresh, 3 browser, 4 close). */
    View navItem(int tag) {
        return dialog().getView().findViewWithTag(tag);
    }
}
