/*
 * Accumulates query parameters and joins them onto a base URL when build is called.
 */
package com.selnofen.dfga.sdk.net;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

public class UrlBuilder {
  private StringBuilder url;
  private HashMap<String, String> params;

  public UrlBuilder(String url) {
    this.url = new StringBuilder(url);
  }

  public UrlBuilder addParam(String key, String value) {
    if (params == null) {
      params = new HashMap<>();
    }
    params.put(key, value);
    return this;
  }

  /**
   * Values are URL-encoded and keys are not, and the trailing "&" is removed. With aid=3 and tid=7
   * the result is "url?aid=3&tid=7", though HashMap may order the pairs either way.
   */
  public String build() {
    if (params != null && params.size() > 0) {
      url.append("?");
      Iterator<String> iterator = params.keySet().iterator();
      for (; iterator.hasNext(); ) {
        String key = iterator.next();
        url.append(key).append("=").append(URLEncoder.encode(params.get(key))).append("&");
      }
      url = url.deleteCharAt(url.length() - 1);
    }
    return url.toString();
  }

}
