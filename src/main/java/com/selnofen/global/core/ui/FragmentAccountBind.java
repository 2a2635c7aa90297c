/*
 * Lists the account types the current user can bind and runs the bind for the one tapped. Phone
 * items go through the phone login flow and migration-code items open FragmentSetMigrateCode.
 * Every other type runs a third-party sign-in through LoginManager2, and its result is sent to the
 * server with the user's token and uid. A bind success from the login view saves the login and
 * closes; otherwise it updates SdkState, the local database and the list in place. Back behaves by
 * origin: login view, JS call, or otherwise a result bundle to the previous screen.
 */
package com.selnofen.global.core.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.ui.view.SdkHeadTitleView;
import com.selnofen.global.core.account.LoginAssist;
import com.selnofen.global.core.account.ThirdAssistPlatform;
import com.selnofen.global.core.adapter.BindListAdapter;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.bean.ThirdInfo;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.db.DbManager;
import com.selnofen.global.core.moudle.action.ActionFacade;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.common.UIObserver;
import com.selnofen.global.core.ui.base.BaseLanguageFragment;
import com.selnofen.global.core.utils.ConvertUtil;
import com.selnofen.global.login.LoginManager2;
import com.selnofen.global.login.LoginInfo;
import com.selnofen.global.login.ThirdLoginListener;

import java.util.List;

public class FragmentAccountBind extends BaseLanguageFragment {
    public static final String TAG = "---FragmentAccountBind---";
    /**
     * Argument keys; both flags default to false when absent.
     */
    public static final String FROM_OPEN_LOGIN = "from_open_login";
    public static final String FROM_JS_CALL = "from_js_call";

    @ViewMapping(str_ID = "global_account_bind_header", type = "id")
    private SdkHeadTitleView mHeadTitleView;
    @ViewMapping(str_ID = "global_account_bind_hint", type = "id")
    private TextView mBindHintText;
    @ViewMapping(str_ID = "global_account_bind_list", type = "id")
    private RecyclerView mRecyclerView;

    /**
     * Snapshot of SdkState's user. While null, no bind request is sent and the list is not
     * refreshed.
     */
    private UserInfo mUserInfo;
    private List<BindListAdapter.BindData> mBindDatas;
    private BindListAdapter mAdapter;
    /**
     * When true, a bind success saves the login and closes the screen instead of refreshing the
     * list.
     */
    private boolean isFromLoginView;
    private boolean isFromJsCall;
    /**
     * Login passed in under "bind_hint_loginbean"; it is what gets saved when the user backs out
     * during the login flow.
     */
    private LoginBean mLoginBeanFromBindHint;
    /**
     * Set after any in-place bind success and returned to the caller as
     * "user_center_need_refresh".
     */
    private boolean isRefresh;

    @Override
    protected void onInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromLoginView = bundle.getBoolean(FROM_OPEN_LOGIN, false);
            mLoginBeanFromBindHint = bundle.getParcelable("bind_hint_loginbean");
            isFromJsCall = bundle.getBoolean(FROM_JS_CALL, false);
        }
        // Taken once here and taken again after each bind success, since the server returns
        // updated user data.
        mUserInfo = SdkState.getInstance().getUserInfo();
    }

    @Override
    protected void onInitView() {
        setViews();
    }

    private void setViews() {
        mHeadTitleView.setLeftVisibility(View.VISIBLE);
        mHeadTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                goBackByType();
            }

            @Override
            public void clickNavClose() {

            }
        });

        // Built from the event codes in SdkState. onClickBindTypeItem indexes this same list by
        // adapter position, so the two must stay in step.
        mBindDatas = BindListAdapter.buildBindList(mActivity, SdkState.getInstance().getEventCodes());
        AppLog.debug(TAG + "mBindDatas : " + mBindDatas);

        mAdapter = new BindListAdapter(mActivity, mBindDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnBindItemClickListener((view, position) -> {
            onClickBindTypeItem(position);
        });
        initResourcesView(mActivity);
        // Reports the bind screen as shown each time the views are set up.
        RecordServices.getRecordReporter().showBindView();
    }

    private void refreshBindView() {
        if (mUserInfo != null) {
            // Filters mBindDatas in place against the user's bound third-party accounts, then
            // redraws. It reads SdkState's user, which processBindSuccess has just updated.
            BindListAdapter.filterBindList(SdkState.getInstance().getUserInfo().getThirdUsers(), mBindDatas);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initResourcesView(Context context) {
        mHeadTitleView.setTitleText(ResourceHelper.getString(context, "global_lib_account_bind_title"));
        mBindHintText.setText(ResourceHelper.getString(context, "global_lib_account_bind_hint"));
    }


    /**
     * Starts a third-party sign-in by platform name. Only success moves on to the server bind;
     * failure and cancel both record a "failed" bind and show a toast.
     */
    private void thirdAuth(final String thirdKind) {

        LoginManager2.getInstance().login(mActivity, thirdKind, new ThirdLoginListener() {
            @Override
            public void onLoginSuccess(LoginInfo info) {
                AppLog.debug(TAG + "onLoginSuccess : " + thirdKind);
                 // The name is turned into the numeric type used by the bind API and by reports,
                 // and the sign-in info into ThirdInfo.
                 thirdBind(ConvertUtil.toThirdType(thirdKind), ConvertUtil.toThirdInfo(info));
            }

            @Override
            public void onLoginFail(Throwable throwable) {
                AppLog.error(TAG + "onLoginFail : " + throwable.getMessage());
                recordBindEvent(ConvertUtil.toThirdType(thirdKind), "failed");
                ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_authority_fail"));
            }

            @Override
            public void onLoginCancel() {
                AppLog.debug(TAG + "onLoginCancel : ");
                recordBindEvent(ConvertUtil.toThirdType(thirdKind), "failed");
                ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_bind_cancel_hint"));
            }
        });


    }

    /**
     * Sends the bind request for the signed-in user. With no user, nothing is sent and no event is
     * recorded.
     */
    private void thirdBind(final int thirdKind, final ThirdInfo thirdInfo) {
        if (mUserInfo != null) {
            ApiServiceManager.bindThird(mActivity, mUserInfo.getToken(), mUserInfo.getUid(), thirdKind, thirdInfo,
                    new UIObserver<LoginBean>(mActivity) {
                        @Override
                        protected String setTag() {
                            return FragmentAccountBind.this.toString();
                        }

                        @Override
                        protected void onError(int code, String errorMsg) {
                            recordBindEvent(thirdKind, "failed");
                            AppLog.error(TAG + " errorMsg : " + errorMsg);
                            // Only -1 (network failure, empty response or unusable error message)
                            // gets the generic network toast here, because TOAST and ALERT errors
                            // have already been shown by UIObserver.
                            if (code == -1) {
                                ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_net_error_hint"));
                            }

                        }

                        @Override
                        protected void onSuccess(LoginBean loginBean) {
                            recordBindEvent(thirdKind, "success");
                            AppLog.debug(TAG + "onSuccess : " + loginBean.toString());
                            processBindSuccess(loginBean);
                        }
                    });
        }
    }


    @Override
    protected String getLayoutId() {
        return "global_fragment_account_bind_view";
    }

    @Override
    protected void refreshViewForLanguageChanged(Context context) {

    }

    @Override
    public void onBackPressed() {
        goBackByType();
    }

    /**
     * Runs when a child fragment such as FragmentSetMigrateCode returns; the list is only redrawn,
     * not refiltered.
     */
    @Override
    protected void onFragmentResult(Bundle data) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    private void onClickBindTypeItem(int positon) {
        // The position indexes mBindDatas directly.
        BindListAdapter.BindData bindData = mBindDatas.get(positon);
        // 7: 手机号绑定, 13: 迁移码
        if (bindData.bindType != 7) {
            // For example, type 13 records the click and opens FragmentSetMigrateCode with no
            // arguments.
            if (bindData.bindType == 13) {
                RecordServices.getRecordReporter().clickSetMigrateCodeButton();
                switchFragment(FragmentSetMigrateCode.class, null);
            } else {
                // Any other type is mapped back to a platform name for LoginManager2.
                thirdAuth(ConvertUtil.toThirdName(bindData.bindType));
            }
        } else {
            // The phone flow returns a LoginBean itself, so thirdBind is skipped. Success is
            // processed before it is recorded, the reverse of the third-party path.
            ThirdAssistPlatform.showPhoneLogin(mActivity, new FragmentPhone.PhoneResultListener() {
                @Override
                public void onCancel() {
                    AppLog.error(TAG + "onCancel");
                    recordBindEvent(7, "failed");
                }

                @Override
                public void onSuccess(LoginBean loginBean) {
                    AppLog.error(TAG + "onSuccess");
                    processBindSuccess(loginBean);
                    recordBindEvent(7, "success");
                }
            });
        }
    }

    /**
     * Shared success path for phone and third-party binds.
     */
    private void processBindSuccess(LoginBean loginBean) {
        ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_bind_success_hint"));
        if (isFromLoginView) {
            goBackAndCallLoginSuccess(loginBean);
        } else {
            //需要刷新
            isRefresh = true;

            // SdkState is updated first so that mUserInfo and refreshBindView read the new
            // bound-account list. The database copy is updated as well.
            SdkState.getInstance().updateUserInfo(loginBean);
            mUserInfo = SdkState.getInstance().getUserInfo();
            DbManager.getInstance().updateLogin(loginBean);
            refreshBindView();
        }
    }


    /**
     * 按来源处理返回
     */
    private void goBackByType() {
        // From the login view, back saves the passed-in login and closes. With no such login, back
        // does nothing and the screen stays open.
        if (isFromLoginView) {
            if (mLoginBeanFromBindHint != null) {
                goBackAndCallLoginSuccess(mLoginBeanFromBindHint);
            }
        } else {
            // From a JS call, the screen finishes and ActionFacade is initialised again.
            if (isFromJsCall) {
                finishSelf();
                ActionFacade.init();
            } else {
                goBackAndCallOnActivityResult();
            }
        }
    }

    private void goBackAndCallLoginSuccess(LoginBean loginBean) {
        // The login is saved before finishing, so it is stored by the time the screen closes.
        LoginAssist.saveLoginBean(mActivity, loginBean);
        finishSelf();
    }

    private void goBackAndCallOnActivityResult() {
        Bundle bundle = new Bundle();
        // Tells the previous screen whether any bind changed the user, so it can decide whether to
        // reload.
        bundle.putBoolean("user_center_need_refresh", isRefresh);
        goBack(bundle);
    }

    private void recordBindEvent(int bindType, String result) {
        // Turns the numeric type into the report name; the phone path passes 7 directly.
        String recordBindName = ConvertUtil.toRecordName(bindType);
        RecordServices.getRecordReporter().reportResult(recordBindName, result);
    }
}
