/*
 * Models a "share" message with url, img, title, content and shareApp strings read from the top
 * level of the message. It can be built from an already parsed BaseInfo, from raw text through
 * BaseInfo's constructor, or adjusted with setters before toJson writes funcname and all five keys
 * back.
 */
package com.selnofen.activity.models;

import com.selnofen.activity.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfo extends BaseInfo {
  private String mContent;
  private String mImg;
  /**
   * shareApp has no getter or setter; it is only carried through to toString and writeJson.
   */
  private String mShareApp;
  private String mTitle;
  private String mUrl;

  public ShareInfo(BaseInfo copy) {
    // Only the raw text is inherited, so the parsed object of the copy is read here; JSON errors
    // are printed and swallowed.
    super(copy);

    try {
      this.readJson(copy.getJsonObject());
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  public ShareInfo(String json) {
    // BaseInfo's constructor calls this class's readJson, so all five fields are filled from the
    // text.
    super(json);
  }

  private void parseParam(JSONObject json, String name) {
    // A missing key is logged and leaves its field null; the remaining keys are still read.
    try {
      if ("url".equals(name)) {
        this.mUrl = json.getString(name);
      } else if ("img".equals(name)) {
        this.mImg = json.getString(name);
      } else if ("title".equals(name)) {
        this.mTitle = json.getString(name);
      } else if ("content".equals(name)) {
        this.mContent = json.getString(name);
      } else if ("shareApp".equals(name)) {
        this.mShareApp = json.getString(name);
      }
    } catch (Exception e) {
      Logger.error(e.toString());
    }

  }

  public String getContent() {
    return this.mContent;
  }

  public String getImg() {
    return this.mImg;
  }

  public String getTitle() {
    return this.mTitle;
  }

  public String getUrl() {
    return this.mUrl;
  }

  @Override
  protected void readJson(JSONObject json) throws JSONException {
    super.readJson(json);
    this.parseParam(json, "url");
    this.parseParam(json, "img");
    this.parseParam(json, "title");
    this.parseParam(json, "content");
    this.parseParam(json, "shareApp");
  }

  public void setContent(String content) {
    this.mContent = content;
  }

  public void setImg(String img) {
    this.mImg = img;
  }

  public void setTitle(String title) {
    this.mTitle = title;
  }

  public void setUrl(String url) {
    this.mUrl = url;
  }

  @Override
  public String toString() {
    return "ShareInfo{mUrl=\'" + this.mUrl + '\'' + ", mImg=\'" + this.mImg + '\'' + ", mTitle=\'" + this.mTitle
        + '\'' + ", mContent=\'" + this.mContent + '\'' + ", mShareApp=\'" + this.mShareApp + '\'' + '}';
  }

  @Override
  protected void writeJson(JSONObject json) throws JSONException {
    super.writeJson(json);
    json.put("url", this.mUrl);
    json.put("img", this.mImg);
    json.put("title", this.mTitle);
    json.put("content", this.mContent);
    json.put("shareApp", this.mShareApp);
  }
}
