/*
 * Builds the main login screen: onInitData loads login type codes from SdkState, and onInitView
 * binds up to four of them to fixed buttons, with the guest code 0 appended last. Each button
 * sends its code to the guest, phone, migration-code or third-party login path of
 * BaseLoginFragment and then records a tracking event. After the buttons are set, the login state
 * decides whether the privacy text is shown, and the list size picks one of several ConstraintSet
 * margin layouts, so button setup must run first. A link opens FragmentLoginOtherWays, back on the
 * last fragment reports a cancel, and destroy clears offline mode.
 */
package com.selnofen.global.core.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.DensityUtil;
import com.selnofen.global.base.log.DrawableUtil2;
import com.selnofen.global.core.GlobalSDKUIPlatform;
import com.selnofen.global.core.bean.PrivacyContentBean;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.ui.base.BaseLoginFragment;
import com.selnofen.global.core.ui.view.StyleTextView;
import com.selnofen.global.core.utils.ConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentLogin extends BaseLoginFragment {
    private static final String TAG = "---FragmentLogin---";
    @ViewMapping(str_ID = "global_iv_login_logo", type = "id")
    ImageView mGuestLoginLogo;
    @ViewMapping(str_ID = "global_btn_login_above", type = "id")
    Button mGlobalBtnLoginAbove; // 顶部第一个登录按钮
    @ViewMapping(str_ID = "global_btn_login_middle", type = "id")
    Button mGlobalBtnLoginMiddle; // 顶部第二个登录按钮
    @ViewMapping(str_ID = "global_btn_login_bottom", type = "id")
    Button mGlobalBtnLoginBottom; // 底部第一个登录按钮
    @ViewMapping(str_ID = "global_btn_login_fourth", type = "id")
    Button mGlobalBtnLoginFourth; // 底部第二个登录按钮
    @ViewMapping(str_ID = "global_cc_login", type = "id")
    ConstraintLayout mGlobalCcLogin;
    @ViewMapping(str_ID = "global_tv_login_other", type = "id")
    TextView mGlobalTvLoginOther;  // 查看其他方式
    @ViewMapping(str_ID = "global_img_login_other", type = "id")
    ImageView mGlobalImgLoginOther; // 查看其他方式 img
    @ViewMapping(str_ID = "global_tv_privacy", type = "id")
    StyleTextView mGlobalTvPrivacy; // 政策和协议
    /**
     * Reused for every layout change; each branch first clones the container's current constraints
     * into it, so only edits made after that clone are applied.
     */
    private ConstraintSet applyConstraintSet = new ConstraintSet();
    /**
     * Login type codes in button order, filled once from SdkState and grown by one guest entry in
     * initLoginBtn; its size later drives the layout branches.
     */
    private List<Integer> mLoginTypes = new ArrayList<>();

    @Override
    protected String getLayoutId() {
        return "global_fragment_login_view";
    }

    @Override
    protected void refreshViewForLanguageChanged(Context context) {
    }

    @Override
    protected void onInitData() {
        List<Integer> eventCodes = SdkState.getInstance().getEventCodes();
        // The size check keeps a repeated init from adding the codes twice; a null list from
        // SdkState leaves it empty, which later skips all button setup.
        if (mLoginTypes.size() == 0 && eventCodes != null) {
            mLoginTypes.addAll(SdkState.getInstance().getEventCodes());
        }
    }

    @Override
    protected void onInitView() {
        RecordServices.getRecordReporter().showLoginView();
        mGuestLoginLogo.setImageResource(getGuestLoginLogo());
        // Order matters: initLoginBtn appends the guest code, and initPrivacyView reads the
        // resulting list size to pick a layout.
        initLoginBtn();
        initPrivacyView();
        initOtherWayClick();
    }

    private void initOtherWayClick() {
        mGlobalTvLoginOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(FragmentLoginOtherWays.class, null);
            }
        });
    }

    private void initLoginBtn() {
        // With no codes, nothing is bound and no guest entry is added, so the list stays at size
        // zero and both layout methods take their final default branch.
        if (mLoginTypes.isEmpty()) {
            AppLog.error("\u767b\u5f55\u7c7b\u578b\u5217\u8868\u4e3a\u7a7a");
            return;
        }

        // 把游客放到最后一个位置
        mLoginTypes.add(0);
        // The single-argument add boxes 0 and appends it rather than inserting at index 0, so
        // codes [7, 3] become [7, 3, 0].
        AppLog.error(mLoginTypes.toString());
        // Buttons are filled in list order, at most four; any code past the fourth gets no button
        // here. Tracing [7, 3, 0]: the top button gets 7, the middle gets 3 and the bottom gets
        // guest.
        setLoginButton(mGlobalBtnLoginAbove, mLoginTypes.get(0));

        if (mLoginTypes.size() > 1) {
            setLoginButton(mGlobalBtnLoginMiddle, mLoginTypes.get(1));
        }

        if (mLoginTypes.size() > 2) {
            setLoginButton(mGlobalBtnLoginBottom, mLoginTypes.get(2));
        }

        if (mLoginTypes.size() > 3) {
            setLoginButton(mGlobalBtnLoginFourth, mLoginTypes.get(3));
        }

    }

    private void setLoginButton(Button button, final int loginType) {
        // Icon and label resource names are derived from the code by ConvertUtil and looked up by
        // name; the label is the shared login prefix, a space, then the type's own text.
        button.setCompoundDrawablesWithIntrinsicBounds(DrawableUtil2.getDrawable(mActivity, ResourceHelper.getDrawableRes(mActivity, ConvertUtil.getLoginIconName(loginType))), null, null, null);
        button.setText(String.format(Locale.getDefault(), "%s %s", ResourceHelper.getString(mActivity, "global_lib_view_login_prefix"), ResourceHelper.getString(mActivity, ConvertUtil.getLoginTextName(loginType))));

        // The code is a final parameter captured by this listener, so each button dispatches its
        // own type.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLoginType(loginType);
            }
        });
    }

    private void handleLoginType(int loginType) {
        // Codes 0, 7 and 13 have their own flows, and every other code goes to third-party auth;
        // the tracking event is sent after whichever flow starts.
        if (loginType == 0) {
            guestLogin(mActivity, this);
        } else if (loginType == 7) {
            phoneLogin(mActivity);
        } else if (loginType == 13) {
            migrationCodeLogin(mActivity);
        } else {
            thirdAuth(mActivity, this, loginType);
        }

        RecordServices.getRecordReporter().trackEvent(ConvertUtil.getRecordLoginType(loginType));
    }

    private void initPrivacyView() {
        // Login states 0 and 1 hide the privacy text, and any other state shows it with its own
        // margin set.
        if (SdkState.getInstance().getLoginState() == 0 || SdkState.getInstance().getLoginState() == 1) {
            hideVPrivacyView();
        } else {
            showPrivacyView();
        }
    }

    private void hideVPrivacyView() {
        mGlobalTvPrivacy.setVisibility(View.GONE);
        // Sizes include the appended guest code, so size 2 means one configured type plus guest;
        // with [7, 0] the bottom button and the other-ways link are hidden, leaving two buttons
        // spaced 50 and 28 dp.
        if (mLoginTypes.size() == 2) {
            mGlobalTvLoginOther.setVisibility(View.GONE);
            mGlobalImgLoginOther.setVisibility(View.GONE);
            mGlobalBtnLoginBottom.setVisibility(View.GONE);
            applyConstraintSet.clone(mGlobalCcLogin);
            applyConstraintSet.setMargin(mGlobalBtnLoginMiddle.getId(), ConstraintSet.BOTTOM, DensityUtil.dp2px(50f));
            applyConstraintSet.setMargin(mGlobalBtnLoginAbove.getId(), ConstraintSet.BOTTOM, DensityUtil.dp2px(28f));
            applyConstraintSet.applyTo(mGlobalCcLogin);
        } else if (mLoginTypes.size() == 3) {
            // Three entries fill the top three buttons, so the other-ways link is hidden and the
            // spacing is tightened to 20 and 15 dp.
            mGlobalTvLoginOther.setVisibility(View.GONE);
            mGlobalImgLoginOther.setVisibility(View.GONE);
            applyConstraintSet.clone(mGlobalCcLogin);
            applyConstraintSet.setMargin(mGlobalBtnLoginBottom.getId(), ConstraintSet.BOTTOM, DensityUtil.dp2px(20f));
            applyConstraintSet.setMargin(mGlobalBtnLoginMiddle.getId(), ConstraintSet.BOTTOM, DensityUtil.dp2px(15f));
            applyConstraintSet.setMargin(mGlobalBtnLoginAbove.getId(), ConstraintSet.BOTTOM, DensityUtil.dp2px(15f));
            applyConstraintSet.setMargin(mGuestLoginLogo.getId(), ConstraintSet.TOP, DensityUtil.dp2px(10f));
            applyConstraintSet.applyTo(mGlobalCcLogin);
        } else if (mLoginTypes.size() == 4) {
            // Four entries fill every button, so the fourth is made visible and the bottom button
            // is chained 8 dp above it; the other-ways link is hidden.
            mGlobalBtnLoginFourth.setVisibility(View.VISIBLE);
            mGlobalTvLoginOther.setVisibility(View.GONE);
            mGlobalImgLoginOther.setVisibility(View.GONE);
            applyConstraintSet.clone(mGlobalCcLogin);
            applyConstraintSet.connect(mGlobalBtnLoginBottom.getId(), ConstraintSet.BOTTOM, mGlobalBtnLoginFourth.getId(), ConstraintSet.TOP, DensityUtil.dp2px(8f));
            applyConstraintSet.setMargin(mGlobalBtnLoginMiddle.getId(), ConstraintSet.BOTTOM, DensityUtil.dp2px(8f));
            applyConstraintSet.setMargin(mGlobalBtnLoginAbove.getId(), ConstraintSet.BOTTOM, DensityUtil.dp2px(8f));
            applyConstraintSet.applyTo(mGlobalCcLogin);
        } else {
            // Any other size, including zero or more than four, keeps the other-ways link and uses
            // the tightest margins.
            applyConstraintSet.clone(mGlobalCcLogin);
            applyConstraintSet.setMargin(mGlobalTvLoginOther.getId(), ConstraintSet.BOTTOM, DensityUtil.dp2px(5f));
            applyConstraintSet.setMargin(mGlobalBtnLoginBottom.getId(), ConstraintSet.BOTTOM, DensityUtil.dp2px(5f));
            applyConstraintSet.setMargin(mGlobalBtnLoginMiddle.getId(), ConstraintSet.BOTTOM, DensityUtil.dp2px(10f));
            applyConstraintSet.setMargin(mGlobalBtnLoginAbove.getId(), ConstraintSet.BOTTOM, DensityUtil.dp2px(10f));
            applyConstraintSet.setMargin(mGuestLoginLogo.getId(), ConstraintSet.TOP, DensityUtil.dp2px(4f));
            applyConstraintSet.applyTo(mGlobalCcLogin);
        }
    }


    private void showPrivacyView() {
        // These margins are smaller than the hidden-privacy ones, which leaves room for the
        // privacy text bound below.
        int logoVMargin;
        int btnVMargin;

        if (mLoginTypes.size() == 2) {
            mGlobalTvLoginOther.setVisibility(View.GONE);
            mGlobalImgLoginOther.setVisibility(View.GONE);
            mGlobalBtnLoginBottom.setVisibility(View.GONE);
            applyConstraintSet.clone(mGlobalCcLogin);
            btnVMargin = 24;
            applyConstraintSet.setMargin(mGlobalBtnLoginMiddle.getId(), ConstraintSet.BOTTOM, DensityUtil.dp2px(btnVMargin));
            logoVMargin = 16;
            applyConstraintSet.setMargin(mGlobalBtnLoginAbove.getId(), ConstraintSet.BOTTOM, DensityUtil.dp2px(logoVMargin));
            applyConstraintSet.applyTo(mGlobalCcLogin);
        } else if (mLoginTypes.size() == 3) {
            mGlobalTvLoginOther.setVisibility(View.GONE);
            mGlobalImgLoginOther.setVisibility(View.GONE);
            applyConstraintSet.clone(mGlobalCcLogin);
            btnVMargin = 10;
            applyConstraintSet.setMargin(mGlobalBtnLoginBottom.getId(), ConstraintSet.BOTTOM, DensityUtil.dp2px(btnVMargin));
            applyConstraintSet.setMargin(mGlobalBtnLoginMiddle.getId(), ConstraintSet.BOTTOM, DensityUtil.dp2px(btnVMargin));
            applyConstraintSet.setMargin(mGlobalBtnLoginAbove.getId(), ConstraintSet.BOTTOM, DensityUtil.dp2px(btnVMargin));
            applyConstraintSet.setMargin(mGuestLoginLogo.getId(), ConstraintSet.TOP, DensityUtil.dp2px(10f));
        } else {
            // Every size other than 2 and 3 lands here, including 4; the other-ways link stays,
            // the gap between buttons is 5 dp and the gap above the logo is 4 dp.
            applyConstraintSet.clone(mGlobalCcLogin);
            logoVMargin = 4;
            btnVMargin = 5;
            applyConstraintSet.setMargin(mGlobalBtnLoginMiddle.getId(), ConstraintSet.BOTTOM, DensityUtil.dp2px(btnVMargin));
            applyConstraintSet.setMargin(mGlobalBtnLoginAbove.getId(), ConstraintSet.BOTTOM, DensityUtil.dp2px(btnVMargin));
            applyConstraintSet.setMargin(mGuestLoginLogo.getId(), ConstraintSet.TOP, DensityUtil.dp2px(logoVMargin));
        }
        // One applyTo commits the chosen branch's edits to the container.
        applyConstraintSet.applyTo(mGlobalCcLogin);

        PrivacyContentBean privacyContent = SdkState.getInstance().getPrivacyContent();
        // With no privacy content from SdkState, the text and its two link handlers are left
        // unbound.
        if (privacyContent != null) {
            String allText = privacyContent.getContent();
            String subOneText = privacyContent.getPrivacy();
            String subTwoText = privacyContent.getProtocol();

            mGlobalTvPrivacy.setAllText(allText)
                    .setSubOneText(subOneText)
                    .setSubOneListener(new StyleTextView.OnClickItemListener() {
                        @Override
                        public void onClick(View v) {
                            //打开隐私协议
                            String htmlSuffix = ResourceHelper.getString(mActivity, "global_lib_html_suffix");
                            // The privacy page address is the server URL from SdkState followed by
                            // the suffix string resource.
                            String privacyUrl = SdkState.getInstance().getServerUrl() + htmlSuffix;
                            GlobalSDKUIPlatform.getInstance().openUrlByGame(mActivity, privacyUrl, true);
                            RecordServices.getRecordReporter().clickPPTipsOnLoginPage();
                        }
                    })
                    .setSubTwoText(subTwoText)
                    .setSubTwoListener(new StyleTextView.OnClickItemListener() {
                        @Override
                        public void onClick(View v) {
                            //打开用户协议
                            String userSuffix = ResourceHelper.getString(mActivity, "global_lib_html_suffix");
                            // The user-agreement link joins the value from getSdkVersion with the
                            // same suffix and opens it the same way.
                            String userUrl = SdkState.getInstance().getSdkVersion() + userSuffix;
                            GlobalSDKUIPlatform.getInstance().openUrlByGame(mActivity, userUrl, true);
                            RecordServices.getRecordReporter().clickPPTipsOnLoginPage();
                        }
                    })
                    .complete();
        }
    }


    private int getGuestLoginLogo() {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // A drawable that the game supplies under this name takes priority; the code treats a zero
        // id as not found and falls back to the library's default logo.
        int resId = ResourceHelper.getDrawableRes(mActivity, "game_guest_login_logo");
        if (resId != 0) {
            return resId;
        }

        AppLog.debug(TAG + "The game failed to set guest login logo");
        return ResourceHelper.getDrawableRes(mActivity, "global_lib_login_logo");
    }

    @Override
    public void onBackPressed() {
        // Leaving counts as a cancelled login only when this is the last fragment and a callback
        // is set; the base handler runs in every case.
        if (currentFragmentIsTheLastOne(this) && SdkState.getInstance().getLoginCallback() != null) {
            SdkState.getInstance().getLoginCallback().onLoginCancel();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Offline mode is reset whenever this screen is destroyed, after the base cleanup.
        SdkState.getInstance().setOfflineMode(false);
    }
}
