/*
 * Shows a message with two buttons for logging in again. The login button starts a login path
 * chosen by the login type argument: 0 runs a guest login, 7 runs phone verification, and any
 * other value runs third-party authorization followed by a server login. A successful server login
 * saves the LoginBean through LoginAssist, records it and closes the fragment. A failed server
 * login reports to the SdkState login callback and also closes it. Cancel reports onLoginCancel to
 * that callback and closes; back presses are ignored.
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
import com.selnofen.global.core.cache.SdkState;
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

public class FragmentTokenErrorGame extends BaseLanguageFragment {

    /**
     * Argument key for the server login type.
     */
    public static final String LOGIN_TYPE = "login_type";
    private static final String TAG = "---FragmentTokenErrorGame---";
    @ViewMapping(str_ID = "global_token_error_ensure", type = "id")
    Button mGlobalTokenErrorEnsure;
    @ViewMapping(str_ID = "global_token_error_cancel", type = "id")
    Button mGlobalTokenErrorCancel;
    @ViewMapping(str_ID = "tv_token_error_msg", type = "id")
    TextView mTvTokenErrorMsg;

    /**
     * getInt without a default returns 0 when the key is missing, and 0 selects guest login; it
     * also stays 0 when there is no bundle.
     */
    private int mServerLoginType;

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
                // The SdkState login callback may be unset, so it is null-checked before use.
                if (SdkState.getInstance().getLoginCallback() != null) {
                    SdkState.getInstance().getLoginCallback().onLoginCancel();
                }
                finishSelf();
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
        // On success the bean is saved and recorded and the fragment closes; onCancel does
        // nothing, so the screen stays open for another try.
        ThirdAssistPlatform.showPhoneVerify(mActivity, new FragmentPhone.PhoneResultListener() {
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
        // A two-step login. The SDK-side authorization runs with the type converted by
        // toLoginType, and only its success starts the server call in thirdLogin, with the result
        // converted to ThirdInfo.
        LoginManager2.getInstance().login(mActivity, ConvertUtil.toLoginType(mServerLoginType), new ThirdLoginListener() {
            @Override
            public void onLoginSuccess(LoginInfo loginInfo) {
                thirdLogin(mServerLoginType, ConvertUtil.toThirdInfo(loginInfo));
            }

            @Override
            public void onLoginFail(Throwable throwable) {
                // Authorization failure and cancel are only logged and recorded, under codes 102
                // and 101; the fragment stays open and the login callback is not called.
                AppLog.error(TAG + "onLoginFail");
                RecordServices.getRecordReporter().loginFail(ConvertUtil.toTypeName(mServerLoginType),  "user", "102:third_auth_fail : "+throwable.getMessage());
            }

            @Override
            public void onLoginCancel() {
                AppLog.debug(TAG + "onLoginCancel");
                RecordServices.getRecordReporter().loginFail(ConvertUtil.toTypeName(mServerLoginType),  "user", "101:third_auth_cancel");
            }
        });
    }

    private void thirdLogin(final int serverType, ThirdInfo info) {
        // The observer tag is this fragment's toString(), so each instance gets its own tag.
        ApiServiceManager.thirdLogin(mActivity, serverType, info, new UIObserver<LoginBean>(mActivity) {
            @Override
            protected String setTag() {
                return FragmentTokenErrorGame.this.toString();
            }

            @Override
            protected void onSuccess(LoginBean loginBean) {
                LoginAssist.saveLoginBean(mActivity, loginBean);
                // The recorded type name comes from the requested serverType, not from the
                // returned bean.
                RecordServices.getRecordReporter().loginSuccess(ConvertUtil.toTypeName(serverType), loginBean.getUid(), "user");
                finishSelf();
            }

            @Override
            protected void onError(int code, String errorMsg) {
                AppLog.error(TAG + "thirdLogin fail: code:" + code + "  errorMsg:" + errorMsg);
                // Code -1 adds a hint toast; every error code then notifies the callback with the
                // API host, records, and closes.
                if (code == -1) {
                    ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                }
                if (SdkState.getInstance().getLoginCallback() != null) {
                    SdkState.getInstance().getLoginCallback().onLoginFail(code, errorMsg, SdkState.getInstance().getApiHost());
                }
                RecordServices.getRecordReporter().loginFail(ConvertUtil.toTypeName(serverType), "user", code + ":" + errorMsg);
                // Closes on failure as well, after the outcome has been handed to the login
                // callback.
                finishSelf();
            }
        });
    }

    private void guestLogin() {
        ApiServiceManager.guestLogin(mActivity, new UIObserver<LoginBean>(mActivity) {
            @Override
            protected String setTag() {
                return FragmentTokenErrorGame.this.toString();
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
                if (SdkState.getInstance().getLoginCallback() != null) {
                    SdkState.getInstance().getLoginCallback().onLoginFail(code, errorMsg, SdkState.getInstance().getApiHost());
                }
                RecordServices.getRecordReporter().loginFail("ge", "user", code + ":" + errorMsg);
                finishSelf();
            }
        }, true);
    }

    @Override
    protected void refreshViewForLanguageChanged(Context newContext) {

    }

    /**
     * Left empty so the back key cannot dismiss the screen; only the two buttons can close it.
     */
    @Override
    public void onBackPressed() {

    }
}
