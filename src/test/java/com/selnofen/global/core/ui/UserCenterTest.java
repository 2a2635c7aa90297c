package com.selnofen.global.core.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selnofen.global.base.log.DateUtil;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.core.GlobalSDKGamePlatform;
import com.selnofen.global.core.GlobalSDKUIPlatform;
import com.selnofen.global.core.IGlobalSdkAPICallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The user center (openUserCenterBySdkView), its screens, and phone and migration-code logins. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends ScreenTestBase {
    private final GlobalSDKUIPlatform ui = GlobalSDKUIPlatform.getInstance();

    @BeforeClass
    public static void loginTypes() {
        phoneAndMigrationCodeLogins();
    }

    private FragmentUserCenter userCenter() throws Exception {
        ui.openUserCenterBySdkView(game, new IGlobalSdkAPICallback.IOpenUserCenterCallback() {
            @Override
            public void onOpenSuccess() {
            }

            @Override
            public void onOpenFail() {
                throw new AssertionError("user center not opened");
            }
        });
        return screen(opened(game, ActivityUserCenter.class), FragmentUserCenter.class);
    }

    private String guestCenter() throws Exception {
        unity.LoginGuest();
        return uidOf(waitFor("LoginSuccessCallBack"));
    }

    /** Fills the phone screen, asks for the SMS code and sends the form. */
    private void sendPhoneForm(FragmentPhone phone, String number) throws Exception {
        ((EditText) view(phone, "mGlobalEditPhone")).setText(number);
        click(phone, "mGlobalBtnGetSms");
        String key = ((TextView) view(phone, "mGlobalTvCountryCode")).getText() + " " + number;
        for (int i = 0; i < 50 && server.smsCode(key) == null; i++) idle();
        ((EditText) view(phone, "mGlobalEditSms")).setText(server.smsCode(key));
        click(phone, "mGlobalBtnLogin");
    }

    private String phoneLogin(String number) throws Exception {
        GlobalSDKGamePlatform.getInstance().loginByMobilePhone(game);
        sendPhoneForm(screen(opened(game, ActivityPhone.class), FragmentPhone.class), number);
        return uidOf(waitFor("LoginSuccessCallBack"));
    }

    /** Clicks the bind button of the account-bind row showing the text. */
    private static void bindRow(FragmentAccountBind bind, String text) throws Exception {
        row(bind, "mRecyclerView", text).findViewById(com.dralafen.sdklibrary.R.id.global_account_bind_go).performClick();
        idle();
    }

    @Test
    public void userCenterShowsGuestFunctions() throws Exception {
        String uid = guestCenter();
        FragmentUserCenter center = userCenter();
        assertTrue(((TextView) view(center, "mTvCenterName")).getText().toString().endsWith(uid));
        assertEquals(5, ScreenTestBase.<androidx.recyclerview.widget.RecyclerView>view(center, "mRvCenterFunction").getAdapter().getItemCount());
    }

    @Test
    public void accountBindBindsPhone() throws Exception {
        String uid = guestCenter();
        FragmentUserCenter center = userCenter();
        clickItem(center, "mRvCenterFunction", "Bind account");
        FragmentAccountBind bind = screen(center.getActivity(), FragmentAccountBind.class);
        bindRow(bind, "Phone");
        FragmentPhone phone = screen(opened(center.getActivity(), ActivityPhone.class), FragmentPhone.class);
        sendPhoneForm(phone, "5550100");
        for (int i = 0; i < 50 && !server.user(uid).thirds.containsKey(7); i++) idle();
        assertTrue(server.user(uid).thirds.containsKey(7));
    }

    @Test
    public void phoneCountryIsChosenFromServerList() throws Exception {
        GlobalSDKGamePlatform.getInstance().loginByMobilePhone(game);
        FragmentPhone phone = screen(opened(game, ActivityPhone.class), FragmentPhone.class);
        click(phone, "mGlobalViewCountry");
        FragmentPhoneCountry country = screen(phone.getActivity(), FragmentPhoneCountry.class);
        clickItem(country, "mGlobalRecyclePhoneCountry", "Japan");
        screen(phone.getActivity(), FragmentPhone.class);
        assertTrue(((TextView) view(phone, "mGlobalTvCountryCode")).getText().toString().contains("81"));
    }

    @Test
    public void phoneFormWithoutNumberShowsHint() throws Exception {
        GlobalSDKGamePlatform.getInstance().loginByMobilePhone(game);
        FragmentPhone phone = screen(opened(game, ActivityPhone.class), FragmentPhone.class);
        click(phone, "mGlobalBtnGetSms");
        assertEquals(phone.getString(com.dralafen.sdklibrary.R.string.global_lib_phone_get_phone_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void migrationCodeSetInCenterThenLogsIn() throws Exception {
        String uid = guestCenter();
        FragmentUserCenter center = userCenter();
        clickItem(center, "mRvCenterFunction", "Bind account");
        bindRow(screen(center.getActivity(), FragmentAccountBind.class), "Migration code");
        FragmentSetMigrateCode set = screen(center.getActivity(), FragmentSetMigrateCode.class);
        ((EditText) view(set, "mMigrateInput")).setText("abc12345");
        click(set, "mSaveBtn");
        for (int i = 0; i < 50 && !server.paths().contains("inheritCodeCreate"); i++) idle();
        ui.uiSwitchAccount(game);
        waitFor("onLogoutSuccess");
        ui.loginBySdkView(game);
        Activity login = opened(game, ActivityLogin.class);
        click(screen(login, FragmentLoginToken.class), "mTvTokenLoginOtherWays");
        click(screen(login, FragmentLogin.class), "mGlobalBtnLoginMiddle");
        Activity migration = opened(login, ActivityMigrationCodeLogin.class);
        FragmentMigrationCodeLogin form = screen(migration, FragmentMigrationCodeLogin.class);
        click(form, "mLogin");
        assertEquals(form.getString(com.dralafen.sdklibrary.R.string.global_lib_uid_or_migrate_code_error_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) view(form, "mInputUid")).setText(uid);
        ((EditText) view(form, "mInputMiragtionCode")).setText("abc12345");
        click(form, "mLogin");
        click(screen(migration, FragmentMigrationCodeLoginEnsure.class), "mLoginBtn");
        assertEquals(uid, uidOf(waitFor("LoginSuccessCallBack")));
    }

    @Test
    public void newGuestFromCenterEnsure() throws Exception {
        String uid = guestCenter();
        FragmentUserCenter center = userCenter();
        clickItem(center, "mRvCenterFunction", "New guest");
        click(screen(center.getActivity(), FragmentEnsure.class), "mEnsureView");
        waitFor("onLogoutSuccess");
        unity.AutoLogin();
        assertNotEquals(uid, uidOf(waitFor("LoginSuccessCallBack")));
    }

    @Test
    public void phoneAccountCenterCreateHintAndDevices() throws Exception {
        phoneLogin("5550111");
        FragmentUserCenter center = userCenter();
        clickItem(center, "mRvCenterFunction", "Devices");
        FragmentDevicesManager devices = screen(center.getActivity(), FragmentDevicesManager.class);
        for (int i = 0; i < 50 && !server.paths().contains("getDevices"); i++) idle();
        idle();
        assertEquals(1, ScreenTestBase.<androidx.recyclerview.widget.RecyclerView>view(devices, "mRecyclerView").getAdapter().getItemCount());
        devices.getActivity().onBackPressed();
        idle();
        clickItem(screen(center.getActivity(), FragmentUserCenter.class), "mRvCenterFunction", "New guest");
        click(screen(center.getActivity(), FragmentCreateHint.class), "mContinueView");
        screen(center.getActivity(), FragmentEnsure.class);
    }

    @Test
    public void registerPushRefusedInNotificationAgreeHint() throws Exception {
        guestCenter();
        unity.RegisterSdkPush("role1", "server1");
        FragmentNotificationAgreeHint hint = screen(opened(game, ActivityTransparent.class), FragmentNotificationAgreeHint.class);
        click(hint, "mCancel");
        assertFalse(PreferenceUtil.getBoolean(game, "preference_param_settings_push_state", true));
        assertTrue(hint.getActivity().isFinishing());
    }

    @Test
    public void otherSettingsSwitchesNotificationsOffThenOnWithAgreeHint() throws Exception {
        guestCenter();
        unity.RegisterSdkPush("role1", "server1");
        FragmentUserCenter center = userCenter();
        clickItem(center, "mRvCenterFunction", "Other settings");
        FragmentOtherSettings settings = screen(center.getActivity(), FragmentOtherSettings.class);
        View notifications = ((ViewGroup) row(settings, "mRecyclerView", "Notifications")).findViewById(com.dralafen.sdklibrary.R.id.global_settings_fun_switch);
        notifications.performClick();
        for (int i = 0; i < 50 && !server.paths().contains("registerGlobalPush"); i++) idle();
        notifications.performClick();
        idle();
        FragmentNotificationAgreeHint hint = screen(center.getActivity(), FragmentNotificationAgreeHint.class);
        click(hint, "mSure");
        for (int i = 0; i < 50 && pushRegistrations() < 2; i++) idle();
        idle();
        assertEquals(String.format(game.getString(com.dralafen.sdklibrary.R.string.global_lib_agree_push_terms),
                DateUtil.format(DateUtil.currentTime(), "yyyy-MM-dd")), ShadowToast.getTextOfLatestToast());
        assertEquals(2, pushRegistrations());
    }

    private static long pushRegistrations() {
        return server.paths().stream().filter("registerGlobalPush"::equals).count();
    }
}
