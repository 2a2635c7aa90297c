/*
 * Shows the most recently used cached account for one-tap token login and lets the user switch,
 * delete or add accounts before logging in. On view init it loads accounts from DbManager; an
 * empty result or a failed query sends the user to FragmentLogin, otherwise the first account
 * becomes current and the click handlers, popup list and labels are set up in that order.
 * mAccountInfos is the one list read by the header, indexed by adapter positions and shrunk by
 * deletions, and mCurrentAccountInfo is what tokenLogin sends. Login results route to recovery,
 * bind-hint, error or saved-login paths.
 */
package com.selnofen.global.core.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.log.LoadingDialogUtil;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.base.log.DensityUtil;
import com.selnofen.global.base.log.DateUtil;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.ui.view.LoadingDialog;
import com.selnofen.global.core.account.LoginAssist;
import com.selnofen.global.core.adapter.TokenAdapter;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.db.AccountInfo;
import com.selnofen.global.core.db.DbManager;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.common.GameObserver;
import com.selnofen.global.core.net.observer.common.UIObserver;
import com.selnofen.global.core.ui.base.BaseLanguageFragment;
import com.selnofen.global.core.utils.ConvertUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @Description:  快捷登录
 */
public class FragmentLoginToken extends BaseLanguageFragment {

    private static final String TAG = "---FragmentLoginToken---";

    /**
     * Views below are bound by their layout id names through the ViewMapping annotation.
     */
    @ViewMapping(str_ID = "btn_token_login", type = "id")
    Button mBtnTokenLogin;

    @ViewMapping(str_ID = "img_token_type", type = "id")
    ImageView mImgTokenType;

    @ViewMapping(str_ID = "global_iv_token_login_logo", type = "id")
    ImageView mTokenLoginLogo;

    @ViewMapping(str_ID = "tv_token_name", type = "id")
    TextView mTvTokenName;

    @ViewMapping(str_ID = "tv_token_login_time", type = "id")
    TextView mTvTokenLoginTime;

    @ViewMapping(str_ID = "img_token_login_show_more", type = "id")
    ImageView mImgTokenLoginShowMore;

    @ViewMapping(str_ID = "view_last_token", type = "id")
    View mViewLastToken;

    @ViewMapping(str_ID = "tv_token_login_other_ways", type = "id")
    TextView mTvTokenLoginOtherWays;

    /**
     * Holds every loaded account; it is handed to TokenAdapter and changed in notifyRecycle, so
     * adapter positions index directly into it.
     */
    private List<AccountInfo> mAccountInfos = new ArrayList<>();
    /**
     * Account shown in the header and sent by tokenLogin; set to the first loaded account, then
     * changed by list clicks and deletions.
     */
    private AccountInfo mCurrentAccountInfo;
    private RecyclerView mRvTokenList;
    private TokenAdapter mTokenAdapter;
    private PopupWindow mTokenPopupWindow;
    /**
     * Caps how many rows the account popup shows at once before it must scroll.
     */
    private static final int MAX_ITEM_COUNT = 3;
    /**
     * Size of the header row, measured once in initPopupWindow and used to size and offset the
     * popup.
     */
    private int mViewLastTokenWidth;
    private int mViewLastTokenHeight;

    @Override
    protected String getLayoutId() {
        return "global_fragment_token_login";
    }

    @Override
    protected void onInitView() {
        //埋点
        RecordServices.getRecordReporter().showFastLoginView();
        //获取本地缓存账号信息并显示
        getLocalAccountAndHandle();
    }

    @Override
    protected void onInitData() {

    }


    /**
     * 获取本地缓存账号信息
     */
    private void getLocalAccountAndHandle() {
        // The dialog is closed in onComplete or onError; the empty-list branch of onNext also
        // relies on onComplete to close it.
        LoadingDialog loadingDialog = LoadingDialogUtil.showLoadingDialog(mActivity);
        DbManager.getInstance().loadAccounts(new Observer<List<AccountInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<AccountInfo> accountInfos) {
                // A null or empty result counts as no cached accounts and goes straight to the
                // full login screen.
                if (null != accountInfos && !accountInfos.isEmpty()) {
                    mAccountInfos.addAll(accountInfos);
                    // The first account from the query becomes the one offered for quick login.
                    mCurrentAccountInfo = mAccountInfos.get(0);
                    setViews();
                } else {
                    switchFragment(FragmentLogin.class, null, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
                AppLog.error(TAG + "DB query fail：" + e.getMessage());
                // A failed query is treated like having no accounts, so the user still reaches a
                // working login screen.
                switchFragment(FragmentLogin.class, null, 1);
            }

            @Override
            public void onComplete() {
                LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
            }
        });
    }

    private void setViews() {
        // Click handlers and the popup must exist before refreshView, and the popup needs
        // mAccountInfos filled first.
        initOnClickAction();
        initPopupWindow();
        refreshView();
    }

    /**
     * 资源文件初始化View
     */
    private void initResourcesView(Context context) {
        mBtnTokenLogin.setText(ResourceHelper.getString(context, "global_lib_login"));
        mTvTokenLoginOtherWays.setText(ResourceHelper.getString(context, "global_lib_other_ways_login"));
        //设置用户名信息
        // 游客账号
        if (mCurrentAccountInfo.getType() == 0) {
            mTvTokenName.setText(String.format(Locale.getDefault(), "%s %s",
                    ResourceHelper.getString(mActivity, "global_lib_guest"), mCurrentAccountInfo.getUid()));
        } else {
            String accountName = TextUtils.isEmpty(mCurrentAccountInfo.getName()) ? mCurrentAccountInfo.getUid() : mCurrentAccountInfo.getName();
            mTvTokenName.setText(accountName);
        }

        // Date is cut to month and day, e.g. a last login on the 5th of March shows as the label
        // followed by 03-05.
        mTvTokenLoginTime.setText(String.format(Locale.getDefault(), "%s %s",
                ResourceHelper.getString(mActivity, "global_lib_last_login"),
                DateUtil.formatDate(mCurrentAccountInfo.getLastLoginTime(), "MM-dd")));
        mTokenLoginLogo.setImageResource(getTokenLoginLogo());

    }

    @Override
    protected void refreshViewForLanguageChanged(Context context) {

    }

    private int getTokenLoginLogo() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // A game may supply its own logo under this name; a result of 0 means it is absent and the
        // library default is used.
        final int drawableRes = ResourceHelper.getDrawableRes(mActivity, "game_token_login_logo");
        if (drawableRes != 0) {
            return drawableRes;
        } else {
            AppLog.debug(TAG + "The game failed to set guest login logo");
            final int defTokenLogo = ResourceHelper.getDrawableRes(mActivity, "global_lib_token_login_logo");
            return defTokenLogo;
        }
    }

    private void refreshView() {
        // When the type has no icon name the type image is left unchanged from its previous state.
        if (!TextUtils.isEmpty(ConvertUtil.getLoginTypeIconName(mCurrentAccountInfo.getType()))) {
            mImgTokenType.setImageResource(ResourceHelper.getDrawableRes(mActivity, ConvertUtil.getLoginTypeIconName(mCurrentAccountInfo.getType())));
        }
        // Labels are redrawn on every refresh so they follow mCurrentAccountInfo after a switch or
        // deletion.
        initResourcesView(mActivity);
    }


    /**
     * 初始化点击事件
     */
    private void initOnClickAction() {
        mBtnTokenLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                RecordServices.getRecordReporter().clickFastLoginButton();
                // Sends whichever account is current at click time, which may have been changed
                // through the popup.
                tokenLogin();
            }
        });

        mTvTokenLoginOtherWays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                RecordServices.getRecordReporter().clickFastOtherLoginButton();
                switchFragment(FragmentLogin.class, null);
            }
        });

        mImgTokenLoginShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                RecordServices.getRecordReporter().openFastLoginListView();
                // Popup height is the row height times min(count, MAX_ITEM_COUNT); with 5 accounts
                // and 60px rows it is 3 × 60 = 180px, with 2 accounts 120px.
                int height;
                if (mAccountInfos.size() <= MAX_ITEM_COUNT) {
                    height = mAccountInfos.size();
                } else {
                    height = MAX_ITEM_COUNT;
                }
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(mViewLastTokenWidth, mViewLastTokenHeight * height);
                mRvTokenList.setLayoutParams(params);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The negative y offset of one row height makes the popup cover the header row
                    // instead of dropping below it.
                    mTokenPopupWindow.showAsDropDown(mViewLastToken, 0, -mViewLastTokenHeight, Gravity.CENTER_HORIZONTAL);
                } else {
                    mTokenPopupWindow.showAsDropDown(mViewLastToken, 0, -mViewLastTokenHeight);
                }

            }
        });

    }

    /**
     * 快捷登陆 后台请求
     */
    private void tokenLogin() {
        // The account's stored token, uid and type are sent to the server to exchange for a fresh
        // login.
        ApiServiceManager.tokenLogin(mActivity, mCurrentAccountInfo.getToken(), mCurrentAccountInfo.getUid(),
                mCurrentAccountInfo.getType(), new UIObserver<LoginBean>(mActivity) {
                    @Override
                    protected String setTag() {
                        return FragmentLoginToken.this.toString();
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        AppLog.error(TAG + "tokenLogin error: " + "code:" + code + "errorMsg:" + errorMsg);
                        // Code 20001 opens a token error screen that receives the login type; -1
                        // shows a generic toast, and any other code is only logged and reported.
                        if (20001 == code) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("login_type", mCurrentAccountInfo.getType());
                            switchFragment(FragmentTokenErrorUI.class, bundle, 1);
                        } else if (-1 == code) {
                            ToastUtil.showToast(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                        }
                        //埋点
                        RecordServices.getRecordReporter().loginFail(ConvertUtil.getLoginTypeName(mCurrentAccountInfo.getType()), "token", code + ":" + errorMsg);
                    }

                    @Override
                    protected void onSuccess(LoginBean data) {
                        // A deleted-but-recoverable account opens the recovery screen with its uid
                        // and token and returns early, so no success record is sent and this
                        // fragment is not finished here.
                        if (1 == data.getClientDeleted()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("recovery_account_hint_text", data.getRecoverExpireMessage());
                            bundle.putString("recovery_account_uid", data.getUid());
                            bundle.putString("recovery_account_token", data.getToken());
                            bundle.putBoolean("recovery_account_from_ui", true);
                            switchFragment(FragmentAccountRecovery.class, bundle);
                            return;
                        } else if (1 == data.getUseOpenBindLogic()
                                && 0 == data.getLoginType()
                                && PreferenceUtil.getBoolean(mActivity, "preference_param_show_bind_hint", true)
                                && DateUtil.getCurrentTime() - data.getCreateTime() > 3 * 24 * 60 * 60) {
                            // This path stores the user state and database login itself and clears
                            // the quick-login preference instead of calling
                            // LoginAssist.saveLoginBean.
                            SdkState.getInstance().updateUserInfo(data);
                            DbManager.getInstance().updateLogin(data);
                            PreferenceUtil.setBoolean(mActivity, "preference_param_show_login_token", false);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("bind_hint_loginbean", data);
                            Intent intent = ActivityLogin.getIntent(mContext, FragmentBindHint.class, bundle);
                            mContext.startActivity(intent);
                        } else {
                            LoginAssist.saveLoginBean(mContext, data);
                        }
                        //点击记录登录的账号
                        RecordServices.getRecordReporter().loginSuccess(ConvertUtil.getLoginTypeName(data.getLoginType()), data.getUid(), "token");
                        finishSelf();
                    }
                }, true);

    }


    /**
     * 初始化PopupWindow账号
     */
    private void initPopupWindow() {
        // Header row size is read here so the popup rows can match it; it is not re-read later.
        mViewLastTokenWidth = DensityUtil.getViewWidth(mViewLastToken);
        mViewLastTokenHeight = DensityUtil.getViewHeight(mViewLastToken);
        View view = LayoutInflater.from(mActivity).inflate(
                ResourceHelper.getLayoutRes(mActivity, "global_popupwindow_token"), null);
        mTokenPopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTokenPopupWindow.setAnimationStyle(ResourceHelper.getStyleRes(mActivity, "pop_anim_style"));
        mTokenPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup.
        mTokenPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mRvTokenList = view.findViewById(ResourceHelper.getIdRes(mActivity, "rv_token_login_list"));
        mRvTokenList.setLayoutManager(new LinearLayoutManager(mActivity));
        mTokenAdapter = new TokenAdapter(mActivity, mAccountInfos);
        mTokenAdapter.setOnTokenActionListener(new TokenAdapter.OnTokenActionListener() {
            @Override
            public void onItemClick(int position) {
                // Picking a row makes that account current and redraws the header before closing
                // the popup.
                mCurrentAccountInfo = mAccountInfos.get(position);
                refreshView();
                mTokenPopupWindow.dismiss();
            }

            @Override
            public void onDeleteClick(int position) {
                //埋点
                RecordServices.getRecordReporter().clickDeleteTokenButton();
                // Deletion goes through the server first; the local copy is removed in
                // notifyRecycle whichever way the request ends.
                deleteFromServer(mAccountInfos.get(position), position);
            }
        });
        mRvTokenList.setAdapter(mTokenAdapter);
        view.findViewById(ResourceHelper.getIdRes(mActivity, "view_token_login_add")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                RecordServices.getRecordReporter().clickNewLoginButton();
                // The popup is closed before switching screens so it does not stay over the new
                // fragment.
                if (null != mTokenPopupWindow) {
                    mTokenPopupWindow.dismiss();
                }
                switchFragment(FragmentLogin.class, null);

            }
        });
    }

    /**
     * 服务器删除
     */
    private void deleteFromServer(AccountInfo accountInfo, int position) {
        ApiServiceManager.tokenDelete(mActivity, accountInfo.getToken(), accountInfo.getUid(), new GameObserver<Object>(mActivity) {
            @Override
            protected String setTag() {
                return FragmentLoginToken.this.toString();
            }

            @Override
            protected void onError(int code, String errorMsg) {
                AppLog.error(TAG + "tokenDelete error:  " + "code:" + code + "    errorMsg:" + errorMsg);
                // The local account is removed even when the server call fails, so the user's
                // delete always takes effect on this device.
                notifyRecycle(accountInfo, position);
            }

            @Override
            protected void onSuccess(Object data) {
                AppLog.debug(TAG + "tokenDelete success");
                notifyRecycle(accountInfo, position);
            }
        });
    }

    /**
     * 同步adapter
     */
    private void notifyRecycle(AccountInfo accountInfo, int position) {
        // Removes the account from the database and from the shared list, then tells the adapter
        // to redraw from that list.
        DbManager.getInstance().deleteAccount(accountInfo);
        mAccountInfos.remove(accountInfo);
        mTokenAdapter.notifyDataSetChanged();
        // If the removed account was the current one and others remain, the first remaining
        // account takes its place.
        if (mCurrentAccountInfo.getUid().equals(accountInfo.getUid()) && mAccountInfos.size() != 0) {
            mCurrentAccountInfo = mAccountInfos.get(0);
        }
        // With no accounts left quick login has nothing to offer, so the popup is closed and the
        // full login screen opens.
        if (mAccountInfos.size() == 0) {
            if (null != mTokenPopupWindow) {
                mTokenPopupWindow.dismiss();
            }
            switchFragment(FragmentLogin.class, null, 1);
        } else {
            refreshView();
        }
    }

    @Override
    public void onBackPressed() {
        AppLog.error("onBackPressed");
        // After the base handling, the game's login callback, when set, is told that login was
        // cancelled.
        super.onBackPressed();
        if (SdkState.getInstance().getLoginCallback() != null) {
            SdkState.getInstance().getLoginCallback().onLoginCancel();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Offline mode in the shared SDK state is switched off whenever this screen is destroyed.
        SdkState.getInstance().setOfflineMode(false);
    }
}
