package com.selnofen.global.core.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.ui.BaseFragment;
import com.selnofen.global.core.ui.base.BaseLanguageFragment;

/**
 * Shown before a bound (non-guest) account makes a new guest: tells the player that the game
 * switches to the new guest, then goes on to FragmentEnsure or back to the user center.
 */
public class FragmentCreateHint extends BaseLanguageFragment {

    @ViewMapping(str_ID = "global_create_hint_text", type = "id")
    private TextView mHintText;
    @ViewMapping(str_ID = "global_create_hint_cancel", type = "id")
    private Button mCancelView;
    @ViewMapping(str_ID = "global_create_hint_continue", type = "id")
    private Button mContinueView;

    @Override
    protected String getLayoutId() {
        return "global_fragment_create_hint";
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void onInitView() {
        mHintText.setText(ResourceHelper.getString(mActivity, "global_lib_create_hint_text"));
        mCancelView.setText(ResourceHelper.getString(mActivity, "global_lib_create_cancel"));
        mContinueView.setText(ResourceHelper.getString(mActivity, "global_lib_create_hint_continue"));
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        mContinueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hint is replaced, so going back from FragmentEnsure returns to the user center.
                switchFragment(FragmentEnsure.class, null, BaseFragment.SwitchType.CLEAR_CURRENT);
            }
        });
    }

    @Override
    protected void refreshViewForLanguageChanged(Context context) {

    }
}
