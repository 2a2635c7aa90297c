/*
 * Serializes an error code and message as JSON by hand; a null message becomes the quoted string
 * "null".
 */
package com.selnofen.activity.models;

import org.json.JSONObject;

public class ErrorInfo {
  private int code;
  private String message;

  public ErrorInfo(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public String toJson() {
    return "{\"code\":" + this.code + ",\"message\":" + JSONObject.quote(String.valueOf(this.message)) + "}";
  }
}
