package com.selnofen.global.core.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.ui.view.SdkHeadTitleView;
import com.selnofen.global.core.adapter.DeviceAdapter;
import com.selnofen.global.core.bean.DeviceBean;
import com.selnofen.global.core.bean.DeviceList;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.common.UIObserver;
import com.selnofen.global.core.ui.base.BaseLanguageFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the devices the current account is logged in on, this device first, and logs the
 * others out.
 */
public class FragmentDevicesManager extends BaseLanguageFragment {
    private static final String TAG = "---FragmentDevicesManager---";

    @ViewMapping(str_ID = "global_devices_header", type = "id")
    private SdkHeadTitleView mHeaderView;
    @ViewMapping(str_ID = "global_devices_list", type = "id")
    private RecyclerView mRecyclerView;

    private final List<DeviceBean> mDevices = new ArrayList<>();
    private DeviceAdapter mAdapter;
    private UserInfo mUserInfo;

    @Override
    protected String getLayoutId() {
        return "global_fragment_devices_manager";
    }

    @Override
    protected void onInitData() {
        mUserInfo = SdkState.getInstance().getUserInfo();
    }

    @Override
    protected void onInitView() {
        mHeaderView.setTitleText(ResourceHelper.getString(mActivity, "global_lib_center_device_manager"));
        mHeaderView.setLeftVisibility(View.VISIBLE);
        mHeaderView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                goBack();
            }

            @Override
            public void clickNavClose() {

            }
        });
        mAdapter = new DeviceAdapter(mActivity, mDevices, new DeviceAdapter.OnDeviceOperateListener() {
            @Override
            public void onClick(View v, int position) {
                deleteDevice(position);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        RecordServices.getRecordReporter().openDeviceView();
        loadDevices();
    }

    private void loadDevices() {
        if (mUserInfo == null) {
            return;
        }
        ApiServiceManager.getDevices(mActivity, mUserInfo.getUid(), mUserInfo.getToken(), new UIObserver<DeviceList>(mActivity) {
            @Override
            protected String setTag() {
                return FragmentDevicesManager.this.toString();
            }

            @Override
            protected void onError(int code, String errorMsg) {
                AppLog.error(TAG + "getDevices code : " + code + " errorMsg : " + errorMsg);
                if (code == -1) {
                    ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_net_error_hint"));
                }
            }

            @Override
            protected void onSuccess(DeviceList result) {
                mDevices.clear();
                if (result != null && result.getDevices() != null) {
                    mDevices.addAll(result.getDevices());
                }
                // The adapter takes row 0 for this device.
                Collections.sort(mDevices);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void deleteDevice(final int position) {
        if (mUserInfo == null) {
            return;
        }
        ApiServiceManager.deleteDevice(mActivity, mUserInfo.getToken(), mDevices.get(position).getNdid(), mUserInfo.getUid(),
                new UIObserver<Object>(mActivity) {
                    @Override
                    protected String setTag() {
                        return FragmentDevicesManager.this.toString();
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        RecordServices.getRecordReporter().clickDeleteDevice("failed");
                        AppLog.error(TAG + "deleteDevice code : " + code + " errorMsg : " + errorMsg);
                        if (code == -1) {
                            ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_net_error_hint"));
                        }
                    }

                    @Override
                    protected void onSuccess(Object result) {
                        RecordServices.getRecordReporter().clickDeleteDevice("success");
                        mAdapter.removeDevice(position);
                    }
                });
    }

    @Override
    protected void refreshViewForLanguageChanged(Context context) {

    }
}
