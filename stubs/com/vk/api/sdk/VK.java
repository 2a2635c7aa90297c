// Stand-in for VK SDK 2.x's entry class (the VK SDK is not served; sign-in is not rebuilt). The
// login intent carries the request: VK's login screen answers RESULT_OK with it when the user signs
// in, and the token is issued for that app (com_vk_sdk_AppId). Other results are a cancel, an answer
// without the request an error. The API answers users.get for the signed-in user.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.requests.VKRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.UUID;

public final class VK {

    public static final int VK_AUTH_REQUEST_CODE = 282;
    public static final String EXTRA_APP_ID = "vk_app_id";
    public static final String EXTRA_EMAIL = "vk_email";

    private static int appId;
    private static VKAccessToken token;

    private VK() {
    }

    public static void initialize(Context context) {
        int id = context.getResources().getIdentifier("com_vk_sdk_AppId", "integer", context.getPackageName());
        appId = context.getResources().getInteger(id);
    }

    public static void login(Activity activity, Collection<VKScope> scopes) {
        Intent intent = new Intent("com.vk.api.sdk.LOGIN")
                .putExtra(EXTRA_APP_ID, appId)
                .putExtra(EXTRA_EMAIL, scopes.contains(VKScope.EMAIL));
        activity.startActivityForResult(intent, VK_AUTH_REQUEST_CODE);
    }

    public static boolean isLoggedIn() {
        return token != null;
    }

    public static void logout() {
        token = null;
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != VK_AUTH_REQUEST_CODE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onLoginFailed(VKAuthCallback.AUTH_CANCELED);
            return true;
        }
        int id = data.getIntExtra(EXTRA_APP_ID, 0);
        if (id == 0) {
            callback.onLoginFailed(VKAuthCallback.UNKNOWN_ERROR);
            return true;
        }
        int userId = (UUID.nameUUIDFromBytes(String.valueOf(id).getBytes()).hashCode() & 0x3fffffff) + 1;
        String email = data.getBooleanExtra(EXTRA_EMAIL, false) ? "id" + userId + "@vk.example" : null;
        token = new VKAccessToken(userId, UUID.randomUUID().toString(), email);
        callback.onLogin(token);
        return true;
    }

    @SuppressWarnings("unchecked")
    public static <T> void execute(VKRequest<T> request, VKApiCallback<T> callback) {
        try {
            if (token == null) {
                throw new Exception("User authorization failed: no access_token passed.");
            }
            if (!"users.get".equals(request.getMethod())) {
                throw new Exception("Unknown method passed.");
            }
            JSONArray users = new JSONArray();
            for (String id : String.valueOf(request.getParams().get("user_ids")).split(",")) {
                JSONObject user = new JSONObject();
                user.put("id", Integer.parseInt(id.trim()));
                user.put("first_name", "User");
                user.put("last_name", "Id" + id.trim());
                user.put("photo_200", "https://vk.example/images/" + id.trim() + "_200.jpg");
                users.put(user);
            }
            callback.success(request.parse(new JSONObject().put("response", users)));
        } catch (Exception e) {
            callback.fail(e);
        }
    }
}
