/*
 * Shows the user center screen for the user cached in SdkState: the avatar, the name, the ID and
 * an account-type icon, above a grid of function entries whose clicks open other fragments or a
 * web view. setViews, called from onInitView, closes the fragment when no user is cached.
 * Otherwise refreshView rebuilds the entry list, the user views and the adapter, in that order,
 * and runs again after a language change or when a returning fragment's result asks for a refresh.
 * The change-account button clears the cached user, notifies the logout callback and closes the
 * screen.
 */
package com.selnofen.global.core.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.CircleTransformation;
import com.selnofen.global.base.log.ClickFilter;
import com.selnofen.global.base.log.DeviceUtils2;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.base.log.ToastUtil;
import com.selnofen.global.base.ui.view.SdkHeadTitleView;
import com.selnofen.global.core.adapter.CenterFunctionAdapter;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.action.ActionFacade;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.ui.base.BaseLanguageFragment;
import com.selnofen.global.core.ui.view.DividerGridItemDecoration;
import com.selnofen.global.core.utils.ConvertUtil;
import com.selnofen.global.core.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentUserCenter extends BaseLanguageFragment {
    private static final String TAG = "---FragmentUserCenter---";

    /**
     * Passed to ClickFilter.isMultiClick as the tap count and the time window (2 * 1000 = 2000)
     * that gate copying device identifiers when the header is tapped.
     */
    private static final int CLICK_TIMES = 5;
    private static final long DURATION = 2 * 1000;

    /**
     * Each annotation names the layout id string that its field corresponds to.
     */
    @ViewMapping(type = "id", str_ID = "rv_center_function")
    RecyclerView mRvCenterFunction;
    @ViewMapping(type = "id", str_ID = "img_center_avatar")
    ImageView mImgCenterAvatar;
    @ViewMapping(type = "id", str_ID = "tv_center_name")
    TextView mTvCenterName;
    @ViewMapping(type = "id", str_ID = "tv_center_id")
    TextView mTvCenterId;
    @ViewMapping(type = "id", str_ID = "img_center_account_type")
    ImageView mImgCenterAccountType;
    @ViewMapping(type = "id", str_ID = "btn_center_change_account")
    Button mBtnCenterChangeAccount;
    @ViewMapping(type = "id", str_ID = "sdkHeadTitleView")
    SdkHeadTitleView mSdkHeadTitleView;


    /**
     * A snapshot of the SdkState user, taken in setViews and again on a refresh result. The
     * refresh methods dereference it and pass its type to Integer.parseInt, so a null user or a
     * non-numeric type would throw.
     */
    private UserInfo mCurrentUserInfo;
    /**
     * Replaced with a new list on every refreshView and handed to a fresh adapter.
     */
    private List<FunctionBean> mFunctionBeans;
    /**
     * Bundle key read in onFragmentResult; only a true value makes the screen reload the user.
     */
    public static final String USER_CENTER_NEED_REFRESH = "user_center_need_refresh";

    @Override
    protected String getLayoutId() {
        return "global_fragment_user_center";
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void onInitView() {
        setViews();
    }

    private void setViews() {
        // Closing before any view is touched means every later method can rely on a non-null
        // mCurrentUserInfo.
        mCurrentUserInfo = SdkState.getInstance().getUserInfo();
        if (mCurrentUserInfo == null) {
            finishSelf();
            return;
        }
        mSdkHeadTitleView.setRightVisibility(View.VISIBLE);
        // Back does nothing here; only the close action leaves the screen.
        mSdkHeadTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {

            }

            @Override
            public void clickNavClose() {
                goBack();
            }
        });
        mSdkHeadTitleView.setOnClickHeaderListener(new SdkHeadTitleView.OnClickHeaderListener() {
            @Override
            public void onClickHeader() {
                if (ClickFilter.isMultiClick(CLICK_TIMES, DURATION)) {
                    copyIDToClipboard();
                }
            }
        });
        // refreshView runs first because it builds mFunctionBeans, which the adapter needs; the
        // localized title and button text are set separately because they do not depend on the
        // user.
        refreshView(mActivity);
        initOnClickAction();

        refreshTextView(mActivity);
        RecordServices.getRecordReporter().showUserCenterView();
    }

    @Override
    protected void refreshViewForLanguageChanged(Context context) {
        // Rebuilt with the new context so that the entry labels, the guest label and the ID hint
        // pick up the new language.
        refreshView(context);
        refreshTextView(context);
    }

    @Override
    protected void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);

        // Without the flag, or with no user cached after the reload, the current views stay as
        // they are; refreshTextView is not rerun because its text is not user dependent.
        if (bundle != null && bundle.getBoolean(USER_CENTER_NEED_REFRESH, false)) {
            AppLog.debug(TAG + "back from bind view, need and need refresh");
            mCurrentUserInfo = SdkState.getInstance().getUserInfo();
            if (mCurrentUserInfo != null) {
                refreshView(mActivity);
            }
        }
    }

    private void refreshView(Context context) {
        refreshDataForRefreshView();
        setUserInfoView(context);
        setRecycleView();
    }

    private void refreshDataForRefreshView() {
        // Entries are added in display order. A guest (type "0") gets five: bind, new guest, help,
        // legal, other settings. Any other type gets six, with device manager in third place.
        mFunctionBeans = new ArrayList<>();
        mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableRes(mActivity, "global_lib_center_bind_account")
                , ResourceHelper.getString(mActivity, "global_lib_center_bind_account")));
        mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableRes(mActivity, "global_lib_center_new_guest")
                , ResourceHelper.getString(mActivity, "global_lib_center_new_guest")));
        // the device manager entry is not offered to guest accounts (type 0)
        if (Integer.parseInt(mCurrentUserInfo.getType()) != 0) {
            mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableRes(mActivity, "global_lib_center_device_manager")
                    , ResourceHelper.getString(mActivity, "global_lib_center_device_manager")));
        }
        mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableRes(mActivity, "global_lib_center_help")
                , ResourceHelper.getString(mActivity, "global_lib_center_help")));
        mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableRes(mActivity, "global_lib_center_legal_item")
                , ResourceHelper.getString(mActivity, "global_lib_center_legal_item")));
        mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableRes(mActivity, "global_lib_center_other_settings")
                , ResourceHelper.getString(mActivity, "global_lib_center_other_settings")));
    }

    private void refreshTextView(Context context) {
        mSdkHeadTitleView.setTitleText(ResourceHelper.getString(context, "global_lib_center"));
        mBtnCenterChangeAccount.setText(ResourceHelper.getString(context, "global_lib_center_change_account"));
    }

    private void setRecycleView() {
        // One column on phones and two on tablets, so six entries form three rows on a tablet.
        int numColumns = 1;
        if (DeviceUtils2.isTablet(mActivity)) {
            numColumns = 2;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, numColumns);
        mRvCenterFunction.setLayoutManager(gridLayoutManager);

        // The adapter reports clicks by an entry's drawable resource id, which
        // setOnItemClickAction matches against the same resource names used to build the list.
        CenterFunctionAdapter centerFunctionAdapter = new CenterFunctionAdapter(mActivity, mFunctionBeans);
        mRvCenterFunction.setAdapter(centerFunctionAdapter);
        mRvCenterFunction.addItemDecoration(new DividerGridItemDecoration(mActivity));
        centerFunctionAdapter.setOnFunctionClickListener(new CenterFunctionAdapter.OnFunctionClickListener() {
            @Override
            public void onItemClick(int res) {
                setOnItemClickAction(res);
            }
        });
    }

    private void setUserInfoView(Context context) {
        // When getAccountTypeName returns an empty name, the account-type image keeps whatever it
        // already shows.
        int uidType = Integer.parseInt(mCurrentUserInfo.getType());
        if (!TextUtils.isEmpty(ConvertUtil.getAccountTypeName(uidType))) {
            mImgCenterAccountType.setImageResource(ResourceHelper.getDrawableRes(context, ConvertUtil.getAccountTypeName(uidType)));
        }
        // Guests show "<guest label> <uid>" and hide the ID line; other users show their name, or
        // their uid when the name is empty, along with the ID line. The ID text is set in both
        // cases.
        if (uidType == 0) {
            mTvCenterName.setText(String.format(Locale.getDefault(), "%s %s", ResourceHelper.getString(context, "global_lib_guest"),
                    mCurrentUserInfo.getUid()));
            mTvCenterId.setVisibility(View.GONE);
        } else {
            String name = TextUtils.isEmpty(mCurrentUserInfo.getName()) ? mCurrentUserInfo.getUid() : mCurrentUserInfo.getName();
            mTvCenterName.setText(name);
            mTvCenterId.setVisibility(View.VISIBLE);
        }
        mTvCenterId.setText(String.format(Locale.getDefault(),
                "%s %s", ResourceHelper.getString(context, "global_lib_create_hint_id"),
                mCurrentUserInfo.getUid()));

        // Loads the avatar into a circle crop, with the default avatar drawable shown while
        // loading and on failure.
        Glide.with(mActivity)
                .load(mCurrentUserInfo.getAvatar())
                .placeholder(ResourceHelper.getDrawableRes(mActivity, "global_lib_center_avatar"))
                .error(ResourceHelper.getDrawableRes(mActivity, "global_lib_center_avatar"))
                .transform(new BitmapTransformation[]{new CircleTransformation(mActivity)}).into(mImgCenterAvatar);
    }

    /**
     * Independent if statements rather than else-if. Each resource name must resolve to a distinct
     * drawable id so that a click runs only one branch, and each branch records the click before
     * acting.
     */
    private void setOnItemClickAction(int res) {
        if (res == ResourceHelper.getDrawableRes(mActivity, "global_lib_center_bind_account")) {
            RecordServices.getRecordReporter().clickBindAccountButton();
            switchFragment(FragmentAccountBind.class, null);
        }
        if (res == ResourceHelper.getDrawableRes(mActivity, "global_lib_center_device_manager")) {
            RecordServices.getRecordReporter().clickDeviceButton();
            switchFragment(FragmentDevicesManager.class, null);
        }

        if (res == ResourceHelper.getDrawableRes(mActivity, "global_lib_center_help")) {
            RecordServices.getRecordReporter().clickHelpButton();
            // Help opens the web view only when an auth code is cached; otherwise a prompt toast
            // is shown.
            if (!TextUtils.isEmpty(SdkState.getInstance().getAuthCode())) {
                goToWebViewLoad(0);
            } else {
                ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
            }
        }
        if (res == ResourceHelper.getDrawableRes(mActivity, "global_lib_center_new_guest")) {
            RecordServices.getRecordReporter().clickNewGuestButton();
            // Reads the user fresh from SdkState rather than mCurrentUserInfo and does nothing if
            // it has been cleared; guests go to FragmentEnsure, others to FragmentCreateHint.
            if (SdkState.getInstance().getUserInfo() != null) {

                if (Integer.parseInt(SdkState.getInstance().getUserInfo().getType()) == 0) {
                    switchFragment(FragmentEnsure.class, null);
                } else {
                    switchFragment(FragmentCreateHint.class, null);
                }
            }
        }
        if (res == ResourceHelper.getDrawableRes(mActivity, "global_lib_center_legal_item")) {
            RecordServices.getRecordReporter().clickTermsButton();
            // The legal page needs a non-empty SDK version; otherwise the same prompt toast is
            // shown.
            if (!TextUtils.isEmpty(SdkState.getInstance().getSdkVersion())) {
                goToWebViewLoad(1);
            } else {
                ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
            }
        }
        if (res == ResourceHelper.getDrawableRes(mActivity, "global_lib_center_other_settings")) {
            RecordServices.getRecordReporter().clickOtherSettingsButton();
            switchFragment(FragmentOtherSettings.class, null);
        }
    }

    private void initOnClickAction() {
        mBtnCenterChangeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordServices.getRecordReporter().clickChangeAccountButton();
                // The login-token flag is stored before the user is cleared. The logout callback,
                // if any, gets "ui_switch", then the screen closes and ActionFacade is released.
                PreferenceUtil.putValue(mActivity, "preference_param_show_login_token", true);
                SdkState.getInstance().clearUserInfo();
                if (SdkState.getInstance().getLogoutCallback() != null) {
                    SdkState.getInstance().getLogoutCallback().onLogoutSuccess("ui_switch");
                }
                finishSelf();
                ActionFacade.release();
            }
        });
    }

    private void goToWebViewLoad(int showType) {
        Bundle bundle = new Bundle();
        // showType 0 maps to show type 1001 (help); any other value, as used for the legal entry,
        // maps to 1002.
        if (showType == 0) {
            bundle.putInt("webview_show_type", 1001);
        } else {
            bundle.putInt("webview_show_type", 1002);
        }
        switchFragment(FragmentTitleWebView.class, bundle);
    }

    private void copyIDToClipboard() {
        // Copies text of the form "ndid:<identifier>  udid:<udid>"; the confirmation toast appears
        // only when a clipboard service is returned.
        ClipboardManager myClipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("ID", String.format("ndid:%s  udid:%s", DeviceUtil.getDeviceIdentifier(mActivity),
                DeviceUtil.getDfgaUdid(mActivity)));
        if (myClipboard != null) {
            myClipboard.setPrimaryClip(myClip);
            ToastUtil.show(ResourceHelper.getString(mActivity, "global_lib_copy_id_hint"));
        }
    }

    /**
     * One grid entry; functionImage also serves as the key that routes its click.
     */
    public static class FunctionBean {
        int functionImage;
        String funcText;

        FunctionBean(int functionImage, String funcText) {
            this.functionImage = functionImage;
            this.funcText = funcText;
        }

        public int getFunctionImage() {
            return functionImage;
        }

        public void setFunctionImage(int functionImage) {
            this.functionImage = functionImage;
        }

        public String getFuncText() {
            return funcText;
        }

        public void setFuncText(String funcText) {
            this.funcText = funcText;
        }
    }
}
