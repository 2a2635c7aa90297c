/*
 * Holds the look of a bar as string settings keyed by name: the constructor first loads sixteen
 * defaults and then overrides them from a JSON string. Only keys that already have a default are
 * read, and only non-empty values replace one, so the getters never return null. Invalid JSON
 * keeps every default and leaves getJsonObject returning null.
 */
package com.selnofen.activity.models;

import android.text.TextUtils;

import com.selnofen.activity.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BarStyle {
  private JSONObject json;

  private Map<String, String> styles = new HashMap<>();

  public BarStyle(String json) {
    // Defaults must be in the map before applyJson runs, because applyJson walks the map's keys to
    // decide which JSON keys to read.
    this.setDefaults();

    try {
      // A parse failure is ignored and json stays null, which skips applyJson below.
      this.json = new JSONObject(json);
    } catch (JSONException e) {
    }

    if (this.json != null) {
      this.applyJson(this.json);
    }

  }

  /**
   * An empty or null value keeps the current entry, so JSON can change a default but never clear
   * it: {"bgColor":""} still yields "#ffffff".
   */
  private void putIfNotEmpty(String key, String value) {
    if (!TextUtils.isEmpty(value)) {
      this.styles.put(key, value);
    }

  }

  // Only keys that already have a default are read from the JSON.
  private void applyJson(JSONObject json) {
    // readValue only replaces values of keys already in the map, which is not a structural change,
    // so putting during this iteration does not break it.
    for (Map.Entry<String, String> entry : this.styles.entrySet()) {
      this.readValue(json, entry.getKey());
    }

  }

  private void readValue(JSONObject json, String key) {
    String value = "";

    // A missing key leaves value empty, so its default survives; for example {"pos":"bottom"}
    // changes only pos.
    try {
      value = json.getString(key);
    } catch (Exception e) {
    }

    Logger.debug("key: " + key + ", value = " + value);
    this.putIfNotEmpty(key, value);
  }

  private void setDefaults() {
    this.styles.put("pos", "top");
    this.styles.put("bgColor", "#ffffff");
    this.styles.put("bgImg", "");
    this.styles.put("backImg", "");
    this.styles.put("forwardImg", "");
    this.styles.put("refreshImg", "");
    this.styles.put("closeImg", "");
    this.styles.put("browserImg", "");
    this.styles.put("barState", "0");
    this.styles.put("refreshState", "0");
    this.styles.put("browserState", "0");
    this.styles.put("backState", "1");
    this.styles.put("forwardState", "1");
    this.styles.put("closeState", "1");
    this.styles.put("webBgColor", "");
    this.styles.put("progressColor", "#5a90d4");
  }

  public String getPos() {
    return this.styles.get("pos");
  }

  public String getBgColor() {
    return this.styles.get("bgColor");
  }

  public String getBgImg() {
    return this.styles.get("bgImg");
  }

  public String getBackImg() {
    return this.styles.get("backImg");
  }

  public String getForwardImg() {
    return this.styles.get("forwardImg");
  }

  public String getRefreshImg() {
    return this.styles.get("refreshImg");
  }

  public String getCloseImg() {
    return this.styles.get("closeImg");
  }

  public String getBrowserImg() {
    return this.styles.get("browserImg");
  }

  public String getBarState() {
    return this.styles.get("barState");
  }

  public String getRefreshState() {
    return this.styles.get("refreshState");
  }

  public String getBrowserState() {
    return this.styles.get("browserState");
  }

  public String getBackState() {
    return this.styles.get("backState");
  }

  public String getForwardState() {
    return this.styles.get("forwardState");
  }

  public String getCloseState() {
    return this.styles.get("closeState");
  }

  public String getWebBgColor() {
    return this.styles.get("webBgColor");
  }

  public String getProgressColor() {
    return this.styles.get("progressColor");
  }

  public JSONObject getJsonObject() {
    return this.json;
  }

  @Override
  public String toString() {
    StringBuffer buff = new StringBuffer("BarStyle{");

    // Entry order follows the HashMap and is not fixed.
    for (Map.Entry<String, String> entry : this.styles.entrySet()) {
      buff.append(entry.getKey());
      buff.append("=\'");
      buff.append(entry.getValue());
      buff.append("\', ");
    }

    buff.append("mJsonObject=").append(this.json).append("}");
    return buff.toString();
  }
}
