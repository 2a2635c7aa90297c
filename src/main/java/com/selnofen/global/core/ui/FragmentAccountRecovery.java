package com.selnofen.global.core.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.core.account.LoginAssist;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.db.DbManager;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.common.UIObserver;
import com.selnofen.global.core.ui.base.BaseLanguageFragment;

/**
 * Shown when the server answers a login with an account the player asked to delete. Restore
 * recovers it and finishes the login; delete now removes it at once. Opened from the SDK login
 * screens (recovery_account_from_ui true, back returns to them) or from a game login (the login
 * callback is told of the cancel).
 */
public class FragmentAccountRecovery extends BaseLanguageFragment {
    private static final String TAG = "---FragmentAccountRecovery---";

    @ViewMapping(str_ID = "global_recovery_hint", type = "id")
    private TextView mHintText;
    @ViewMapping(str_ID = "global_recovery_restore", type = "id")
    private Button mRestoreView;
    @ViewMapping(str_ID = "global_recovery_delete", type = "id")
    private Button mDeleteView;

    private String mHint;
    private String mUid;
    private String mToken;
    private boolean isFromUI;

    @Override
    protected String getLayoutId() {
        return "global_fragment_account_recovery";
    }

    @Override
    protected void onInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mHint = bundle.getString("recovery_account_hint_text");
            mUid = bundle.getString("recovery_account_uid");
            mToken = bundle.getString("recovery_account_token");
            isFromUI = bundle.getBoolean("recovery_account_from_ui", false);
        }
    }

    @Override
    protected void onInitView() {
        mHintText.setText(mHint);
        mRestoreView.setText(ResourceHelper.getString(mActivity, "global_lib_recovery_restore"));
        mDeleteView.setText(ResourceHelper.getString(mActivity, "global_lib_recovery_delete"));
        mRestoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordServices.getRecordReporter().clickRestoreAccountButtonOnRestoreAccountView();
                recoverUser();
            }
        });
        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordServices.getRecordReporter().clickDeleteNowButtonOnRestoreAccountView();
                deleteWithoutRecover();
            }
        });
    }

    private void recoverUser() {
        ApiServiceManager.recoverUser(mActivity, mUid, new UIObserver<LoginBean>(mActivity) {
            @Override
            protected String setTag() {
                return FragmentAccountRecovery.this.toString();
            }

            @Override
            protected void onError(int code, String errorMsg) {
                AppLog.error(TAG + "recoverUser code : " + code + " errorMsg : " + errorMsg);
                if (code == -1) {
                    ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_net_error_hint"));
                }
            }

            @Override
            protected void onSuccess(LoginBean bean) {
                LoginAssist.saveLoginBean(mActivity, bean);
                finishSelf();
            }
        });
    }

    private void deleteWithoutRecover() {
        ApiServiceManager.deleteWithoutRecover(mActivity, mUid, mToken, new UIObserver<Object>(mActivity) {
            @Override
            protected String setTag() {
                return FragmentAccountRecovery.this.toString();
            }

            @Override
            protected void onError(int code, String errorMsg) {
                AppLog.error(TAG + "deleteWithoutRecover code : " + code + " errorMsg : " + errorMsg);
                if (code == -1) {
                    ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_net_error_hint"));
                }
            }

            @Override
            protected void onSuccess(Object result) {
                DbManager.getInstance().deleteAccountByUid(mUid);
                onBackPressed();
            }
        });
    }

    /**
     * From the SDK login screens this returns to the one below; from a game login the login ends
     * as cancelled.
     */
    @Override
    public void onBackPressed() {
        if (isFromUI) {
            goBack();
        } else {
            if (SdkState.getInstance().getLoginCallback() != null) {
                SdkState.getInstance().getLoginCallback().onLoginCancel();
            }
            finishSelf();
        }
    }

    @Override
    protected void refreshViewForLanguageChanged(Context context) {

    }
}
