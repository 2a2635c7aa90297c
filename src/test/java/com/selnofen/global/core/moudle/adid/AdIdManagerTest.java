package com.selnofen.global.core.moudle.adid;

import android.content.Context;

import com.selnofen.global.base.log.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AdIdManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void googleProvider_asksPlayServices_whichThisDeviceLacks() throws Exception {
        AdIdProvider google = AdIdManager.getProvider(AdIdManager.AdIdType.GOOGLE);
        assertTrue(google instanceof GoogleAdIdProvider);
        try {
            // read off the main thread, as InitSDK reads it on the io scheduler
            Executors.newSingleThreadExecutor().submit(() -> google.getAdIdSync(context)).get();
            fail("an ad id without Google Play services");
        } catch (ExecutionException expected) {
            // InitSDK then keeps the empty id
        }
    }

    @Test
    public void huaweiProvider_replacesTheAllZeroIdWithTheCachedOrARandomId() throws Exception {
        AdIdProvider huawei = AdIdManager.getProvider(AdIdManager.AdIdType.HW);
        assertTrue(huawei instanceof HuaweiAdIdProvider);
        String random = huawei.getAdIdSync(context);
        assertEquals(random, UUID.fromString(random).toString());
        assertNotEquals(random, huawei.getAdIdSync(context));
        PreferenceUtil.putString(context, "preference_param_advertising_id", "cached-id");
        assertEquals("cached-id", huawei.getAdIdSync(context));
        assertEquals(AdIdProvider.EMPTY_PROVIDER, AdIdManager.getProvider(7));
    }
}
