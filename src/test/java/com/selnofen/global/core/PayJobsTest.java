package com.selnofen.global.core;

import android.webkit.WebView;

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

import java.util.List;

import stubs.gateway.GatewayServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The page's gameAddCash and getProductList with the configured pay type 1 (Google billing through the
 * gateway): the SDK server stand-in opens the order at the gateway stand-in, the billing stand-in pays only
 * when the test sets a purchase.
 */
@RunWith(RobolectricTestRunner.class)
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
}
