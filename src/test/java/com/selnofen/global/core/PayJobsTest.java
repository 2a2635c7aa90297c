package com.selnofen.global.core;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.ProductInfo;
import com.solsalor.sdk.billing.BillingService;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.PurchaseState;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.gateway.GatewayServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page's gameAddCash and getProductList with the configured pay type 1 (Google billing through the
 * gateway): the SDK server stand-in opens the order at the gateway stand-in, the billing stand-in pays only
 * when the test sets a purchase. A Huawei build (pay type 3) and a Flexion build (pay type 4 on a store
 * channel) pay through their own store stand-ins, with the order the SDK server opens itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBuildPayType.class)
public class PayJobsTest extends GameTestBase {
    static final String PAGE = "http://127.0.0.1:18080/shop.html";
    static final String PAY = "{\"funcname\":\"custom\",\"type\":\"gameAddCash\",\"data\":{\"productId\":\"gold\","
            + "\"orderId\":\"game-order-1\",\"roleId\":\"r1\",\"serviceId\":\"s1\",\"extraInfo\":\"extra\"}}";
    static GatewayServer gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = new GatewayServer(server.gatewayAppId, server.gatewayKey);
        gateway.start();
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @Before
    public void storeListsGold() throws Exception {
        ShadowBuildPayType.payType = null;
        BillingClient.resetStore();
        BillingClient.addSkuDetails(new SkuDetails("{\"productId\":\"gold\",\"type\":\"inapp\",\"price\":\"$1.99\","
                + "\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\",\"title\":\"Gold\",\"description\":\"100 gold\"}"));
    }

    @Test
    public void getProductList_answersTheStoresProducts() throws Exception {
        JSONObject answer = new JSONObject(jsAction(openPage(PAGE),
                "{\"funcname\":\"custom\",\"type\":\"getProductList\",\"data\":{\"products\":[\"gold\",\"unknown\"]}}"));
        assertEquals(0, answer.getInt("code"));
        JSONArray products = answer.getJSONArray("data");
        assertEquals(1, products.length());
        assertEquals("gold", products.getJSONObject(0).getString("productId"));
        assertEquals("USD", products.getJSONObject(0).getString("currency"));
    }

    @Test
    public void gameAddCash_unpaid_tellsThePageCancelAndConfirmsNothing() throws Exception {
        int before = server.paths().size();
        String answer = jsAction(openPage(PAGE), PAY);
        assertEquals(-2, new JSONObject(answer).getInt("code"));
        List<String> paths = server.paths().subList(before, server.paths().size());
        assertTrue(paths.contains("createOrder"));
        assertFalse(paths.contains("confirmOrder"));
    }

    @Test
    public void gameAddCash_paid_isConfirmedConsumedAndThePageTold() throws Exception {
        BillingClient.setNextPurchase(new Purchase("{\"productId\":\"gold\",\"purchaseToken\":\"tok-1\",\"purchaseState\":1}", "sig-1"));
        String answer = jsAction(openPage(PAGE), PAY);
        assertEquals(0, new JSONObject(answer).getInt("code"));
        waitUntil("the SDK server's confirm", () -> server.paths().contains("confirmOrder"));
        assertTrue(BillingClient.ownedPurchases().isEmpty());
        assertNotNull(gateway.order("GW100001").confirmed);
        assertEquals("tok-1", gateway.order("GW100001").confirmed.getString("purchaseToken"));
    }

    @Test
    public void gameAddCash_onAHuaweiBuild_paysThroughHuaweiIap() throws Exception {
        ShadowBuildPayType.payType = 3;
        IapClient.addProduct(new ProductInfo("gold", "Gold", "100 gold", "$1.99", 1990000, "USD"));
        IapClient.setNextPurchase("{\"productId\":\"gold\",\"purchaseToken\":\"hw-1\",\"purchaseState\":0}", "hw-sig");
        int before = server.paths().size();
        String answer = jsAction(openPage(PAGE), PAY, this::payOnTheStoresScreen);
        assertEquals(0, new JSONObject(answer).getInt("code"));
        waitUntil("the SDK server's confirm", () -> server.paths().lastIndexOf("confirmOrder") >= before);
        assertTrue(server.paths().subList(before, server.paths().size()).containsAll(Arrays.asList("huaweiCreateOrder", "huaweiSubmitOrder")));
        assertTrue(Iap.getIapClient(activity).obtainOwnedPurchases(new OwnedPurchasesReq()).getResult().getInAppPurchaseDataList().isEmpty());
    }

    @Test
    public void gameAddCash_onAFlexionChannelBuild_paysThroughFlexion() throws Exception {
        ShadowBuildPayType.payType = 4;
        Bundle metaData = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        metaData.putString("CHANNEL", "samsungapps");
        BillingService.addItem("gold", new Item("Gold", "100 gold", "$1.99", "USD", 1990000L));
        BillingService.setNextPurchase("gold", new com.solsalor.sdk.billing.Purchase(
                "{\"productId\":\"gold\",\"token\":\"fx-1\"}", "fx-sig", "fx-1", PurchaseState.PURCHASED));
        int before = server.paths().size();
        String answer = jsAction(openPage(PAGE), PAY);
        assertEquals(0, new JSONObject(answer).getInt("code"));
        waitUntil("the SDK server's confirm", () -> server.paths().lastIndexOf("confirmOrder") >= before);
        assertTrue(server.paths().subList(before, server.paths().size()).containsAll(Arrays.asList("flexionCreateOrder", "flexionSubmitOrder")));
        final Map<String, com.solsalor.sdk.billing.Purchase> owned = new HashMap<>();
        new BillingService().getPurchases(ItemType.IN_APP, Collections.singletonList("gold"), new com.solsalor.sdk.billing.OnQueryGetPurchasesFinishedCallback() {
            @Override
            public void onSuccess(ItemType itemType, Map<String, com.solsalor.sdk.billing.Purchase> purchases) {
                owned.putAll(purchases);
            }

            @Override
            public void onError(com.solsalor.sdk.billing.BillingError error) {
            }
        });
        assertTrue(owned.isEmpty());
    }

    /** The store's payment screen, started for a result from the game's activity, returns to it. */
    private void payOnTheStoresScreen() {
        try {
            final ShadowActivity.IntentForResult[] screen = new ShadowActivity.IntentForResult[1];
            waitUntil("the store's payment screen", () -> (screen[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
            shadowOf(activity).receiveResult(screen[0].intent, Activity.RESULT_OK, screen[0].intent);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
