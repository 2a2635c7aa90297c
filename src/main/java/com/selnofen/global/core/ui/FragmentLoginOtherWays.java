/*
 * Shows every configured login type, with guest first, in a two-column grid and starts the login
 * flow for the chosen one. onInitData copies the codes from SdkState once, and onInitView wires
 * the back arrow and passes the same list to LoginTypeAdapter, so a click position indexes
 * straight into mLoginTypes. The dispatch by code matches the main login screen and is followed by
 * a tracking event.
 */
package com.selnofen.global.core.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.ui.view.SdkHeadTitleView;
import com.selnofen.global.core.adapter.LoginTypeAdapter;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.ui.base.BaseLoginFragment;
import com.selnofen.global.core.utils.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他登录方式
 */
public class FragmentLoginOtherWays extends BaseLoginFragment {
    private String TAG = "----FragmentLoginOtherWays----";

    @ViewMapping(str_ID = "global_nav_bar_other_ways", type = "id")
    SdkHeadTitleView mGlobalNavBarOtherWays;

    @ViewMapping(str_ID = "global_recycle_login_type", type = "id")
    RecyclerView mGlobalRecycleLoginType;

    /**
     * The adapter gets this same list and click positions are read back from it, so the order must
     * not change after binding.
     */
    private List<Integer> mLoginTypes = new ArrayList<>();

    @Override
    protected String getLayoutId() {
        return "global_fragment_login_other_ways";
    }

    @Override
    protected void refreshViewForLanguageChanged(Context context) {
    }

    @Override
    protected void onInitData() {
        if (mLoginTypes.size() == 0 && SdkState.getInstance().getEventCodes() != null) {
            // Unlike the main screen, the guest code is inserted at index 0 with add(int, E), so
            // codes [7, 3] become [0, 7, 3].
            mLoginTypes.addAll(SdkState.getInstance().getEventCodes());
            mLoginTypes.add(0, 0); //游客登录 始终排在第一个位置
        }
    }

    @Override
    protected void onInitView() {
        initNavBar();
        initRecycleLogin();
    }

    private void initNavBar() {
        mGlobalNavBarOtherWays.setLeftVisibility(View.VISIBLE);
        mGlobalNavBarOtherWays.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                // Back returns to the previous fragment; close has no action on this screen.
                goBack();
            }

            @Override
            public void clickNavClose() {

            }
        });
    }

    private void initRecycleLogin() {
        // Two columns: with [0, 7, 3], guest and code 7 fill the first row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        mGlobalRecycleLoginType.setLayoutManager(gridLayoutManager);
        LoginTypeAdapter adapter = new LoginTypeAdapter(mActivity, mLoginTypes);
        mGlobalRecycleLoginType.setAdapter(adapter);

        adapter.setOnLoginTypeClickListener(new LoginTypeAdapter.OnLoginTypeClickListener() {
            @Override
            public void onItemClick(int position) {
                int loginType = mLoginTypes.get(position);
                // The routing matches the main screen: 0 goes to guest, 7 to phone, 13 to
                // migration code, and any other code to third-party auth.
                if (loginType == 0) {
                    guestLogin(mActivity, FragmentLoginOtherWays.this);
                } else if (loginType == 7) {
                    phoneLogin(mActivity);
                } else if (loginType == 13) {
                    migrationCodeLogin(mActivity);
                } else {
                    thirdAuth(mActivity, FragmentLoginOtherWays.this, loginType);
                }
                RecordServices.getRecordReporter().trackEvent(ConvertUtil.getRecordLoginType(mLoginTypes.get(position)));
            }
        });
    }

}
