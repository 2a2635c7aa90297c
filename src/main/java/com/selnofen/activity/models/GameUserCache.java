/*
 * Keeps one in-memory JSON object of game user info and persists it through DataStore under
 * "game_user_info". loadUserInfo reads the stored text only while nothing is cached, and
 * saveUserInfo merges a GameUserInfo into the cached object and writes the whole object back.
 */
package com.selnofen.activity.models;

import android.content.Context;
import android.text.TextUtils;

import com.selnofen.activity.utils.DataStore;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUserCache {
  private JSONObject userInfo;

  public static GameUserCache getInstance() {
    return GameUserCache.Holder.instance;
  }

  public JSONObject loadUserInfo(Context ctx) {
    String info;
    if (this.userInfo == null && ctx != null) {
      info = DataStore.getInstance(ctx.getApplicationContext()).load("game_user_info");

      try {
        // A parse failure leaves userInfo null, so the next call with a Context tries the store
        // again.
        this.userInfo = new JSONObject(info);
      } catch (JSONException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return this.userInfo;
  }

  public void saveUserInfo(Context ctx, GameUserInfo info) {
    if (this.userInfo == null) {
      // Without an earlier load, a new object is started and the save replaces whatever was stored
      // instead of merging with it.
      this.userInfo = new JSONObject();
    }

    try {
      this.userInfo.put("appId", info.appId);
      this.userInfo.put("uid", info.uid);
      this.userInfo.put("token", info.token);
      this.userInfo.put("serviceId", info.serviceId);
      this.userInfo.put("serviceName", info.serviceName);
      this.userInfo.put("roleId", info.roleId);
      this.userInfo.put("roleName", info.roleName);
      this.userInfo.put("roleLevel", info.roleLevel);
      this.userInfo.put("roleVip", info.roleVip);
      // Extend entries are put after the fixed fields at the top level, so a key such as "uid" in
      // extendMap overrides the fixed value.
      if (info.extendMap != null && info.extendMap.size() > 0) {
        Iterator<String> iterator = info.extendMap.keySet().iterator();

        while (iterator.hasNext()) {
          String key = iterator.next();
          this.userInfo.put(key, info.extendMap.get(key));
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (ctx != null && this.userInfo != null && !TextUtils.isEmpty(this.userInfo.toString())) {
      DataStore.getInstance(ctx.getApplicationContext()).save("game_user_info", this.userInfo.toString());
    }

  }

  private static class Holder {
    private static final GameUserCache instance = new GameUserCache();
  }
}
