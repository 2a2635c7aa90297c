/*
 * Looks up store details for a list of product IDs sent from JS and returns them as JSON.
 * handleAction checks the ID list and then calls GlobalSDKGamePlatform.getProductList. The reply
 * is sent from the query callback, not from handleAction. On success each Product is copied into a
 * JsProduct, and the list is wrapped in a JsResultBean with code 0 and serialized. On failure JS
 * gets -1 "failure".
 */
package com.selnofen.global.core.moudle.action.processor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.selnofen.activity.callback.ResultCallBack;
import com.selnofen.gateway.core.bean.Product;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.JsonUtil;
import com.selnofen.global.core.GlobalSDKGamePlatform;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.bean.js_bean.JsActionBean;
import com.selnofen.global.core.bean.js_bean.JsProduct;
import com.selnofen.global.core.bean.js_bean.JsProductIdList;
import com.selnofen.global.core.bean.js_bean.JsResultBean;
import com.selnofen.global.core.moudle.action.ActivitySdkManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetProductActionProcessor extends BaseActionProcessor<JsProductIdList> {

    @Override
    protected Type getParamType() {
        return new TypeToken<JsActionBean<JsProductIdList>>() {
        }.getType();
    }

    @Override
    protected void handleAction(@NonNull Context context, @Nullable JsProductIdList param, @NonNull ResultCallBack resultCallBack) {
        ArrayList<String> products = param.getProducts();
        // A null list and a zero-length list are both refused with -1 before any query is made. So
        // the SDK is only ever asked about at least one ID.
        if (null == products || products.size() == 0) {
            AppLog.error(getTag() + "handleGerProductAction products is empty!");
            resultCallBack.onResult(ActivitySdkManager.createJsResult(-1, "\u53c2\u6570\u9519\u8bef"));
            return;
        }

        // The anonymous callback captures resultCallBack, which keeps it alive until the SDK
        // answers.
        GlobalSDKGamePlatform.getInstance().getProductList(context, products, new IGlobalSdkAPICallback.IGetProductsCallback() {
            @Override
            public void onQuerySuccess(@NonNull List<Product> productList) {
                java.util.List<JsProduct> jsProducts = new ArrayList<>();
                // Builds one JsProduct per returned Product, in the SDK's order, copying six
                // fields. An empty productList still succeeds: JS gets code 0 with an empty array.
                for (Product product : productList) {
                    JsProduct jsProduct = new JsProduct();
                    jsProduct.setProductId(product.getProductId());
                    jsProduct.setPrice(product.getPrice());
                    jsProduct.setCurrency(product.getCurrency());
                    jsProduct.setSymbolPrice(product.getSymbolPrice());
                    jsProduct.setTitle(product.getTitle());
                    jsProduct.setDesc(product.getDesc());
                    jsProducts.add(jsProduct);
                }

                // Built by hand rather than through createJsResult, because the data field must
                // carry the product array. For example, two products give code 0, "success" and a
                // two-element list.
                JsResultBean<List<JsProduct>> jsResultBean = new JsResultBean<>(0, "success", jsProducts);
                String ret = JsonUtil.toJson(jsResultBean);
                // The full serialized list is logged at debug level, which is useful for checking
                // prices and currencies from the store.
                AppLog.debug(getTag() + "getProductList = " + ret);
                resultCallBack.onResult(ret);
            }

            @Override
            public void onQueryFail() {
                // No error detail reaches JS; it only sees the generic -1 failure.
                resultCallBack.onResult(ActivitySdkManager.createJsResult(-1, "failure"));
            }
        });
    }

    @NonNull
    @Override
    protected String getTag() {
        return "GetProductActionProcessor--";
    }
}
