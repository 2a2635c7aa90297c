/*
 * Builds a JSON description of the device and app once and hands the same object to every later
 * caller. getInstance returns a singleton created lazily through the holder class, and
 * getDeviceInfo builds and caches the object on its first call with a non-null Context.
 */
package com.selnofen.activity.models;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.selnofen.activity.utils.EnvInfo;
import com.selnofen.activity.utils.SdkApiReflector;
import com.selnofen.framework.base.device.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
  private JSONObject cachedJson;

  public static DeviceInfo getInstance() {
    return DeviceInfo.Holder.instance;
  }

  private String getDeviceUuid(Context ctx) {
    try {
      // Any exception or linkage error from the lookup is printed and yields null, so a failure
      // there does not stop the build.
      return DeviceUtils.getDeviceUUID(ctx);
    } catch (Exception e) {
      e.printStackTrace();
    } catch (NoClassDefFoundError e) {
      e.printStackTrace();
    } catch (Error e) {
      e.printStackTrace();
    }

    return null;
  }

  private JSONObject buildJson(Context ctx, String channelId, String subchannelId) {
    JSONObject json = new JSONObject();

    try {
      // All keys are put inside one try, so an exception from any source stops the rest and the
      // keys added so far are returned.
      json.put("deviceLanguage", EnvInfo.getLocale());
      json.put("net", EnvInfo.getNetworkType(ctx));
      json.put("totalMemory", com.selnofen.activity.utils.DeviceInfo.getTotalMemoryText(ctx));
      json.put("memory", com.selnofen.activity.utils.DeviceInfo.getAvailableMemoryText(ctx));
      json.put("simOperatorCode", EnvInfo.getSimOperator(ctx));
      json.put("appVersion", EnvInfo.getVersionName(ctx));
      json.put("deviceModel", Build.MODEL);
      json.put("deviceTimeZone", EnvInfo.getTimezoneOffset());
      json.put("iosIdfa", "");
      json.put("osType", "2");
      json.put("packageName", ctx.getPackageName());
      json.put("phoneSystemVersion", Build.VERSION.RELEASE);
      json.put("sdkVersion", "1.8.2");
      json.put("ndid", this.getDeviceUuid(ctx));
      // A null or empty channel argument falls back to the SdkApiReflector value; mediaId works
      // the same way with the subchannel.
      json.put("channelId", TextUtils.isEmpty(channelId) ? SdkApiReflector.getChannelId() : channelId);
      json.put("mediaId", TextUtils.isEmpty(subchannelId) ? SdkApiReflector.getSubchannelId() : subchannelId);
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return json;
  }

  // Built once on first call; later calls return the cached object.
  public JSONObject getDeviceInfo(Context ctx, String channelId, String subchannelId) {
    if (ctx == null) {
      return null;
    } else {
      // Channel arguments count only when building; later calls return the cached, shared object
      // whatever is passed.
      if (this.cachedJson == null) {
        this.cachedJson = this.buildJson(ctx, channelId, subchannelId);
      }

      return this.cachedJson;
    }
  }

  private DeviceInfo() {
  }

  private static class Holder {
    private static final DeviceInfo instance = new DeviceInfo();
  }
}
