// Stand-in for the LINE SDK's login API (the LINE SDK is not served; sign-in is not rebuilt). The
// login intent carries the request: LINE's login screen answers with it when the user signs in, and
// the signed-in user is the one of that channel and app. No answer means the user cancelled; an
// answer without the request is an error.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;

import java.util.ArrayList;
import java.util.UUID;

public final class LineLoginApi {

    public static final String ACTION_LOGIN = "com.linecorp.linesdk.LOGIN";
    public static final String EXTRA_CHANNEL_ID = "line_channel_id";
    public static final String EXTRA_PACKAGE = "line_package";
    public static final String EXTRA_SCOPES = "line_scopes";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : params.scopes) {
            scopes.add(scope.getCode());
        }
        return new Intent(ACTION_LOGIN)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putExtra(EXTRA_PACKAGE, context.getPackageName())
                .putStringArrayListExtra(EXTRA_SCOPES, scopes);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, null, null);
        }
        String channelId = data.getStringExtra(EXTRA_CHANNEL_ID);
        if (channelId == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null, null,
                    new LineApiError("no login request in the answer"));
        }
        String userId = "U" + UUID.nameUUIDFromBytes((channelId + data.getStringExtra(EXTRA_PACKAGE)).getBytes())
                .toString().replace("-", "");
        ArrayList<String> scopes = data.getStringArrayListExtra(EXTRA_SCOPES);
        LineIdToken idToken = scopes != null && scopes.contains(Scope.OPENID_CONNECT.getCode())
                ? new LineIdToken(scopes.contains(Scope.OC_EMAIL.getCode()) ? userId.toLowerCase() + "@line.example" : null)
                : null;
        LineProfile profile = new LineProfile(userId, "LINE " + userId.substring(1, 9),
                Uri.parse("https://profile.line.example/" + userId));
        return new LineLoginResult(LineApiResponseCode.SUCCESS, profile,
                new LineCredential(new LineAccessToken(UUID.randomUUID().toString())), idToken, null);
    }
}
