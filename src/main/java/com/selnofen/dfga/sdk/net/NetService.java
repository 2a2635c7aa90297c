/*
 * Sends analytics events and configuration requests to a server over HTTP. The synchronous upload
 * methods serialize events into a JSON POST body, pass a gzip flag to HttpRequest, add a ts/key
 * signature to the query, and block on execute before parsing the reply into OpsResult2. The
 * static sequence counter is shared by all callers: uploadEventsSync raises it after each
 * successful reply, and buildUploadParams reports its current value as seq. The two config fetches
 * instead enqueue the request and hand the outcome to the caller's ResponseListener.
 */
package com.selnofen.dfga.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.selnofen.dfga.sdk.model.AppEvent;
import com.selnofen.dfga.sdk.model.DeviceInfo;
import com.selnofen.dfga.sdk.model.Event;
import com.selnofen.dfga.sdk.model.OpsResult2;
import com.selnofen.dfga.sdk.model.UploadInfo;
import com.selnofen.dfga.sdk.config.ResponseListener;
import com.selnofen.dfga.sdk.db.EventStore;
import com.selnofen.dfga.sdk.net.HttpRequest.HttpMethod;
import com.selnofen.dfga.sdk.net.type.ApiType;
import com.selnofen.dfga.sdk.runtime.DeviceInfoManager;
import com.selnofen.dfga.sdk.runtime.PreferencesTools;
import com.selnofen.dfga.sdk.runtime.store.SdkStatsStore;
import com.selnofen.dfga.sdk.utils.GzipUtils;
import com.selnofen.dfga.sdk.utils.HashUtils;
import com.selnofen.dfga.sdk.utils.Logger;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NetService {

  /**
   * Starts at 0 for each process. Only uploadEventsSync changes it, so seq counts successful
   * uploads made through that path alone.
   */
  private static int sequence = 0;

  /**
   * Blocks the calling thread. The body is sent without the gzip flag and without the CL-Eve
   * header.
   */
  public static OpsResult2 requestSync(Context context, String url, String param) {
    HttpRequest httpRequest = buildRequest(context, url, param, false, "");
    return JsonUtil.fromJson(httpRequest.execute(), OpsResult2.class);
  }

  /**
   * The counter rises only when isSuccess holds, which means a parsed reply with result code 0; a
   * failed or unparsable reply leaves seq unchanged for the next report.
   */
  public static OpsResult2 uploadEventsSync(Context context, String url, List<Event> events, boolean isGzip) {
    HttpRequest httpRequest = buildEventRequest(context, url, events, isGzip);
    OpsResult2 result = JsonUtil.fromJson(httpRequest.execute(), OpsResult2.class);
    if (isSuccess(result)) {
      sequence++;
    }
    return result;
  }

  /**
   * Unlike uploadEventsSync, this path does not raise sequence, even on success.
   */
  public static OpsResult2 uploadEventsWithExtra(Context context, String url, List<Event> events, boolean isGzip,
                                                 String extra) {
    HttpRequest httpRequest = buildEventRequestWithTag(context, url, events, isGzip, extra);
    return JsonUtil.fromJson(httpRequest.execute(), OpsResult2.class);
  }

  /**
   * Always uses the gzip flag, and the URL is derived from the tracker's base URL.
   */
  public static OpsResult2 uploadEvents(Context context, List<Event> events) {
    String url = InitConfigTracker.buildUrl(InitConfigTracker.getBaseUrl());
    return uploadEventsSync(context, url, events, true);
  }

  /**
   * The body is set before signing because signRequest measures the length of this same param
   * string. The ts and key parameters go through request.addParam, separately from any query that
   * is already baked into url.
   */
  private static HttpRequest buildRequest(Context context, String url, String param, boolean isGzip, String extraInfo) {
    HttpRequest httpRequest = new HttpRequest(url, HttpMethod.POST, isGzip).withContext(context);
    httpRequest.setBody(param);
    if (!TextUtils.isEmpty(extraInfo)) {
      httpRequest.addHeader("CL-Eve", extraInfo);
    }
    signRequest(httpRequest, System.currentTimeMillis(), param, isGzip);
    return httpRequest;
  }

  /**
   * Packs the four SdkStatsStore counters under the short keys p1 to p4, for example
   * {"p1":5,"p2":4,"p3":4,"p4":2}. Because a HashMap backs it, the key order in the JSON is not
   * fixed.
   */
  private static String buildDeviceParams(Context context) {
    Map<String, Object> values = new HashMap<>(4);
    values.put("p1", SdkStatsStore.getCalledApiCount(context));
    values.put("p2", SdkStatsStore.getGeneratedEventCount(context));
    values.put("p3", SdkStatsStore.getSavedToDbCount(context));
    values.put("p4", SdkStatsStore.getUploadedEventCount(context));
    return new JSONObject(values).toString();
  }

  /**
   * Builds the stats payload that uploadEventsWithDevice sends in the CL-Eve header rather than in
   * the body.
   */
  public static String buildUploadParams(Context context, List<Event> events) {
    DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo(context);
    Map<String, String> params = new HashMap<>();
    params.put("aid", String.valueOf(PreferencesTools.getTaskAppId(context, PreferencesTools.getTaskId(context))));
    params.put("dss", buildDeviceParams(context));
    params.put("dtp", buildEventParams(context, events));
    long count = EventStore.getInstance().countEvents(context, "1");
    int curPost = events.size();
    // recount is the number of stored events left over after this batch, floored at zero. With a
    // count of 120 and 50 events posted, it is 70; with a count of 30 and 50 posted, it is 0
    // rather than -20.
    long count2 = (count > curPost) ? count - curPost : 0L;
    params.put("ecount", String.valueOf(curPost));
    params.put("recount", String.valueOf(count2));
    params.put("sdk", "2.8.1");
    // Reads the counter without changing it, so the value reflects successful uploadEventsSync
    // calls made before this one.
    params.put("seq", String.valueOf(sequence));
    params.put("os", String.valueOf(2));
    params.put("udid", deviceInfo.getUniqueDeviceId());
    String param = JsonUtil.toJson(params);
    return param;
  }

  private static String buildEventParams(Context context, List<Event> events) {
    for (int i = 0; i < events.size(); ++i) {
      Event event = events.get(i);
      String sourceType = event.getSourceType();
      sourceType.equals(String.valueOf(0));
    }
    // The rec value comes from EventStore.getEventRecords and does not depend on the events list
    // passed in.
    Map<String, String> values = new HashMap<>(4);
    values.put("rec", EventStore.getInstance().getEventRecords(context, 0));
    return new JSONObject(values).toString();
  }


  private static HttpRequest buildEventRequest(Context context, String url, List<Event> events, boolean isGzip) {
    return buildEventRequestWithTag(context, url, events, isGzip, "");
  }

  /**
   * A null list is replaced with an empty one, so UploadInfo still serializes and a request is
   * still sent. The whole payload is logged at debug level before aid and tid are appended to the
   * URL.
   */
  private static HttpRequest buildEventRequestWithTag(Context context, String url, List<Event> events, boolean isGzip, String extraInfo) {
    DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo(context);
    Logger.debug("uploadEventNormal deviceInfo: " + deviceInfo);
    if (events == null) {
      Logger.debug("uploadEventNormal event: " + "null");
      events = new ArrayList<>();
    } else {
      Logger.debug("uploadEventNormal event: " + JsonUtil.toJson(events));
    }
    int taskId = PreferencesTools.getTaskId(context);
    int aid = PreferencesTools.getTaskAppId(context, taskId);
    String param = JsonUtil.toJson(new UploadInfo(deviceInfo, events));

    Logger.debug("upload event param: " + param);
    UrlBuilder uriBuilder = new UrlBuilder(url);

    uriBuilder.addParam("aid", String.valueOf(aid)).addParam("tid", String.valueOf(taskId));
    // The URL already carries aid and tid at this point, and buildRequest then adds ts and key.
    return buildRequest(context, uriBuilder.build(), param, isGzip, extraInfo);
  }

  /**
   * Sends the device info and events in the body, and the stats JSON from buildUploadParams as the
   * CL-Eve header.
   */
  public static OpsResult2 uploadEventsWithDevice(Context context, List<Event> events) {
    String uploadParams = buildUploadParams(context, events);
    return uploadEventsWithExtra(context, InitConfigTracker.getTrackingUrl(), events, true, uploadParams);
  }

  public static void fetchConfigById(Context context, String url, int aid, int tid, final ResponseListener configCallback) {
    // Fails fast on a null listener, before any request is built or queued.
    if (configCallback == null) {
      throw new NullPointerException("configCallback can't be null!!!");
    }
    UrlBuilder urlBuilder = new UrlBuilder(url);
    urlBuilder.addParam("aid", String.valueOf(aid)).addParam("tid", String.valueOf(tid));
    // Uses GET with aid and tid in the query and no signature, unlike the POST paths.
    HttpRequest httpRequest = new HttpRequest(urlBuilder.build(), HttpMethod.GET).withContext(context);

    httpRequest.enqueue(new ResponseCallback<String>() {
      @Override
      public void onSuccess(String response) {
        configCallback.onSuccess(response);
      }

      @Override
      public void onFailure(Throwable err) {
        configCallback.onFailure(err);
      }
    });
  }

  public static void fetchAppConfig(Context context, String url, final ResponseListener configCallback) {
    if (configCallback == null) {
      throw new NullPointerException("configCallback can't be null!!!");
    }
    // The timestamp is taken before the request is built, and it is the same value that goes into
    // both ts and the hash.
    long currentTime = System.currentTimeMillis();
    UrlBuilder urlBuilder = new UrlBuilder(url);
    Logger.debug("NetService", "getAppConfig() urlBuilder:" + urlBuilder.build() + ", project:" + PreferencesTools.getProjectName(context));
    HttpRequest httpRequest = new HttpRequest(urlBuilder.build(), HttpMethod.POST, true).withContext(context);
    // No body is set, so the signature is computed over an empty string with the gzip flag on.
    signRequest(httpRequest, currentTime, "", true);
    httpRequest.enqueue(new ResponseCallback<String>() {
      @Override
      public void onSuccess(String response) {
        configCallback.onSuccess(response);
      }

      @Override
      public void onFailure(Throwable err) {
        configCallback.onFailure(err);
      }
    });
  }

  public static OpsResult2 uploadAppEventsSync(Context context, List<AppEvent> events) {
    long currentTime = System.currentTimeMillis();
    UrlBuilder urlBuilder = new UrlBuilder(InitConfigTracker.getUrl(ApiType.UPLOAD));
    // Logs at error level even on the normal path.
    Logger.error("uploadAppEventsSync() urlBuilder:" + urlBuilder.build() + ", project:" + PreferencesTools.getProjectName(context));
    // Each event's stored JSON is parsed back into a map and the list is serialized again, so the
    // body is one JSON array of event objects.
    String body = JsonUtil.toJson(toEventMaps(events));
    HttpRequest httpRequest = new HttpRequest(urlBuilder.build(), HttpMethod.POST, true).setBody(body).withContext(context);
    signRequest(httpRequest, currentTime, body, true);
    OpsResult2 result = JsonUtil.fromJson(httpRequest.execute(), OpsResult2.class);
    return result;
  }

  private static List<Map<String, Object>> toEventMaps(List<AppEvent> events) {
    List<Map<String, Object>> eventMaps = new ArrayList<>();
    for (AppEvent event : events) {
      // The anonymous TypeToken subclass keeps the Map<String, Object> generic type available to
      // Gson at runtime.
      Map<String, Object> tempMap = JsonUtil.fromJson(event.getEventData(), new TypeToken<Map<String, Object>>() {
      });
      eventMaps.add(tempMap);
    }
    return eventMaps;
  }

  // Adds the timestamp and a hash over timestamp, secret and body length as query parameters.
  private static void signRequest(HttpRequest request, long currentTime, String body, boolean isGzip) {
    // The length must match the bytes actually sent: the raw getBytes length when uncompressed, or
    // GzipUtils.gzipLength when gzip is on. A null body counts as 0.
    int length = 0;
    if (body != null) {
      if (!isGzip) {
        length = body.getBytes().length;
      } else {
        length = GzipUtils.gzipLength(body);
      }
    }

    Logger.debug("currentTime: %s, length: %s", String.valueOf(currentTime), String.valueOf(length));

    // The long, the String and the int are joined as decimal text. With currentTime 1000 and
    // length 3, the hash input is "1000", then the secret, then "3".
    String key = HashUtils.hash(currentTime + "YOUR_SIGN_SECRET" + length);
    request.addParam("ts", String.valueOf(currentTime))
      .addParam("key", key);
  }

  /**
   * Null-safe: a missing or unparsable reply counts as failure, and any nonzero result code does
   * too.
   */
  public static boolean isSuccess(OpsResult2 result) {
    return result != null && result.getResult() == 0;
  }
}
