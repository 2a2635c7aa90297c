/*
 * Runs a phone-number screen in one of two modes chosen by the FRAGMENT_PHONE_LOGIN_KEY argument:
 * logging in by phone, or binding a phone to the current user. The user picks a country code in
 * FragmentPhoneCountry, whose result comes back through onFragmentResult. The user then requests
 * an SMS code and submits phone, country code and SMS code. Sending the SMS starts a 60-second
 * countdown that disables the send button until it finishes. Results go to the PhoneResultListener
 * held in SdkState: onSuccess after a successful login or bind, onCancel when the user backs out.
 * onDestroy clears that listener and stops the timer, and each step reports an event named for the
 * current mode.
 */
package com.selnofen.global.core.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.log.DrawableUtil2;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.base.ui.view.SdkHeadTitleView;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.common.UIObserver;
import com.selnofen.global.core.ui.base.BaseLanguageFragment;

public class FragmentPhone extends BaseLanguageFragment {
    /**
     * Argument key; an absent bundle or key means bind mode.
     */
    public static final String FRAGMENT_PHONE_LOGIN_KEY = "fragment_phone_login_key";

    @ViewMapping(str_ID = "global_nav_bar_phone", type = "id")
    SdkHeadTitleView mGlobalNavBarPhone;

    @ViewMapping(str_ID = "global_edit_phone", type = "id")
    EditText mGlobalEditPhone;

    @ViewMapping(str_ID = "global_view_country", type = "id")
    View mGlobalViewCountry;

    @ViewMapping(str_ID = "global_tv_country_code", type = "id")
    TextView mGlobalTvCountryCode;

    @ViewMapping(str_ID = "global_edit_sms", type = "id")
    EditText mGlobalEditSms;

    @ViewMapping(str_ID = "global_btn_get_sms", type = "id")
    Button mGlobalBtnGetSms;

    @ViewMapping(str_ID = "global_btn_login", type = "id")
    Button mGlobalBtnLogin;

    /**
     * Runs 60 000 ms in total with 1 000 ms steps, and is started only after the SMS request
     * succeeds.
     */
    private CountDownTimer mCountTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {

            // Skips view updates once the fragment is no longer attached to an activity.
            if (getActivity() != null) {
                // Integer division drops the remainder, so 59 400 ms left shows as "59 s".
                mGlobalBtnGetSms.setText(String.valueOf(l / 1000 + " s").toLowerCase());
            }
        }

        @Override
        public void onFinish() {

            if (getActivity() != null) {
                restoreTimeView();
            }
        }
    };

    /**
     * True for phone login, false for binding; set once in onInitData.
     */
    private boolean mIsLogin;

    @Override
    protected String getLayoutId() {
        return "global_fragment_login_phone";
    }

    @Override
    protected void refreshViewForLanguageChanged(Context newBase) {

    }

    @Override
    protected void onInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsLogin = bundle.getBoolean(FRAGMENT_PHONE_LOGIN_KEY, false);
        }
    }

    @Override
    protected void onInitView() {
        initView();
        initOnClickAction();
    }

    private void initView() {
        // If the default calling code cannot be read, the error is logged at debug level and the
        // label keeps its layout text.
        try {
            mGlobalTvCountryCode.setText(ResourceHelper.getString(mActivity, "country_calling_code"));
        } catch (Exception e) {
            AppLog.debug(e.getMessage());
        }

        mGlobalNavBarPhone.setLeftVisibility(View.VISIBLE);

        if (mIsLogin) {
            mGlobalNavBarPhone.setTitleText(ResourceHelper.getString(mActivity, "global_lib_phone_login"));
            mGlobalBtnLogin.setText(ResourceHelper.getString(mActivity, "global_lib_login"));
        } else {
            mGlobalNavBarPhone.setTitleText(ResourceHelper.getString(mActivity, "global_lib_phone_bind"));
            mGlobalBtnLogin.setText(ResourceHelper.getString(mActivity, "global_lib_phone_bind_text"));
        }
        mGlobalNavBarPhone.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {

                // The back arrow and system back share one path: go back, then tell the listener
                // the flow was cancelled.
                goBackAndCallCancel();
            }

            @Override
            public void clickNavClose() {

            }
        });

        recordOnViewOpen();
    }

    private void initOnClickAction() {

        mGlobalViewCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                recordClickArea();
                // The chosen code comes back as the country_code entry in onFragmentResult.
                switchFragment(FragmentPhoneCountry.class, null);
            }
        });

        mGlobalBtnGetSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickGetSms();
            }
        });

        mGlobalBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickPhoneLoginOrBind();
            }
        });
    }

    private void clickPhoneLoginOrBind() {
        // All three fields are trimmed before they are checked and sent.
        String phone = mGlobalEditPhone.getText().toString().trim();
        String countryCode = mGlobalTvCountryCode.getText().toString().trim();
        String smsCode = mGlobalEditSms.getText().toString().trim();

        // Checks run in order: both fields must be filled, then the phone must be 5 to 25
        // characters inclusive. "1234" fails the second check and "12345" passes; the SMS code has
        // no length check.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsCode)) {
            ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_phone_to_login_hint"));
            return;
        }
        if (phone.length() < 5 || phone.length() > 25) {
            ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_phone_number_error_hint"));
            return;
        }

        // The click is reported only after validation passes.
        recordClickSure();
        if (mIsLogin) {
            ApiServiceManager.phoneLogin(mActivity, phone, countryCode, smsCode, new UIObserver<LoginBean>(mActivity) {
                @Override
                protected String setTag() {
                    return FragmentPhone.this.toString();
                }

                @Override
                protected void onError(int errorCode, String errorMsg) {
                    AppLog.error("clickPhoneLoginOrBind (login) error: code:" + errorCode + "  errorMsg:" + errorMsg);

                    // Only error code -1 shows a toast; any other code is just logged and
                    // reported.
                    if (errorCode == -1) {
                        ToastUtil.show(ResourceHelper.getString(FragmentPhone.this.mActivity, "global_lib_warm_prompt_hint"));
                    }

                    // Failure detail joins code and message, for example code 500 with message
                    // timeout gives "500:timeout".
                    RecordServices.getRecordReporter().loginFail("phone", "user",
                            "" + errorCode + ":" + errorMsg);
                }

                @Override
                protected void onSuccess(LoginBean data) {

                    // Login success is reported unless getClientDeleted() returns 1, but the
                    // listener receives the result in both cases.
                    if (data.getClientDeleted() != 1) {
                        RecordServices.getRecordReporter().loginSuccess("phone", data.getUid(), "user");
                    }
                    callSuccess(data);
                }
            });
        } else {
            UserInfo userInfo = SdkState.getInstance().getUserInfo();
            // Binding needs the current user's uid and token. With no user info the request is not
            // sent and nothing is shown.
            if (userInfo != null) {
                ApiServiceManager.phoneBind(mActivity, userInfo.getUid(), userInfo.getToken(),
                        phone, countryCode, smsCode, new UIObserver<LoginBean>(mActivity) {
                    @Override
                    protected String setTag() {
                        return FragmentPhone.this.toString();
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        // Unlike login, bind failures are logged but not reported as a record
                        // event.
                        AppLog.error("clickPhoneLoginOrBind (bind) error: code:" + errorCode + "  errorMsg:" + errorMsg);
                        if (errorCode == -1) {
                            ToastUtil.show(ResourceHelper.getString(FragmentPhone.this.mActivity, "global_lib_warm_prompt_hint"));
                        }
                    }

                    @Override
                    protected void onSuccess(LoginBean data) {

                        callSuccess(data);
                    }
                });
            }
        }
    }

    /**
     * Validates only the phone number (non-empty, 5 to 25 characters) before asking the server to
     * send a code for that phone and country code.
     */
    private void clickGetSms() {

        String phone = mGlobalEditPhone.getText().toString().trim();
        String countryCode = mGlobalTvCountryCode.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_phone_get_phone_hint"));
            return;
        }
        if (phone.length() < 5 || phone.length() > 25) {
            ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_phone_number_error_hint"));
            return;
        }

        recordClickSend();
        ApiServiceManager.getSmsCode(mActivity, phone, countryCode, new UIObserver<Object>(mActivity) {
            @Override
            protected String setTag() {
                return FragmentPhone.this.toString();
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                AppLog.error("clickGetSms error: code:" + errorCode + "  errorMsg:" + errorMsg);
                if (errorCode == -1) {
                    ToastUtil.show(ResourceHelper.getString(FragmentPhone.this.mActivity, "global_lib_phone_sms_send_error"));
                }
            }

            @Override
            protected void onSuccess(Object data) {

                ToastUtil.show(ResourceHelper.getString(FragmentPhone.this.mActivity, "global_lib_phone_sms_send_success"));
                // On success the timer starts and the button turns grey and unclickable until
                // onFinish restores it.
                mCountTimer.start();
                mGlobalBtnGetSms.setTextColor(DrawableUtil2.getColor(getActivity(), ResourceHelper.getColorRes(FragmentPhone.this.mActivity, "global_lib_token_bg_color")));
                mGlobalBtnGetSms.setBackground(DrawableUtil2.getDrawable(getActivity(), ResourceHelper.getDrawableRes(FragmentPhone.this.mActivity, "global_lib_grey_stroke_bg")));
                mGlobalBtnGetSms.setClickable(false);
            }
        });
    }

    /**
     * Resets the send button's text, red styling and clickability; called from the timer's
     * onFinish.
     */
    private void restoreTimeView() {
        mGlobalBtnGetSms.setText(ResourceHelper.getString(mActivity, "global_lib_phone_get_sms"));
        mGlobalBtnGetSms.setTextColor(DrawableUtil2.getColor(getActivity(), ResourceHelper.getColorRes(mActivity, "global_lib_primary_red")));
        mGlobalBtnGetSms.setBackground(DrawableUtil2.getDrawable(getActivity(), ResourceHelper.getDrawableRes(mActivity, "global_lib_red_white_selector")));
        mGlobalBtnGetSms.setClickable(true);
    }

    @Override
    protected void onFragmentResult(Bundle backstageBundle) {
        super.onFragmentResult(backstageBundle);
        if (backstageBundle != null) {
            // getString returns null when the key is absent, and that value is set on the label as
            // is.
            String numberCode = backstageBundle.getString("country_code");
            mGlobalTvCountryCode.setText(numberCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountTimer != null) {
            // Stops further ticks, so no timer callback touches the views after destroy.
            mCountTimer.cancel();
        }
        // Clears the shared listener, so a caller must set it again before opening this screen
        // next time.
        SdkState.getInstance().clearPhoneResultListener();
    }

    @Override
    public void onBackPressed() {
        goBackAndCallCancel();
    }

    private void goBackAndCallCancel() {
        // Navigation happens before the cancel callback.
        goBack();
        callCancel();
    }

    private void callCancel() {
        if (SdkState.getInstance().getPhoneResultListener() != null) {
            SdkState.getInstance().getPhoneResultListener().onCancel();
        }
    }

    /**
     * The listener is notified before the fragment closes itself; with no listener the fragment
     * still closes.
     */
    private void callSuccess(LoginBean loginBean) {
        if (SdkState.getInstance().getPhoneResultListener() != null) {
            SdkState.getInstance().getPhoneResultListener().onSuccess(loginBean);
        }
        finishSelf();
    }

    private void recordOnViewOpen() {
        if (mIsLogin) {
            RecordServices.getRecordReporter().openPhoneLoginView();
        } else {
            RecordServices.getRecordReporter().openPhoneBindingView();
        }
    }

    private void recordClickArea() {

        if (mIsLogin) {
            RecordServices.getRecordReporter().clickAreaButtonOnPhoneLoginView();
        } else {
            RecordServices.getRecordReporter().clickAreaButtonOnPhoneBingingView();
        }
    }

    private void recordClickSend() {

        if (mIsLogin) {
            RecordServices.getRecordReporter().clickSendButtonOnPhoneLoginView();
        } else {
            RecordServices.getRecordReporter().clickSendButtonOnPhoneBindingView();
        }
    }

    private void recordClickSure() {

        if (mIsLogin) {
            RecordServices.getRecordReporter().clickLoginButtonOnPhoneLoginView();
        } else {
            RecordServices.getRecordReporter().clickLoginButtonOnPhoneBindingView();
        }
    }

    /**
     * Set in SdkState by the caller; onSuccess receives the server's LoginBean for both login and
     * bind.
     */
    public interface PhoneResultListener {
        void onSuccess(LoginBean loginBean);

        void onCancel();
    }
}
