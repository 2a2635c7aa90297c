package com.dralafen.sdklibrary;

import android.webkit.WebView;

import org.junit.Test;

import static com.dralafen.sdklibrary.UnityCallAndroidWebTest.PAGE;
import static com.dralafen.sdklibrary.UnityCallAndroidWebTest.openedPage;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UnityCallAndroidOpenUrlTest extends LoggedInGame {
    @Test
    public void openUrlOpensTheWebDialog() {
        unity.OpenUrl(PAGE);
        WebView page = openedPage(game);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(PAGE + "?barStyle="));
    }
}
