/*
 * Models a "database" message with type, key and value strings read from the top level of the
 * message, each staying an empty string when absent. readJson sets funcname through BaseInfo and
 * then the three fields, and writeJson writes all of them back.
 */
package com.selnofen.activity.models;

import com.selnofen.activity.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseInfo extends BaseInfo {
  private String type = "";
  private String key = "";
  private String value = "";

  public DatabaseInfo(BaseInfo copy) {
    super(copy);

    try {
      this.readJson(copy.getJsonObject());
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private void parseParam(JSONObject json, String name) {
    try {
      // Each key is read only when present, so an absent key causes no getString failure and keeps
      // ""; for example {"funcname":"database","key":"k"} sets key to "k" and leaves type and
      // value empty.
      if (!"type".equals(name) || !json.has("type")) {
        if ("key".equals(name) && json.has("key")) {
          this.key = json.getString(name);
        } else if ("value".equals(name) && json.has("value")) {
          this.value = json.getString(name);
        }
      } else {
        this.type = json.getString(name);
      }
    } catch (Exception e) {
      Logger.error(e.toString());
    }

  }

  public String getType() {
    return this.type;
  }

  public String getKey() {
    return this.key;
  }

  public String getValue() {
    return this.value;
  }

  @Override
  protected void readJson(JSONObject json) throws JSONException {
    super.readJson(json);
    this.parseParam(json, "type");
    this.parseParam(json, "key");
    this.parseParam(json, "value");
  }

  @Override
  public String toString() {
    return "DatabaseInfo{mType=\'" + this.type + '\'' + ", mKey=\'" + this.key + '\'' + ", mValue=\'" + this.value
        + '\'' + '}';
  }

  @Override
  protected void writeJson(JSONObject json) throws JSONException {
    super.writeJson(json);
    json.put("type", this.type);
    json.put("key", this.key);
    json.put("value", this.value);
  }
}
