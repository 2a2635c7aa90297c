/*
 * Models an "ajax" message: the copy constructor takes a BaseInfo already parsed by InfoFactory
 * and re-reads its JSON object for url, method, data, encrypt, signature and addDeviceInfo.
 * readJson lets BaseInfo set funcname first and then fills each field, and writeJson mirrors this
 * so toJson emits funcname plus all six keys.
 */
package com.selnofen.activity.models;

import com.selnofen.activity.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AjaxInfo extends BaseInfo {
  /**
   * Each field starts as an empty string, so a key missing from the message leaves "" rather than
   * null and the getters never return null.
   */
  private String url = "";
  private String method = "";
  private String data = "";
  private String encrypt = "";
  private String signature = "";
  private String addDeviceInfo = "";

  public AjaxInfo(BaseInfo copy) {
    super(copy);

    try {
      // Field initializers have already run here, so the values read are not overwritten
      // afterwards; any failure, including a null object on the copy, is printed and the unread
      // fields stay empty.
      this.readJson(copy.getJsonObject());
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private void parseParam(JSONObject json, String name) {
    // Each key is read in its own try, so one missing or unreadable key is logged and does not
    // stop the others from being read.
    try {
      if ("url".equals(name)) {
        this.url = json.getString(name);
      } else if ("method".equals(name)) {
        this.method = json.getString(name);
      } else if ("data".equals(name)) {
        this.data = json.getString(name);
      } else if ("encrypt".equals(name)) {
        this.encrypt = json.getString(name);
      } else if ("signature".equals(name)) {
        this.signature = json.getString(name);
      } else if ("addDeviceInfo".equals(name)) {
        this.addDeviceInfo = json.getString(name);
      }
    } catch (Exception e) {
      Logger.error(e.toString());
    }

  }

  public String getUrl() {
    return this.url;
  }

  public String getMethod() {
    return this.method;
  }

  public String getData() {
    return this.data;
  }

  public String getEncrypt() {
    return this.encrypt;
  }

  public String getSignature() {
    return this.signature;
  }

  public String getAddDeviceInfo() {
    return this.addDeviceInfo;
  }

  @Override
  protected void readJson(JSONObject json) throws JSONException {
    super.readJson(json);
    this.parseParam(json, "url");
    this.parseParam(json, "method");
    this.parseParam(json, "data");
    this.parseParam(json, "encrypt");
    this.parseParam(json, "signature");
    this.parseParam(json, "addDeviceInfo");
  }

  @Override
  public String toString() {
    return "TestNetInfo{mUrl=\'" + this.url + '\'' + ", mMethod=\'" + this.method + '\'' + ", mData=\'" + this.data
        + '\'' + ", mEncrypt=\'" + this.encrypt + '\'' + ", mSignature=\'" + this.signature + '\'' + ", mAddDeviceInfo=\'"
        + this.addDeviceInfo + '\'' + '}';
  }

  @Override
  protected void writeJson(JSONObject json) throws JSONException {
    super.writeJson(json);
    json.put("url", this.url);
    json.put("method", this.method);
    json.put("data", this.data);
    json.put("encrypt", this.encrypt);
    json.put("signature", this.signature);
    json.put("addDeviceInfo", this.addDeviceInfo);
  }
}
