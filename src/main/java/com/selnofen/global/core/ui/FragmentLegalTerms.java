/*
 * Legal terms screen that must be accepted before entering the game, built from the first two
 * entries of the privacy contract list in SdkState: entry 0 is the legal terms and entry 1 the
 * privacy policy. Each entry gets a checkbox and an underlined clickable text that opens its URL.
 * The enter button becomes clickable only when both boxes are checked, while agree-all checks both
 * and proceeds at once. Proceeding turns on auto login and reports the read to the server. After
 * the call succeeds or fails, the LegalTermsCallback is notified and the activity finishes.
 */
package com.selnofen.global.core.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.DrawableUtil2;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.ui.view.SdkHeadTitleView;
import com.selnofen.global.core.GlobalSDKUIPlatform;
import com.selnofen.global.core.bean.PrivacyStateBean;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.common.UIObserver;
import com.selnofen.global.core.ui.base.BaseLanguageFragment;
import com.selnofen.global.core.ui.view.StyleTextView;

public class FragmentLegalTerms extends BaseLanguageFragment {
    public static final String TAG = "FragmentLegalTerms";
    @ViewMapping(str_ID = "global_legal_terms_title", type = "id")
    private SdkHeadTitleView mTitle;
    @ViewMapping(str_ID = "global_privacy_policy_check", type = "id")
    private CheckBox mPrivacyCheck;
    @ViewMapping(str_ID = "global_privacy_policy_text", type = "id")
    private StyleTextView mPrivacyText;
    @ViewMapping(str_ID = "global_legal_terms_check", type = "id")
    private CheckBox mLegalCheck;
    @ViewMapping(str_ID = "global_legal_terms_text", type = "id")
    private StyleTextView mLegalText;
    @ViewMapping(str_ID = "global_go_login_game", type = "id")
    private Button mGoLoginBtn;
    @ViewMapping(str_ID = "global_agree_all_terms", type = "id")
    private Button mAgreeAllBtn;

    /**
     * Mirrors of the two checkboxes, kept up to date by their listeners. Both must be true for the
     * enter button to be clickable.
     */
    private boolean mLegalChecked = false;
    private boolean mPrivacyChecked = false;


    @Override
    protected void onInitView() {
        setViews();
    }

    @Override
    protected void onInitData() {

    }

    private void setViews() {
        // The show event is reported before the check below, so it is sent even when the screen
        // closes straight away.
        RecordServices.getRecordReporter().showTermsTips();
        final PrivacyStateBean privacyStateBean = SdkState.getInstance().getPrivacyState();
        // With no state or fewer than two contracts there is nothing to show. The terms count as
        // agreed and the activity closes without building any views.
        if (privacyStateBean == null
                || privacyStateBean.getPrivacyContractV3() == null
                || privacyStateBean.getPrivacyContractV3().size() < 2) {
            if (SdkState.getInstance().getLegalTermsCallback() != null) {
                SdkState.getInstance().getLegalTermsCallback().onAgreed();
            }
            mActivity.finish();
            return;
        }
        mTitle.setTitleText(ResourceHelper.getString(mActivity, "global_lib_center_legal_item"));
        // legal terms checked setting
        mLegalCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mLegalChecked = isChecked;
                updateButtonState();
            }
        });
        // The whole content is also the clickable sub text, so the full line is underlined and
        // opens the URL of entry 0.
        String legalText = privacyStateBean.getPrivacyContractV3().get(0).getContent();
        mLegalText.setAllText(legalText)
                .setSubOneText(legalText)
                .setHasUnderLine(true)
                .setClickTextColor(DrawableUtil2.getColor(mActivity,
                        ResourceHelper.getColorRes(mActivity, "global_lib_legal_terms_color")))
                .setSubOneListener(new StyleTextView.OnClickItemListener() {
                    @Override
                    public void onClick(View view) {
                        GlobalSDKUIPlatform.getInstance().openUrlByGame(mActivity,
                                privacyStateBean.getPrivacyContractV3().get(0).getUrl(), true);
                    }
                })
                .complete();
        // privacy policy checked setting
        mPrivacyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPrivacyChecked = isChecked;
                updateButtonState();
            }
        });
        // Same setup as the legal text, using entry 1 for the privacy policy.
        String policyText = privacyStateBean.getPrivacyContractV3().get(1).getContent();
        mPrivacyText.setAllText(policyText)
                .setSubOneText(policyText)
                .setClickTextColor(DrawableUtil2.getColor(mActivity,
                        ResourceHelper.getColorRes(mActivity, "global_lib_legal_terms_color")))
                .setHasUnderLine(true)
                .setSubOneListener(new StyleTextView.OnClickItemListener() {
                    @Override
                    public void onClick(View view) {
                        GlobalSDKUIPlatform.getInstance().openUrlByGame(mActivity,
                                privacyStateBean.getPrivacyContractV3().get(1).getUrl(), true);
                    }
                })
                .complete();
        // The action runs before the analytics report.
        mGoLoginBtn.setOnClickListener(new SafeOnClickListener(mActivity) {
            @Override
            public void onSafeClick(View view) {
                onClickLoginGame();
                RecordServices.getRecordReporter().clickEnterGameButton();
            }
        });
        // Must follow setOnClickListener, which makes the view clickable. This keeps the button
        // disabled until both boxes are checked.
        mGoLoginBtn.setClickable(false);
        mAgreeAllBtn.setOnClickListener(new SafeOnClickListener(mActivity) {
            @Override
            public void onSafeClick(View view) {
                // setChecked fires the listeners above, so the flags and the button state are
                // updated before proceeding.
                mLegalCheck.setChecked(true);
                mPrivacyCheck.setChecked(true);
                onClickLoginGame();
                RecordServices.getRecordReporter().clickAgreeAllButton();
            }
        });
    }

    /**
     * Called from both checkbox listeners, so unchecking either box disables the button again.
     */
    private void updateButtonState() {
        if (mLegalChecked && mPrivacyChecked) {
            showCanClickView();
        } else {
            showCannotClickView();
        }
    }

    private void showCanClickView() {
        mGoLoginBtn.setClickable(true);
        mGoLoginBtn.setBackground(DrawableUtil2.getDrawable(mActivity, ResourceHelper.getDrawableRes(mActivity, "global_lib_red_selector")));
    }

    private void showCannotClickView() {
        mGoLoginBtn.setClickable(false);
        mGoLoginBtn.setBackground(DrawableUtil2.getDrawable(mActivity, ResourceHelper.getDrawableRes(mActivity, "global_lib_gray_solid_bg")));
    }

    /**
     * Auto login is set before the request, so it stays on even if the request fails.
     */
    private void onClickLoginGame() {
        // notify privacy contract
        SdkState.getInstance().setAutoLogin(true);
        ApiServiceManager.notifyPrivacyRead(mActivity, 1,
                new UIObserver<Object>(mActivity) {
                    @Override
                    protected String setTag() {
                        return FragmentLegalTerms.this.toString();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        AppLog.error("---UIObserver---   notifyPrivacyRead\tcode:"+code+"\terrorMsg:"+msg);
                        // An error is only logged. The user still proceeds exactly as on success,
                        // so a failed report never blocks entry.
                        if (SdkState.getInstance().getLegalTermsCallback() != null) {
                            SdkState.getInstance().getLegalTermsCallback().onAgreed();
                        }
                        FragmentLegalTerms.this.mActivity.finish();
                    }

                    @Override
                    protected void onSuccess(Object ret) {
                        if (SdkState.getInstance().getLegalTermsCallback() != null) {
                            SdkState.getInstance().getLegalTermsCallback().onAgreed();
                        }
                        FragmentLegalTerms.this.mActivity.finish();
                    }
                });
    }

    @Override
    protected String getLayoutId() {
        return "global_fragment_legal_terms";
    }

    /**
     * Texts are set once in setViews and are not refreshed here.
     */
    @Override
    protected void refreshViewForLanguageChanged(Context context) {

    }

    /**
     * Left empty so a back press does not leave the terms screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Read from SdkState. onAgreed is called when the terms are skipped for missing data and after
     * either outcome of the read report.
     */
    public interface LegalTermsCallback {
        void onAgreed();

    }
}
