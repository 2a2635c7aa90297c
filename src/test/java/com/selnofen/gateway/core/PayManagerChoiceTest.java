package com.selnofen.gateway.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selnofen.gateway.core.billing.google.GooglePayService;
import com.selnofen.gateway.core.pay.NonePayManager;
import com.selnofen.gateway.core.pay.PayManagerFactory;
import com.selnofen.gateway.core.pay.onestore.OneStorePayManager;
import com.selnofen.gateway.core.util.PayTypeResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The store is chosen from the installer, and its manager only when the store's billing library
 * is present.
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerChoiceTest {

    @Test
    public void installerPicksTheStoreAndAnUnknownTypeGetsNoManager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(PayType.GOOGLE, PayTypeResolver.getPayType(activity));
        assertTrue(PayManagerFactory.create(PayTypeResolver.getPayType(activity)) instanceof GooglePayService);

        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.skt.skaf.A000Z00040");
        assertEquals(PayType.ONE_STORE, PayTypeResolver.getPayType(activity));
        assertTrue(PayManagerFactory.create(PayType.ONE_STORE) == OneStorePayManager.getInstance());

        assertTrue(PayManagerFactory.create(2) instanceof NonePayManager);
    }
}
