package com.selnofen.gateway.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.selnofen.gateway.core.bean.Product;
import com.selnofen.gateway.core.bean.PurchaseInfo;
import com.selnofen.gateway.core.bean.param.InitParam;
import com.selnofen.global.base.resource.ResourceHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.gateway.GatewayServer;

/**
 * The gateway's jobs, called the way the global PayAssistPlatform (through GatewayPlatformAdapter)
 * calls GWSdkPlatform, against the billing stand-in and the gateway server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GWSdkPlatformTest {
    private static final String APP_ID = "23";
    private static final String PRIVATE_KEY = "test-private-key";

    private GatewayServer server;
    private Activity activity;

    /** What a pay, query or consume call handed back. */
    private final List<String> results = new ArrayList<>();
    private PurchaseInfo paidInfo;
    private List<Product> products;

    private final IGWSdkAPICallback.ISdkPayCallback payCallback = new IGWSdkAPICallback.ISdkPayCallback() {
        @Override
        public void onPaySuccess(String orderIdForGame, PurchaseInfo purchaseInfo) {
            paidInfo = purchaseInfo;
            results.add("paid " + orderIdForGame);
        }

        @Override
        public void onPayCancel() {
            results.add("cancel");
        }

        @Override
        public void onPayFailure(int errorCode) {
            results.add("fail " + errorCode);
        }
    };

    private final IGWSdkAPICallback.ISdkConsumeCallback consumeCallback = result -> results.add("consume " + result);

    @Before
    public void setUp() throws Exception {
        server = new GatewayServer(APP_ID, PRIVATE_KEY);
        server.start();
        BillingClient.resetStore();
        BillingClient.addSkuDetails(new SkuDetails("{\"productId\":\"gold\",\"type\":\"inapp\",\"price\":\"$1.99\","
                + "\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\",\"title\":\"Gold\",\"description\":\"100 gold\"}"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GWSdkPlatform.getInstance().init(activity, initParam(activity, "device-1"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Built as InitAssistPlatform builds it, with the domains from the app's settings. */
    static InitParam initParam(Activity activity, String deviceId) {
        InitParam.DfgaParam dfgaParam = new InitParam.DfgaParam("ad-id", "af-id", 1, "0", 1,
                ResourceHelper.getString(activity, "dfga_client_domains"),
                ResourceHelper.getStringArray(activity, "dfga_logx_domains"));
        return new InitParam.Builder()
                .setAppId(23)
                .setPrivateKey(PRIVATE_KEY)
                .setDfgaParam(dfgaParam)
                .setDeviceId(deviceId)
                .setDebug(true)
                .setDomain(ResourceHelper.getString(activity, "gateway_domains"))
                .build();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private String createOrder(String productId) throws Exception {
        final String[] orderId = new String[1];
        GWHidePlatform.getInstance().doSdkOrder(activity, PayType.GOOGLE, productId, "Gold", "", "1.99", "100 gold",
                null, new IGWSdkAPICallback.ISdkOrderCallback() {
                    @Override
                    public void onOrderSuccess(String orderIdForGame) {
                        orderId[0] = orderIdForGame;
                    }

                    @Override
                    public void onOrderFailure(String errorMessage) {
                        orderId[0] = "failed: " + errorMessage;
                    }
                });
        await(() -> orderId[0] != null);
        return orderId[0];
    }

    private static Purchase purchase(String token, int state) throws Exception {
        return new Purchase("{\"productId\":\"gold\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":" + state + "}", "sig-" + token);
    }

    @Test
    public void initSignsGatewayRequestsWithTheAppIdAndPrivateKey() throws Exception {
        String orderId = createOrder("gold");

        assertTrue(orderId, orderId.startsWith("GW"));
        assertEquals(APP_ID, server.order(orderId).created.getString("appId"));
        assertEquals("device-1", server.order(orderId).created.getString("deviceId"));
    }

    @Test
    public void initWithAMissingSettingLeavesTheSdkUnusable() throws Exception {
        GWSdkPlatform.getInstance().init(activity, initParam(activity, ""));
        assertEquals("GateWaySDk init fail:deviceId can't be null or empty!", ShadowToast.getTextOfLatestToast());

        GWSdkPlatform.getInstance().getPurchaseProducts(activity, Collections.singletonList("gold"), false,
                new IGWSdkAPICallback.ISdkSkuDetailsCallback() {
                    @Override
                    public void onQuerySuccess(List<Product> productList) {
                        results.add("query");
                    }

                    @Override
                    public void onQueryFailure(int errorCode) {
                        results.add("query " + errorCode);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("getPurchaseProductsGateWaySdk initialization fail", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void oneStoreInstallPaysThroughOneStoreAndEndsUnpaid() {
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.skt.skaf.A000Z00040");
        GWSdkPlatform.getInstance().init(activity, initParam(activity, "device-1"));
        assertEquals(PayType.ONE_STORE, SdkConfig.getInstance().getPayType());

        GWSdkPlatform.getInstance().doSdkPay(activity, "gold", "uid-1", "GW1", payCallback);
        assertEquals(Collections.singletonList("cancel"), results);
    }

    @Test
    public void queryProductsAnswersTheListedOnesWithMicrosPrices() throws Exception {
        IGWSdkAPICallback.ISdkSkuDetailsCallback callback = new IGWSdkAPICallback.ISdkSkuDetailsCallback() {
            @Override
            public void onQuerySuccess(List<Product> productList) {
                products = productList;
            }

            @Override
            public void onQueryFailure(int errorCode) {
                results.add("query " + errorCode);
            }
        };
        GWSdkPlatform.getInstance().getPurchaseProducts(activity, Arrays.asList("gold", "unknown"), true, callback);
        await(() -> products != null);

        assertEquals(1, products.size());
        Product gold = products.get(0);
        assertEquals("gold", gold.getProductId());
        assertEquals("1990000", gold.getPrice());
        assertEquals("$1.99", gold.getSymbolPrice());
        assertEquals("USD", gold.getCurrency());

        GWSdkPlatform.getInstance().getPurchaseProducts(activity, new ArrayList<String>(), true, callback);
        assertEquals(Collections.singletonList("query -5"), results);
    }

    @Test
    public void payEndsUnpaidWhenNoPurchaseIsMade() throws Exception {
        String orderId = createOrder("gold");

        GWSdkPlatform.getInstance().doSdkPay(activity, "gold", "uid-1", orderId, payCallback);
        await(() -> !results.isEmpty());

        assertEquals(Collections.singletonList("cancel"), results);
        assertNull(server.order(orderId).confirmed);
    }

    @Test
    public void payWithAPurchaseIsConfirmedConsumedAndReported() throws Exception {
        String orderId = createOrder("gold");
        BillingClient.setNextPurchase(purchase("tok-1", Purchase.PurchaseState.PURCHASED));

        GWSdkPlatform.getInstance().doSdkPay(activity, "gold", "uid-1", orderId, payCallback);
        await(() -> !results.isEmpty());

        assertEquals(Collections.singletonList("paid " + orderId), results);
        assertEquals("tok-1", new JSONObject(paidInfo.getReceipt()).getString("purchaseToken"));
        assertEquals("sig-tok-1", paidInfo.getReceiptSignature());
        JSONObject confirmed = server.order(orderId).confirmed;
        assertEquals("tok-1", confirmed.getString("purchaseToken"));
        // The user id rides encrypted in the purchase and is decrypted for the server.
        assertEquals("uid-1", confirmed.getString("appUserId"));
        assertTrue(BillingClient.ownedPurchases().isEmpty());
    }

    @Test
    public void payIsRefusedByTheServerForAnUnknownOrderAndThePurchaseStaysOwned() throws Exception {
        BillingClient.setNextPurchase(purchase("tok-2", Purchase.PurchaseState.PURCHASED));

        GWSdkPlatform.getInstance().doSdkPay(activity, "gold", "uid-1", "GW-unknown", payCallback);
        await(() -> !results.isEmpty());

        assertEquals(Collections.singletonList("fail -3"), results);
        assertEquals(1, BillingClient.ownedPurchases().size());
    }

    @Test
    public void payForAnOwnedItemSubmitsTheOwnedPurchaseOrReportsItPending() throws Exception {
        String orderId = createOrder("gold");
        BillingClient.addOwnedPurchase(purchase("tok-3", Purchase.PurchaseState.PURCHASED));

        GWSdkPlatform.getInstance().doSdkPay(activity, "gold", "uid-1", orderId, payCallback);
        await(() -> !results.isEmpty());
        assertEquals(Collections.singletonList("paid " + orderId), results);
        assertEquals("tok-3", server.order(orderId).confirmed.getString("purchaseToken"));

        results.clear();
        BillingClient.addOwnedPurchase(purchase("tok-4", Purchase.PurchaseState.PENDING));
        GWSdkPlatform.getInstance().doSdkPay(activity, "gold", "uid-1", createOrder("gold"), payCallback);
        await(() -> !results.isEmpty());
        assertEquals(Collections.singletonList("fail 111"), results);
    }

    @Test
    public void consumeSubmitsLeftOverPurchasesOnce() throws Exception {
        String orderId = createOrder("gold");
        BillingClient.addOwnedPurchase(purchase("tok-5", Purchase.PurchaseState.PURCHASED));

        GWSdkPlatform.getInstance().consumeBeforePay(activity, "gold", "uid-2", consumeCallback);
        await(() -> !results.isEmpty());
        assertEquals(Collections.singletonList("consume 1"), results);
        assertEquals("uid-2", server.order(orderId).confirmed.getString("uid"));
        assertTrue(BillingClient.ownedPurchases().isEmpty());

        GWSdkPlatform.getInstance().consumeBeforePay(activity, "gold", "uid-2", consumeCallback);
        assertEquals(Arrays.asList("consume 1", "consume 0"), results);

        // At login the first left-over purchase is submitted, with no callback.
        final String loginOrderId = createOrder("gold");
        BillingClient.addOwnedPurchase(purchase("tok-6", Purchase.PurchaseState.PURCHASED));
        GWSdkPlatform.getInstance().loginSuccessConsume(activity, "uid-3");
        await(() -> BillingClient.ownedPurchases().isEmpty());
        assertEquals("tok-6", server.order(loginOrderId).confirmed.getString("purchaseToken"));
    }

    @Test
    public void consumeFailsWhenTheServerHasNoOrderForThePurchase() throws Exception {
        BillingClient.addOwnedPurchase(purchase("tok-7", Purchase.PurchaseState.PURCHASED));

        GWSdkPlatform.getInstance().consumeBeforePay(activity, "gold", "uid-2", consumeCallback);
        await(() -> !results.isEmpty());

        assertEquals(Collections.singletonList("consume -1"), results);
        assertEquals(1, BillingClient.ownedPurchases().size());
    }

    @Test
    public void deviceInfoDescribesTheDeviceAndApp() throws Exception {
        JSONObject json = new JSONObject(GWSdkPlatform.getInstance().getGWAndroidDeviceInfo(activity).toJson());

        assertEquals(activity.getPackageName(), json.getString("packageName"));
        assertEquals("device-1", json.getString("deviceId"));
        assertEquals(android.os.Build.VERSION.SDK_INT, json.getInt("sdkInt"));
        assertFalse(json.getString("model").isEmpty());
        assertNotNull(json.optString("language", null));
    }
}
