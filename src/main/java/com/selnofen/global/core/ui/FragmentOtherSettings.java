/*
 * Builds a settings list with an account-deletion entry and, when role info exists, a
 * push-notification switch, and keeps that switch in step with the server. Turning the switch on
 * while the channel code is non-empty opens FragmentNotificationAgreeHint, which registers push
 * itself. Any other change registers push directly with state 1 or 0. Each switch change stores a
 * RollCheckStateListener that can flip the switch back, used after a server error or when the hint
 * returns the roll flag. The needProcessCheckChange flag keeps such a programmatic flip from being
 * handled as a new user change.
 */
package com.selnofen.global.core.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.log.DateUtil;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.base.ui.view.SdkHeadTitleView;
import com.selnofen.global.core.account.PushAssist;
import com.selnofen.global.core.adapter.OtherSettingsAdapter;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.observer.RegisterGlobalPushObserver;
import com.selnofen.global.core.ui.base.BaseLanguageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他设置（账户删除等）
 */

public class FragmentOtherSettings extends BaseLanguageFragment {
    public static final String TAG = "FragmentOtherSettings";

    @ViewMapping(str_ID = "global_other_settings_list", type = "id")
    RecyclerView mRecyclerView;

    @ViewMapping(str_ID = "global_other_settings_header", type = "id")
    SdkHeadTitleView mHeaderView;

    /**
     * Cleared only inside rollback, around the programmatic setChecked call.
     */
    private boolean needProcessCheckChange = true;

    private List<OtherSettingsAdapter.SettingData> mSettingDatas;
    private OtherSettingsAdapter mOtherSettingsAdapter;

    /**
     * Holds the undo for the most recent switch change. It is replaced on every change and cleared
     * after a roll flag is handled.
     */
    private RollCheckStateListener mRollCheckState;

    @Override
    protected String getLayoutId() {
        return "global_fragment_other_settings_view";
    }

    @Override
    protected void refreshViewForLanguageChanged(Context newBase) {

    }

    @Override
    protected void onInitData() {
    }

    @Override
    protected void onInitView() {
        setViews();
    }

    private void setViews() {
        RecordServices.getRecordReporter().openOtherSettingsView();
        mHeaderView.setTitleText(ResourceHelper.getString(mActivity, "global_lib_center_other_settings"));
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
        initRecyclerViewData();

        mOtherSettingsAdapter = new OtherSettingsAdapter(mActivity, mSettingDatas);
        // The switch's starting position comes from the saved preference, defaulting to on when
        // nothing has been saved yet.
        boolean isChecked = PreferenceUtil.getBoolean(mActivity, "preference_param_settings_push_state", true);
        mOtherSettingsAdapter.setChecked(isChecked);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mOtherSettingsAdapter);
        mOtherSettingsAdapter.setOnSettingClickListener(new OtherSettingsAdapter.OnSettingClickListener() {
            @Override
            public void onClickItem(View view, int position) {
                onClickSettingItem(position);
            }
        });
        mOtherSettingsAdapter.setOnSettingCheckedListener(new OtherSettingsAdapter.OnSettingCheckedListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onNotificationCheckChanged(buttonView, isChecked);
            }
        });
    }

    @Override
    protected void onFragmentResult(Bundle backstageBundle) {
        super.onFragmentResult(backstageBundle);

        // Only a bundle carrying NOTIFICATION_STATE_ROLL as true triggers the undo. A plain goBack
        // from the hint after successful registration leaves the switch as it is.
        if (backstageBundle != null) {
            if (backstageBundle.getBoolean(FragmentNotificationAgreeHint.NOTIFICATION_STATE_ROLL, false)) {
                if (mRollCheckState != null) {
                    mRollCheckState.rollback();
                    mRollCheckState = null;
                }
            }
        }
    }

    private void initRecyclerViewData() {
        mSettingDatas = new ArrayList<>();
        mSettingDatas.add(new OtherSettingsAdapter.SettingData(ResourceHelper.getDrawableRes(mActivity, "global_lib_account_delete"), ResourceHelper.getString(mActivity, "global_lib_other_setting_delete")));

        // The notification entry exists only when role info is present; without it the list holds
        // just the deletion entry.
        if (SdkState.getInstance().getRoleInfo() != null) {
            mSettingDatas.add(new OtherSettingsAdapter.SettingData(ResourceHelper.getDrawableRes(mActivity, "global_lib_account_notification"), ResourceHelper.getString(mActivity, "global_lib_other_settings_notification"), 1));
        }

    }

    private void onClickSettingItem(int position) {

        // Items are matched by icon resource rather than by position, so list order does not
        // matter here; no other entry reacts to a click in this method.
        if (mSettingDatas.get(position).imageId == ResourceHelper.getDrawableRes(mActivity, "global_lib_account_delete")) {
            showDeleteEnsureView();

            RecordServices.getRecordReporter().clickDeleteAccountButtonOnOtherSettingsView();
        }
    }

    private void showDeleteEnsureView() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fragment_from_delete", true);
        switchFragment(FragmentEnsure.class, bundle);
    }

    private void onNotificationCheckChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The undo is built before the flag check, so even a suppressed change replaces
        // mRollCheckState with one that reverses that change.
        mRollCheckState = new RollCheckStateListener() {
            @Override
            public void rollback() {
                // Lowering the flag first makes the check-change callback fired by setChecked skip
                // the server call and the hint navigation. The flag is raised again right after.
                needProcessCheckChange = false;
                buttonView.setChecked(!isChecked);
                needProcessCheckChange = true;
            }
        };

        if (needProcessCheckChange) {

            // Example: switching on with a channel code present goes to the hint. Switching off,
            // or switching on with an empty code, calls the server directly with 0 or 1.
            boolean showPushTerms = isChecked && !TextUtils.isEmpty(SdkState.getInstance().getChannelCode());
            if (showPushTerms) {
                goToHint();
            } else {
                updatePushState(isChecked);
            }
        }


    }

    private void updatePushState(final boolean isChecked) {
        // Maps the switch to the registration state: checked sends 1, unchecked sends 0.
        PushAssist.registerPushForCurrentUser(mActivity, isChecked ? 1 : 0, new RegisterGlobalPushObserver(mActivity) {
            @Override
            protected void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // A failed call shows a warning and flips the switch back to its previous
                // position.
                netErrorAndRollback();
            }

            @Override
            protected void onSuccess(Object data) {
                super.onSuccess(data);
                onUpdatePushStateSuccess(isChecked);
            }
        });
    }

    private void goToHint() {
        Bundle backstageBundle = new Bundle();
        backstageBundle.putBoolean(FragmentNotificationAgreeHint.NOTIFICATION_SHOW_FROM_OPEN, true);
        switchFragment(FragmentNotificationAgreeHint.class, backstageBundle);
    }

    /**
     * mRollCheckState is kept after this rollback, unlike in onFragmentResult where it is set to
     * null.
     */
    private void netErrorAndRollback() {
        ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
        if (mRollCheckState != null) {
            mRollCheckState.rollback();
        }
    }

    /**
     * Runs only after the server accepts the change. It records the change, saves the switch
     * preference, then shows a toast with the current date formatted as yyyy-MM-dd.
     */
    private void onUpdatePushStateSuccess(boolean isChecked) {
        //记录开关推送状态
        recordPushTerms(isChecked);

        PreferenceUtil.save(mActivity, "preference_param_settings_push_state", isChecked); //保存设置选项的状态
        if (isChecked) {
            ToastUtil.show(String.format(ResourceHelper.getString(mActivity, "global_lib_agree_push"), DateUtil.format(DateUtil.currentTime(), "yyyy-MM-dd")));
        } else {
            ToastUtil.show(String.format(ResourceHelper.getString(mActivity, "global_lib_disagree_push"), DateUtil.format(DateUtil.currentTime(), "yyyy-MM-dd")));
        }

    }

    private void recordPushTerms(boolean isChecked) {

        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        // Without user info nothing is reported, though the caller still saves the preference.
        if (userInfo == null) {
            return;
        }
        if (isChecked) {
            RecordServices.getRecordReporter().agreePushTerms(userInfo.getUid());
        } else {
            RecordServices.getRecordReporter().disagreePushTerms(userInfo.getUid());
        }
    }

    /**
     * Single-method undo for one switch change, built anew for each change in
     * onNotificationCheckChanged.
     */
    interface RollCheckStateListener {

        void rollback();
    }
}
