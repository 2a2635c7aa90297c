/*
 * Asks the user to confirm a migration-code login using the uid and code passed in by
 * FragmentMigrationCodeLogin, then calls the server. Cancel returns to the previous screen without
 * notifying anyone. The login result goes to the migration-code listener in SdkState; on success
 * this screen finishes, on failure it stays open so the user can retry or cancel.
 */
package com.selnofen.global.core.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.common.UIObserver;
import com.selnofen.global.core.ui.base.BaseLanguageFragment;

/**
 * @Description:  迁移码登陆
 */

public class FragmentMigrationCodeLoginEnsure extends BaseLanguageFragment {
    @ViewMapping(str_ID = "global_migration_login_cancel", type = "id")
    private Button mCancelBtn;

    @ViewMapping(str_ID = "global_btn_migration_login_ensure", type = "id")
    private Button mLoginBtn;

    /**
     * Uid and code received through the fragment arguments and sent unchanged to the server.
     */
    private String mUid;
    private String mCode;

    @Override
    protected String getLayoutId() {
        return "global_fragment_migration_login_ensure";
    }

    @Override
    protected void onInitView() {
        initEvent();
    }

    @Override
    protected void onInitData() {

        // Values are read with the key constants of FragmentMigrationCodeLogin, keeping both
        // screens on the same names.
        Bundle arguments = getArguments();
        if(arguments != null){
            mUid = arguments.getString(FragmentMigrationCodeLogin.UID);
            mCode = arguments.getString(FragmentMigrationCodeLogin.INHERIT_CODE);

        }
    }

    @Override
    protected void refreshViewForLanguageChanged(Context context) {

    }

    private void initEvent() {
        mCancelBtn.setOnClickListener(view -> {
            //埋点
            RecordServices.getRecordReporter().clickCancelButtonOnMigrateCodeLoginTipsView();
            // Going back returns to the input screen, so the user can correct the uid or code.
            goBack();
        });

        mLoginBtn.setOnClickListener(view-> {
            //埋点
            RecordServices.getRecordReporter().clickLoginButtonOnMigrateCodeLoginTipsView();
            // The uid and code are exchanged for a LoginBean; the result is handed to the listener
            // rather than saved here.
            ApiServiceManager.inheritCodeLogin(mActivity, mUid, mCode, new UIObserver<LoginBean>(mActivity){

                @Override
                protected String setTag() {
                    return FragmentMigrationCodeLoginEnsure.this.toString();
                }

                @Override
                protected void onError(int code, String errorMsg) {
                    // Code -1 also shows a generic toast; every error, including -1, is forwarded
                    // with its code and message to the listener.
                    if (-1 == code) {
                        ToastUtil.showToast(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                    }
                    if(SdkState.getInstance().getMCodeLoginListener() != null){
                        SdkState.getInstance().getMCodeLoginListener().onFail(code,errorMsg);
                    }
                }

                @Override
                protected void onSuccess(LoginBean data) {
                    if(SdkState.getInstance().getMCodeLoginListener() != null){
                        // The listener receives the login data before the screen closes; without a
                        // listener the screen still closes.
                        SdkState.getInstance().getMCodeLoginListener().onSuccess(data);
                    }
                    finishSelf();
                }
            });
        });

    }


}
