package com.selnofen.global.core.ui;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.dralafen.sdklibrary.UnityCallAndroidWebTest;
import com.google.gson.JsonParser;
import com.selnofen.global.core.GlobalSDKUIPlatform;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.sdk.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's own login view (GlobalSDKUIPlatform.loginBySdkView) and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SdkLoginViewTest extends ScreenTestBase {
    private final GlobalSDKUIPlatform ui = GlobalSDKUIPlatform.getInstance();

    @BeforeClass
    public static void loginTypes() {
        phoneAndMigrationCodeLogins();
    }

    private FragmentLogin loginView() throws Exception {
        ui.loginBySdkView(game);
        return screen(opened(game, ActivityLogin.class), FragmentLogin.class);
    }

    /** Logs in as a guest from the game; answers the uid. */
    private String guest() throws Exception {
        unity.LoginGuest();
        return uidOf(waitFor("LoginSuccessCallBack"));
    }

    @Test
    public void loginViewGuestButtonLogsIn() throws Exception {
        FragmentLogin login = loginView();
        assertEquals(3, ScreenTestBase.<java.util.List<?>>view(login, "mLoginTypes").size());
        click(login, "mGlobalBtnLoginBottom");
        assertEquals("guest", JsonParser.parseString(waitFor("LoginSuccessCallBack")).getAsJsonObject().get("loginMethod").getAsString());
    }

    @Test
    public void otherWaysListsLoginTypes() throws Exception {
        FragmentLogin login = loginView();
        click(login, "mGlobalTvLoginOther");
        FragmentLoginOtherWays otherWays = screen(login.getActivity(), FragmentLoginOtherWays.class);
        assertEquals(3, ScreenTestBase.<androidx.recyclerview.widget.RecyclerView>view(otherWays, "mGlobalRecycleLoginType").getAdapter().getItemCount());
    }

    @Test
    public void tokenLoginWithSavedAccount() throws Exception {
        String uid = guest();
        ui.uiSwitchAccount(game);
        waitFor("onLogoutSuccess");
        ui.loginBySdkView(game);
        FragmentLoginToken token = screen(opened(game, ActivityLogin.class), FragmentLoginToken.class);
        assertTrue(((TextView) view(token, "mTvTokenName")).getText().length() > 0);
        click(token, "mBtnTokenLogin");
        assertEquals(uid, uidOf(waitFor("LoginSuccessCallBack")));
    }

    @Test
    public void unknownTokenShowsTokenErrorThenGuestLogin() throws Exception {
        String uid = guest();
        restartServer();
        ui.loginBySdkView(game);
        FragmentTokenErrorUI error = screen(opened(game, ActivityLogin.class), FragmentTokenErrorUI.class);
        click(error, "mGlobalTokenErrorEnsure");
        assertNotEquals(uid, uidOf(waitFor("LoginSuccessCallBack")));
    }

    @Test
    public void unknownTokenFromGameShowsTokenErrorGameAndCancel() throws Exception {
        guest();
        restartServer();
        unity.AutoLogin();
        FragmentTokenErrorGame error = screen(opened(game, ActivityLogin.class), FragmentTokenErrorGame.class);
        click(error, "mGlobalTokenErrorCancel");
        waitFor("LoginCancel");
    }

    @Test
    public void deletedAccountIsRestored() throws Exception {
        String uid = guest();
        server.deleted.add(uid);
        ui.loginBySdkView(game);
        FragmentAccountRecovery recovery = screen(opened(game, ActivityLogin.class), FragmentAccountRecovery.class);
        click(recovery, "mRestoreView");
        assertEquals(uid, uidOf(waitFor("LoginSuccessCallBack")));
        assertTrue(server.deleted.isEmpty());
    }

    @Test
    public void oldGuestGetsBindHint() throws Exception {
        server.useOpenBindLogic = 1;
        String uid = guest();
        server.user(uid).createTime -= 4 * 24 * 3600;
        ui.loginBySdkView(game);
        FragmentBindHint hint = screen(opened(game, ActivityLogin.class), FragmentBindHint.class);
        click(hint, "mSkipView");
        assertEquals(uid, uidOf(waitFor("LoginSuccessCallBack")));
    }

    @Test
    public void userAgreementLinkOpensTheTerms() throws Exception {
        // a config with kgPrivacy and privacyType 1 shows the privacy text on the login view
        com.selnofen.global.core.cache.SdkState.getInstance().updateLoginState(1, 1);
        FragmentLogin login = loginView();
        TextView privacy = view(login, "mGlobalTvPrivacy");
        int terms = privacy.getText().toString().indexOf("terms");
        ((Spanned) privacy.getText()).getSpans(terms, terms, ClickableSpan.class)[0].onClick(privacy);
        WebView page = UnityCallAndroidWebTest.openedPage(login.getActivity());
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(SdkServer.URL + "terms.html?"));
    }

    /** A new server that knows none of the tokens this device holds. */
    private static void restartServer() throws Exception {
        server.stop();
        server = SdkServer.start();
        loginTypes();
    }
}
