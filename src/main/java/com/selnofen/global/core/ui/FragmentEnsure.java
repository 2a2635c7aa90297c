/*
 * Confirmation screen that makes the user type OK before one of two account actions runs: creating
 * a new guest account in place of the current one, or deleting the current account. The
 * FRAGMENT_FROM_DELETE argument picks the mode. The mode sets the title and button texts, which
 * server call the ensure button makes, and whether analytics events are reported. A text watcher
 * turns the ensure button on only while the trimmed input equals OK, ignoring case. Both server
 * calls read the current user from SdkState and, on success, update local state and close the
 * fragment.
 */
package com.selnofen.global.core.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.DrawableUtil2;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.account.LoginAssist;
import com.selnofen.global.core.db.DbManager;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.common.UIObserver;
import com.selnofen.global.core.ui.base.BaseLanguageFragment;
import com.selnofen.global.core.utils.DeviceUtil;

public class FragmentEnsure extends BaseLanguageFragment {
    @ViewMapping(str_ID = "global_create_cancel", type = "id")
    private Button mCancelView;
    @ViewMapping(str_ID = "global_create_ensure", type = "id")
    private Button mEnsureView;
    @ViewMapping(str_ID = "global_create_input", type = "id")
    private EditText mInputView;

    @ViewMapping(str_ID = "global_create_title", type = "id")
    private TextView mCreateTitle;

    private static final String TAG = "---FragmentEnsure---";
    public static final String OK = "OK";
    public static final String FRAGMENT_FROM_DELETE = "fragment_from_delete";

    /**
     * Set from the arguments in onInitData. It stays in create-guest mode when there are no
     * arguments or the flag is absent.
     */
    private boolean isDelete = false;

    @Override
    protected String getLayoutId() {
        return "global_fragment_create_ensure_view";
    }

    @Override
    protected void onInitView() {
        setViews();
    }

    /**
     * setViews reads isDelete for its texts and its show event, so this must run before the views
     * are set up for delete mode to take effect.
     */
    @Override
    protected void onInitData() {
        if (getArguments() != null) {
            isDelete = getArguments().getBoolean(FRAGMENT_FROM_DELETE, false);
        }
    }


    private void setViews() {
        initResourcesView(mActivity);
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickCancelView();
            }
        });
        mEnsureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickEnsureView();
            }
        });
        // setOnClickListener makes a view clickable, so this call must come after it to keep the
        // button disabled until OK is typed.
        mEnsureView.setClickable(false);
        mInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                AppLog.debug(TAG + "onTextChanged : " + charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppLog.debug(TAG + "afterTextChanged : " + editable.toString());
                // The check is trimmed and ignores case: " ok " enables the button, while "okay"
                // or an empty field disables it again.
                if (OK.equalsIgnoreCase(editable.toString().trim())) {
                    showCanClickView();
                } else {
                    showCannotClickView();
                }
            }
        });

        // Only create-guest mode reports the show event; the delete flow records no analytics
        // here.
        if (!isDelete) {
            recordEvent(0, null);
        }
    }

    /**
     * Disabled look: the button is not clickable and has a grey stroke background with
     * token-colored text.
     */
    private void showCannotClickView() {
        mEnsureView.setClickable(false);
        mEnsureView.setBackground(DrawableUtil2.getDrawable(mActivity, ResourceHelper.getDrawableRes(mActivity, "global_lib_grey_stroke_bg")));
        mEnsureView.setTextColor(DrawableUtil2.getColor(mActivity, ResourceHelper.getColorRes(mActivity, "global_lib_token_bg_color")));
    }

    /**
     * Enabled look: the button is clickable and has a red selector background with white text.
     */
    private void showCanClickView() {
        mEnsureView.setClickable(true);
        mEnsureView.setBackground(DrawableUtil2.getDrawable(mActivity, ResourceHelper.getDrawableRes(mActivity, "global_lib_red_selector")));
        mEnsureView.setTextColor(DrawableUtil2.getColor(mActivity, ResourceHelper.getColorRes(mActivity, "global_lib_primary_white")));
    }

    private void initResourcesView(Context context) {
        if (isDelete) {
            mCreateTitle.setText(ResourceHelper.getString(context, "global_lib_delete_tip_text"));
            mEnsureView.setText(ResourceHelper.getString(context, "global_lib_delete"));
        } else {
            mCreateTitle.setText(ResourceHelper.getString(context, "global_lib_create_title"));
            mEnsureView.setText(ResourceHelper.getString(context, "global_lib_create_ensure"));
        }
        mCancelView.setText(ResourceHelper.getString(context, "global_lib_create_cancel"));
        mInputView.setHint(ResourceHelper.getString(context, "global_lib_create_input_hint"));
    }

    /**
     * Does nothing when there is no user or the user has no token, since both are sent with the
     * request. On success the returned login replaces the current session through LoginAssist and
     * the fragment closes. Each outcome is reported as a create click with status success or
     * failed.
     */
    private void goNewGuest() {
        if (SdkState.getInstance().getUserInfo() == null
                || TextUtils.isEmpty(SdkState.getInstance().getUserInfo().getToken())) {
            return;
        }
        // request to service to new guest account
        ApiServiceManager.newGuest(mActivity, SdkState.getInstance().getUserInfo().getToken(),
                SdkState.getInstance().getUserInfo().getUid(),
            new UIObserver<LoginBean>(mActivity) {
            @Override
            protected String setTag() {
                return FragmentEnsure.this.toString();
            }

            @Override
            protected void onError(int code, String msg) {
                // create guest is failed
                recordEvent(1, "failed");
                AppLog.error("---UIObserver---   newGuest onError : " + msg);
                // Code -1 shows a network error toast; other codes are only logged and the screen
                // stays open.
                if (code == -1) {
                    ToastUtil.show(ResourceHelper.getString(FragmentEnsure.this.mActivity, "global_lib_net_error_hint"));
                }
            }

            @Override
            protected void onSuccess(LoginBean bean) {
                // create guest account is successful
                recordEvent(1, "success");
                AppLog.debug("---UIObserver---   newGuest onSuccess : " + bean.toString());
                LoginAssist.resetToGuest(FragmentEnsure.this.mActivity, bean);
                finishSelf();
            }
        });
    }

    /**
     * Reports the cancel click only in create-guest mode, then goes back without calling the
     * server.
     */
    private void onClickCancelView() {
        if (!isDelete) {
            recordEvent(2, null);
        }
        onBackPressed();
    }

    private void onClickEnsureView() {
        if (isDelete) {
            deleteAccount();
        } else {
            goNewGuest();
        }
    }

    /**
     * userInfo is held in a final local so its uid stays usable in the callback after
     * clearUserInfo has wiped the shared state. Without a logged-in user the click does nothing.
     */
    private void deleteAccount() {
        final UserInfo userInfo = SdkState.getInstance().getUserInfo();
        if (userInfo != null) {
            ApiServiceManager.deleteUser(mActivity, userInfo.getUid(), userInfo.getToken(),
                    DeviceUtil.getDeviceIdentifier(mActivity),
                    new UIObserver<Object>(mActivity) {
                @Override
                protected String setTag() {
                    return FragmentEnsure.this.toString();
                }

                @Override
                protected void onError(int code, String msg) {
                    AppLog.error("---UIObserver---    code : " + code + " errorMsg : " + msg);
                    // Code -1 shows a prompt toast; other errors are only logged and the screen
                    // stays open.
                    if (code == -1) {
                        ToastUtil.show(ResourceHelper.getString(FragmentEnsure.this.mActivity,
                                "global_lib_warm_prompt_hint"));
                    }
                }

                @Override
                protected void onSuccess(Object ret) {
                    AppLog.debug("---UIObserver---   delete user success");
                    // On success the steps run in this order: set the show-login preference, drop
                    // the local account row by uid, clear the in-memory user, notify the logout
                    // callback with reason delete_user, then close.
                    PreferenceUtil.putValue(FragmentEnsure.this.mActivity,
                            "preference_param_show_login_token", true);
                    DbManager.getInstance().deleteAccountByUid(userInfo.getUid());
                    SdkState.getInstance().clearUserInfo();
                    if (SdkState.getInstance().getLogoutCallback() != null) {
                        SdkState.getInstance().getLogoutCallback().onLogoutSuccess("delete_user");
                    }
                    finishSelf();
                }
            });
        }
    }

    /**
     * Maps flag to an event: 0 means screen shown, 1 means create result with status, 2 means
     * cancel click. Any other flag only logs an error. Nothing is reported when there is no
     * current user.
     */
    private void recordEvent(int flag, String status) {
        if (SdkState.getInstance().getUserInfo() == null) {
            return;
        }
        switch (flag) {
            case 0:
                RecordServices.getRecordReporter().showNewGuest("ge",
                        SdkState.getInstance().getUserInfo().getUid());
                break;

            case 1:
                RecordServices.getRecordReporter().clickCreate("ge",
                        SdkState.getInstance().getUserInfo().getUid(), status);
                break;

            case 2:
                RecordServices.getRecordReporter().clickCancel("ge",
                        SdkState.getInstance().getUserInfo().getUid());
                break;

            default:
                AppLog.error("---FragmentEnsure---recordEvent type is error");
                break;
        }
    }

    /**
     * Texts are set once in initResourcesView and are not refreshed on a language change.
     */
    @Override
    protected void refreshViewForLanguageChanged(Context context) {

    }
}
