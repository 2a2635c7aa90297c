/*
 * Lets the signed-in user set a migration code of 4 to 8 characters and send it to the server.
 * onInitData reads the user info from SdkState, and initEvent uses it to fill in the uid and any
 * existing code. A text watcher checks each edit and switches the save button between a clickable
 * red style and a non-clickable grey style. Saving records the click, then calls the create API
 * with uid, token and the trimmed input; on success the code stored in SdkState is updated. The
 * back key, the nav back button and the cancel button each call goBack with an empty Bundle.
 */
package com.selnofen.global.core.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.DrawableUtil2;
import com.selnofen.global.base.log.InputValidator;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.base.ui.view.SdkHeadTitleView;
import com.selnofen.global.core.bean.InheritCode;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.common.UIObserver;
import com.selnofen.global.core.ui.base.BaseLanguageFragment;

public class FragmentSetMigrateCode extends BaseLanguageFragment {

    public final static String TAG = "-FragmentSetMigrateCode-";


    @ViewMapping(str_ID = "global_account_migrate_header",type = "id")
    private SdkHeadTitleView mHeadTitleView;
    @ViewMapping(str_ID = "global_account_migrate_uid_code",type = "id")
    private TextView mUidText;
    @ViewMapping(str_ID = "global_account_migrate_cancel",type = "id")
    private Button mCancelBtn;
    @ViewMapping(str_ID = "global_account_migrate_sure",type = "id")
    private Button mSaveBtn;
    @ViewMapping(str_ID = "global_account_migrate_input",type = "id")
    private EditText mMigrateInput;

    /**
     * A snapshot taken from SdkState. When it is null, neither uid nor existing code is shown, and
     * saving sends nothing.
     */
    private UserInfo mUserInfo;

    @Override
    protected String getLayoutId() {
        return "global_fragment_set_migrate_code";
    }

    @Override
    protected void onInitView() {
        initHeader();
        initEvent();
    }

    @Override
    protected void onInitData() {
        mUserInfo = SdkState.getInstance().getUserInfo();
    }

    /**
     * 物理返回键的处理
     */
    @Override
    public void onBackPressed() {
        // The empty Bundle matches the cancel and nav back paths, so no data is returned.
        goBack(new Bundle());
    }

    @Override
    protected void refreshViewForLanguageChanged(Context newContext) {

    }


    /**
     * 标题栏
     */
    private void initHeader(){
        // 标题栏
        mHeadTitleView.setLeftVisibility(View.VISIBLE);
        mHeadTitleView.setTitleText(ResourceHelper.getString(mActivity,"global_lib_migrate_code_text"));
        mHeadTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                goBack(new Bundle());
            }

            @Override
            public void clickNavClose() {

            }
        });
    }


    /**
     * 初始化点击事件
     */
    private void initEvent(){
        mCancelBtn.setOnClickListener(view -> {

            goBack(new Bundle());

        });
        mSaveBtn.setOnClickListener(view -> {

            saveInheritCode();
        });

        // Must come after setOnClickListener, because Android's setOnClickListener makes the view
        // clickable again. Only showSaveBtnCanClickView enables it after this.
        mSaveBtn.setClickable(false);

        // 默认显示的uid
        if(mUserInfo != null){
            mUidText.setText(mUserInfo.getUid());
        }

        mMigrateInput.requestFocus();
        // Added before the existing code is prefilled, so a prefilled code also goes through
        // validation and can enable the save button.
        mMigrateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null){
                    // Trimmed, so leading and trailing spaces do not count toward the 4 to 8
                    // length check.
                    changeSaveBtnStateByInput(s.toString().trim());
                }
            }
        });

        // 默认显示已设置的迁移码
        if(mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getInheritCode())){
            mMigrateInput.setText(mUserInfo.getInheritCode());
        }

        // 8位长度限制
        mMigrateInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
    }


    /**
     * 保存按钮的状态
     */
    private void changeSaveBtnStateByInput(String eText){

        // The length check runs only for input that InputValidator accepts. For example, a valid
        // "abc" has length 3 and stays grey, while a valid "abcd1234" has length 8 and becomes
        // clickable.
        if(InputValidator.isValid(eText)){

            //判断是否符合4-8位
            int length = eText.length();
            if(length < 4 || length > 8){
                //设置保存按钮为灰色
                showSaveBtnCannotClickView();
            }else {
                showSaveBtnCanClickView();
            }
        }else {
            //设置保存按钮颜色为灰色不可点击
            showSaveBtnCannotClickView();
        }
    }

    /**
     * 设置保存按钮不可点击的样式
     */
    private void showSaveBtnCannotClickView(){
        // The listener stays attached, but taps are ignored while the view is not clickable.
        mSaveBtn.setClickable(false);
        mSaveBtn.setBackground(DrawableUtil2.getDrawable(mActivity,
                ResourceHelper.getDrawableRes(mActivity,"global_lib_grey_stroke_bg")));
        int color = ResourceHelper.getColorRes(mActivity, "global_lib_token_bg_color");
        mSaveBtn.setTextColor(DrawableUtil2.getColor(mActivity,color));
    }

    /**
     * 设置保存按钮可用
     */
    private void showSaveBtnCanClickView(){
        mSaveBtn.setClickable(true);
        mSaveBtn.setBackground(DrawableUtil2.getDrawable(mActivity,
                ResourceHelper.getDrawableRes(mActivity,"global_lib_red_selector")));
        mSaveBtn.setTextColor(DrawableUtil2.getColor(this.mActivity, ResourceHelper.getColorRes(this.mActivity, "global_lib_primary_white")));
    }


    /**
     * 创建迁移码
     */
    private void saveInheritCode(){
        // 保存迁移码前保存记录
        RecordServices.getRecordReporter().clickSaveButtonOnMigrateCodeView();

        // Trimmed the same way as in the text watcher, so the text sent is the text that was
        // validated.
        String inputStr = mMigrateInput.getText() != null ? mMigrateInput.getText().toString().trim() : "";

        // Without user info no request is made, and the user gets no feedback.
        if(mUserInfo != null){
            ApiServiceManager.inheritCodeCreate(mActivity, mUserInfo.getUid(),
                    mUserInfo.getToken(), inputStr, new UIObserver<InheritCode>(mActivity){
                        @Override
                        protected void onSuccess(InheritCode result) {

                            AppLog.debug("---UIObserver---   inheritCodeCreate onSuccess");

                            ToastUtil.show(ResourceHelper.getString(mActivity,"global_lib_set_migrate_success_hint"));
                            // The success toast is shown even when the result is null. In that
                            // case the locally stored code is not updated.
                            if(result != null){
                                //更新本地用户信息的 迁移码
                                SdkState.getInstance().setInheritCode(result.getInheritCode());
                            }

                        }

                        @Override
                        protected void onError(int code, String errorMsg) {

                            AppLog.error("---UIObserver---   code : "+code+" errorMsg : "+errorMsg);

                            // Only error code -1 shows a failure toast. Every other error is only
                            // logged.
                            if(code == -1){
                                ToastUtil.show(ResourceHelper.getString(mActivity,
                                        "global_lib_set_migrate_fail_hint"));
                            }

                        }

                        @Override
                        protected String setTag() {
                            // The observer's tag comes from this fragment instance's toString.
                            return FragmentSetMigrateCode.this.toString();
                        }
                    });
        }
    }



}
