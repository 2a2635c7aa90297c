/*
 * Models a "custom" message: type sits at the top level while event and value sit inside a nested
 * data object, which is also kept whole. Instances come either from a parsed BaseInfo through the
 * copy constructor or straight from text, where BaseInfo's constructor invokes this readJson.
 */
package com.selnofen.activity.models;

import com.selnofen.activity.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomInfo extends BaseInfo {
  private JSONObject mData;
  private String mEvent;
  private String mType;
  private String mValue;

  public CustomInfo(BaseInfo copy) {
    super(copy);

    try {
      // JSON errors, such as a missing funcname, are swallowed and leave the fields null.
      this.readJson(copy.getJsonObject());
    } catch (JSONException e) {
    }

  }

  public CustomInfo(String json) {
    super(json);
  }

  private void parseParam(JSONObject json, String name) {
    try {
      if ("type".equals(name)) {
        this.mType = json.getString(name);
      } else if ("event".equals(name)) {
        this.mEvent = json.getString(name);
      } else if ("value".equals(name)) {
        this.mValue = json.getString(name);
      }
    } catch (Exception e) {
      Logger.error(e.toString());
    }

  }

  public JSONObject getData() {
    return this.mData;
  }

  public String getmEvent() {
    return this.mEvent;
  }

  public String getmType() {
    return this.mType;
  }

  public String getmValue() {
    return this.mValue;
  }

  @Override
  protected void readJson(JSONObject json) throws JSONException {
    super.readJson(json);
    this.parseParam(json, "type");

    // optJSONObject gives null when data is absent or not an object; parseParam then fails on the
    // null, logs it, and event, value and mData stay null.
    JSONObject dataJson = json.optJSONObject("data");
    this.parseParam(dataJson, "event");
    this.parseParam(dataJson, "value");
    this.mData = dataJson;
  }

  public void setData(JSONObject data) {
    this.mData = data;
  }

  public void setmEvent(String event) {
    this.mEvent = event;
  }

  public void setmType(String type) {
    this.mType = type;
  }

  public void setmValue(String value) {
    this.mValue = value;
  }

  @Override
  public String toString() {
    return "CustomInfo{mType=\'" + this.mType + '\'' + ", mEvent=\'" + this.mEvent + '\'' + ", mValue=\'" + this.mValue
        + '\'' + ", mdata=\'" + this.mData + '\'' + '}';
  }

  @Override
  protected void writeJson(JSONObject json) throws JSONException {
    super.writeJson(json);
    json.put("type", this.mType);
    // Only event and value go back into data, so other keys held in mData are not written; putOpt
    // skips nulls, so data is still written as an empty object when both are null.
    JSONObject dataJson = new JSONObject();
    dataJson.putOpt("event", this.mEvent);
    dataJson.putOpt("value", this.mValue);
    json.putOpt("data", dataJson);
  }
}
