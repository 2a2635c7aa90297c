/*
 * Holds the settings for the SDK's web pages, filled in through the nested Builder and passed to
 * init. Builder setters clamp numeric values below -1 and ignore empty or repeated map keys, and
 * build copies the collected values into the public fields of a new config. The survey fields are
 * public and stay writable after build, and ActivityImpl rewrites them before every page it shows.
 * As a Parcelable the object carries only mDebug, so a copy read back from a Parcel has every
 * other field at its Java default.
 */
package com.selnofen.activity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.selnofen.activity.dfga.IDfgaInterface;
import com.selnofen.activity.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置类
 */
public class ActivityConfig implements Parcelable {

  /**
   * A config made by build always has false here, whatever Builder.setDebug received; only the
   * Parcel constructor can set it true.
   */
  public boolean mDebug;
  /**
   * Width, height, x and y hold -1 when not set; the builder never stores a value below -1.
   */
  public int mWidth;
  public int mHeight;
  public int mX;
  public int mY;
  public int mBgColor;
  public int mBgImage;
  public int mErrorImage;
  public IDfgaInterface mDfgaInterface;
  public String[] mWebSecurityDomains;
  public Map<String, String> mSignatureInfo;
  public Map<String, String> mHeaderInfo;
  public boolean mIsSupportZoom;
  public boolean mIsSupportDomStorage;
  public ActivitySDK.OnJsActionListener mOnJsActionListener;
  public ActivitySDK.OnWebCloseListener mOnWebCloseListener;
  public String mChannelId;
  public String mMediaId;
  public boolean canTouchOutside;
  public int barStyle;

  public String mUrl;
  /**
   * These survey fields are not copied from the Builder: ActivityImpl.showSurveyUrl fills them in
   * and showWebViewWithUrl clears them before each dialog.
   */
  public ActivitySDK.OnWebCloseListener mOnSurveyCloseListener;
  public boolean isSurvey;
  public ActivitySDK.OnSurveyFinishListener mOnSurveyFinishListener;

  /**
   * The maps and the domain array are shared by reference, so entries added to the same Builder
   * after build also appear in this config.
   */
  private ActivityConfig(Builder builder) {
    mOnJsActionListener = builder.mOnJsActionListener;
    mDebug = false;
    mWidth = builder.width;
    mHeight = builder.height;
    mX = builder.x;
    mY = builder.y;
    mBgColor = builder.bgColor;
    mBgImage = builder.bgImage;
    mErrorImage = builder.errorImage;
    mOnWebCloseListener = builder.onWebCloseListener;
    mDfgaInterface = builder.dfgaInterface;
    mWebSecurityDomains = builder.webSecurityDomains;
    mSignatureInfo = builder.signatureInfo;
    mIsSupportZoom = builder.isSupportZoom;
    mHeaderInfo = builder.headerInfo;
    mIsSupportDomStorage = builder.isSupportDomStorage;
    mChannelId = builder.channelId;
    mMediaId = builder.mediaId;
    isSurvey = builder.isSurvey;
    canTouchOutside = builder.canTouchOutside;
    barStyle = builder.barStyle;
  }

  /**
   * Reads back only the single byte that writeToParcel writes; the two must keep the same order
   * and format if more fields are added.
   */
  protected ActivityConfig(Parcel in) {
    mDebug = in.readByte() != 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte((byte) (mDebug ? 1 : 0));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<ActivityConfig> CREATOR = new Creator<ActivityConfig>() {
    @Override
    public ActivityConfig createFromParcel(Parcel in) {
      return new ActivityConfig(in);
    }

    @Override
    public ActivityConfig[] newArray(int size) {
      return new ActivityConfig[size];
    }
  };

  /**
   * WEB 弹窗Builder 类
   */
  public static class Builder {

    private boolean mDebug = false;
    /**
     * -1 means not set for these ints. Each setter maps any value under -1 to -1, so setSize(-5,
     * 300) stores width -1 and height 300.
     */
    private int width = -1;
    private int height = -1;
    private int x = -1;
    private int y = -1;
    private int bgColor = -1;
    private int bgImage = -1;
    private int errorImage = -1;
    private IDfgaInterface dfgaInterface = null;
    private String[] webSecurityDomains = null;
    /**
     * Each Builder creates its own map, and build hands the built config that same map object.
     */
    private Map<String, String> signatureInfo = new HashMap<>();
    private Map<String, String> headerInfo = new HashMap<>();
    private boolean isSupportZoom;
    private boolean isSupportDomStorage;
    private String channelId;
    private ActivitySDK.OnJsActionListener mOnJsActionListener;
    private ActivitySDK.OnWebCloseListener onWebCloseListener;
    private String mediaId;
    private boolean isSurvey;
    private boolean canTouchOutside;
    /**
     * Defaults to 0 when setBarStyle is never called. ActivityImpl keeps the value given at init
     * as the style to restore after a survey.
     */
    private int barStyle;

    /**
     * 是否开启debug，已弃用，设置后不再生效
     *
     * @deprecated
     */
    @Deprecated
    public Builder setDebug(boolean debug) {
      // build does not read this value, so the built config's mDebug stays false.
      mDebug = debug;
      return this;
    }

    /**
     * 设置页面大小
     */
    public Builder setSize(int width, int height) {
      this.width = width < -1 ? -1 : width;
      this.height = height < -1 ? -1 : height;
      return this;
    }

    /**
     * 设置页面位置
     */
    public Builder setPosition(int x, int y) {
      this.x = x < -1 ? -1 : x;
      this.y = y < -1 ? -1 : y;
      return this;
    }

    /**
     * 设置页面背景色 <0 表示不设置背景色
     *
     * @param bgColor 页面背景色
     * @deprecated
     */
    @Deprecated
    public Builder setBackgroundColor(int bgColor) {
      Logger.debug("ActivityConfig", "bgColor=" + bgColor);
      // Packed ARGB colors with the top bit set are negative, so any such color below -1 is stored
      // as -1, the same as not set.
      this.bgColor = bgColor < -1 ? -1 : bgColor;
      return this;
    }

    /**
     * 设置背景图片 <0 表示不设置背景图片
     *
     * @param bgImage 页面背景图片
     * @deprecated
     */
    @Deprecated
    public Builder setBackgroundImage(int bgImage) {
      Logger.debug("ActivityConfig", "bgImage=" + bgImage);
      this.bgImage = bgImage < -1 ? -1 : bgImage;
      return this;
    }

    /**
     * 设置加载失败的图片
     *
     * @param errorImage 加载失败的图片
     * @deprecated
     */
    @Deprecated
    public Builder setErrorImage(int errorImage) {
      Logger.debug("ActivityConfig", "errorImage=" + errorImage);
      this.errorImage = errorImage < -1 ? -1 : errorImage;
      return this;
    }

    /**
     * 设置数据上报接口
     *
     * @deprecated
     */
    @Deprecated
    public Builder setDfgaImpl(IDfgaInterface val) {
      dfgaInterface = val;
      return this;
    }

    /**
     * 设置合法的域名列表
     */
    public Builder setWebSecurityDomains(String[] val) {
      // Keeps the caller's array itself; null, the default, is allowed.
      webSecurityDomains = val;
      return this;
    }

    /**
     * 添加加签的数据
     */
    public Builder addSignInfo(String key, String val) {
      // The first value for a key wins, and null or empty keys are dropped: addSignInfo("k","1")
      // then addSignInfo("k","2") leaves k=1. Null values are stored.
      if (!TextUtils.isEmpty(key) && !signatureInfo.containsKey(key)) {
        signatureInfo.put(key, val);
      }
      return this;
    }

    /**
     * addHeadInfo
     * 添加头信息
     */
    public Builder addHeadInfo(String key, String val) {
      // Same rule as addSignInfo: the first value per key is kept and empty keys are ignored.
      if (!TextUtils.isEmpty(key) && !headerInfo.containsKey(key)) {
        headerInfo.put(key, val);
      }
      return this;
    }

    /**
     * 设置是否支持页面内部的缩放功能
     */
    public Builder setSupportZoom(boolean isSupportZoom) {
      this.isSupportZoom = isSupportZoom;
      return this;
    }

    /**
     * 设置是否点击外部消失
     */
    public Builder setCanTouchOutside(boolean canTouchOutside) {
      this.canTouchOutside = canTouchOutside;
      return this;
    }

    /**
     * 设置是否支持DomStorage
     */
    public Builder setSupportDomStorage(boolean isSupportDomStorage) {
      this.isSupportDomStorage = isSupportDomStorage;
      return this;
    }

    /**
     * 设置渠道ID
     *
     * @param channelId 渠道ID
     */
    public Builder setChannelId(String channelId) {
      this.channelId = channelId;
      return this;
    }

    /**
     * 设置JS事件监听
     *
     * @param listener JS事件监听
     */
    public Builder setOnJsActionListener(ActivitySDK.OnJsActionListener listener) {
      mOnJsActionListener = listener;
      return this;
    }

    /**
     * 设置画中画样式
     *
     * @param barStyle 样式
     */
    public Builder setBarStyle(int barStyle) {
      this.barStyle = barStyle;
      return this;
    }

    /**
     * 设置 media id
     *
     * @param mediaId media id
     */
    public Builder setMediaId(String mediaId) {
      this.mediaId = mediaId;
      return this;
    }

    /**
     * 设置关闭按钮监听
     *
     * @param listener 关闭按钮监听
     */
    public Builder setOnWebCloseListener(ActivitySDK.OnWebCloseListener listener) {
      onWebCloseListener = listener;
      return this;
    }

    /**
     * Copied into config.isSurvey, but ActivityImpl overwrites that flag each time it shows a
     * page.
     */
    public Builder setIsSurvey(boolean isSurvey) {
      this.isSurvey = isSurvey;
      return this;
    }

    /**
     * 构造ActivityConfig对象
     *
     * @return ActivityConfig 对象
     */
    public ActivityConfig build() {
      // Each call makes a new config, yet configs from one Builder share its maps and domain
      // array.
      return new ActivityConfig(this);
    }

  }
}
