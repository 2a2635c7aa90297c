package com.selnofen.global.login.base;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.login.LoginManager2;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's web login screen as a login opens it, with the browser played by the test: it
 * navigates the WebView to a URL, and the screen's result goes back to LoginManager2 as the game's
 * activity forwards it.
 */
public class WebLoginScreen {

    public final WebViewLoginActivity activity;
    public final WebView webView;
    private final int requestCode;

    public WebLoginScreen(Activity host) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        requestCode = started.requestCode;
        activity = Robolectric.buildActivity(WebViewLoginActivity.class, started.intent).setup().get();
        webView = activity.findViewById(ResourceHelper.getIdRes(activity, "global_mail_ru_login_view"));
    }

    public String loadedUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The page navigates to url; true when the screen took it over. */
    public boolean navigate(final String url) {
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return true;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        });
    }

    /** Hands the screen's result to LoginManager2, as the game's activity does. */
    public void deliverResult() {
        ShadowActivity screen = shadowOf(activity);
        LoginManager2.getInstance().onActivityResult(requestCode, screen.getResultCode(), screen.getResultIntent());
    }
}
