package com.selnofen.global.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.Gson;
import com.selnofen.global.base.AppContext;
import com.selnofen.global.core.account.InitAssistPlatform;
import com.selnofen.global.core.bean.GetConfigBean;
import com.selnofen.global.core.utils.DomainUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * The server config is cached in cacheDir/SDKInitCache_2.3.1; a start with no cache works on the
 * default config (guest login only), a later start on the cached one.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigCacheTest {

    @After
    public void tearDown() {
        SdkState.getInstance().clearInstance();
    }

    @Test
    public void theCachedConfigIsWhatTheNextStartApplies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        assertNull(CacheStore.getInstance().loadConfig(app));
        InitAssistPlatform.updateConfigData(app, GetConfigBean.getDefaultInstance());
        assertEquals(Collections.singletonList(0), SdkState.getInstance().getEventCodes());

        GetConfigBean config = new Gson().fromJson("{\"domains\":[\"http://127.0.0.1:18081/\"],\"languages\":[\"en\",\"ja\"],"
                + "\"languageDefault\":\"ja\",\"loginTypes\":[0,1,5],\"kgPrivacy\":1,\"privacyType\":1,\"urlPrivacy\":\"http://p\","
                + "\"privacyContent\":{\"content\":\"Read the terms\"},\"networkTimeout\":8,\"googleTranslateKey\":\"gk\"}", GetConfigBean.class);
        CacheStore.getInstance().saveConfig(app, config);
        File cache = new File(app.getCacheDir(), "SDKInitCache_2.3.1");
        for (int i = 0; i < 500 && cache.length() == 0; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50);

        InitAssistPlatform.updateConfigData(app, CacheStore.getInstance().loadConfig(app));
        SdkState state = SdkState.getInstance();
        assertEquals(Arrays.asList("en", "ja"), state.getServerLanguages());
        assertEquals("ja", state.getDefaultLanguage());
        assertEquals(Arrays.asList(0, 1, 5), state.getEventCodes());
        assertEquals(2, state.getLoginState());
        assertEquals("Read the terms", state.getPrivacyContent().getContent());
        assertEquals(8000, state.getTimeoutMillis());
        assertEquals("gk", state.getCachedKey());
        assertEquals("http://127.0.0.1:18081/", DomainUtils.getNextDomain());
    }
}
