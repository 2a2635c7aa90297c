/*
 * Shows a message with two buttons for logging in again. The login button picks a path from the
 * login type argument: 0 runs a guest login, 7 runs a transparent phone login, and any other value
 * runs third-party authorization followed by a server login. A successful login saves the
 * LoginBean through LoginAssist, records it and closes the fragment. Every failure or cancel
 * instead switches to FragmentLoginToken, shows a toast, and never calls an SdkState login
 * callback. Back presses are ignored.
 */
package com.selnofen.global.core.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.bean.ThirdInfo;
import com.selnofen.global.core.account.LoginAssist;
import com.selnofen.global.core.account.ThirdAssistPlatform;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.common.UIObserver;
import com.selnofen.global.core.ui.base.BaseLanguageFragment;
import com.selnofen.global.core.utils.ConvertUtil;
import com.selnofen.global.login.LoginManager2;
import com.selnofen.global.login.LoginInfo;
import com.selnofen.global.login.ThirdLoginListener;

public class FragmentTokenErrorUI extends BaseLanguageFragment {

    @ViewMapping(str_ID = "global_token_error_ensure", type = "id")
    Button mGlobalTokenErrorEnsure;
    @ViewMapping(str_ID = "global_token_error_cancel", type = "id")
    Button mGlobalTokenErrorCancel;
    @ViewMapping(str_ID = "tv_token_error_msg", type = "id")
    TextView mTvTokenErrorMsg;

    /**
     * Argument key for the server login type.
     */
    public static final String LOGIN_TYPE = "login_type";
    /**
     * Stays 0 without a bundle, and getInt returns 0 for a missing key; either way guest login is
     * chosen.
     */
    private int mServerLoginType;

    private static final String TAG = "---FragmentTokenErrorUI---";

    @Override
    protected String getLayoutId() {
        return "global_fragment_token_error";
    }

    @Override
    protected void onInitData() {
        if (getArguments() != null) {
            mServerLoginType = getArguments().getInt(LOGIN_TYPE);
        }
    }

    @Override
    protected void onInitView() {
        setViews();
    }

    private void setViews() {
        mGlobalTokenErrorEnsure.setText(ResourceHelper.getString(mActivity, "global_lib_login"));
        mGlobalTokenErrorCancel.setText(ResourceHelper.getString(mActivity, "global_lib_create_cancel"));
        mTvTokenErrorMsg.setText(ResourceHelper.getString(mActivity, "global_lib_token_error"));

        mGlobalTokenErrorCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel replaces this screen with FragmentLoginToken, passing null arguments and
                // 1, and tells the user through a toast instead of reporting to a callback.
                switchFragment(FragmentLoginToken.class, null, 1);
                ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_login_cancel"));
            }
        });

        mGlobalTokenErrorEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0: guest login, 7: phone login, others: third-party login
                if (mServerLoginType == 0) {
                    guestLogin();
                }  else if (mServerLoginType == 7) {
                    phoneLogin();
                } else {
                    thirdAuth();
                }
            }
        });
    }

    private void phoneLogin() {
        // Success saves, records and closes; onCancel is empty, so this screen stays for another
        // choice.
        ThirdAssistPlatform.showPhoneLoginTransparent(mActivity, new FragmentPhone.PhoneResultListener() {
            @Override
            public void onSuccess(LoginBean bean) {
                LoginAssist.saveLoginBean(mActivity, bean);
                RecordServices.getRecordReporter().loginSuccess(ConvertUtil.toTypeName(bean.getLoginType()), bean.getUid(), "user");
                finishSelf();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void thirdAuth() {
        // Two steps: SDK-side authorization with the converted login type, then thirdLogin on the
        // server only after that succeeds.
        LoginManager2.getInstance().login(mActivity, ConvertUtil.toLoginType(mServerLoginType), new ThirdLoginListener() {
            @Override
            public void onLoginSuccess(LoginInfo loginInfo) {
                thirdLogin(mServerLoginType, ConvertUtil.toThirdInfo(loginInfo));
            }

            @Override
            public void onLoginFail(Throwable throwable) {
                AppLog.error(TAG + "三方登录失败");
                ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_authority_fail"));
                switchFragment(FragmentLoginToken.class, null, 1);
                RecordServices.getRecordReporter().loginFail(ConvertUtil.toTypeName(mServerLoginType),  "user", "102:third_auth_fail : "+throwable.getMessage());
            }

            @Override
            public void onLoginCancel() {
                AppLog.error(TAG + "三方登录取消");
                ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_login_cancel"));
                switchFragment(FragmentLoginToken.class, null, 1);
                // A cancel is recorded with the reason "101:101".
                RecordServices.getRecordReporter().loginFail(ConvertUtil.toTypeName(mServerLoginType),  "user", "101:101");
            }
        });
    }

    private void thirdLogin(final int serverType, ThirdInfo info) {
        ApiServiceManager.thirdLogin(mActivity, serverType, info, new UIObserver<LoginBean>(mActivity) {
            @Override
            protected String setTag() {
                return FragmentTokenErrorUI.this.toString();
            }

            @Override
            protected void onSuccess(LoginBean loginBean) {
                LoginAssist.saveLoginBean(mActivity, loginBean);
                // The recorded type name comes from the bean's own login type, not from the
                // requested serverType.
                RecordServices.getRecordReporter().loginSuccess(ConvertUtil.toTypeName(loginBean.getLoginType()), loginBean.getUid(), "user");
                finishSelf();
            }

            @Override
            protected void onError(int code, String errorMsg) {
                AppLog.error(TAG + "thirdLogin fail: code:" + code + "  errorMsg:" + errorMsg);
                // Code -1 adds a hint toast; any error then returns to FragmentLoginToken and is
                // recorded as code and message.
                if (code == -1) {
                    ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                }
                switchFragment(FragmentLoginToken.class, null, 1);
                RecordServices.getRecordReporter().loginFail(ConvertUtil.toTypeName(serverType), "user", code + ":" + errorMsg);
            }
        });
    }

    private void guestLogin() {
        ApiServiceManager.guestLogin(mActivity, new UIObserver<LoginBean>(mActivity) {
            @Override
            protected String setTag() {
                return FragmentTokenErrorUI.this.toString();
            }

            @Override
            protected void onSuccess(LoginBean loginBean) {
                LoginAssist.saveLoginBean(mActivity, loginBean);
                // Guest results are recorded under the fixed type name "ge".
                RecordServices.getRecordReporter().loginSuccess("ge", loginBean.getUid(), "user");
                finishSelf();
            }

            @Override
            protected void onError(int code, String errorMsg) {
                AppLog.error(TAG + "thirdLogin fail: code:" + code + "  errorMsg:" + errorMsg);
                if (code == -1) {
                    ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                }
                // A failed guest login returns to FragmentLoginToken instead of closing, so the
                // user gets another login screen.
                switchFragment(FragmentLoginToken.class, null, 1);
                RecordServices.getRecordReporter().loginFail("ge", "user", code + ":" + errorMsg);
            }
        }, true);
    }

    @Override
    protected void refreshViewForLanguageChanged(Context newContext) {

    }

    /**
     * Empty so the back key cannot leave this screen; the user must pick one of the buttons.
     */
    @Override
    public void onBackPressed() {

    }
}
