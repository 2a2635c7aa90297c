/*
 * Holds the parameters of an upload, read from a JSON object and written back in the same layout.
 * The constructor feeds the source JSON to readJson, which takes url, signature, data and
 * addDeviceInfo from the top level and the image settings (img, imgKey, clipWidth, clipHeight,
 * maxSize, appId) from the nested "data" object. writeJson rebuilds that shape. All values are
 * kept as strings. Every lookup goes through readField, so a missing or wrongly typed key is
 * logged and the remaining keys are still read.
 */
package com.selnofen.activity.models;

import com.selnofen.activity.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上傳信息結構
 */
public class UploadInfo extends BaseInfo {
    private String url;
    private String imgKey;
    private String clipWidth;
    private String clipHeight;
    private String maxSize;
    private String appId;
    private String signature;
    private String img;
    private String addDeviceInfo = "";
    private String data = "";

    /**
     * 配置構造函數
     * @param baseInfo 基礎信息
     */
    public UploadInfo(BaseInfo baseInfo) {
        // A JSONException from readJson is printed and not rethrown, so construction still
        // succeeds with whatever fields were read before it.
        super(baseInfo);
        try {
            readJson(baseInfo.getJsonObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根據字符串讀取json中的字段
     * @param json  json數據結構
     * @param name  字段名稱
     */
    private void readField(JSONObject json, String name) {
        // getString throws when the key is absent, so url, addDeviceInfo and data then keep their
        // previous values (null for url, "" for the other two); optString instead yields "" for
        // the remaining keys. Both catches only log, and the generic catch also covers a null
        // json, which leaves the field unchanged.
        try {
            if ("url".equals(name)) {
                url = json.getString(name);
            } else if ("signature".equals(name)) {
                signature = json.optString(name);
            } else if ("appId".equals(name)) {
                appId = json.optString(name);
            } else if ("img".equals(name)) {
                img = json.optString(name);
            } else if ("imgKey".equals(name)) {
                imgKey = json.optString(name);
            } else if ("clipWidth".equals(name)) {
                clipWidth = json.optString(name);
            } else if ("clipHeight".equals(name)) {
                clipHeight = json.optString(name);
            } else if ("maxSize".equals(name)) {
                maxSize = json.optString(name);
            } else if ("addDeviceInfo".equals(name)) {
                addDeviceInfo = json.getString(name);
            } else if ("data".equals(name)) {
                // For a nested object, getString returns its JSON text, so data holds the whole
                // sub-object as a string alongside the separate fields read from it below.
                data = json.getString(name);
            }
        } catch (JSONException e) {
            Logger.error(e.toString());
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }


    /**
     * 獲取url
     *
     * @return 返回url
     */
    public String getUrl() {
        return url;
    }


    /**
     * 獲取img
     *
     * @return 返回img
     */
    public String getImg() {
        return img;
    }

    /**
     * 獲取imgKey
     *
     * @return 返回imgKey
     */
    public String getImgKey() {
        return imgKey;
    }


    /**
     * 獲取clipWidth
     *
     * @return 返回clipWidth
     */
    public String getClipWidth() {
        return clipWidth;
    }


    /**
     * 獲取clipHeight
     *
     * @return 返回clipHeight
     */
    public String getClipHeight() {
        return clipHeight;
    }


    /**
     * 獲取maxSize
     *
     * @return 返回maxSize
     */
    public String getMaxSize() {
        return maxSize;
    }


    /**
     * 獲取signature
     *
     * @return 返回signature
     */
    public String getSignature() {
        return signature;
    }

    /**
     * 獲取appId
     *
     * @return 返回appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 獲取addDeviceInfo
     *
     * @return 返回addDeviceInfo
     */
    public String getAddDeviceInfo() {
        return addDeviceInfo;
    }


    /**
     * 獲取data
     *
     * @return 返回data
     */
    public String getData() {
        return data;
    }


    @Override
    protected void readJson(JSONObject json) throws JSONException {
        super.readJson(json);
        readField(json, "url");
        readField(json, "signature");
        readField(json, "data");

        // optJSONObject returns null when "data" is missing or not an object; each of the six
        // readField calls on it then logs an exception and leaves its field as it was.
        JSONObject subJsonObject = json.optJSONObject("data");
        readField(subJsonObject, "img");
        readField(subJsonObject, "imgKey");
        readField(subJsonObject, "clipWidth");
        readField(subJsonObject, "clipHeight");
        readField(subJsonObject, "maxSize");
        readField(subJsonObject, "appId");
        readField(json, "addDeviceInfo");
    }


    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        json.put("url", url);
        json.put("signature", signature);

        // jsonObjectData is filled here and written as the nested "data" object below.
        JSONObject jsonObjectData = new JSONObject();
        // putOpt skips null values, so image fields that were never read are left out of the
        // nested object instead of being written as null.
        jsonObjectData.putOpt("img",img);
        jsonObjectData.putOpt("imgKey",imgKey);
        jsonObjectData.putOpt("clipWidth",clipWidth);
        jsonObjectData.putOpt("clipHeight",clipHeight);
        jsonObjectData.putOpt("maxSize",maxSize);
        jsonObjectData.putOpt("appId",appId);

        // The rebuilt nested object is what goes out under "data"; the string kept in the data
        // field is not written back.
        json.put("data", jsonObjectData);
        json.put("addDeviceInfo", addDeviceInfo);
    }

    @Override
    public String toString() {
        return "UploadInfo{" +
                "mUrl='" + url + '\'' +
                ", mImgKey='" + imgKey + '\'' +
                ", mClipWidth='" + clipWidth + '\'' +
                ", mClipHeight='" + clipHeight + '\'' +
                ", mMaxSize='" + maxSize + '\'' +
                ", appId='" + appId + '\'' +
                ", signature='" + signature + '\'' +
                ", mImg='" + img + '\'' +
                ", mAddDeviceInfo='" + addDeviceInfo + '\'' +
                '}';
    }
}
