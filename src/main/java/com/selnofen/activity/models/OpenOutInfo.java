/*
 * Models a "safariOpen" message holding a url and a type, read from the top level of the message
 * after funcname and written back by writeJson.
 */
package com.selnofen.activity.models;

import com.selnofen.activity.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenOutInfo extends BaseInfo {
  private String type;
  private String url;

  public OpenOutInfo(BaseInfo copy) {
    super(copy);

    try {
      // JSON errors are printed and swallowed, so a failed read leaves the fields null.
      this.readJson(copy.getJsonObject());
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  private void parseParam(JSONObject json, String name) {
    try {
      // Each key is read alone; a missing one is logged and leaves its field null without stopping
      // the other.
      if ("type".equals(name)) {
        this.type = json.getString(name);
      } else if ("url".equals(name)) {
        this.url = json.getString(name);
      }
    } catch (Exception e) {
      Logger.error(e.toString());
    }

  }

  public String getType() {
    return this.type;
  }

  public String getUrl() {
    return this.url;
  }

  @Override
  protected void readJson(JSONObject json) throws JSONException {
    super.readJson(json);
    this.parseParam(json, "url");
    this.parseParam(json, "type");
  }

  @Override
  public String toString() {
    return "OpenOutInfo{type=\'" + this.type + '\'' + ", url=\'" + this.url + '\'' + '}';
  }

  @Override
  protected void writeJson(JSONObject json) throws JSONException {
    super.writeJson(json);
    json.put("type", this.type);
    json.put("url", this.url);
  }
}
