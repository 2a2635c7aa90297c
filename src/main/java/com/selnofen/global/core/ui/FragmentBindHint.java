package com.selnofen.global.core.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.core.account.LoginAssist;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.ui.base.BaseLanguageFragment;

/**
 * Reminds a guest of some days to bind the account before the login is handed to the game. Bind
 * opens FragmentAccountBind, which finishes the login itself; skip (or back) finishes it here.
 */
public class FragmentBindHint extends BaseLanguageFragment {

    @ViewMapping(str_ID = "global_bind_hint_text", type = "id")
    private TextView mHintText;
    @ViewMapping(str_ID = "global_bind_hint_not_remind", type = "id")
    private CheckBox mNotRemindView;
    @ViewMapping(str_ID = "global_bind_hint_skip", type = "id")
    private Button mSkipView;
    @ViewMapping(str_ID = "global_bind_hint_go", type = "id")
    private Button mGoView;

    private LoginBean mLoginBean;

    @Override
    protected String getLayoutId() {
        return "global_fragment_bind_hint";
    }

    @Override
    protected void onInitData() {
        if (getArguments() != null) {
            mLoginBean = getArguments().getParcelable("bind_hint_loginbean");
        }
    }

    @Override
    protected void onInitView() {
        mHintText.setText(ResourceHelper.getString(mActivity, "global_lib_bind_hint_text"));
        mNotRemindView.setText(ResourceHelper.getString(mActivity, "global_lib_bind_hint_not_remind"));
        mSkipView.setText(ResourceHelper.getString(mActivity, "global_lib_bind_hint_skip"));
        mGoView.setText(ResourceHelper.getString(mActivity, "global_lib_bind_hint_go"));
        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skip();
            }
        });
        mGoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveRemindChoice();
                Bundle bundle = new Bundle();
                bundle.putBoolean(FragmentAccountBind.FROM_OPEN_LOGIN, true);
                bundle.putParcelable("bind_hint_loginbean", mLoginBean);
                switchFragment(FragmentAccountBind.class, bundle);
            }
        });
    }

    @Override
    public void onBackPressed() {
        skip();
    }

    private void skip() {
        saveRemindChoice();
        if (mLoginBean != null) {
            LoginAssist.saveLoginBean(mActivity, mLoginBean);
        }
        finishSelf();
    }

    /**
     * FragmentLoginToken and LoginAssist show this screen only while the preference is true.
     */
    private void saveRemindChoice() {
        if (mNotRemindView.isChecked()) {
            PreferenceUtil.putValue(mActivity, "preference_param_show_bind_hint", false);
        }
    }

    @Override
    protected void refreshViewForLanguageChanged(Context context) {

    }
}
