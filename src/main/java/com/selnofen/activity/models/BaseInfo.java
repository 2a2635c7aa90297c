/*
 * Base of the message models: the String constructor keeps the raw text, parses it and calls the
 * overridable readJson, while toJson builds a fresh object through the overridable writeJson. The
 * subclasses here extend both hooks and call super first, so funcname is read and written
 * alongside their own keys.
 */
package com.selnofen.activity.models;

import com.selnofen.activity.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfo {
  public static final String ADD_DEVICE_INFO = "1";
  public static final String DEVICE_INFO_KEY = "X-Client-Data";
  private String mFuncname;
  private JSONObject mJsonObject;
  private String mOriginalJson;

  public BaseInfo() {
  }

  public BaseInfo(BaseInfo copy) {
    // Only the raw text is copied, so the parsed object and funcname stay null until a subclass
    // re-reads the source's parsed object.
    this.mOriginalJson = copy.getOriginalJson();
  }

  public BaseInfo(String json) {
    this.mOriginalJson = json;

    try {
      this.mJsonObject = new JSONObject(json);
      // readJson is virtual, so an override runs before the subclass has run its own field
      // initializers; a missing funcname throws and is logged, leaving it null.
      this.readJson(this.mJsonObject);
    } catch (JSONException e) {
      Logger.error(e.toString());
    }
  }

  public String getFuncname() {
    return this.mFuncname;
  }

  public JSONObject getJsonObject() {
    return this.mJsonObject;
  }

  public String getOriginalJson() {
    return this.mOriginalJson;
  }

  protected void readJson(JSONObject json) throws JSONException {
    this.mFuncname = json.getString("funcname");
  }

  public void setFuncname(String funcname) {
    this.mFuncname = funcname;
  }

  public String toJson() {
    JSONObject json = new JSONObject();

    try {
      this.writeJson(json);
    } catch (JSONException e) {
      Logger.error(e.toString());
    }

    return json.toString();
  }

  @Override
  public String toString() {
    return "BaseInfo{funcname=\'" + this.mFuncname + '\'' + '}';
  }

  protected void writeJson(JSONObject json) throws JSONException {
    json.put("funcname", this.mFuncname);
  }
}
