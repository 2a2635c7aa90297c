package com.selnofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.selnofen.activity.models.GameUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * showWebViewWithUrl (the dialog, its nav bar and error view) and showSurveyUrl.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySDKTest extends PageTestBase {

    @Test
    public void showWebViewWithUrl_navBarGoesBackForwardRefreshesAndCloses() throws Exception {
        WebView view = open(PAGE);
        assertTrue(((DialogFragment) dialog()).getDialog().isShowing());
        // a page that is no web address starts without closing the dialog
        shadowOf(view).getWebViewClient().onPageStarted(view, "about:blank", null);
        assertEquals(0, closes.size());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertTrue(view.getSettings().getUserAgentString().contains("sdkname/activitysdk\tsdkversion/1.8.2"));
        assertEquals(View.VISIBLE, navItem(0).getVisibility());
        assertEquals(View.VISIBLE, navItem(1).getVisibility());
        assertEquals(View.VISIBLE, navItem(4).getVisibility());

        navItem(0).performClick();
        assertEquals("This is the first page", ShadowToast.getTextOfLatestToast());
        shadowOf(view).pushEntryToHistory(PAGE);
        shadowOf(view).pushEntryToHistory(PAGE + "?second");
        navItem(0).performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        navItem(1).performClick();
        int reloads = shadowOf(view).getReloadInvocations();
        navItem(2).performClick();
        idle();
        assertEquals(reloads + 1, shadowOf(view).getReloadInvocations());

        navItem(4).performClick();
        assertEquals(1, closes.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(null, dialog());
    }

    @Test
    public void showWebViewWithUrl_withoutNetworkShowsErrorViewAndRetryLoads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivitySDK.getInstance().showWebViewWithUrl(activity, PAGE);
        idle();
        View retry = text(dialog().getView(), "Retry");
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertTrue(text(dialog().getView(), "The page could not be loaded. Check the network.").isShown());
        assertEquals(null, shadowOf(webView()).getLastLoadedUrl());

        shadowOf(cm).setActiveNetworkInfo(network);
        retry.performClick();
        idle();
        WebView view = webView();
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().onPageFinished(view, PAGE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertFalse(retry.isShown());

        text(dialog().getView(), "Close").performClick();
        assertEquals(1, closes.size());
    }

    @Test
    public void showSurveyUrl_finishedSurveyReachesTheSurveyCallback() throws Exception {
        ActivitySDK.getInstance().setGameUserInfo(activity, new GameUserInfo.Builder()
                .setUid("u1").setRoleId("r2").setServiceId("s3").build());
        final List<String> finished = new ArrayList<>();
        ActivitySDK.getInstance().showSurveyUrl(activity, PAGE, new ActivitySDK.OnWebCloseListener() {
            @Override
            public void onWebClose() {
                finished.add("closed");
            }
        }, new ActivitySDK.OnSurveyFinishListener() {
            @Override
            public void onSurveyFinish(String id, String values) {
                finished.add(id + "/" + values);
            }
        });
        idle();
        WebView view = webView();
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals(PAGE + "?uid=u1&roleid=r2&serverid=s3", url);
        assertEquals(View.INVISIBLE, navItem(0).getVisibility());
        assertEquals(View.VISIBLE, navItem(4).getVisibility());
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        call(view, "{\"funcname\":\"custom\",\"type\":\"finished-surveys\",\"data\":{\"survey_id\":\"9\",\"answerId\":\"42\"}}");
        assertEquals("9/42", finished.get(0));
        navItem(4).performClick();
        assertEquals("closed", finished.get(1));
    }
}
