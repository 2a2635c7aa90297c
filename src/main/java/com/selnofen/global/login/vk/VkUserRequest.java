/*
 * Describes a VK users.get call for one user id, asking for the photo_200 field, and turns its
 * JSON reply into a single VKUser. The SDK calls parse with the reply, which delegates to
 * parseUser.
 */
package com.selnofen.global.login.vk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vk.api.sdk.requests.VKRequest;
import com.selnofen.global.base.log.AppLog;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class VkUserRequest extends VKRequest {

    /**
     * Kept so parseUser can pick the matching entry out of the reply.
     */
    private int userId;

    @Override
    public Object parse(JSONObject r) throws Exception {
        return parseUser(r);
    }

    public VkUserRequest(String method, int userId) {
        super(method);
        this.userId = userId;
        addParam("user_ids", userId);
        addParam("fields", "photo_200");
        AppLog.debug(getParams().toString());
    }

    /**
     * Reads the "response" array, so a missing key throws out of parse, then binds it to a list
     * with Gson and keeps the entry whose id equals userId. If several match the last one wins,
     * and if none match the caller gets a new default VKUser.
     */
    public VKUser parseUser(JSONObject r) throws Exception {
        AppLog.debug("VkUser JSONObject: " + r.toString());
        AppLog.debug("VkUser JSONObject Response: " + r.getJSONArray("response").toString());
        Gson gson = new Gson();
        Type type = new TypeToken<List<VKUser>>() {
        }.getType();
        List<VKUser> vkUsers = gson.fromJson(r.getJSONArray("response").toString(), type);
        AppLog.debug("vkUsers list: " + vkUsers.toString());
        AppLog.debug("userId " + userId);
        VKUser vkUser = new VKUser();
        //iterate found users
        for (VKUser i : vkUsers) {
            if (i.getId() == userId) {
                vkUser = i;
            }
        }
        return vkUser;
    }
}
