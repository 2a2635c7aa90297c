/*
 * Shows a list of phone country codes fetched from the server and returns the chosen code to the
 * previous screen. onInitView sets up the nav bar and the retry button, then starts the request.
 * On success the result is cached (when the network is reported available) and bound to the
 * RecyclerView. On error, a cached copy is loaded when the network is available, and the error
 * panel is shown if there is no cache, the load fails, or there is no network. Tapping a row calls
 * goBack with a Bundle that holds that row's code under COUNTRY_CODE.
 */
package com.selnofen.global.core.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.NetworkUtil;
import com.selnofen.global.base.ui.view.SdkHeadTitleView;
import com.selnofen.global.core.adapter.CountryCodeAdapter;
import com.selnofen.global.core.bean.CountryCodeBean;
import com.selnofen.global.core.cache.CacheStore;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.common.UIObserver;
import com.selnofen.global.core.ui.base.BaseLanguageFragment;
import com.selnofen.global.core.utils.FileCacheUtil;

import java.util.List;

/**
 * 一级国家列表
 */

public class FragmentPhoneCountry extends BaseLanguageFragment {

    /**
     * 向上一级返回国家码
     */
    public static final String COUNTRY_CODE = "country_code";


    @ViewMapping(str_ID = "global_nav_bar_phone_country",type = "id")
    SdkHeadTitleView mGlobalNavBarPhoneCountry;
    @ViewMapping(str_ID = "global_recycle_phone_country",type = "id")
    RecyclerView mGlobalRecyclePhoneCountry;
    @ViewMapping(str_ID = "global_warm_net_error",type = "id")
    ConstraintLayout mGlobalWarmNetError;
    @ViewMapping(str_ID = "global_warm_net_retry",type = "id")
    Button mGlobalWarmNetRetry;

    /**
     * Set in initRecycleCountry and read by the row click listener. The adapter's position indexes
     * this same list, so it must be the list handed to the adapter.
     */
    private List<CountryCodeBean.CountryCode> mCountryCodes;

    @Override
    protected String getLayoutId() {
        return "global_fragment_login_phone_country";
    }


    @Override
    protected void onInitView() {
        initNavBarView();
        initOnClickAction();
        // The request starts as soon as the views are bound. The retry button runs it again.
        getCountryCode();
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void refreshViewForLanguageChanged(Context newContext) {

    }


    private void initOnClickAction(){
        mGlobalWarmNetRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reissues the same request. A successful result hides the error panel again
                // through initRecycleCountry.
                getCountryCode();
            }
        });
    }


    /**
     * 获取国家码
     */
    private void getCountryCode(){
        ApiServiceManager.getPhoneCountryCode(mActivity, new UIObserver<CountryCodeBean>(mActivity) {
            @Override
            protected void onSuccess(CountryCodeBean result) {

                // The server result is written to the cache only while the network check passes.
                // It is shown either way.
                if(NetworkUtil.isNetworkAvailable(mActivity)){
                    CacheStore.getInstance().saveCountryCode(mContext,result);

                }

                initRecycleCountry(result);
            }

            @Override
            protected void onError(int code, String errorMsg) {
                AppLog.error("getCountryCode error: code:"+code+"  errorMsg:"+errorMsg);

                if(NetworkUtil.isNetworkAvailable(mActivity)){
                    // Falls back to the last cached codes on a server error. A null cached bean
                    // counts as a miss and shows the error panel.
                    CacheStore.getInstance().loadCountryCode(mContext, new FileCacheUtil.Callback2<CountryCodeBean>() {
                        @Override
                        public void onSuccess(CountryCodeBean countryCodeBean) {
                            if(countryCodeBean!=null){
                                initRecycleCountry(countryCodeBean);
                            }else {
                                mGlobalWarmNetError.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFail(Throwable e) {
                            AppLog.error("---UIObserver---   "+e.getMessage());
                            mGlobalWarmNetError.setVisibility(View.VISIBLE);
                        }
                    });
                }else {
                    //没有网络特殊处理
                    mGlobalWarmNetError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected String setTag() {
                // The observer's tag comes from this fragment instance's toString.
                return FragmentPhoneCountry.this.toString();
            }
        });
    }


    private void initRecycleCountry(CountryCodeBean bean){
        mCountryCodes = bean.getCodes();
        // Hidden here so that a retry that succeeds after an error clears the warning.
        mGlobalWarmNetError.setVisibility(View.GONE);

        // A fresh layout manager and adapter are built on every call, so a retry replaces the
        // shown list instead of adding to it.
        LinearLayoutManager layoutManager=new LinearLayoutManager(mActivity);
        CountryCodeAdapter codeAdapter=new CountryCodeAdapter(mActivity,mCountryCodes);
        mGlobalRecyclePhoneCountry.setLayoutManager(layoutManager);
        mGlobalRecyclePhoneCountry.setAdapter(codeAdapter);
        codeAdapter.setOnCountryClickListener(new CountryCodeAdapter.OnCountryClickListener() {
            @Override
            public void onItemClick(int position) {


                Bundle bundle = new Bundle();
                // The position maps straight into mCountryCodes. For example, tapping the third
                // row returns the code of mCountryCodes.get(2).
                bundle.putString(COUNTRY_CODE,mCountryCodes.get(position).getCountryCode());
                goBack(bundle);

            }
        });
    }

    private void initNavBarView() {
        //设置标题
        mGlobalNavBarPhoneCountry.setLeftVisibility(View.VISIBLE);
        mGlobalNavBarPhoneCountry.setTitleText(ResourceHelper.getString(mActivity,"global_lib_phone_select_country"));
        mGlobalNavBarPhoneCountry.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                // Nav back calls goBack without a Bundle, so no country code is passed up.
                goBack();
            }

            @Override
            public void clickNavClose() {
            }
        });
    }

}
