package com.selnofen.gateway.core.order;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.onestore.iap.api.PurchaseData;
import com.selnofen.gateway.core.PayType;
import com.selnofen.gateway.core.SdkConfig;
import com.selnofen.gateway.core.bean.Product;
import com.selnofen.gateway.core.bean.SubmitParams;
import com.selnofen.gateway.core.util.DebugLog;
import com.selnofen.gateway.core.util.DialogUtil;
import com.selnofen.gateway.core.util.ErrorDialogHelper;
import com.selnofen.gateway.core.view.LoadDialog;
import com.selnofen.global.base.log.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Creates and confirms orders with the gateway server at SdkConfig's domain. Each request is a
 * JSON POST signed with the MD5 of its body and the private key (header "sign"); the server
 * answers {"code":0,"msg":...,"data":{...}}, where any other code is a refusal. Requests run on a
 * background thread and callbacks come on the main thread.
 */
public class OrderManager {
    private static final String PATH_CREATE = "/order/create";
    private static final String PATH_CONFIRM = "/order/confirm";
    private static final int TIMEOUT_MS = 15000;

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void createGoogleOrder(Context context, String productCode, String productName, String productImage,
                                         String productPrice, String productDetail, Product product,
                                         OrderCallback<String> callback) {
        createOrder(context, PayType.GOOGLE, productCode, productName, productImage, productPrice, productDetail, product, callback);
    }

    public static void createOneStoreOrder(Context context, String productCode, String productName, String productImage,
                                           String productPrice, Product product, OrderCallback<String> callback) {
        createOrder(context, PayType.ONE_STORE, productCode, productName, productImage, productPrice, "", product, callback);
    }

    /**
     * Confirms the order with the store purchase; an empty orderId lets the server match the open
     * order of the purchased product.
     */
    public static void confirmOrder(Context context, SubmitParams submitParams, String orderId, Purchase purchase,
                                    boolean showLoading, OrderCallback<Object> callback) {
        confirm(context, submitParams, orderId, purchase.getSku(), purchase.getPurchaseToken(),
                purchase.getOriginalJson(), purchase.getSignature(), showLoading, callback);
    }

    public static void confirmOneStoreOrder(Context context, SubmitParams submitParams, String orderId, PurchaseData purchase,
                                            boolean showLoading, OrderCallback<Object> callback) {
        confirm(context, submitParams, orderId, purchase.getProductId(), purchase.getPurchaseToken(),
                purchase.getPurchaseData(), purchase.getSignature(), showLoading, callback);
    }

    private static void confirm(Context context, SubmitParams submitParams, String orderId, String productId,
                                String purchaseToken, String receipt, String signature, boolean showLoading,
                                final OrderCallback<Object> callback) {
        JSONObject body = baseBody();
        try {
            body.put("orderId", orderId == null ? "" : orderId);
            body.put("uid", submitParams.getUid());
            body.put("appUserId", submitParams.getAppUserId());
            body.put("productId", productId);
            body.put("purchaseToken", purchaseToken);
            body.put("receipt", receipt);
            body.put("signature", signature);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(context, PATH_CONFIRM, body, showLoading, new OrderCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String errorMessage) {
                callback.onFailure(errorMessage);
            }
        });
    }

    private static void createOrder(Context context, @PayType int payType, String productCode, String productName,
                                    String productImage, String productPrice, String productDetail, Product product,
                                    final OrderCallback<String> callback) {
        JSONObject body = baseBody();
        try {
            body.put("payType", payType);
            body.put("productId", productCode);
            body.put("productName", productName);
            body.put("productImage", productImage);
            body.put("productPrice", productPrice);
            body.put("productDetail", productDetail);
            if (product != null) {
                body.put("currency", product.getCurrency());
                body.put("price", product.getPrice());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(context, PATH_CREATE, body, false, new OrderCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                String orderId = data == null ? "" : data.optString("orderId");
                if (TextUtils.isEmpty(orderId)) {
                    callback.onFailure("no orderId in the answer");
                } else {
                    callback.onSuccess(orderId);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                callback.onFailure(errorMessage);
            }
        });
    }

    private static JSONObject baseBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("appId", SdkConfig.getInstance().getAppId());
            body.put("deviceId", SdkConfig.getInstance().getDeviceId());
            body.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    private static void post(final Context context, final String path, final JSONObject body, boolean showLoading,
                             final OrderCallback<JSONObject> callback) {
        final LoadDialog loadDialog = DialogUtil.showLoading(context, showLoading);
        final String url = trimSlash(SdkConfig.getInstance().getDomain()) + path;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                JSONObject data = null;
                try {
                    JSONObject answer = new JSONObject(request(url, body.toString()));
                    if (answer.optInt("code", -1) == 0) {
                        data = answer.optJSONObject("data");
                    } else {
                        error = answer.optInt("code", -1) + ":" + answer.optString("msg");
                    }
                } catch (Exception e) {
                    error = e.getClass().getSimpleName() + ":" + e.getMessage();
                }
                DebugLog.info("--OrderManager--" + path + " " + body + " -> " + (error == null ? data : error));
                final String failure = error;
                final JSONObject result = data;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismiss(loadDialog);
                        if (failure == null) {
                            callback.onSuccess(result);
                        } else {
                            ErrorDialogHelper.show(context, failure);
                            callback.onFailure(failure);
                        }
                    }
                });
            }
        });
    }

    private static String request(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The server checks the MD5 hex of the body followed by the private key.
            String key = SdkConfig.getInstance().getPrivateKey();
            connection.setRequestProperty("sign", CryptoUtil.md5(body + (key == null ? "" : key)));
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String trimSlash(String domain) {
        if (domain == null) return "";
        return domain.endsWith("/") ? domain.substring(0, domain.length() - 1) : domain;
    }
}
