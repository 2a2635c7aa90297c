/*
 * Models a "log" message carrying a log text and a level, both read from the top level of the
 * message and written back by writeJson after funcname.
 */
package com.selnofen.activity.models;

import com.selnofen.activity.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JsLogInfo extends BaseInfo {
  private String log;
  private String level;

  public JsLogInfo(BaseInfo copy) {
    super(copy);

    try {
      // A JSON error from reading funcname is printed and logged, leaving log and level null.
      this.readJson(copy.getJsonObject());
    } catch (JSONException e) {
      e.printStackTrace();
      Logger.error(e.toString());
    }

  }

  private void parseParam(JSONObject json, String name) {
    try {
      // A missing key is logged and leaves that field null; the other key is still read.
      if ("log".equals(name)) {
        this.log = json.getString(name);
      } else if ("level".equals(name)) {
        this.level = json.getString(name);
      }
    } catch (Exception e) {
      Logger.error(e.toString());
    }

  }

  public String getLog() {
    return this.log;
  }

  public String getLevel() {
    return this.level;
  }

  @Override
  protected void readJson(JSONObject json) throws JSONException {
    super.readJson(json);
    this.parseParam(json, "log");
    this.parseParam(json, "level");
  }

  @Override
  public String toString() {
    return "JsLog{mLog=\'" + this.log + '\'' + ", mLevel=\'" + this.level + '\'' + '}';
  }

  @Override
  protected void writeJson(JSONObject json) throws JSONException {
    super.writeJson(json);
    json.put("log", this.log);
    json.put("level", this.level);
  }
}
