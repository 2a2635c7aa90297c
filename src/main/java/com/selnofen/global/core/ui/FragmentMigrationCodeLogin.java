/*
 * Collects a uid and a migration code, checks both locally and, when valid, passes them to
 * FragmentMigrationCodeLoginEnsure under the UID and INHERIT_CODE keys. Invalid input only shows a
 * hint and stays on this screen. The back arrow and the system back key both notify the
 * migration-code listener of cancellation and close the screen.
 */
package com.selnofen.global.core.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.log.InputValidator;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.base.ui.view.SdkHeadTitleView;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.ui.base.BaseLanguageFragment;

/**
 * @Description:   迁移码登陆输入
 */

public class FragmentMigrationCodeLogin extends BaseLanguageFragment {
    @ViewMapping(str_ID = "global_nav_bar_migration_code", type = "id")
    private SdkHeadTitleView mTitleView;

    @ViewMapping(str_ID = "global_ed_uid", type = "id")
    private EditText mInputUid;

    @ViewMapping(str_ID = "global_ed_migration_code", type = "id")
    private EditText mInputMiragtionCode;

    @ViewMapping(str_ID = "global_btn_migration_login", type = "id")
    private Button mLogin;

    /**
     * Bundle keys shared with FragmentMigrationCodeLoginEnsure, which reads the values back under
     * the same names.
     */
    public static final String UID="uid";
    public static final String INHERIT_CODE="inherit_code";

    @Override
    protected String getLayoutId() {
        return "global_fragment_migration_code_login";
    }

    @Override
    protected void onInitView() {
        initHeadTitle();
        initAction();
    }

    @Override
    protected void onInitData() {

    }

    private void initHeadTitle() {
        mTitleView.setTitleText(ResourceHelper.getString(mActivity, "global_lib_migration_code_login"));
        mTitleView.setLeftVisibility(View.VISIBLE);
        // The back arrow cancels the flow; the close action does nothing on this screen.
        mTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                migCodeLoginCallbackCancelAndFinish();
            }

            @Override
            public void clickNavClose() {

            }
        });
    }

    @Override
    protected void refreshViewForLanguageChanged(Context context) {

    }



    private void initAction(){
        mLogin.setOnClickListener(view-> {
            //埋点
            RecordServices.getRecordReporter().clickLoginButtonOnMigrateCodeLoginView();
            // Inputs are trimmed first, so surrounding spaces neither fail validation nor get sent
            // on.
            String uid = mInputUid.getText().toString().trim();
            String inheritCode = mInputMiragtionCode.getText().toString().trim();

            // Both checks must pass; a single hint covers either field being wrong without saying
            // which.
            if (checkUid(uid) && checkInheritCode(inheritCode)) {
                Bundle bundle = new Bundle();
                bundle.putString(UID, uid);
                bundle.putString(INHERIT_CODE, inheritCode);
                switchFragment(FragmentMigrationCodeLoginEnsure.class, bundle);
            } else {
                //界面上toast提示
                ToastUtil.showHint(ResourceHelper.getString(mActivity, "global_lib_uid_or_migrate_code_error_hint"));
            }
        });
    }

    /**
     * 校验uid
     */
    private boolean checkUid(String uid){
        // Besides the validator rule the uid is capped at 19 characters, so a 20-character uid
        // fails even if it is otherwise valid.
        return !TextUtils.isEmpty(uid)&& InputValidator.isValidUid(uid) && uid.length() <= 19;
    }

    /**
     * 校验inheritCode
     */
    private boolean checkInheritCode(String inheritCode){
        // The code must pass the validator and be 4 to 8 characters long; "abc" (3) and
        // "abcdefghi" (9) both fail.
        return !TextUtils.isEmpty(inheritCode)
                && InputValidator.isValidInheritCode(inheritCode)
                && inheritCode.length()>=4
                && inheritCode.length()<=8;
    }

    @Override
    public void onBackPressed() {
        migCodeLoginCallbackCancelAndFinish();
    }

    private void migCodeLoginCallbackCancelAndFinish(){
        // The listener is optional; the screen closes whether or not one is registered.
        if(SdkState.getInstance().getMCodeLoginListener() != null){
            SdkState.getInstance().getMCodeLoginListener().onCancel();
        }
        finishSelf();
    }
}
