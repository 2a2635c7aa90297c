/*
 * Holds one activity's details as Gson maps them: two ids, a template URL, and the gift's image,
 * name, remaining time, counts and price. Text values, including giftLeftTime and giftPrice, stay
 * strings, so no time or price parsing happens here. The two counts are longs that stay 0 when
 * their keys are absent.
 */
package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivityBean {

    @Expose
    @SerializedName("activityId")
    private String activityId;

    @Expose
    @SerializedName("productId")
    private String productId;

    @Expose
    @SerializedName("templateUrl")
    private String templateUrl;

    @Expose
    @SerializedName("giftImage")
    private String giftImage;

    @Expose
    @SerializedName("giftName")
    private String giftName;

    @Expose
    @SerializedName("giftLeftTime")
    private String giftLeftTime;

    /**
     * Long rather than int, so counts above 2147483647 still fit.
     */
    @Expose
    @SerializedName("giftLeftCount")
    private long giftLeftCount;

    @Expose
    @SerializedName("giftTotalCount")
    private long giftTotalCount;

    /**
     * Read as text; if the JSON sends a number such as 4.99, Gson stores it as the string "4.99".
     */
    @Expose
    @SerializedName("giftPrice")
    private String giftPrice;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftLeftTime() {
        return giftLeftTime;
    }

    public void setGiftLeftTime(String giftLeftTime) {
        this.giftLeftTime = giftLeftTime;
    }

    public void setGiftLeftCount(long giftLeftCount) {
        this.giftLeftCount = giftLeftCount;
    }

    public void setGiftTotalCount(long giftTotalCount) {
        this.giftTotalCount = giftTotalCount;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
    }

    /**
     * Prints every field, including the two counts, which have setters but no getters.
     */
    @Override
    public String toString() {
        return "ActivityBean{" +
                "activityId='" + activityId + '\'' +
                ", productId='" + productId + '\'' +
                ", templateUrl='" + templateUrl + '\'' +
                ", giftImage='" + giftImage + '\'' +
                ", giftName='" + giftName + '\'' +
                ", giftLeftTime='" + giftLeftTime + '\'' +
                ", giftLeftCount=" + giftLeftCount +
                ", giftTotalCount=" + giftTotalCount +
                ", giftPrice='" + giftPrice + '\'' +
                '}';
    }
}
