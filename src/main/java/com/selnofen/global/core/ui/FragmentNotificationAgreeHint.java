/*
 * Shows a push-notification consent prompt with agree and disagree buttons. It reports the user's
 * choice in two ways: through the static AgreeStateListener and through the back-stack bundle
 * handed to the previous fragment. The NOTIFICATION_SHOW_FROM_OPEN argument selects the agree
 * path. When it is true, agreeing first registers push with the server and saves consent only
 * after success; otherwise consent is saved at once and the listener is told. Disagreeing writes
 * the settings switch state as off and returns with NOTIFICATION_STATE_ROLL set, so the caller can
 * undo its switch.
 */
package com.selnofen.global.core.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.log.DateUtil;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.core.account.PushAssist;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.observer.RegisterGlobalPushObserver;
import com.selnofen.global.core.ui.base.BaseLanguageFragment;

public class FragmentNotificationAgreeHint extends BaseLanguageFragment {
    public static final String TAG = "FragmentNotificationAgreeHint";

    /**
     * Back-stack bundle key, set true only by the disagree path so the opening screen reverts its
     * toggle.
     */
    public static final String NOTIFICATION_STATE_ROLL = "notification_state_roll";
    /**
     * Argument key read in onInitData; a missing bundle or key means false.
     */
    public static final String NOTIFICATION_SHOW_FROM_OPEN = "notification_show_from_open";

    @ViewMapping(str_ID = "global_notification_disagreed", type = "id")
    Button mCancel;

    @ViewMapping(str_ID = "global_notification_agreed", type = "id")
    Button mSure;

    @ViewMapping(str_ID = "global_notification_agree_hint_text", type = "id")
    TextView mHintContent;

    private boolean fromOpen;

    /**
     * Static, so every instance shares it. onDestroy sets it back to null, so a caller must
     * register it again before each showing.
     */
    public static AgreeStateListener mAgreeListener;

    public static void setAgreeStateListener(AgreeStateListener agreeListener) {
        mAgreeListener = agreeListener;
    }

    @Override
    protected String getLayoutId() {
        return "global_fragment_notification_agree_hint";
    }

    @Override
    protected void refreshViewForLanguageChanged(Context newBase) {

    }

    @Override
    protected void onInitData() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            fromOpen = bundle.getBoolean(NOTIFICATION_SHOW_FROM_OPEN, false);
        }
    }

    @Override
    protected void onInitView() {
        setViews();
    }

    /**
     * Empty body: this fragment adds no back-key behaviour, leaving the two buttons as the way
     * out.
     */
    @Override
    public void onBackPressed() {

    }

    private void setViews() {
        String channelCode = SdkState.getInstance().getChannelCode();
        // The hint text is set to the channel code value itself, not to a resource string.
        mHintContent.setText(channelCode);

        // Written each time the views are built, before any button is pressed.
        PreferenceUtil.save(mActivity, "preference_param_show_push_terms", false);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickCancel();

            }
        });
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSure();
            }
        });
    }

    /**
     * Saves the settings switch state as off, then goes back with the roll flag so
     * FragmentOtherSettings turns its switch back to unchecked.
     */
    private void goBackByCancel() {

        PreferenceUtil.save(mActivity, "preference_param_settings_push_state", false); //保存设置选项的状态

        Bundle backstageBundle = new Bundle();
        backstageBundle.putBoolean(NOTIFICATION_STATE_ROLL, true);
        goBack(backstageBundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAgreeListener = null;
    }

    /**
     * The listener is notified first, then navigation and the preference write run, then the
     * disagree record is sent, and only when user info exists.
     */
    private void onClickCancel() {
        if (mAgreeListener != null) {
            mAgreeListener.onDisagreed();
        }
        goBackByCancel();

        recordDisagreePushTerms();
    }

    private void onClickSure() {

        // Opened from the settings switch: consent is stored only after the server accepts
        // registration with state 1. On error only a toast is shown and the prompt stays open.
        if (fromOpen) {
            PushAssist.registerPushForCurrentUser(mActivity, 1, new RegisterGlobalPushObserver(mActivity) {
                @Override
                protected void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    ToastUtil.show(ResourceHelper.getString(FragmentNotificationAgreeHint.this.mActivity, "global_lib_warm_prompt_hint"));
                }

                @Override
                protected void onSuccess(Object data) {
                    super.onSuccess(data);
                    PreferenceUtil.save(FragmentNotificationAgreeHint.this.mActivity, "preference_param_push_terms", true); //保存推送授权码已同意
                    PreferenceUtil.save(FragmentNotificationAgreeHint.this.mActivity, "preference_param_settings_push_state", true); //保存设置选项的状态
                    ToastUtil.show(String.format(ResourceHelper.getString(FragmentNotificationAgreeHint.this.mActivity, "global_lib_agree_push_terms"), DateUtil.format(DateUtil.currentTime(), "yyyy-MM-dd")));

                    recordAgreePushTerms();
                    // Goes back without a bundle, so the caller sees no roll flag and keeps its
                    // switch on.
                    goBack();
                }
            });
        } else {
            // Not opened from the switch: consent is saved locally without any server call.
            recordAgreePushTerms();
            ToastUtil.show(String.format(ResourceHelper.getString(mActivity, "global_lib_agree_push_terms"), DateUtil.format(DateUtil.currentTime(), "yyyy-MM-dd")));
            PreferenceUtil.save(mActivity, "preference_param_push_terms", true); //保存推送授权码已同意
            PreferenceUtil.save(mActivity, "preference_param_settings_push_state", true); //保存设置选项的状态
            // finishSelf runs only when a listener is set; without one, this fragment stays shown
            // after saving consent.
            if (mAgreeListener != null) {
                mAgreeListener.onAgreed();
                finishSelf();
            }
        }

    }

    /**
     * Reports only when user info is present; a null user skips the record with no feedback.
     */
    private void recordAgreePushTerms() {

        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        if (userInfo != null) {
            RecordServices.getRecordReporter().agreePushTerms(userInfo.getUid());
        }
    }

    private void recordDisagreePushTerms() {

        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        if (userInfo != null) {
            RecordServices.getRecordReporter().disagreePushTerms(userInfo.getUid());
        }
    }

    public interface AgreeStateListener {

        void onAgreed();

        void onDisagreed();
    }
}
