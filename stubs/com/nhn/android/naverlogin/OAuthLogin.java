// Stand-in for the Naver login SDK 4.x (the Naver SDK is not served; sign-in is not rebuilt): its
// login screen (ui.OAuthLoginActivity) reports to the handler, and requestApi answers the profile
// API (v1/nid/me) for the token it issued.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nhn.android.naverlogin.data.OAuthErrorCode;
import com.nhn.android.naverlogin.data.OAuthLoginState;
import com.nhn.android.naverlogin.ui.OAuthLoginActivity;

import org.json.JSONObject;

import java.util.UUID;

public class OAuthLogin {

    private static final OAuthLogin INSTANCE = new OAuthLogin();

    private String clientId;
    private String accessToken;
    private String userId;
    private OAuthErrorCode lastErrorCode = OAuthErrorCode.NONE;
    private String lastErrorDesc = "";
    private OAuthLoginHandler handler;

    public static OAuthLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId;
    }

    public OAuthLoginState getState(Context context) {
        if (clientId == null) {
            return OAuthLoginState.NEED_INIT;
        }
        return accessToken == null ? OAuthLoginState.NEED_LOGIN : OAuthLoginState.OK;
    }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        this.handler = handler;
        activity.startActivity(new Intent(activity, OAuthLoginActivity.class)
                .putExtra(OAuthLoginActivity.EXTRA_CLIENT_ID, clientId));
    }

    /**
     * Called by the login screen when it closes: a client id means the user signed in.
     */
    public void complete(String clientId, OAuthErrorCode code, String desc) {
        lastErrorCode = code;
        lastErrorDesc = desc;
        if (clientId != null) {
            userId = UUID.nameUUIDFromBytes(clientId.getBytes()).toString().replace("-", "");
            accessToken = "AAAA" + UUID.randomUUID().toString().replace("-", "");
        }
        if (handler != null) {
            handler.run(clientId != null);
        }
    }

    public String getAccessToken(Context context) {
        return accessToken;
    }

    public OAuthErrorCode getLastErrorCode(Context context) {
        return lastErrorCode;
    }

    public String getLastErrorDesc(Context context) {
        return lastErrorDesc;
    }

    public String requestApi(Context context, String token, String url) throws Exception {
        JSONObject json = new JSONObject();
        if (token == null || !token.equals(accessToken) || !url.endsWith("/v1/nid/me")) {
            return json.put("resultcode", "024").put("message", "Authentication failed").toString();
        }
        JSONObject response = new JSONObject()
                .put("id", userId)
                .put("nickname", "naver" + userId.substring(0, 6))
                .put("profile_image", "https://phinf.naver.example/" + userId + ".png")
                .put("email", userId.substring(0, 8) + "@naver.example");
        return json.put("resultcode", "00").put("message", "success").put("response", response).toString();
    }

    public boolean logout(Context context) {
        accessToken = null;
        return true;
    }
}
